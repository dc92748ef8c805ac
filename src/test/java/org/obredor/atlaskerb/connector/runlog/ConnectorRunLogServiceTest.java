/*
 * Checks the run-log service against a fresh in-memory H2 database for each test, using only
 * recordRun and findRuns. recordRun must store every value with a timestamp and reject a null
 * status. findRuns must filter by connector, newest first. Each connector keeps 1000 runs, with
 * the oldest dropped. A row must stay a snapshot after its entity changes.
 */
package org.obredor.atlaskerb.connector.runlog;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.obredor.atlaskerb.example.RunLogExample;

class ConnectorRunLogServiceTest {
    private ConnectorRunLogService service;

    @BeforeEach
    void startOnFreshDatabase() throws Exception {
        // The random name gives each test its own database, and DB_CLOSE_DELAY=-1 keeps the
        // in-memory H2 database alive between connections, so the migrated table lasts for the
        // whole test.
        service = RunLogExample.start("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
    }

    @Test
    void recordRunStoresEveryValueAndTheTimeOfRecording() {
        long before = System.currentTimeMillis();
        service.recordRun("ldap", "LDAP", 1, 2, 3, 4L, ConnectorRunStatus.KEPT_CACHE_ERROR);
        long after = System.currentTimeMillis();

        ConnectorRunLogEntity run = service.findRuns("ldap").get(0);
        assertEquals("ldap", run.getConnectorId());
        assertEquals(List.of(1, 2, 3), List.of(run.getUserCount(), run.getGroupCount(), run.getMembershipCount()));
        assertEquals(4L, run.getDurationNanos());
        assertEquals("KEPT_CACHE_ERROR", run.getStatus());
        assertTrue(run.getRunAt() >= before && run.getRunAt() <= after);

        assertThrows(NullPointerException.class, () -> service.recordRun("ldap", "LDAP", 1, 2, 3, 4L, null));
    }

    @Test
    void findRunsListsOnlyThatConnectorNewestFirst() throws Exception {
        service.recordRun("ldap", "LDAP", 1, 0, 0, 0L, ConnectorRunStatus.SUCCESS);
        service.recordRun("ad", "AD", 9, 0, 0, 0L, ConnectorRunStatus.SUCCESS);
        // The pause makes the second ldap run's millisecond timestamp strictly later, so the
        // expected order 2, 1 comes from time. The ad run in between must not appear in the ldap
        // list.
        Thread.sleep(2);
        service.recordRun("ldap", "LDAP", 2, 0, 0, 0L, ConnectorRunStatus.SUCCESS);

        List<ConnectorRunLogEntity> runs = service.findRuns("ldap");
        assertEquals(List.of(2, 1), runs.stream().map(ConnectorRunLogEntity::getUserCount).toList());
        assertEquals(List.of(), service.findRuns("none"));
    }

    @Test
    void theRunAfterTheThousandthDeletesOnlyTheOldest() throws Exception {
        service.recordRun("ad", "AD", 0, 0, 0, 0L, ConnectorRunStatus.SUCCESS);
        service.recordRun("ldap", "LDAP", -1, 0, 0, 0L, ConnectorRunStatus.SUCCESS);
        Thread.sleep(2);
        // The pause above puts the -1 run strictly before these 999, so ldap now holds exactly
        // 1000 runs with -1 as the single oldest, at index 999.
        for (int i = 1; i < 1000; i++) {
            service.recordRun("ldap", "LDAP", i, 0, 0, 0L, ConnectorRunStatus.SUCCESS);
        }
        assertEquals(-1, service.findRuns("ldap").get(999).getUserCount());

        // The 1001st ldap run must evict only -1, leaving users 1 to 1000, while the one ad run
        // shows the limit is counted per connector.
        service.recordRun("ldap", "LDAP", 1000, 0, 0, 0L, ConnectorRunStatus.SUCCESS);
        List<ConnectorRunLogEntity> runs = service.findRuns("ldap");
        assertEquals(1000, runs.size());
        assertTrue(runs.stream().allMatch(run -> run.getUserCount() >= 1));
        assertEquals(1, service.findRuns("ad").size());
    }

    @Test
    void rowCopiesEveryValueOnce() {
        service.recordRun("ldap", "LDAP", 1, 2, 3, 4L, ConnectorRunStatus.SUCCESS);
        ConnectorRunLogEntity run = service.findRuns("ldap").get(0);
        ConnectorRunLogRow row = new ConnectorRunLogRow(run);
        long runAt = run.getRunAt();

        // Changing and saving the entity after the row is built shows the row keeps its own copies
        // rather than reading through to the entity.
        run.setRunAt(runAt + 1);
        run.setUserCount(10);
        run.setGroupCount(20);
        run.setMembershipCount(30);
        run.setDurationNanos(40L);
        run.setStatus("KEPT_CACHE_ANOMALY");
        run.save();

        assertEquals(List.of(runAt, 1L, 2L, 3L, 4L), List.of(row.getRunAt(), (long) row.getUserCount(),
                (long) row.getGroupCount(), (long) row.getMembershipCount(), row.getDurationNanos()));
        assertEquals("SUCCESS", row.getStatus());
    }
}
