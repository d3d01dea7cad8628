/*
 * Round-trips program objects through XML against a running server: a stored document with its
 * uploaded content, a document type with its indices and mask, and a folder node with its child.
 * One administrator session, opened once in start, is shared by every test. Each test writes its
 * XML into its own temporary folder. The document type test also imports the parsed type over RMI
 * and reads it back from the server.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.util.RemoteUtil;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inNode;
import com.zendano.xml.parser.DocTypeParser;
import com.zendano.xml.parser.DocTypeParser2;
import com.zendano.xml.parser.DocumentParser;
import com.zendano.xml.parser.NodeParser;
import com.zendano.xml.saver.DocTypeSaver;
import com.zendano.xml.saver.EntitySaver;
import com.zendano.xml.saver.NodeSaver;
import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.Vector;
import javax.xml.parsers.SAXParserFactory;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Export to XML and import from it: what each saver writes, its parser reads back. */
public class XmlTest {

    private static inAdministrator admin;

    /**
     * A fresh folder per test, deleted afterwards, so names such as type.xml never clash between
     * tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        DocumentsTest.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    @Test
    public void aDocumentIsExportedAndReadBack() throws Exception {
        // The document gets two index values, and the parser must return them in order, with Acme
        // first.
        int node = DocumentsTest.folder("Exported");
        long id = DocumentsTest.create(admin, node, "contract", "Acme", "C-7");
        File content = dir.newFile("contract.pdf");
        Files.write(content.toPath(), "%PDF-1.4".getBytes());
        inDocument doc = new inDocument();
        admin.getDocument(id, doc);
        // Uploading before the export gives convertDocToXML content to write. The last assertion
        // expects those bytes, %PDF-1.4, in a file named contract_Storage in the same folder as
        // the XML.
        admin.upload(doc, content.getPath());
        File xml = new File(dir.getRoot(), "contract.xml");
        admin.convertDocToXML(doc, xml.getPath());
        inDocument read = new DocumentParser(xml).parseDocument();
        assertEquals("contract", read.getName());
        assertEquals(2, read.getIndices2().size());
        assertEquals("Acme", ((inIndex) read.getIndices2().get(0)).getValue());
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(dir.getRoot(), "contract_Storage").toPath())));
    }

    @Test
    public void aDocumentTypeIsSavedParsedAndImported() throws Exception {
        // The nanoTime suffix gives each run a new type name, because this test imports the type
        // into the server at its end.
        inDocumentType type = new inDocumentType(0, "Exported type " + System.nanoTime(), false);
        type.getIndices2().add(new inIndex("", 0, 1, "Number", true, false, "", 1));
        type.getIndices2().add(new inIndex("x", 0, 1, "Owner", false, true, "", 2));
        File xml = new File(dir.getRoot(), "type.xml");
        DocTypeSaver.convertDocType(type, xml.getPath());
        // DocTypeParser2 takes a path, whereas the SAX DocTypeParser below is a handler that a
        // SAXParser drives.
        inDocumentType parsed = DocTypeParser2.parseDocType(xml.getPath());
        assertEquals(type.getName(), parsed.getName());
        assertEquals(2, parsed.getIndices2().size());
        assertEquals("Owner", parsed.getIndices2().get(1).getName());
        // Putting a newline and two spaces between every pair of adjacent tags turns <a><b/> into
        // <a>, newline, two spaces, <b/>. The re-parse checks that whitespace text between
        // elements neither adds nor loses an index.
        Files.write(xml.toPath(), new String(Files.readAllBytes(xml.toPath())).replace("><", ">\n  <").getBytes());
        assertEquals(2, DocTypeParser2.parseDocType(xml.getPath()).getIndices2().size());
        DocTypeParser sax = new DocTypeParser();
        // reset is called before the handler goes to the parser, and the result is read through
        // getDocType only after parse returns.
        sax.reset();
        SAXParserFactory.newInstance().newSAXParser().parse(xml, sax);
        assertEquals(2, sax.getDocType().getIndices2().size());
        assertTrue(sax.getDocType().getIndices2().get(0).isUnique());
        // A hand-written entity file holding only index elements; EntityParser must keep their
        // order, so Owner comes second.
        Files.write(xml.toPath(), "<entity><index indexName=\"Number\" type=\"1\"/><index indexName=\"Owner\" type=\"1\"/></entity>".getBytes());
        inDocumentType entity = (inDocumentType) new com.zendano.xml.parser.EntityParser(xml.getPath()).parseDocType();
        assertEquals("Owner", entity.getIndices2().get(1).getName());
        MaskInfo mask = new MaskInfo(1, "N-");
        mask.getSpecs().add(new SpecInfo(0, true, "N", "99", "-", 2, 1, 1, "", 0));
        // The mask goes on the original type, which is saved again over the same file, so only the
        // reread sees the spec. The object that gets imported is parsed, from the first save.
        type.setMask(mask);
        DocTypeSaver.convertDocType(type, xml.getPath());
        assertEquals(1, DocTypeParser2.parseDocType(xml.getPath()).getMask().getSpecs().size());
        // The lookup uses the port Launcher reports, and RemoteUtil needs both this server stub
        // and the admin session.
        ServerInterface server = (ServerInterface) Naming.lookup("//127.0.0.1:" + Launcher.port() + "/Server");
        parsed.getMask().setMaskId(0);
        new RemoteUtil(admin, server).remoteImportDocType(parsed);
        // parsed.getId() is read after the import, so the import must set the new server id on the
        // object it is given.
        assertEquals(parsed.getName(), DocTypesTest.find(admin, parsed.getId()).getName());
        Vector imported = new Vector();
        admin.getDocTypeIndices(parsed.getId(), imported);
        assertEquals("Owner", ((inIndex) imported.get(1)).getName());
    }

    @Test
    public void aNodeAndAnEntityAreSaved() throws Exception {
        // A unique library name per run; the child made under it gives getNodeChildern one couple
        // to save.
        int lib = FoldersTest.create(admin, 0, "Tree" + System.nanoTime(), 1);
        int child = FoldersTest.create(admin, lib, "child", 2);
        inNode node = new inNode(0, lib, "Tree", 0, 1, 0);
        Vector couples = admin.getNodeChildern(lib);
        File xml = new File(dir.getRoot(), "node.xml");
        new NodeSaver().convertNode(node, couples, xml.getPath());
        NodeParser parser = new NodeParser(xml);
        // The parser returns the node itself and, separately through getChildren, the child
        // couples read from the same file.
        assertEquals(lib, parser.parseNode().getId());
        assertEquals(child, ((NodeCouple) parser.getChildren().get(0)).getChildNodeId());
        File entity = new File(dir.getRoot(), "entity.xml");
        new EntitySaver().saveDocType(node, entity.getPath());
        // EntitySaver names the element after the node's fully qualified class and writes the node
        // name as an attribute.
        assertTrue(new String(Files.readAllBytes(entity.toPath())).contains("<com.zendano.incommon.inNode name=\"Tree\""));
    }
}
