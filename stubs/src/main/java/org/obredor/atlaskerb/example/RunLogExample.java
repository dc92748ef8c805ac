// Stands in for the host application: creates the entity's table as its Active Objects plugin does
// and the service as its Spring container does, then records the runs read from standard input.
package org.obredor.atlaskerb.example;

import com.atlassian.activeobjects.external.ActiveObjects;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;
import java.util.Set;

import net.java.ao.EntityManager;
import net.java.ao.atlassian.AtlassianFieldNameConverter;
import net.java.ao.atlassian.AtlassianTableNameConverter;
import net.java.ao.builder.EntityManagerBuilder;

import org.obredor.atlaskerb.connector.runlog.ConnectorRunLogEntity;
import org.obredor.atlaskerb.connector.runlog.ConnectorRunLogRow;
import org.obredor.atlaskerb.connector.runlog.ConnectorRunLogService;
import org.obredor.atlaskerb.connector.runlog.ConnectorRunStatus;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class RunLogExample {
    /**
     * Migrates the entity on the database at jdbcUrl and returns the service that the host's
     * container would create.
     */
    public static ConnectorRunLogService start(String jdbcUrl) throws Exception {
        // The AO_RUNLOG_ table prefix is a fixed string here, whereas the host's Active Objects
        // plugin works out each plugin's table prefix itself, so real table names differ.
        EntityManager entityManager = EntityManagerBuilder.url(jdbcUrl).username("sa").password("").auto()
                .tableNameConverter(new AtlassianTableNameConverter(name -> "AO_RUNLOG_" + name))
                .fieldNameConverter(new AtlassianFieldNameConverter())
                .build();
        entityManager.migrate(ConnectorRunLogEntity.class);

        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(ActiveObjects.class, () -> new ActiveObjects(entityManager));
        context.scan("org.obredor.atlaskerb.connector.runlog");
        context.refresh();
        return context.getBean(ConnectorRunLogService.class);
    }

    // Reads connectorId,displayName,userCount,groupCount,membershipCount,durationNanos,STATUS lines.
    public static void main(String[] args) throws Exception {
        ConnectorRunLogService service = start("jdbc:h2:mem:runlog;DB_CLOSE_DELAY=-1");
        Set<String> connectorIds = new LinkedHashSet<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] fields = line.split(",");
            service.recordRun(fields[0], fields[1], Integer.parseInt(fields[2]), Integer.parseInt(fields[3]),
                    Integer.parseInt(fields[4]), Long.parseLong(fields[5]), ConnectorRunStatus.valueOf(fields[6]));
            connectorIds.add(fields[0]);
        }
        for (String connectorId : connectorIds) {
            for (ConnectorRunLogEntity entity : service.findRuns(connectorId)) {
                ConnectorRunLogRow row = new ConnectorRunLogRow(entity);
                System.out.println(connectorId + "," + row.getRunAt() + "," + row.getUserCount() + ","
                        + row.getGroupCount() + "," + row.getMembershipCount() + "," + row.getDurationNanos()
                        + "," + row.getStatus());
            }
        }
    }
}
