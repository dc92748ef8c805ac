/*
 * Stores each connector sync run through Active Objects and keeps a bounded history for each
 * connector. recordRun saves a new entity, then trims that connector's rows oldest-first, then
 * logs a summary. findRuns reads the same rows back newest-first. Both methods filter on the
 * connector id, so one connector's history never affects another's.
 */
package org.obredor.atlaskerb.connector.runlog;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.google.common.collect.Lists;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.java.ao.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ConnectorRunLogServiceImpl implements ConnectorRunLogService {
    /**
     * Once this many runs are stored for a connector, the oldest ones are
     * removed when a new run is logged.
     */
    private static final int MAX_RETAINED_RUNS = 1000;

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final ActiveObjects ao;

    @Inject
    public ConnectorRunLogServiceImpl(@ComponentImport ActiveObjects activeObjects) {
        this.ao = activeObjects;
    }

    @Override
    public void recordRun(String connectorId, String connectorDisplayName,
                          int userCount, int groupCount, int membershipCount, long durationNanos,
                          ConnectorRunStatus status) {
        ConnectorRunLogEntity entry = ao.create(ConnectorRunLogEntity.class);
        entry.setConnectorId(connectorId);
        // The timestamp is taken at logging time and not passed in by the caller.
        entry.setRunAt(System.currentTimeMillis());
        entry.setUserCount(userCount);
        entry.setGroupCount(groupCount);
        entry.setMembershipCount(membershipCount);
        entry.setDurationNanos(durationNanos);
        // A null status throws NullPointerException here, after ao.create has already run.
        entry.setStatus(status.name());
        entry.save();

        // Trimming after the save counts the new run toward the limit. With 1000 stored, saving a
        // 1001st gives excessCount 1, and the oldest row is removed.
        trimToMaxRetainedRuns(connectorId);

        log.info("Connector {} ({}) sync run complete: status={}, users={}, groups={}, memberships={}, durationMs={}",
                connectorId, connectorDisplayName, status, userCount, groupCount, membershipCount,
                TimeUnit.NANOSECONDS.toMillis(durationNanos));
    }

    @Override
    public List<ConnectorRunLogEntity> findRuns(String connectorId) {
        return Lists.newArrayList(
                ao.find(ConnectorRunLogEntity.class,
                        Query.select()
                                .where("CONNECTOR_ID = ?", connectorId)
                                .order("RUN_AT DESC")));
    }

    private void trimToMaxRetainedRuns(String connectorId) {
        ConnectorRunLogEntity[] runs = ao.find(ConnectorRunLogEntity.class,
                Query.select()
                        .where("CONNECTOR_ID = ?", connectorId)
                        .order("RUN_AT ASC"));
        // This is zero or negative when the connector is at or under the limit, so nothing is
        // deleted.
        int excessCount = runs.length - MAX_RETAINED_RUNS;
        if (excessCount > 0) {
            // Deleting a contiguous prefix of the RUN_AT ASC-ordered array removes
            // exactly the N oldest entities.
            ao.delete(Arrays.copyOfRange(runs, 0, excessCount));
        }
    }
}
