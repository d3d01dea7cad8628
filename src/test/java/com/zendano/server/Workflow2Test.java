/*
 * Exercises the second workflow model, where one job can be placed in a workflow several times.
 * Each placement carries its own users, groups, document types, index rules and stored procedure.
 * Tests build workflows through the administrator, then log users in to move tasks between
 * placements, checking lists, counts and task states. Users, types, folders and documents come
 * from the helpers of SessionTest, DocTypesTest, FoldersTest and DocumentsTest.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.AbstractWorkFlowTask;
import com.zendano.incommon.DocTypeWorkFlow;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WF2JobIndex;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.Workflow2JobInfo;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Workflow 2 (workFlowType 2, notifying on): jobs placed in workflows, users, tasks. */
public class Workflow2Test {

    private static inAdministrator admin;

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start("workFlowType", "2", "allowNotifying", "true");
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    /**
     * Placements of a workflow, in the order the server lists them.
     */
    private static Vector<Workflow2JobInfo> jobs(int wf) throws Exception {
        Vector<Workflow2JobInfo> jobs = new Vector<>();
        admin.wF2GetWorkFlowJobs(wf, jobs);
        return jobs;
    }

    @Test
    public void workflowsAreDrawnFromPlacedJobs() throws Exception {
        String name = "Invoices" + System.nanoTime();
        // 0 as the second argument makes an empty workflow; a workflow id there copies that
        // workflow, as the copy below does.
        int wf = admin.wF2CreateWorkFlow(name, 0);
        int scan = admin.wF2CreateJob("Scan");
        int review = admin.wF2CreateJob("Review");
        int archive = admin.wF2CreateJob("Archive");
        int spare = admin.wF2CreateJob("Spare");
        // the four forms of binding: with and without end flag, amount and time
        int scanAt = admin.wF2BindJob(wf, scan, 1, 2, 0, 3, 0);
        int reviewAt = admin.wF2BindJob(wf, review, 2, 3, 5, 0);
        int archiveAt = admin.wF2BindJob(wf, archive, 3, 0, 1, 2, 10, 60, 0);
        // The Review job is placed a second time, at place 4, so three jobs give four placements.
        admin.wF2BindJob(wf, review, 4, 0, 1, 8, 0, 0);
        Vector<Workflow2JobInfo> placed = jobs(wf);
        assertEquals(4, placed.size());
        assertEquals("Scan", placed.get(0).getJobDescription());
        // Placements come back in place order. Scan reports job order 2, and Archive reports end
        // flag 1, duration 2, amount 10 and time 60, matching the numbers passed to its binding.
        assertEquals(2, placed.get(0).getTheJobOrder());
        assertEquals(1, placed.get(2).getEndJob());
        assertEquals(2, placed.get(2).getDuration());
        assertEquals(10, placed.get(2).getAmount());
        assertEquals(60, placed.get(2).getTime());
        // wF2BindJob returns the placement id, and these queries take that id rather than the job
        // id.
        assertTrue(admin.wf2isEndJob(wf, archiveAt));
        assertFalse(admin.wf2isEndJob(wf, scanAt));
        assertEquals("Review", admin.wf2GetWfJobName(reviewAt));
        assertEquals(4, admin.wf2GetEndJob(wf).size());
        // Shapes are positioned per placement. Resetting removes the plain shapes, while XML
        // shapes are kept in a list of their own.
        admin.wf2CreateShape(wf, scanAt, 10, 20);
        admin.wf2CreateShape(wf, reviewAt, 30, 20);
        assertEquals(2, admin.wf2GetWorkflowShapes(wf).size());
        admin.wf2ResetWorkflowShapes(wf);
        assertEquals(0, admin.wf2GetWorkflowShapes(wf).size());
        admin.wf2CreateXmlShape(wf, scanAt, "<shape/>", 1);
        assertEquals(1, admin.wf2GetWorkflowXmlShapes(wf).size());
        admin.wf2UpdateWorkFlowName(wf, name + "!");
        Vector flows = new Vector();
        admin.wF2GetWorkFlows(flows);
        assertTrue(flows.stream().anyMatch(f -> (name + "!").equals(((WorkFlow) f).getName())));
        // The copy gets the original's four placements. Being unused, it can be deleted, which
        // also empties its placement list.
        int copy = admin.wF2CreateWorkFlow(name + " copy", wf);
        assertEquals(4, jobs(copy).size());
        assertEquals(0, admin.wF2CheckWorkFlowIfUsed(copy));
        assertTrue(admin.wf2DeleteWorkFlow(copy));
        assertTrue(jobs(copy).isEmpty());
        // The test expects the placed Scan job to stay listed after wF2DeleteJob, while Spare,
        // never placed, disappears.
        admin.wF2DeleteJob(scan);
        admin.wF2DeleteJob(spare);
        Vector all = new Vector();
        admin.wf2GetJobs(all);
        assertTrue(all.stream().anyMatch(j -> ((JobInfo) j).getId() == scan));
        assertFalse(all.stream().anyMatch(j -> ((JobInfo) j).getId() == spare));
    }

