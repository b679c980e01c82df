/*
 * Tests IdentityContainer and IdentityContainerUtil: a zip round trip of two containers, the
 * license document held as serialized bytes, parsing that ignores external entities and rejects
 * non-XML, and the errors read raises for archives it can't map to containers. Documents and
 * archives are built in memory; archive takes alternating entry names and contents.
 */
package ch.albedor.lrc.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ch.albedor.lrc.util.LrcInternalException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IdentityContainerTest {

    /** The serialization uses the XML security library, which the program initializes first. */
    @BeforeClass
    public static void initXmlSecurity() {
        Init.init();
    }

    /**
     * Builds a fresh document whose only element is a license with the given id, so tests can read
     * the id back after serialization.
     */
    private static Document license(String id) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element license = document.createElement("license");
        license.setAttribute("id", id);
        document.appendChild(license);
        return document;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Zips the given name and content pairs, one entry each. */
    private static ZipInputStream archive(String... entries) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            // Entries must come in name and content pairs; an odd count fails on the missing
            // content.
            for (int i = 0; i < entries.length; i += 2) {
                zos.putNextEntry(new ZipEntry(entries[i]));
                zos.write(bytes(entries[i + 1]));
            }
        }
        return new ZipInputStream(new ByteArrayInputStream(bos.toByteArray()));
    }

    @Test
    public void archiveKeepsEveryContainer() throws Exception {
        // One container gets its license as a DOM document through the constructor, the other as
        // raw bytes through setters, so both input paths go through the write and read round trip.
        IdentityContainer primary = new IdentityContainer("BC1", LicenseType.PRIMARY, license("one"), bytes("panel one"), bytes("tool one"));
        IdentityContainer handover = new IdentityContainer();
        handover.setBusinessChannelId("BC_2");
        handover.setType(LicenseType.HANDOVER);
        handover.setLicenseData(bytes("<license id=\"two\"/>"));
        // A zero-filled binary panel identity checks that non-text bytes survive the archive
        // unchanged.
        handover.setPanelIdentity(new byte[3000]);
        handover.setToolIdentity(bytes("tool two"));

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            IdentityContainerUtil.write(zos, new IdentityContainer[] { primary, handover });
        }
        // The zip writer is closed before this line, so read sees a complete archive.
        IdentityContainer[] read = IdentityContainerUtil.read(new ZipInputStream(new ByteArrayInputStream(bos.toByteArray())));

        assertEquals(2, read.length);
        for (int i = 0; i < read.length; i++) {
            IdentityContainer expected = i == 0 ? primary : handover;
            assertEquals(expected.getType(), read[i].getType());
            assertEquals(expected.getBusinessChannelId(), read[i].getBusinessChannelId());
            assertArrayEquals(expected.getLicenseData(), read[i].getLicenseData());
            assertArrayEquals(expected.getToolIdentity(), read[i].getToolIdentity());
            assertArrayEquals(expected.getPanelIdentity(), read[i].getPanelIdentity());
        }
        assertEquals("one", read[0].getLicenseDocument().getDocumentElement().getAttribute("id"));
    }

    @Test
    public void licenseDocumentIsStoredSerialized() throws Exception {
        IdentityContainer container = new IdentityContainer();
        assertNull(container.getLicenseDocument());

        Document document = license("stored");
        container.setLicenseDocument(document);
        // Changing the document after setting it has no effect, which shows the setter stores
        // serialized bytes rather than keeping the document.
        document.getDocumentElement().setAttribute("id", "changed later");
        Document parsed = container.getLicenseDocument();
        assertEquals("license", parsed.getDocumentElement().getTagName());
        assertEquals("stored", parsed.getDocumentElement().getAttribute("id"));

        // Setting a null document clears the stored bytes instead of failing.
        container.setLicenseDocument(null);
        assertNull(container.getLicenseData());
    }

    @Test
    public void licenseDataParsesWithoutLoadingExternalEntities() throws Exception {
        IdentityContainer container = new IdentityContainer();
        // Both the DTD and the entity point at files that don't exist, so the parse can only
        // succeed if neither is fetched.
        container.setLicenseData(bytes("<!DOCTYPE license SYSTEM \"missing/license.dtd\" [<!ENTITY ext SYSTEM \"file:///missing/ext.xml\">]>"
                + "<license id=\"x\">&ext;</license>"));
        assertEquals("x", container.getLicenseDocument().getDocumentElement().getAttribute("id"));

        // Text that isn't XML fails when the document is requested, not when the bytes are set.
        container.setLicenseData(bytes("not xml"));
        try {
            container.getLicenseDocument();
            fail("data that is not XML parsed");
        } catch (LrcInternalException expected) {
            assertEquals("parsing of license data failed", expected.getMessage());
        }
    }

    /**
     * read must throw an IOException with exactly this message; a normal return fails the test.
     */
    private static void assertUnreadable(ZipInputStream archive, String message) throws Exception {
        try {
            IdentityContainerUtil.read(archive);
            fail("read " + message);
        } catch (IOException expected) {
            assertEquals(message, expected.getMessage());
        }
    }

    @Test
    public void malformedArchivesAreRejected() throws Exception {
        assertEquals(0, IdentityContainerUtil.read(archive()).length);
        // An entry is rejected when its extension or its leading type word is not one read knows.
        assertUnreadable(archive("primary_BC1.txt", "x"), "Don't know what to do with file primary_BC1.txt");
        assertUnreadable(archive("tertiary_BC1.xml", "x"), "Don't know what to do with file tertiary_BC1.xml");
        // A primary container's XML must be followed by the tool identity of the same business
        // channel; the BC2 entry after BC1 is named in the error.
        assertUnreadable(archive("primary_BC1.xml", "x", "primary_BC2_tool.p12", "t"),
                "Tool identity not found in identity container (instead, found primary_BC2_tool.p12)");
        // For a visualizer container a panel identity is expected next; the expected message ends
        // in a space, so it must match character for character.
        assertUnreadable(archive("visualizer_BC1.xml", "x", "visualizer_BC1_tool.p12", "t"), "Panel identity not found in identity container ");
    }
}
