/*
 * Active Objects entity for the ConnectorRunLogV1 table, where each row records one connector sync
 * run: the connector id, the entity counts, the duration and the outcome, all written by
 * ConnectorRunLogServiceImpl.
 */
package org.obredor.atlaskerb.connector.runlog;

import net.java.ao.Entity;
import net.java.ao.schema.Table;

@Table("ConnectorRunLogV1")
public interface ConnectorRunLogEntity extends Entity {
    String getConnectorId();
    void setConnectorId(String connectorId);

    /**
     * Epoch milliseconds, as set by recordRun.
     */
    long getRunAt();
    void setRunAt(long timestamp);

    int getUserCount();
    void setUserCount(int userCount);

    int getGroupCount();
    void setGroupCount(int groupCount);

    int getMembershipCount();
    void setMembershipCount(int membershipCount);

    long getDurationNanos();
    void setDurationNanos(long durationNanos);

    // Stored as the enum name.
    String getStatus();
    void setStatus(String status);
}
