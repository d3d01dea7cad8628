package com.zendano.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.FieldSet;
import com.zendano.security.AccessDeniedException;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportsTest {

    private static inAdministrator admin;

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    @Test
    public void chartsAreAddedListedOpenedAndDeleted() throws Exception {
        String sales = "sales" + System.nanoTime();
        String stock = "stock" + System.nanoTime();
        for (String name : new String[] {sales, stock}) {
            FieldSet chart = new FieldSet();
            chart.setField("chartName", name);
            chart.setField("title", name + " by month");
            chart.setField("subTitle", "2026");
            chart.setField("procedureName", "sp_" + name.substring(0, 5));
            chart.setField("description", "the " + name);
            assertEquals(name, admin.addChart(chart, (name.substring(0, 5) + " chart file").getBytes()));
        }
        Hashtable charts = new Hashtable();
        admin.getCharts(charts);
        assertEquals("sp_stock", ((FieldSet) charts.get(stock)).getString("procedureName"));
        FieldSet opened = admin.openChart(sales, new Vector());
        assertEquals(sales + " by month", opened.getString("title"));
        assertArrayEquals("sales chart file".getBytes(), (byte[]) opened.get("chartFile"));
        String name = Server.getDbmanager().getUserName(SessionTest.addUser(admin, "charter", 1, true));
        inClient user = Launcher.logIn(new inClient(), name, "");
        try {
            user.deleteChart(sales);
            fail("a user who is no administrator deleted a chart");
        } catch (AccessDeniedException expected) {
        }
        admin.deleteChart(sales);
        charts.clear();
        admin.getCharts(charts);
        assertFalse(charts.containsKey(sales));
    }
}
