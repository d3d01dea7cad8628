/*
 * Covers capture modules and OCR through one administrator session on a server started once for
 * the class. The first test builds a module, links a document type with page counts and index
 * default values, then edits and deletes them, checking each listing. The others draw text into an
 * image and expect the OCR engine to read it back, and check that the server hands OCR work to a
 * logged-in OCR client's callback with the uploaded file, refusing a path outside the OCR
 * directory.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inAdministrator;
import com.zendano.incommon.Module;
import com.zendano.incommon.ModuleDocType;
import com.zendano.incommon.ModuleIndex;
import com.zendano.incommon.inIndex;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import com.zendano.inclient.OCRClient;
import com.zendano.ocr.OCRNotifier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CaptureAndOcrTest {

    private static inAdministrator admin;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    @Test
    public void captureModulesHoldTypesAndIndexValues() throws Exception {
        // Creates a type with two named indices whose ids are later used for capture index values.
        int type = DocTypesTest.createType(admin, "Captured", "Batch", "Clerk");
        Vector indices = new Vector();
        admin.getDocTypeIndices(type, indices);
        int module = admin.addCaptureModule("scanner" + type);
        admin.updateCaptureModule(module, "front desk" + type);
        Vector modules = new Vector();
        admin.getCaptureModules(modules);
        assertEquals("front desk" + type,
                modules.stream().filter(m -> ((Module) m).getId() == module).map(m -> ((Module) m).getName()).findFirst().get());
        // wd is the id of the module-to-type link; updating it from 1 and 2 to 1 and 5 makes
        // getPages return 5.
        int wd = admin.addCaptureModuleDocType(module, type, 1, 2);
        admin.updateCaptureModuleDocType(wd, 1, 5);
        Vector types = new Vector();
        admin.getCaptureModuleDocTypes(module, types);
        assertEquals(5, ((ModuleDocType) types.get(0)).getPages());
        // Index values are attached to the link, not to the module, each with a value and a flag.
        int first = admin.addCaptureModuleIndex(wd, ((inIndex) indices.get(0)).getId(), "B-1", 1);
        int second = admin.addCaptureModuleIndex(wd, ((inIndex) indices.get(1)).getId(), "desk", 0);
        // Only the second value is renamed, and it is expected at position 1 of the listing.
        admin.updateCaptureModuleIndex(second, "night desk", 0);
        Vector values = new Vector();
        admin.getCaptureModuleIndices(type, module, values);
        assertEquals(2, values.size());
        assertEquals("night desk", ((ModuleIndex) values.get(1)).getValue());
        // Deleting one of the two values leaves one.
        admin.deleteCaptureModuleIndex(first);
        values.clear();
        admin.getCaptureModuleIndices(type, module, values);
        assertEquals(1, values.size());
        admin.deleteCaptureModule(module);
        modules.clear();
        admin.getCaptureModules(modules);
        assertFalse(modules.stream().anyMatch(m -> ((Module) m).getId() == module));
    }

    @Test
    public void anArabicScanIsReadByTheOcrEngine() throws Exception {
        // Draws black anti-aliased 48-point text on a white 600 by 120 canvas at x 20 and baseline
        // 80, then saves it as PNG; if the font is missing, AWT substitutes another.
        BufferedImage image = new BufferedImage(600, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 120);
        g.setColor(Color.BLACK);
        g.setFont(new Font("DejaVu Sans", Font.PLAIN, 48));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.drawString("مرحبا بالعالم", 20, 80);
        File scan = new File(dir.getRoot(), "scan.png");
        ImageIO.write(image, "png", scan);
        assertEquals("مرحبا بالعالم", admin.getOcr(scan.getPath()).trim());
    }

    @Test
    public void theServerOrdersOcrThroughTheOcrClientsCallback() throws Exception {
        Vector<String> ordered = new Vector<>();
        OCRClient engine = new OCRClient() {
            // Records the client id and file, then lets the real handler run.
            @Override
            public void orderArabicOCR(long client, String file) {
                ordered.add(client + " " + file);
                super.orderArabicOCR(client, file);
            }
        };
        Launcher.logIn(engine, "administrator", "");
        java.lang.reflect.Field notifier = OCRClient.class.getDeclaredField("oCRNotifier");
        notifier.setAccessible(true);
        notifier.set(engine, new OCRNotifier()); // as OCRClient.logIn does after log-in
        File scan = dir.newFile("letter.png");
        java.nio.file.Files.write(scan.toPath(), new byte[] {1, 2, 3});
        // Uploads the three-byte scan and orders OCR through the callback instead of returning
        // text.
        admin.getOcr2(scan.getPath());
        assertEquals(1, ordered.size());
        // The order is the session id and the file path joined by a space.
        String[] order = ordered.get(0).split(" ");
        assertEquals("" + admin.getSessionID(), order[0]);
        assertEquals(3, new File(order[1]).length()); // the scan as uploaded to the OCR path
        try {
            // A failed download of results must throw and must leave the uploaded file in place.
            admin.responceNewOCR(order[1], dir.getRoot().getPath());
            fail("a failed download of the OCR result was taken as done");
        } catch (RuntimeException expected) {
        }
        assertTrue(new File(order[1]).exists());
        try {
            // Calls the server object directly with the original scan's path, outside the OCR
            // directory; it must be refused before any order, as the unchanged count of 1
            // confirms.
            Launcher.start().getOCR2(admin.getSessionID(), scan.getPath());
            fail("a file outside the OCR path was queued for OCR and deletion");
        } catch (com.zendano.security.AccessDeniedException expected) {
        }
        assertEquals(1, ordered.size());
    }
}
