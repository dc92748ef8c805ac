package org.obredor.atlaskerb.connector.runlog;

import com.atlassian.activeobjects.tx.Transactional;

import java.util.List;

/**
 * Both methods run in an Active Objects transaction, so a run's insert and its trimming commit
 * together.
 */
@Transactional
public interface ConnectorRunLogService {
    // status records the outcome of the sync; see ConnectorRunStatus.
    void recordRun(String connectorId, String connectorDisplayName, int userCount, int groupCount,
                   int membershipCount, long durationNanos, ConnectorRunStatus status);

    // Most recent first.
    List<ConnectorRunLogEntity> findRuns(String connectorId);
}