    @Test
    public void placesHaveUsersAndGroupsAndTypesStartAtThem() throws Exception {
        int wf = admin.wF2CreateWorkFlow("Letters" + System.nanoTime(), 0);
        // Users, groups and document types bind to the placement ids sort and answer, not to the
        // jobs.
        int sort = admin.wF2BindJob(wf, admin.wF2CreateJob("Sort"), 1, 2, 0, 1, 0);
        int answer = admin.wF2BindJob(wf, admin.wF2CreateJob("Answer"), 2, 0, 1, 1, 0);
        int clerk = SessionTest.addUser(admin, "sorter", 1, true);
        int writer = SessionTest.addUser(admin, "writer", 1, true);
        int member = SessionTest.addUser(admin, "member", 1, true);
        admin.wF2BindUser(sort, clerk);
        admin.wF2BindUser(answer, writer);
        int group = admin.addGroup("writers" + System.nanoTime(), 1);
        admin.addUserToGroup(Server.getDbmanager().getUserName(member), admin.getGroupInfo(group).getGroupName());
        admin.wF2BindGroup(answer, group);
        Vector users = new Vector();
        admin.wf2GetWfJobUsers(wf, answer, users);
        assertEquals(1, users.size());
        Vector groups = new Vector();
        admin.wf2GetWfJobGroups(wf, answer, groups);
        assertEquals(1, groups.size());
        Vector everyone = new Vector();
        admin.wf2GetWfJobAllUsers(wf, answer, everyone);
        // Answer has the writer bound directly and the member through the group. So the direct
        // list holds 1, the group list holds 1, and the combined list holds 2.
        assertEquals(2, everyone.size());
        Vector inFlow = new Vector();
        admin.wF2GetUsers(wf, inFlow);
        // The workflow's user list holds 2. The writer is one of them, as unbinding him below
        // leaves 1.
        assertEquals(2, inFlow.size());

        int type = DocTypesTest.createType(admin, "Letter");
        int unused = DocTypesTest.createType(admin, "Memo");
        // Letter starts at the sort placement. The form written next marks the bound type as
        // having a form designer attached.
        int binding = admin.wF2BindDocType(wf, type, true, 1, sort);
        admin.FormDesignerWrite(type, "<b>in</b>", "<div>out</div>", "<form/>");
        Vector types = new Vector();
        admin.wF2GetDocTypes(wf, types);
        assertEquals(1, types.size());
        assertTrue(((com.zendano.incommon.WFDocType) types.get(0)).isIsFormDesignerAttached());
        assertEquals(type, ((inDocumentType) types.get(0)).getID());
        Vector free = new Vector();
        admin.wF2GetUnusedDocTypes(free);
        // Memo, bound to no workflow, is listed as unused, and Letter is not.
        assertTrue(free.stream().anyMatch(t -> ((inDocumentType) t).getID() == unused));
        assertFalse(free.stream().anyMatch(t -> ((inDocumentType) t).getID() == type));
        Vector flows = new Vector();
        admin.wF2GetDocTypeWorkFlows(type, flows);
        assertEquals(wf, ((DocTypeWorkFlow) flows.get(0)).getWfId());

        inClient sorter = Launcher.logIn(new inClient(), Server.getDbmanager().getUserName(clerk), "");
        Vector seen = new Vector();
        sorter.wf2getSeenDocTypes(seen);
        // The sorter, bound at the start placement, sees Letter once and may start exactly one
        // type. The first workflow listed for him is this one.
        assertEquals(1, seen.stream().filter(t -> ((inDocumentType) t).getID() == type).count());
        Vector startable = new Vector();
        sorter.wf2getAppDocTypes(startable);
        assertEquals(1, startable.size());
        Vector<UserWorkFlow> mine = new Vector<>();
        sorter.wF2GetUserWorkFlows(mine);
        assertEquals(wf, mine.get(0).getWfId());
        inClient answerer = Launcher.logIn(new inClient(), Server.getDbmanager().getUserName(writer), "");
        Vector none = new Vector();
        // The writer, bound only at answer, may start nothing yet.
        answerer.wf2getAppDocTypes(none);
        assertTrue(none.isEmpty());

        // After wF2UpdateWorkFlowDocType with the answer placement, the writer can start one type.
        // The vector was still empty, so that entry is the new result alone.
        admin.wF2UpdateWorkFlowDocType(wf, answer, binding, 1);
        answerer.wf2getAppDocTypes(none);
        assertEquals(1, none.size());
        // Unbinding the type empties the type list, and unbinding the writer leaves one workflow
        // user.
        admin.wF2UnbindDocType(wf, type);
        types.clear();
        admin.wF2GetDocTypes(wf, types);
        assertTrue(types.isEmpty());
        admin.wF2UnbindUser(wf, writer);
        inFlow.clear();
        admin.wF2GetUsers(wf, inFlow);
        assertEquals(1, inFlow.size());
        sorter.logout();
        answerer.logout();
    }

