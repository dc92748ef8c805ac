/*
 * Copies a run-log entity's values into final fields when it is built, leaving out the connector
 * id, so callers read fixed values without going back to the entity.
 */
package org.obredor.atlaskerb.connector.runlog;

/**
 * Plain immutable copy of a {@link ConnectorRunLogEntity} row.
 */
public class ConnectorRunLogRow {
    private final long runAt;
    private final int userCount;
    private final int groupCount;
    private final int membershipCount;
    private final long durationNanos;
    private final String status;

    /**
     * A null entity throws NullPointerException at the first getter call.
     */
    public ConnectorRunLogRow(ConnectorRunLogEntity entity) {
        this.runAt = entity.getRunAt();
        this.userCount = entity.getUserCount();
        this.groupCount = entity.getGroupCount();
        this.membershipCount = entity.getMembershipCount();
        this.durationNanos = entity.getDurationNanos();
        this.status = entity.getStatus();
    }

    public long getRunAt() {
        return runAt;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getMembershipCount() {
        return membershipCount;
    }

    public long getDurationNanos() {
        return durationNanos;
    }

    /**
     * Holds the stored ConnectorRunStatus name as a string, not the enum value.
     */
    public String getStatus() {
        return status;
    }
}
