/*
 * Runs one document through a two-job workflow of the first workflow model. The administrator
 * builds the workflow, its jobs, users and document type. A clerk and a boss then move the task by
 * steps, sends, returns and finish, and a check-in starts a second task. Some task calls go
 * straight to the remote server object looked up in the registry.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.WorkFlowTask;
import java.rmi.Naming;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Workflow 1 (workFlowType 1, notifying on): a document goes from job to job and user to user. */
public class Workflow1Test {

    private static inAdministrator admin;
    private static ServerInterface server;

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start("workFlowType", "1", "allowNotifying", "true");
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
        server = (ServerInterface) Naming.lookup("//127.0.0.1:" + Launcher.port() + "/Server");
    }

    private static Vector<WorkFlowTask> tasks(inClient user) throws Exception {
        return server.getUserTasks(user.getSessionID());
    }

    @Test
    public void aDocumentTravelsThroughTheJobs() throws Exception {
        int wf = admin.wFCreateWorkFlow("Approval" + System.nanoTime());
        int check = admin.wFCreateJob("Check");
        int approve = admin.wFCreateJob("Approve");
        // Jobs are listed by the order given here, so Approve, bound at 2, comes second.
        admin.wFBindJobToWorkFlow(wf, check, 1);
        admin.wFBindJobToWorkFlow(wf, approve, 2);
        Vector jobs = new Vector();
        admin.wfGetWorkFlowJobs(wf, jobs);
        assertEquals(2, jobs.size());
        assertEquals("Approve", ((JobInfo) jobs.get(1)).getName());
        int clerkId = SessionTest.addUser(admin, "clerk", 1, true);
        int bossId = SessionTest.addUser(admin, "boss", 1, true);
        admin.wFBindUserToJob(wf, check, clerkId);
        admin.wFBindUserToJob(wf, approve, bossId);
        Vector users = new Vector();
        admin.wFGetJobUsers(wf, approve, users);
        assertEquals(1, users.size());
        int type = DocTypesTest.createType(admin, "Claim");
        // Documents of this type start at the Check job.
        admin.wFBindDocType(wf, type, false, 1, check);
        Vector types = new Vector();
        admin.wFGetDocTypes(wf, types);
        assertEquals(1, types.size());
        int lib = FoldersTest.create(admin, 0, "Claims" + System.nanoTime(), 1);
        com.zendano.incommon.inDocument claim = new com.zendano.incommon.inDocument();
        claim.setName("claim");
        claim.setParentID(lib);
        claim.setDocType(new com.zendano.incommon.inDocumentType(type, "", false));
        long doc = admin.createDocument(claim);

        inClient clerk = Launcher.logIn(new inClient(), Server.getDbmanager().getUserName(clerkId), "");
        inClient boss = Launcher.logIn(new inClient(), Server.getDbmanager().getUserName(bossId), "");
        clerk.wFStepTask(wf, doc, clerkId, 0, check, "T-" + doc);
        Vector<WorkFlowTask> mine = tasks(clerk);
        assertEquals(1, mine.size());
        int task = mine.get(0).getWorkFlowTaskId();
        clerk.registerTask(task);
        // After registerTask, sendToNextJob returns true and the task leaves the clerk. It waits
        // pending at Approve until the boss unpends it.
        assertTrue(admin.sendToNextJob(task));
        assertTrue(tasks(clerk).isEmpty());
        Vector pending = new Vector();
        boss.wFGetPendingTasks(wf, approve, pending);
        assertEquals(1, pending.size());
        server.wFUnPendTask(boss.getSessionID(), task);
        assertEquals(1, tasks(boss).size());
        // With the clerk logged in, wFReturn returns false and the task goes back to the clerk.
        // Workflow2Test shows the true case, with the sender logged out.
        assertFalse(boss.wFReturn(task));
        assertEquals(1, tasks(clerk).size());
        clerk.wfSendToUser(task, bossId);
        assertEquals(1, tasks(boss).size());
        boss.wFFinish(task);
        // A finished task reports state 3.
        assertEquals(3, server.wfGetTaskState(boss.getSessionID(), task));
        assertTrue(tasks(boss).isEmpty());
        String checkedIn = server.wFCheckin(clerk.getSessionID(), wf, doc, 0);
        // Check-in answers with the new task id before the first $. split escapes the $ because it
        // takes a regular expression.
        int second = Integer.parseInt(checkedIn.split("\\$")[0]);
        assertEquals(1, tasks(clerk).size());
        assertEquals(1, server.wFCheckout(clerk.getSessionID(), second));
        admin.wFSetJobOrder(wf, approve, 0);
        jobs.clear();
        admin.wfGetWorkFlowJobs(wf, jobs);
        // Setting Approve's order to 0 moves it to the front of the list.
        assertEquals("Approve", ((JobInfo) jobs.get(0)).getName());
        // Deleting the workflow is expected to be refused after tasks have run through it.
        assertFalse(admin.wfDeleteWorkFlow(wf));
        clerk.logout();
        boss.logout();
    }
}