    private static Vector<WorkFlow2Task> tasks(inClient user) throws Exception {
        Vector<WorkFlow2Task> tasks = new Vector<>();
        user.wf2GetUserTasks(tasks);
        return tasks;
    }

    @Test
    public void aTaskGoesFromPlaceToPlace() throws Exception {
        int wf = admin.wF2CreateWorkFlow("Claims" + System.nanoTime(), 0);
        // Receive uses the eight-argument form. The checks below show it holding tasks until two
        // have gathered.
        int receive = admin.wF2BindJob(wf, admin.wF2CreateJob("Receive"), 1, 2, 1, 2, 0, 0); // gathers 2
        int approve = admin.wF2BindJob(wf, admin.wF2CreateJob("Approve"), 2, 0, 1, 1, 0);
        int clerkId = SessionTest.addUser(admin, "receiver", 1, true);
        int bossId = SessionTest.addUser(admin, "approver", 1, true);
        admin.wF2BindUser(receive, clerkId);
        admin.wF2BindUser(approve, bossId);
        int type = DocTypesTest.createType(admin, "Claim");
        admin.wF2BindDocType(wf, type, false, 1, receive);
        long doc = DocumentsTest.create(admin, FoldersTest.create(admin, 0, "Claims" + System.nanoTime(), 1), "claim");
        inClient clerk = Launcher.logIn(new inClient(), Server.getDbmanager().getUserName(clerkId), "");
        inClient boss = Launcher.logIn(new inClient(), Server.getDbmanager().getUserName(bossId), "");

        // Check-in answers with the task id, a $, then the workflow id and task id joined by a
        // dash. split escapes the $ because it takes a regular expression.
        String checkedIn = clerk.wF2Checkin(0, wf, doc);
        int task = Integer.parseInt(checkedIn.split("\\$")[0]);
        assertEquals(wf + "-" + task, checkedIn.split("\\$")[1]);
        assertEquals(1, tasks(clerk).size());
        assertEquals(receive, tasks(clerk).get(0).getJobId());
        assertEquals(receive, clerk.wf2getTaskWFJobId(task));
        // With one of the two tasks gathered, the placement is still synchronizing and lists just
        // this task.
        assertTrue(clerk.wF2IsJobSynchronizing(task));
        Vector gathered = new Vector();
        clerk.wF2GetSynchronizingTasks(task, gathered);
        assertEquals(1, gathered.size());
        clerk.wF2RegisterTask(task);
        // Sending leaves the task pending at approve, where the boss sees it, until he unpends it
        // into his task list.
        assertTrue(clerk.wF2sendToNextJob(task));
        assertTrue(tasks(clerk).isEmpty());
        Vector pending = new Vector();
        boss.wF2GetPendingTasks(wf, approve, pending);
        assertEquals(1, pending.size());
        boss.wF2UnPendTask(task);
        assertEquals(1, tasks(boss).size());
        assertEquals(clerkId, boss.wF2GetPrevUserId(task));
        // The clerk is logged in, so wF2Return returns false and the task is back in the clerk's
        // list.
        assertFalse(boss.wF2Return(task));
        assertEquals(1, tasks(clerk).size());
        clerk.wF2Report(task, bossId, 0);
        assertEquals(1, tasks(boss).size());
        // wF2Report hands the task to the boss. Rejecting it takes it out of his list, and
        // unpending brings it back for the state changes.
        boss.wF2RejectTask(task);
        assertTrue(tasks(boss).isEmpty());
        boss.wF2UnPendTask(task);
        boss.wF2SetTaskState(task, 2);
        assertEquals(2, boss.wF2GetTaskState(task));
        boss.wF2Finish(task);
        assertEquals(3, boss.wF2GetTaskState(task));
        assertTrue(tasks(boss).isEmpty());
        // With its only task finished, the workflow counts as unused. A new check-in makes it
        // used, and deletion is then refused.
        assertEquals(0, admin.wF2CheckWorkFlowIfUsed(wf));
        clerk.wF2Checkin(0, wf, doc);
        assertEquals(1, admin.wF2CheckWorkFlowIfUsed(wf));
        assertFalse(admin.wf2DeleteWorkFlow(wf));
        clerk.logout(); // the tasks a user leaves behind wait at their place
        pending.clear();
        // The admin reads the task left pending at receive. After the clerk logs back in,
        // initWorkFlow and wF2Refresh load that task as his first entry.
        admin.wF2GetPendingTasks(wf, receive, pending);
        assertEquals(1, pending.size());
        clerk = Launcher.logIn(new inClient(), Server.getDbmanager().getUserName(clerkId), "");
        clerk.initWorkFlow();
        clerk.wF2Refresh();
        assertEquals(((AbstractWorkFlowTask) pending.get(0)).getWorkFlowTaskId(),
                ((AbstractWorkFlowTask) clerk.getVecWorkFlow().get(0)).getWorkFlowTaskId());
        // Together with the task left pending, this check-in completes the gathering, so
        // synchronizing ends. Popping sends both tasks on, and approve then shows 2 pending.
        int third = Integer.parseInt(clerk.wF2Checkin(0, wf, doc).split("\\$")[0]);
        assertFalse(clerk.wF2IsJobSynchronizing(third)); // two are gathered
        clerk.wF2PopSynchronizedTasks(third);
        pending.clear();
        boss.wF2GetPendingTasks(wf, approve, pending);
        assertEquals(2, pending.size());
        boss.wF2UnPendTask(third);
        clerk.logout();
        assertTrue(boss.wF2Return(third)); // its sender is off line: pended at his place
        boss.logout();
    }

