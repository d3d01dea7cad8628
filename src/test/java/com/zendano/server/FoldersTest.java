/*
 * Builds node trees of libraries (type 1 at parent 0), cabinets (type 2) and folders (type 3)
 * through an administrator session, then checks listing, paths, renaming, moving, copying,
 * deletion and per-user privileges. Every test starts from its own library with a
 * nanoTime-suffixed name, because the server and database are shared across test classes. `create`
 * is also used by the document and document-type tests.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.inNode;
import com.zendano.security.ACL;
import com.zendano.security.AccessDeniedException;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class FoldersTest {

    private static inAdministrator admin;

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    static int create(inClient client, int parent, String name, int type) throws Exception {
        // Returns the new node's id. The zeros are passed unchanged for every node the tests make.
        return client.createNode(new inNode(parent, name, 0, type, 0));
    }

    private static Vector<String> names(Vector nodes) {
        Vector<String> names = new Vector<>();
        for (Object n : nodes) {
            names.add(((inNode) n).getName());
        }
        return names;
    }

    @Test
    public void libraryTreeIsBuiltListedAndPathed() throws Exception {
        int lib = create(admin, 0, "Archive" + System.nanoTime(), 1);
        int cabinet = create(admin, lib, "Letters", 2);
        int folder = create(admin, cabinet, "2026", 3);
        create(admin, cabinet, "2025", 3);
        Vector<inNode> libraries = new Vector<>();
        admin.getLibraries(libraries);
        assertTrue(libraries.stream().anyMatch(l -> l.getID() == lib));
        Vector children = new Vector();
        admin.getNodeContents(cabinet, children);
        assertEquals(2, children.size());
        // "2025" was created after "2026" but is listed first, so contents are expected sorted by
        // name.
        assertEquals("2025", ((inNode) children.get(0)).getName());
        String path = admin.getNodePath(folder);
        assertTrue(path, path.endsWith("/Letters/2026"));
        // The two path methods must agree.
        assertEquals(path, admin.getNodePath2(folder));
        assertEquals(0, admin.getNodeDocumentsCount(folder));
        Vector couples = admin.getNodeChildern(lib);
        // Three entries, for "Letters", "2026" and "2025": all nodes below the library are listed,
        // not only its direct children, with "Letters" first.
        assertEquals(3, couples.size());
        assertEquals("Letters", ((NodeCouple) couples.get(0)).getChildNodeName());
    }

    @Test
    public void foldersAreRenamedMovedCopiedAndDeleted() throws Exception {
        int lib = create(admin, 0, "Work" + System.nanoTime(), 1);
        int a = create(admin, lib, "A", 2);
        int b = create(admin, lib, "B", 2);
        int x = create(admin, a, "x", 3);
        int y = create(admin, a, "y", 3);
        // The tree is now: lib holds A and B, A holds x and y, and x holds "inner".
        create(admin, x, "inner", 3);
        admin.renameNode(y, "why");
        admin.moveNode(y, b);
        Vector inB = new Vector();
        admin.getNodeContents(b, inB);
        assertEquals("[why]", names(inB).toString());
        // Copies x, with its parent A, into B, with its parent lib. Afterwards B's descendants are
        // "why", the copy of x and the copy of "inner", making three.
        admin.copyNode(new inNode(a, x, "x", 0, 3, 0), new inNode(lib, b, "B", 0, 2, 0));
        assertEquals(3, admin.getNodeChildern(b).size());
        // Node ids go as one comma-separated string, and the listing below is expected by name: A,
        // B, why, x.
        admin.bulkMoveNode(x + "," + y, lib);
        Vector inLib = new Vector();
        admin.getNodeContents(lib, inLib);
        assertEquals("[A, B, why, x]", names(inLib).toString());
        assertTrue(admin.checkNode(lib) > 0);
        // Deletes x from lib, with lib passed as its parent.
        admin.deleteNode(x, lib);
        inLib.clear();
        admin.getNodeContents(lib, inLib);
        assertEquals("[A, B, why]", names(inLib).toString());
        // A is empty by now, with y and x moved out, and 0 is expected.
        assertEquals(0, admin.checkNode(a));
        admin.setNodeProperty(a, 1, "/tmp/store");
        Vector<inNode> libraries = new Vector<>();
        admin.getLibraries(libraries);
        // The library's physical path is then read back from the library list.
        admin.updateNodePath(lib, "/tmp/lib");
        libraries.clear();
        admin.getLibraries(libraries);
        assertEquals("/tmp/lib", libraries.stream().filter(l -> l.getID() == lib).findFirst().get().getPhysicalPath());
    }

    @Test
    public void aUserWhoIsNotAnAdministratorNeedsThePrivilege() throws Exception {
        int lib = create(admin, 0, "Shared" + System.nanoTime(), 1);
        int cabinet = create(admin, lib, "Team", 2);
        String name = Server.getDbmanager().getUserName(SessionTest.addUser(admin, "member", 1, true));
        inClient member = Launcher.logIn(new inClient(), name, "");
        try {
            // Without privileges, the failure arrives as a `RuntimeException` whose cause is
            // `AccessDeniedException`.
            member.getNodeDocumentsCount(cabinet);
            fail("counted without the privilege");
        } catch (RuntimeException ex) {
            assertTrue(ex.getCause() instanceof AccessDeniedException);
        }
        try {
            create(member, cabinet, "mine", 3);
            fail("created a folder without the privilege");
        } catch (RuntimeException ex) {
            assertTrue(ex.getCause() instanceof AccessDeniedException);
        }
        Vector seen = new Vector();
        member.getNodeContents(lib, seen);
        // The member sees nothing inside a library it has no view privilege on.
        assertEquals(0, seen.size());
        Hashtable<Integer, Integer> perms = new Hashtable<>();
        perms.put(ACL.VIEW_PRIV, ACL.ALLOW_PERMISSION);
        perms.put(ACL.CREATE_SUB_NODE_PRIV, ACL.ALLOW_PERMISSION);
        // Grants view and create-sub-node privileges on the library only. The next steps expect
        // them to reach the cabinet below it.
        admin.setACL(new ACL(new Principle(member.getDbId(), 1), perms), new DndObject(lib, DndObject.OBJECT_NODE_TYPE));
        int mine = create(member, cabinet, "mine", 3);
        seen.clear();
        member.getNodeContents(cabinet, seen);
        // The folder just made is the cabinet's only entry the member sees.
        assertEquals(mine, ((inNode) seen.get(0)).getID());
        assertEquals(0, member.getNodeDocumentsCount(mine));
        member.logout();
    }
}
