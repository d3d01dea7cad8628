/*
 * Exercises document-type administration against a live server through one administrator session:
 * index definitions and their attributes, parent and child types, document and shortcut folders,
 * expiry and naming settings, numbering masks, lookup values and the form designer.
 * `Launcher.start` brings the server up only once per JVM, so this class shares server and
 * database state with the other test classes. That shared state is why every type name gets a
 * `System.nanoTime` suffix. `find` and `createType` are package-level helpers that `DocumentsTest`
 * also uses.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inNode;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class DocTypesTest {

    /**
     * One administrator session for every test in the class, opened in `start` before any test
     * runs.
     */
    private static inAdministrator admin;

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    /**
     * Fetches the full type list on every call and scans it for the id. It returns null when no
     * type matches, which the tests use to confirm a deletion.
     */
    static inDocumentType find(inClient client, int id) throws Exception {
        Vector types = new Vector();
        client.getDocumentTypes(types);
        for (Object t : types) {
            if (((inDocumentType) t).getId() == id) {
                return (inDocumentType) t;
            }
        }
        return null;
    }

    /** A document type made through the client library with the given indices. */
    static int createType(inClient client, String name, String... indices) throws Exception {
        // The id 0 lets the server assign one. The nanoTime suffix keeps names distinct across
        // tests and runs that share one database.
        inDocumentType type = new inDocumentType(0, name + System.nanoTime(), false);
        for (int i = 0; i < indices.length; i++) {
            // Each index gets i + 1 in the eighth argument, so "Number" gets 1 and "Customer" 2.
            // The first test expects them back in that order and reorders them through the order
            // setter.
            type.getIndices2().add(new inIndex("", 0, 1, indices[i], false, true, "", i + 1, 1, 0));
        }
        return client.createDocType(type);
    }

    @Test
    public void typesAndTheirIndicesAreKept() throws Exception {
        int id = createType(admin, "Invoice", "Number", "Customer");
        Vector indices = new Vector();
        admin.getDocTypeIndices(id, indices);
        // Two indices were passed to `createType`, so exactly two should be stored.
        assertEquals(2, indices.size());
        inIndex number = (inIndex) indices.get(0);
        inIndex customer = (inIndex) indices.get(1);
        assertEquals("Number", number.getName());
        Vector types = new Vector();
        admin.getIndicesTypes(types);
        // The list of index types is read at position `STRING_TYPE - 1`, so the type codes are
        // expected to be 1-based positions in this list.
        assertEquals(inIndex.STRING_TYPE_Str, ((inIndex) types.get(inIndex.STRING_TYPE - 1)).getName());
        admin.updatedoctypeIndexName(customer.getId(), "Client");
        // Order 0 puts "Customer" ahead of "Number", which keeps 1. That is why position 0 later
        // holds "Client" and position 1 holds "Number".
        admin.updatedoctypeIndexOrder(customer.getId(), 0);
        admin.updatedoctypeIndexDefValue(customer.getId(), "none");
        admin.updateIndexUnique(number.getId(), true);
        admin.updateIndexNullable(number.getId(), false);
        admin.updateIndexConstraints(number.getId(), "[0-9]+");
        // "Amount" is given 3 in the order position, so it is expected last, at position 2, and
        // its returned id is compared there.
        long added = admin.addDocTypeIndex(id, new inIndex("0", 0, 2, "Amount", false, true, "", 3, 1, 0), 0);
        indices.clear();
        admin.getDocTypeIndices(id, indices);
        assertEquals("Client", ((inIndex) indices.get(0)).getName());
        assertEquals("none", ((inIndex) indices.get(0)).getDefaultValue());
        inIndex first = (inIndex) indices.get(1);
        // Both flags were set on "Number", which the reorder moved to position 1.
        assertTrue(first.isUnique() && !first.isNullable());
        assertEquals("[0-9]+", first.getConstraints());
        assertEquals(added, ((inIndex) indices.get(2)).getId());
        admin.deleteDocumentTypeIndex(id, added, 0);
        indices.clear();
        admin.getDocTypeIndices(id, indices);
        // Deleting the added index leaves the original two.
        assertEquals(2, indices.size());
        admin.updateDocTypeName(id, "Bill");
        assertEquals("Bill", find(admin, id).getName());
        // 0 is expected because no document was ever created with this type.
        assertEquals(0, admin.checDocTypeIfUsed(id));
        assertTrue(admin.deleteDocType(id));
        assertEquals(null, find(admin, id));
        // Uses the overload that takes an `inDocumentType`, looked up by `find` right after
        // creation.
        assertTrue(admin.deleteDocType(find(admin, createType(admin, "Spare"))));
    }

    @Test
    public void childrenPathsAndSettingsOfAType() throws Exception {
        // Both types are made without indices, since only their relations and settings are
        // checked.
        int parent = createType(admin, "Case");
        int child = createType(admin, "Evidence");
        admin.addDocTypeChild(parent, child);
        Vector<inDocumentType> children = new Vector<>();
        admin.getDocTypeChildren(parent, children);
        assertEquals(child, children.get(0).getID());
        admin.removeDocTypeChild(parent, child);
        children.clear();
        admin.getDocTypeChildren(parent, children);
        // Removing the only child leaves an empty list.
        assertEquals(0, children.size());
        // Type 1 at parent 0 makes a library and type 2 makes a node under it, following
        // `FoldersTest.create`.
        int lib = FoldersTest.create(admin, 0, "Cases" + System.nanoTime(), 1);
        int folder = FoldersTest.create(admin, lib, "Open", 2);
        admin.setDocTypeDocumentsPath(parent, folder);
        // Only the tail is checked, because the full path starts with the library's generated
        // name.
        assertTrue(admin.getDocTypeDocumentsPath(parent).endsWith("/Open"));
        admin.addDocTypeShortcutsPath(parent, lib);
        Vector<inNode> shortcuts = new Vector<>();
        admin.getDocTypeShortcutsPaths(parent, shortcuts);
        assertEquals(lib, shortcuts.get(0).getID());
        // Shortcut removal is not read back.
        admin.deleteDocTypeShortcutsPath(parent, lib);
        admin.setDoctypeTTL(parent, "30", 2);
        admin.setDocTypeExpiryDate(parent, "2030-01-01");
        admin.setDocTypeFunctional(parent, false);
        // Of the three strings, only the prefix is asserted below.
        admin.setDoctypeSubNode(parent, "C-", "-", "-X");
        inDocumentType type = find(admin, parent);
        assertEquals("30", type.getTtl());
        assertEquals(2, type.getTtlAction());
        assertEquals("2030-01-01", type.getExpiryDate());
        assertFalse(type.isFunctional());
        assertEquals("C-", type.getSubNodePrefix());
        // The folder set as the documents path is reported as the type's folder id.
        assertEquals(folder, type.getFolderId());
        // Adds a user with `SessionTest.addUser`, reads its generated name and logs it in as an
        // administrator-type client.
        String member = Server.getDbmanager().getUserName(SessionTest.addUser(admin, "typist", 1, true));
        inAdministrator typist = Launcher.logIn(new inAdministrator(), member, "");
        // This user may not delete the type: the call returns false, and the next line shows the
        // type still exists.
        assertFalse(typist.deleteDocType(parent));
        assertEquals(parent, find(admin, parent).getID());
        typist.logout();
    }

    @Test
    public void masksAreBuiltFromSpecs() throws Exception {
        // Creates an empty mask and gets its id. The two specs below are created under it.
        int mask = admin.createMask();
        int spec = admin.createSpec(new SpecInfo(0, true, "INV", "999", "-", 4, 1, 1, "", 0), mask);
        admin.createSpec(new SpecInfo(0, false, "2026", "", "/", 0, 2, 2, "", 0), mask);
        // Only the first spec is bound explicitly, yet both are listed afterwards.
        admin.bindMaskSpec(mask, spec);
        Vector specs = admin.getMaskSpecs(mask);
        assertEquals(2, specs.size());
        SpecInfo first = (SpecInfo) specs.get(0);
        assertEquals("INV", first.getStartsWith());
        assertEquals("999", first.getMaxValue());
        assertEquals(4, first.getMinlen());
        int type = createType(admin, "Numbered");
        admin.bindDocTypeMask(type, mask);
        MaskInfo bound = admin.getDocTypeMask(type);
        assertEquals(mask, bound.getMaskId());
        // The expected text combines both specs' fields: "INV", "-" and "999" from the first spec,
        // then "2026" and "/" from the second.
        assertEquals("INV-9992026/", bound.getMask());
        // The one type bound at 145 makes the mask count as used once.
        assertEquals(1, admin.isMaskUsed(mask));
        // After this the mask has no specs, though it stays bound.
        admin.removeMaskSpecs(mask);
        assertEquals(0, admin.getMaskSpecs(mask).size());
    }

    @Test
    public void lookupValuesAndTheFormOfAType() throws Exception {
        int type = createType(admin, "Form", "Country");
        Vector indices = new Vector();
        admin.getDocTypeIndices(type, indices);
        // The id of the type's only index, "Country", under which lookup rows are added.
        long index = ((inIndex) indices.get(0)).getId();
        // Writes two top-level rows (pid 0) straight into the `lookup_items` table of the test
        // database on port 3307, one statement execution per row.
        try (Connection db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3307/inas", "sa", "sa");
             PreparedStatement add = db.prepareStatement("INSERT INTO lookup_items (index_id, pid, value) VALUES (?, ?, ?)")) {
            for (String[] row : new String[][] {{"0", "Egypt"}, {"0", "Austria"}}) {
                add.setLong(1, index);
                add.setLong(2, Long.parseLong(row[0]));
                add.setString(3, row[1]);
                add.executeUpdate();
            }
        }
        Vector<LookupItem> items = new Vector<>();
        admin.getLookupData((int) index, items);
        // "Austria" was inserted second but comes first, so lookup items are expected sorted by
        // value.
        assertEquals("Austria", items.get(0).getValue());
        Vector<TreeLookupItem> tree = new Vector<>();
        // Parent 0 asks for top-level entries, which here are both rows.
        admin.getTreeLookupData((int) index, 0, tree);
        assertEquals(2, tree.size());
        // Writes three texts for the type: an inner HTML, an outer HTML and an XML form. Two of
        // them are read back below.
        admin.FormDesignerWrite(type, "<b>in</b>", "<div>out</div>", "<form/>");
        assertEquals("<form/>", admin.FormDesignerReadXML(type));
        assertEquals("<div>out</div>", admin.FormDesignerReadOuterHtml(type));
        assertTrue(admin.isFormDesignerAttached(type));
    }
}
