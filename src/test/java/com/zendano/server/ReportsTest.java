/*
 * Covers the reporting features through one administrator session that is started once. The areas
 * are charts with procedure data and a stored chart file, and report definitions with page
 * sources, header and footer masters, and details. They also include paging through report lists,
 * stored procedures and their parameters, links between nodes and reports and between reports and
 * employees, and report roles for users and groups. Names carry System.nanoTime() suffixes so that
 * repeated runs against one database do not clash, and the paging checks filter by that prefix.
 * Users come from SessionTest and folders from FoldersTest.
 */
package com.zendano.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JNodeEmployeeReport;
import com.zendano.incommon.report.JNodeReport;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDefinition;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import com.zendano.security.AccessDeniedException;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportsTest {

    /**
     * Logged in once in start and shared by all tests.
     */
    private static inAdministrator admin;

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    @Test
    public void chartsAreAddedListedOpenedAndDeleted() throws Exception {
        // The suffix keeps chart names unique, and name.substring(0, 5) recovers the plain sales
        // or stock for the procedure name and the chart file text.
        String sales = "sales" + System.nanoTime();
        String stock = "stock" + System.nanoTime();
        for (String name : new String[] {sales, stock}) {
            FieldSet chart = new FieldSet();
            chart.setField("chartName", name);
            chart.setField("title", name + " by month");
            chart.setField("subTitle", "2026");
            chart.setField("procedureName", "sp_" + name.substring(0, 5));
            chart.setField("description", "the " + name);
            // addChart returns the chart's name, which is the same key getCharts uses.
            assertEquals(name, admin.addChart(chart, (name.substring(0, 5) + " chart file").getBytes()));
        }
        Hashtable charts = new Hashtable();
        admin.getCharts(charts);
        assertEquals("sp_stock", ((FieldSet) charts.get(stock)).getString("procedureName"));
        // With p_region 'north', the first SELECT yields (2026, 4) and the second yields (2026,
        // 9). The checks then read 2026 from the first row and 9 from the second.
        admin.saveReportProcText("CREATE PROCEDURE sp_sales(IN p_year INT, IN p_region VARCHAR(20))"
                + " SELECT p_year, 4 FROM dual WHERE p_region = 'north' UNION ALL SELECT p_year, 9", "sp_sales");
        // Parameters are given by order, data type and value. The chart comes back with its title,
        // the stored file bytes and the procedure's rows as Number arrays.
        FieldSet opened = admin.openChart(sales, new Vector(java.util.Arrays.asList(param(0, 1, "2026"), param(1, 3, "north"))));
        assertEquals(sales + " by month", opened.getString("title"));
        assertArrayEquals("sales chart file".getBytes(), (byte[]) opened.get("chartFile"));
        Vector rows = (Vector) opened.get("chartData");
        assertEquals(9, ((Number[]) rows.get(1))[1].intValue());
        assertEquals(2026, ((Number[]) rows.get(0))[0].intValue());
        // A new user who is no administrator must be refused with AccessDeniedException when
        // deleting a chart.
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

    /** A procedure's parameter as the reports and charts take it. */
    private static FieldSet param(int order, int dataType, String value) {
        FieldSet param = new FieldSet();
        param.setField("order", order);
        param.setField("dataType", dataType);
        param.setField("defaultValue", value);
        return param;
    }

    /**
     * Adds a report on the given procedure with the given header, footer and page-source ids,
     * where tests pass 0 when they set up none. It then adds two detail columns, name and amount,
     * and returns the new report's id.
     */
    private static int report(String name, String procedure, int header, int footer, int page) throws Exception {
        JReport report = new JReport(0, name, procedure, true, false, true, "rtl");
        report.setHeader(new JReportHeaderFooterMaster(header, "", "", 1, "", false));
        report.setFooter(new JReportHeaderFooterMaster(footer, "", "", 2, "", false));
        report.setPageSource(new JReportPageSource(page, "", "", "", 0, false));
        int id = admin.addReport(report);
        for (String field : new String[] {"name", "amount"}) {
            admin.addReportDetail(new JReportDetail(0, id, field, true, "g", 40, "white", "white", "Arial", "Arial",
                    "1", "1", "left", "right"));
        }
        return id;
    }

    @Test
    public void reportsAreDefinedWithTheirPartsAndPaged() throws Exception {
        // Creates a page source, a header master and one header line. The line is then updated, so
        // the later read must show the new text.
        int page = admin.addReportPageSource(new JReportPageSource(0, "A4", "210", "297", 1, false));
        int header = admin.addReportHeaderFooterMaster(new JReportHeaderFooterMaster(0, "letterhead", "white", 1, "0", false));
        int line = admin.addReportHeaderFooterDetail(new JReportHeaderFooterDetail(0, header, 1, "Arial", "The firm", "", 2, "center"));
        admin.updateReportHeaderFooterDetail(new JReportHeaderFooterDetail(line, header, 1, "Arial", "The company", "", 2, "center"));
        // No report uses the header yet.
        assertFalse(admin.isReportHeaderMasterUsed(header));
        String prefix = "monthly" + System.nanoTime();
        // Twenty-two reports share the prefix, so pages of 20 split them into 20 and 2. The page
        // checks below count on the ids running from first to first + 21.
        int first = report(prefix + "-0", "rep_sales", header, 0, page);
        for (int i = 1; i < 22; i++) {
            report(prefix + "-" + i, "rep_sales", header, 0, page);
        }
        assertTrue(admin.isReportPageSourceUsed(page));
        // Deleting a page source id that does not exist returns false.
        assertFalse(admin.deleteReportPageSource(-1));
        Hashtable hf = new Hashtable();
        admin.getHeadersFooters(hf);
        JReportHeaderFooterMaster letterhead = (JReportHeaderFooterMaster) hf.get(header);
        assertEquals("The company", ((JReportHeaderFooterDetail) letterhead.getVecDetail().get(0)).getDescription());
        // A header that reports use cannot be deleted.
        assertFalse(letterhead.isCanDelete());

        JReport read = admin.getReport(first);
        assertEquals(2, read.getVecDetails().size());
        read.setName(prefix + "-first");
        // The update names the header, footer and page source by id only, with their other fields
        // left empty.
        read.setHeader(new JReportHeaderFooterMaster(header, "", "", 1, "", false));
        read.setFooter(new JReportHeaderFooterMaster(0, "", "", 2, "", false));
        read.setPageSource(new JReportPageSource(page, "", "", "", 0, false));
        admin.updateReport(read);
        JReportDetail amount = (JReportDetail) read.getVecDetails().get(1);
        amount.setAddSum(1);
        admin.updateReportDetail(amount);
        // Deleting the name column leaves amount as the first detail, which the first-page read
        // checks.
        assertTrue(admin.deleteReportDetail(((JReportDetail) read.getVecDetails().get(0)).getID()));
        Hashtable pageOne = new Hashtable();
        // The first page holds 20 of the 22 reports, including first under its new name with
        // addSum 1 on its remaining detail.
        admin.getReportsFirstPage(pageOne, prefix);
        assertEquals(20, pageOne.size());
        JReport firstRead = (JReport) pageOne.get(first);
        assertEquals(prefix + "-first", firstRead.getName());
        assertEquals(1, ((JReportDetail) firstRead.getVecDetails().get(0)).getAddSum());
        Hashtable pageTwo = new Hashtable();
        // After id first + 19 come the last two reports, first + 20 and first + 21.
        admin.getReportsNextPage(pageTwo, first + 19, prefix);
        assertEquals(2, pageTwo.size());
        Hashtable last = new Hashtable();
        // The last page is the final 20 reports, ids first + 2 to first + 21, so first itself is
        // not on it.
        admin.getReportsLastPage(last, prefix);
        assertEquals(20, last.size());
        assertFalse(last.containsKey(first));
        Hashtable previous = new Hashtable();
        // Before first + 2 come only first and first + 1.
        admin.getReportsPrevPage(previous, first + 2, prefix);
        assertEquals(2, previous.size());
        assertTrue(admin.deleteReport(first));
        // A second delete of the same report returns false.
        assertFalse(admin.deleteReport(first));
    }

    @Test
    public void aReportRunsItsProcedureWithTheGivenParameters() throws Exception {
        String proc = "rep_users" + System.nanoTime();
        // saveReportProcText returns "Function Created !!" on success, and a second create under
        // the same name must not.
        assertEquals("Function Created !!", admin.saveReportProcText("CREATE PROCEDURE " + proc
                + "(IN p_from INT)\r\nSELECT CONCAT(user_name, ';', user_id) FROM users WHERE user_id >= p_from ORDER BY user_id", proc));
        assertFalse("Function Created !!".equals(admin.saveReportProcText("CREATE PROCEDURE " + proc + "() SELECT 1", proc)));
        Hashtable procedures = new Hashtable();
        admin.getStoredProcedures(procedures);
        // Stored procedures are listed by name with their text, which must hold the body's
        // condition.
        assertTrue((String) procedures.get(proc), ((String) procedures.get(proc)).contains("user_id >= p_from"));
        int page = admin.addReportPageSource(new JReportPageSource(0, "A5", "148", "210", 0, false));
        int footer = admin.addReportHeaderFooterMaster(new JReportHeaderFooterMaster(0, "sign-off", "", 2, "0", false));
        admin.addReportHeaderFooterDetail(new JReportHeaderFooterDetail(0, footer, 1, "Arial", "Approved", "", 2, "left"));
        // The report is built on the new procedure, and its parameter list then names p_from with
        // data type 1.
        int id = report("users" + proc, proc, 0, footer, page);
        Hashtable reports = new Hashtable();
        admin.getReports(reports);
        JRepProcParam from = (JRepProcParam) ((JReport) reports.get(id)).getVecReportParams().get(0);
        assertEquals("p_from", from.getName());
        assertEquals(1, from.getDataType());
        from.setVirtualName("From user");
        from.setReportID(id);
        // Gives the parameter a display name and ties it to this report.
        admin.updateReportParams(from);
        Vector params = new Vector();
        params.add(param(0, 1, "2"));
        // With p_from set to 2, rows come back as "name;id" strings from user id 2 upward, and the
        // first must be administrator;2.
        JReportDefinition definition = admin.getReportDefinition(id, proc, params);
        assertEquals("administrator;2", definition.getVecReportData().get(0));
        assertEquals("Approved", ((JReportHeaderFooterDetail) definition.getFooter().getVecDetail().get(0)).getDescription());
        assertEquals("A5", definition.getPageSrc().getName());
        assertEquals(2, definition.getVecDetails().size());
        assertTrue(admin.deleteReportProcParams(proc));
    }

    @Test
    public void nodesHoldReportsAndTheirEmployees() throws Exception {
        int node = FoldersTest.create(admin, 0, "Reported" + System.nanoTime(), 1);
        int sales = report("sales" + node, "rep_none", 0, 0, 0);
        int stock = report("stock" + node, "rep_none", 0, 0, 0);
        int clerk = SessionTest.addUser(admin, "clerk", 1, true);
        // Node reports are given as a comma-separated id list, and each call replaces the previous
        // list: after the second call only sales is linked.
        admin.updateNodeReports(node, sales + "," + stock);
        Vector reports = new Vector();
        admin.getNodeReports(node, reports);
        assertEquals(2, reports.size());
        admin.updateNodeReports(node, "" + sales);
        Vector split = new Vector();
        // split holds two vectors, one for the reports on the node and one for those not on it.
        admin.getNodeAndNotNodeReports(node, split);
        assertEquals(1, ((Vector) split.get(0)).size());
        assertTrue(((Vector) split.get(1)).stream().anyMatch(r -> ((JNodeReport) r).getReportID() == stock));
        // Employees are also given as a comma-separated id list, here the administrator and clerk.
        // The result pairs the assigned employees with the rest, and clerk must not be among the
        // rest.
        admin.updateReportEmployees(node, sales, admin.getDbId() + "," + clerk);
        Vector employees = new Vector();
        admin.getReportAndNotReportEmployees(node, sales, employees);
        assertEquals(2, ((Vector) employees.get(0)).size());
        assertFalse(((Vector) employees.get(1)).stream().anyMatch(e -> ((JNodeEmployeeReport) e).getEmployeeID() == clerk));
        Vector all = new Vector();
        admin.getAllNodeEmployeeReports(all);
        // Across all links, this node has exactly two employee entries, both for sales.
        assertEquals(2, all.stream().filter(e -> ((JNodeEmployeeReport) e).getNodeID() == node).count());
        Hashtable mine = new Hashtable();
        // Only sales remains on the node, and its parameters come back as an empty Vector under
        // params.
        admin.getReportsWithParams(node, mine);
        assertEquals(1, mine.size());
        assertEquals(new Vector(), ((FieldSet) mine.get(sales)).get("params"));
    }

    @Test
    public void reportRolesGoToUsersAndGroups() throws Exception {
        int first = report("first" + System.nanoTime(), "rep_none", 0, 0, 0);
        int second = report("second" + System.nanoTime(), "rep_none", 0, 0, 0);
        int user = SessionTest.addUser(admin, "reporter", 1, true);
        int group = admin.addGroup("readers" + System.nanoTime(), 1);
        // Role 3 goes to both reports for the user and for the group, each given as a
        // comma-separated list.
        admin.addReportRoles(first + "," + second, "" + user, "" + group, 3);
        FieldSet allocated = admin.getAllocatedReport(first);
        assertEquals(1, ((Vector) allocated.get("userRole")).size());
        Hashtable secured = admin.getReportsWithSecurity();
        // The group's role on second comes back as roleValue 3.
        assertEquals(3, ((FieldSet) ((Vector) ((FieldSet) secured.get(second)).get("groupRole")).get(0)).getInteger("roleValue").intValue());
        assertFalse(admin.getUnallocatedReports().containsKey(first));
        // A leading ! before an id takes the role back, after which first counts as unallocated
        // again.
        admin.addReportRoles("" + first, "!" + user, "!" + group, 3);
        assertTrue(admin.getUnallocatedReports().containsKey(first));
    }
}