    @Test
    public void indexConstraintsRouteAndBindPeople() throws Exception {
        int wf = admin.wF2CreateWorkFlow("Orders" + System.nanoTime(), 0);
        int enter = admin.wF2BindJob(wf, admin.wF2CreateJob("Enter"), 1, 2, 0, 1, 0);
        int small = admin.wF2BindJob(wf, admin.wF2CreateJob("Small"), 2, 0, 1, 1, 0);
        int large = admin.wF2BindJob(wf, admin.wF2CreateJob("Large"), 3, 0, 1, 1, 0);
        int type = DocTypesTest.createType(admin, "Order", "Amount");
        Vector indices = new Vector();
        admin.getDocTypeIndices(type, indices);
        long amount = ((inIndex) indices.get(0)).getId();
        // Binds the Amount index to the enter placement with 2 and value 100. The returned
        // job-index id keys the rule calls below.
        int jobIndex = admin.wF2BindIndexToJob(wf, enter, amount, 2, "100");
        assertEquals("100", admin.wf2getJobIndexVal(jobIndex));
        Vector<WF2JobIndex> shown = new Vector<>();
        admin.wf2GetWfJobIndices(wf, enter, shown);
        assertEquals(amount, shown.get(0).getIndexId());
        int rule = admin.createConstraint("by amount");
        // Both parts of the rule carry 1000 and lead to small and large. createConstraintDetRel
        // then links the two parts.
        int below = admin.createConstraintPart(rule, jobIndex, wf, small, "1000", 1, 0);
        int above = admin.createConstraintPart(rule, jobIndex, wf, large, "1000", 2, 1, 2);
        admin.createConstraintDetRel(wf, below, 1, above, large);
        assertEquals("by amount", admin.wf2GetIndexConstraint((long) jobIndex).getName());
        Vector parts = new Vector();
        admin.wf2GetIndexConstraintParts(jobIndex, parts);
        assertEquals(2, parts.size());
        assertEquals("Small", ((IndexConstraintPart) parts.get(0)).getNextJobName());
        // The second part reports order 2 and next job large, as passed to createConstraintPart.
        assertEquals(2, admin.wf2GetIndexOrder(above));
        assertEquals(large, admin.wf2GetIndexNextJob(above));
        assertEquals(1, admin.wf2GetConstraintDetRels(wf).size());
        // Resetting with the rule and the job index removes its parts.
        admin.resetWorkFlow2(wf, rule, jobIndex);
        parts.clear();
        admin.wf2GetIndexConstraintParts(jobIndex, parts);
        assertTrue(parts.isEmpty());

        int limit = admin.wf2CreateConstraint(wf, amount, 1, 0);
        int user = SessionTest.addUser(admin, "signer", 1, true);
        int group = admin.addGroup("signers" + System.nanoTime(), 1);
        // The boolean picks the list: false puts the user in the user list, and true puts the
        // group in the group list.
        admin.wf2BindUserToConstraint(limit, user, false);
        admin.wf2BindUserToConstraint(limit, group, true);
        assertEquals(user, ((UserInfo) admin.wf2GetConstraintUsers(limit).get(0)).getUserID());
        assertEquals(1, admin.wf2GetConstraintGroups(limit).size());
        Vector<IndexConstraint> onIndex = new Vector<>();
        admin.wf2GetIndexConstraints(amount, wf, onIndex);
        assertEquals(limit, onIndex.get(0).getId());
        // Unbinding takes only the constraint id and empties its user list.
        admin.wf2UnbindUserFromConstraint(limit);
        assertTrue(admin.wf2GetConstraintUsers(limit).isEmpty());
        admin.wf2deleteindexconstratint(limit);
        onIndex.clear();
        admin.wf2GetIndexConstraints(amount, wf, onIndex);
        assertTrue(onIndex.isEmpty());
    }

