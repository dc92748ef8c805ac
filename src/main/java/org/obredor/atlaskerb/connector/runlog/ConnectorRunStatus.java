package org.obredor.atlaskerb.connector.runlog;

/**
 * Outcome of a single sync run, persisted on {@link ConnectorRunLogEntity}.
 */
public enum ConnectorRunStatus {
    /**
     * Constant names are stored, so renaming one leaves existing rows with the old name.
     */
    SUCCESS,
    KEPT_CACHE_ERROR,
    KEPT_CACHE_ANOMALY,
    ACCEPTED_DESPITE_ANOMALY
}
