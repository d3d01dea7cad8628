/*
 * Checks user, group, role and permission administration against a running server. Each test adds
 * users through SessionTest.addUser, changes them with the administrator client, and reads the
 * results back through the client or the database manager. Some tests log a plain user in to check
 * that administrator calls are refused, or that granted security levels reach that user.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.security.ACL;
import com.zendano.security.AccessDeniedException;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class UsersTest {

    private static inAdministrator admin;

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    /**
     * Reads a user's generated name, since addUser appends a timestamp to the base name.
     */
    private static String name(int user) throws Exception {
        return Server.getDbmanager().getUserName(user);
    }

    @Test
    public void usersAreKeptRenamedAndDeleted() throws Exception {
        int id = SessionTest.addUser(admin, "clerk", 1, false);
        admin.renameUser(id, "clerk-renamed" + id);
        assertEquals("clerk-renamed" + id, admin.getUserInfo(id).getUserName());
        admin.setUserType(id, 3);
        admin.setUserMode(id, 2);
        assertEquals(3, admin.getUserType(id));
        // The typist is not an administrator. Its setUserType call must throw
        // AccessDeniedException, and the type set by admin stays 3.
        inClient typist = Launcher.logIn(new inClient(), name(SessionTest.addUser(admin, "typist", 1, true)), "");
        try {
            typist.setUserType(id, 0);
            fail("a user that is not an administrator changed a user's type");
        } catch (AccessDeniedException expected) {
        }
        assertEquals(3, admin.getUserType(id));
        admin.setUserActivated(id, false);
        // getAllUsers is keyed by user id. Its FieldSet holds the active flag and the mode set
        // above.
        FieldSet user = (FieldSet) admin.getAllUsers().get(id);
        assertEquals(0, user.getInteger("active").intValue());
        assertEquals(2, user.getInteger("userMode").intValue());
        admin.bindUserMachine(id, "desk-7");
        Vector machines = new Vector();
        admin.getUserMachines(name(id), machines);
        assertEquals("[desk-7]", machines.toString());
        admin.unbindUserMachine(id, "desk-7");
        machines.clear();
        admin.getUserMachines(name(id), machines);
        assertEquals(0, machines.size());
        FieldSet v4 = new FieldSet();
        v4.setField("userName", "v4-" + id);
        v4.setField("active", 1);
        v4.setField("userType", 0);
        // The V4 form takes a 22-entry descriptor, here all ones.
        Integer[] descriptor = new Integer[22];
        java.util.Arrays.fill(descriptor, 1);
        v4.put("descriptor", descriptor);
        int other = admin.addUser_V4(v4);
        assertTrue(admin.getUsers_V4().containsKey(other));
        // deleteUser returns 1 the first time and 0 once the user is gone.
        assertEquals(1, admin.deleteUser(id));
        assertEquals(0, admin.deleteUser(id));
    }

    @Test
    public void groupsLevelsAndMembers() throws Exception {
        int group = admin.addGroup("team" + System.nanoTime(), 3);
        GroupInfo info = admin.getGroupInfo(group);
        int user = SessionTest.addUser(admin, "member", 1, true);
        admin.addUserToGroup(name(user), info.getGroupName());
        // Changing the group's level shows up as the member's group level, 5.
        admin.setGroupLevel(group, 5);
        assertEquals(5, admin.getUserGroupLevel(user));
        int role = admin.createRole(3, "members" + System.nanoTime());
        admin.bindGroupRole(group, role);
        Vector related = new Vector();
        admin.getRelativeGroupInfo(related);
        // Picks this group out of all groups. Its role id and level are compared as one string so
        // a failure shows both.
        GroupInfo mine = (GroupInfo) related.stream().filter(g -> ((GroupInfo) g).getGroupID() == group).findFirst().get();
        assertEquals(role + " 5", mine.getRoleID() + " " + mine.getGroupLevel());
        Vector members = new Vector();
        admin.getGroupUsers(group, members);
        assertEquals(1, members.size());
        Vector groups = new Vector();
        admin.getUserGroups(user, groups);
        assertEquals(info.getGroupName(), ((GroupInfo) groups.get(0)).getGroupName());
        admin.removeUserFromGroup(name(user), info.getGroupName());
        members.clear();
        admin.getGroupUsers(group, members);
        assertEquals(0, members.size());
        admin.deleteGroup(group);
        groups.clear();
        admin.getGroups(groups);
        assertFalse(groups.stream().anyMatch(g -> ((GroupInfo) g).getGroupID() == group));
    }

    @Test
    public void rolesAreNamedValuedBoundAndGivenOnObjects() throws Exception {
        int role = admin.createRole(3, "readers" + System.nanoTime());
        admin.updateRoleName(role, "viewers");
        admin.updateRoleValue(role, 7);
        RoleInfo info = admin.getRoleInfo(role);
        assertEquals("viewers", info.getName());
        assertEquals(7, info.getRole());
        int user = SessionTest.addUser(admin, "roled", 1, true);
        inClient roled = Launcher.logIn(new inClient(), Server.getDbmanager().getUserName(user), "");
        // Unlike setUserType above, a refused createRole reaches the test as a RuntimeException
        // whose cause is AccessDeniedException.
        try {
            roled.createRole(3, "own" + System.nanoTime());
            fail("a user who is no administrator made a role");
        } catch (RuntimeException ex) {
            assertTrue(ex.getCause() instanceof AccessDeniedException);
        }
        roled.logout();
        admin.bindUserRole(user, role);
        // getUserRole returns the role's value, 7, not its id.
        assertEquals(7, admin.getUserRole(user));
        int node = FoldersTest.create(admin, 0, "Roles" + System.nanoTime(), 1);
        admin.setNodeUserRole(node, user, role);
        assertEquals(7, admin.getNodeRole(node, user));
        // Before admin has its own role on the node, getAdminRole matches getNodeRole for the
        // admin's database id. After one is set, it returns 7.
        assertEquals(admin.getNodeRole(node, admin.getDbId()), admin.getAdminRole(node));
        admin.setNodeUserRole(node, admin.getDbId(), role);
        assertEquals(7, admin.getAdminRole(node));
        DocumentsTest.start();
        long doc = DocumentsTest.create(admin, node, "roled");
        // A document created in the node reports the user's node role, 7.
        assertEquals(7, admin.getDocRole(doc, user));
        admin.deleteRole(role);
        // Deleting the role leaves the user with role 0.
        assertEquals(0, admin.getUserRole(user));
    }

    @Test
    public void accessControlListsAreSetAndRead() throws Exception {
        Vector<Privilage> privileges = new Vector<>();
        admin.getPrivilages(privileges);
        assertEquals(12, privileges.size());
        int user = SessionTest.addUser(admin, "acl", 1, true);
        int node = FoldersTest.create(admin, 0, "Guarded" + System.nanoTime(), 1);
        Hashtable<Integer, Integer> perms = new Hashtable<>();
        perms.put(ACL.VIEW_PRIV, ACL.ALLOW_PERMISSION);
        perms.put(ACL.DELETE_PRIV, ACL.DENY_PERMISSIN);
        DndObject folder = new DndObject(node, DndObject.OBJECT_NODE_TYPE);
        admin.setACL(new ACL(new Principle(user, 1), perms), folder);
        Hashtable<Integer, Integer> direct = new Hashtable<>();
        // The direct permissions report modify, which was never set, as inherit. getACL then reads
        // modify as deny, although only delete was denied.
        admin.getPrinciplePermissions(new Principle(user, 1), folder, direct);
        assertEquals(Integer.valueOf(ACL.INHERIT_PERMISSION), direct.get(ACL.MODIFY_PRIV));
        ACL acl = new ACL();
        admin.getACL(new Principle(user, 1), folder, acl);
        assertEquals(ACL.ALLOW_PERMISSION, acl.getPermission(ACL.VIEW_PRIV));
        assertEquals(ACL.DENY_PERMISSIN, acl.getPermission(ACL.MODIFY_PRIV));
    }

    @Test
    public void documentTypeAndIndexSecurityReachTheUser() throws Exception {
        int type = DocTypesTest.createType(admin, "Secret", "Code");
        Vector indices = new Vector();
        admin.getDocTypeIndices(type, indices);
        long index = ((com.zendano.incommon.inIndex) indices.get(0)).getId();
        int user = SessionTest.addUser(admin, "cleared", 1, true);
        admin.setDoctypeUserSecurity(type, user, 2);
        admin.bindIndexUserSecurityInfo(index, user, 1);
        Vector secured = new Vector();
        admin.getDocTypeUserSecurityInfo(type, secured);
        assertEquals(1, secured.size());
        // The V4 type map is keyed by type id. Its usersSecurity map, and the usersSecurity map of
        // each entry in indexes, must hold the user. Index keys are ints, hence the cast from the
        // long id.
        Hashtable v4 = (Hashtable) admin.getDocumentTypes_V4().get(type);
        assertTrue(((Hashtable) v4.get("usersSecurity")).containsKey(user));
        Hashtable v4Index = (Hashtable) ((Hashtable) v4.get("indexes")).get((int) index);
        assertTrue(((Hashtable) v4Index.get("usersSecurity")).containsKey(user));
        com.zendano.inclient.inClient cleared = Launcher.logIn(new com.zendano.inclient.inClient(), name(user), "");
        // Logged in, the user gets the levels set above, 2 for the type and 1 for the index, and
        // sees one index.
        assertEquals(2, cleared.getDocTypeSecurity(type));
        assertEquals(1, cleared.getIndexSecurity(index));
        Vector seen = new Vector();
        cleared.getDocTypeIndices(type, seen);
        assertEquals(1, seen.size());
        cleared.logout();
    }
}