    @Test
    public void aPlaceCallsAnExternalProcedureWhenATaskLeavesIt() throws Exception {
        // Reads tables, columns and procedures of the database at the URL from the launcher
        // settings, passing the other connection arguments as they stand.
        String url = Launcher.SETTINGS.getProperty("DBURL");
        Vector<String> tables = new Vector<>();
        admin.getDBTables(0, url, "", "", "sa", "sa", tables);
        assertTrue(tables.contains("report"));
        Vector<String> columns = new Vector<>();
        admin.getTableColumns(0, url, "", "", "sa", "sa", "REPORT", columns);
        assertEquals("REPORT_ID", columns.get(0));
        Vector<SPInfo> procedures = new Vector<>();
        admin.getDBSPs(0, url, "", "", "sa", "sa", procedures);
        // sp_WF2Checkin must be among the listed procedures, matched without regard to case.
        assertTrue(procedures.stream().anyMatch(p -> "sp_WF2Checkin".equalsIgnoreCase(p.getName())));

        // Creates sp_record, which writes p_note into the description of document p_doc. Its
        // parameters are read back in order, with p_note second.
        admin.saveReportProcText("CREATE PROCEDURE sp_record(IN p_doc BIGINT, IN p_note VARCHAR(50))"
                + " UPDATE documents SET description = p_note WHERE document_id = p_doc", "sp_record");
        Vector<SPParamInfo> declared = new Vector<>();
        admin.getSPParams(0, url, "", "", "sa", "sa", "sp_record", declared);
        assertEquals("p_note", declared.get(1).getName());
        admin.saveReportProcText("CREATE PROCEDURE sp_tally(IN p_doc BIGINT, OUT p_count INT) SET p_count = 1", "sp_tally");
        declared.clear();
        admin.getSPParams(0, url, "", "", "sa", "sa", "sp_tally", declared);
        // sp_tally's second parameter is reported as an OUT parameter.
        assertEquals(SPParamInfo.OUT_PARAM, declared.get(1).getInOut());
        long notice = DocumentsTest.create(admin, FoldersTest.create(admin, 0, "Notices" + System.nanoTime(), 1), "notice");

        int connection = admin.createConnection(url, "sa", "sa");
        int procedure = admin.createStoredProcedure("sp_record", connection);
        // p_doc is bound to the notice document's id with the true flag, and p_note carries the
        // value sent. The bound value is read back below.
        int first = admin.createParameter("p_doc", procedure, 1, 1, "0", true, "" + notice);
        admin.createParameter("p_note", procedure, 2, 3, "sent", false, "");
        int wf = admin.wF2CreateWorkFlow("Notices" + System.nanoTime(), 0);
        int post = admin.wF2BindJob(wf, admin.wF2CreateJob("Post"), 1, 2, 0, 1, 0);
        admin.wF2BindJob(wf, admin.wF2CreateJob("File"), 2, 0, 1, 1, 0);
        // The procedure is attached to the post placement, which the checked-in task leaves below.
        admin.wf2bindJobToSP(post, procedure);
        SPInfo info = admin.wf2GetSPInfo(post);
        assertEquals("sp_record", info.getName());
        Vector<SPParamInfo> params = new Vector<>();
        admin.wf2GetSPParamInfo(procedure, params);
        assertEquals(2, params.size());
        assertEquals(first, params.get(0).getId());
        assertEquals("" + notice, params.get(0).getBoundValue());
        // Checks the notice in and sends its task from post on to file. The test then expects
        // sp_record to have set the document's description to sent.
        admin.wF2sendToNextJob(Integer.parseInt(admin.wF2Checkin(0, wf, notice).split("\\$")[0]));
        inDocument sent = new inDocument();
        admin.getDocument(notice, sent);
        assertEquals("sent", sent.getDescription());
    }
}
