/*
 * Bundles one license document with a tool identity and a panel identity under a business channel
 * id and a license type, and moves that bundle to and from a zip stream. The license is held as
 * serialized XML bytes. setLicenseDocument turns a DOM into those bytes, and getLicenseDocument
 * parses them back into a new DOM on each call. write emits three entries in a fixed order
 * (license XML, tool keystore, panel keystore) with names built from type and channel id. read
 * expects exactly that order and those names, so the two methods must change together.
 */
package ch.albedor.lrc.model;

import ch.albedor.lrc.util.LrcConstants;
import ch.albedor.lrc.util.LrcException;
import ch.albedor.lrc.util.LrcInternalException;
import ch.albedor.lrc.util.NoOpEntityResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class IdentityContainer {
    private String businessChannelId;
    private LicenseType type;

    private byte[] licenseData;
    private byte[] panelIdentity;
    private byte[] toolIdentity;

    private static final int BUFFER_SIZE = 2048;

    /**
     * The document is serialized at once, so later changes to the passed DOM do not reach the
     * stored license bytes.
     */
    public IdentityContainer(String businessChannelId, LicenseType type, Document licenseDocument, byte[] panelIdentity, byte[] toolIdentity) {
        this.businessChannelId = businessChannelId;
        this.type = type;
        setLicenseDocument(licenseDocument);
        this.panelIdentity = panelIdentity;
        this.toolIdentity = toolIdentity;
    }

    public IdentityContainer() {
        // All fields start null; callers fill them through the setters, as read does.
        this(null, null, null, null, null);
    }

    public String getBusinessChannelId() {
        return businessChannelId;
    }

    public LicenseType getType() {
        return type;
    }

    public byte[] getLicenseData() {
        return licenseData;
    }

    /**
     * Builds a new namespace-aware, non-validating parser on each call, so every call returns a
     * separate Document, and returns null when no license bytes are set. Any parse, configuration
     * or I/O failure becomes an LrcInternalException with a null status, which leaves its status
     * at UNKNOWN_EXCEPTION.
     */
    public Document getLicenseDocument() throws LrcException {
        if (licenseData == null)
            return null;

        try {
            InputStream bis = new ByteArrayInputStream(licenseData);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setValidating(false);
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // Entity references are handed to NoOpEntityResolver instead of the parser's default
            // resolution.
            builder.setEntityResolver(new NoOpEntityResolver());
            return builder.parse(bis);
        } catch (SAXException ex) {
            throw new LrcInternalException("parsing of license data failed", null, ex);                     
        } catch (ParserConfigurationException ex) {
            throw new LrcInternalException("parsing of license data failed", null, ex);                     
        } catch (IOException ex) {
            throw new LrcInternalException("parsing of license data failed", null, ex);
        }
    }

    /**
     * Serializes the DOM with XMLUtils.outputDOM into the byte field; passing null clears it, so
     * getLicenseDocument then returns null.
     */
    public void setLicenseDocument(Document licenseDocument) {
        if (licenseDocument != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            XMLUtils.outputDOM(licenseDocument, bos);
            this.licenseData = bos.toByteArray();
        } else {
            this.licenseData = null;
        }
    }

    public void setBusinessChannelId(String businessChannelId) {
        this.businessChannelId = businessChannelId;
    }

    /**
     * Stores raw bytes without parsing, so malformed XML only surfaces later, when
     * getLicenseDocument is called.
     */
    public void setLicenseData(byte[] licenseData) {
        this.licenseData = licenseData;
    }

    public void setType(LicenseType type) {
        this.type = type;
    }

    public byte[] getPanelIdentity() {
        return panelIdentity;
    }

    public void setPanelIdentity(byte[] panelIdentity) {
        this.panelIdentity = panelIdentity;
    }

    public byte[] getToolIdentity() {
        return toolIdentity;
    }

    public void setToolIdentity(byte[] toolIdentity) {
        this.toolIdentity = toolIdentity;
    }

    /**
     * Reads one container from the current stream position and consumes three entries. It returns
     * null only when no entry is left at the start, so callers can loop until null. A missing or
     * misnamed tool or panel entry throws IOException and leaves the stream partway through the
     * container.
     */
    public static IdentityContainer read(ZipInputStream zis) throws IOException {
        ZipEntry ze = zis.getNextEntry();
        if (ze == null)
            return null;
        
        String bcId = null;
        LicenseType type = null;
        String name = ze.getName();
        // The license entry name yields both type and channel id. For example, "primary_ABC.xml"
        // loses the 8 characters of "primary_" and the 4 of ".xml", leaving bcId "ABC".
        if (!name.endsWith(LrcConstants.LICENSE_FILENAME_EXTENSION)) {
            throw new IOException("Don't know what to do with file " + name);
        }
        // Prefixes are tried in this order and the first match wins. The underscore itself is not
        // checked: whatever single character follows the prefix is dropped as the separator.
        if (name.startsWith(LicenseType.PRIMARY.getType())) {
            bcId = name.substring((LicenseType.PRIMARY.getType() + "_").length(), name.length() - LrcConstants.LICENSE_FILENAME_EXTENSION.length());
            type = LicenseType.PRIMARY;
        } else if (name.startsWith(LicenseType.SECONDARY.getType())) {
            bcId = name.substring((LicenseType.SECONDARY.getType() + "_").length(), name.length() - LrcConstants.LICENSE_FILENAME_EXTENSION.length());
            type = LicenseType.SECONDARY;
        } else if (name.startsWith(LicenseType.HANDOVER.getType())) {
            bcId = name.substring((LicenseType.HANDOVER.getType() + "_").length(), name.length() - LrcConstants.LICENSE_FILENAME_EXTENSION.length());
            type = LicenseType.HANDOVER;
        } else if (name.startsWith(LicenseType.VISUALIZER.getType())) {
            bcId = name.substring((LicenseType.VISUALIZER.getType() + "_").length(), name.length() - LrcConstants.LICENSE_FILENAME_EXTENSION.length());
            type = LicenseType.VISUALIZER;
        } else {
            throw new IOException("Don't know what to do with file " + name);
        }

        IdentityContainer identityContainer = new IdentityContainer();
        identityContainer.setBusinessChannelId(bcId);
        identityContainer.setType(type);

        byte[] b = new byte[BUFFER_SIZE];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = 0;
        // A read returns -1 at the end of the current entry, not the whole archive, so this loop
        // copies exactly one entry.
        while ((len = zis.read(b, 0, BUFFER_SIZE)) != -1) {
            bos.write(b, 0, len);
        }
        bos.flush();
        identityContainer.setLicenseData(bos.toByteArray());
        zis.closeEntry();

        ze = zis.getNextEntry();
        if (ze == null)
            throw new IOException("Tool identity not found in identity container ");

        name = ze.getName();
        // The tool entry must come second and be named from the same type and id, for example
        // "primary_ABC_tool.p12".
        if (!name.equals(type.getType() + "_" + bcId + "_" + "tool" + LrcConstants.KEYSTORE_FILENAME_EXTENSION))
            throw new IOException("Tool identity not found in identity container " + "(instead, found " + name + ")");

        bos = new ByteArrayOutputStream();
        len = 0;
        while ((len = zis.read(b, 0, BUFFER_SIZE)) != -1) {
            bos.write(b, 0, len);
        }
        bos.flush();
        identityContainer.setToolIdentity(bos.toByteArray());
        zis.closeEntry();

        ze = zis.getNextEntry();
        if (ze == null)
            throw new IOException("Panel identity not found in identity container ");

        name = ze.getName();
        // The panel entry must come third, for example "primary_ABC_panel.p12".
        if (!name.equals(type.getType() + "_" + bcId + "_" + "panel" + LrcConstants.KEYSTORE_FILENAME_EXTENSION))
            throw new IOException("Panel identity not found in identity container " + "(instead, found " + name + ")");

        bos = new ByteArrayOutputStream();
        len = 0;
        while ((len = zis.read(b, 0, BUFFER_SIZE)) != -1) {
            bos.write(b, 0, len);
        }
        bos.flush();
        identityContainer.setPanelIdentity(bos.toByteArray());
        zis.closeEntry();

        return identityContainer;
    }

    /**
     * Writes the three entries in the order read expects. type and all three byte arrays must be
     * set, since a null one throws NullPointerException. The stream is not closed, so further
     * containers can follow in the same archive.
     */
    public void write(ZipOutputStream zout) throws IOException {
        ZipEntry ze = new ZipEntry(type.getType() + "_" + businessChannelId + LrcConstants.LICENSE_FILENAME_EXTENSION);
        zout.putNextEntry(ze);
        zout.write(licenseData);
        zout.flush();
        zout.closeEntry();

        ze = new ZipEntry(type.getType() + "_" + businessChannelId + "_" + "tool" + LrcConstants.KEYSTORE_FILENAME_EXTENSION);
        zout.putNextEntry(ze);
        zout.write(toolIdentity);
        zout.flush();
        zout.closeEntry();

        ze = new ZipEntry(type.getType() + "_" + businessChannelId + "_" + "panel" + LrcConstants.KEYSTORE_FILENAME_EXTENSION);
        zout.putNextEntry(ze);
        zout.write(panelIdentity);
        zout.flush();
        zout.closeEntry();
    }

}
