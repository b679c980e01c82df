package ch.albedor.lrc.webservice.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.httpclient.protocol.Protocol;
import org.codehaus.xfire.server.http.XFireHttpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.LicenseManagerStandIn;

/**
 * Runs each action of the tool against the License Manager stand-in on a free localhost port.
 */
public class LicenseManagerTestClientTest {
    @ClassRule
    public static final TemporaryFolder TEMP = new TemporaryFolder();

    static final Pattern FINGERPRINT = Pattern.compile("Pinging service\\.\\.\\. ([0-9a-f-]+)\\n");

    private static XFireHttpServer server;
    private static String url;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the server pick a free port; no key store means plain HTTP.
        server = LicenseManagerStandIn.start(0, null, null);
        url = "http://localhost:" + port(server) + "/LicenseManager";
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        server.stop();
    }

    static int port(XFireHttpServer server) {
        return server.getServer().getConnectors()[0].getLocalPort();
    }

    /**
     * Runs the tool's main as the start script does and returns what it printed on both streams.
     * The https protocol and trust store that the tool registers are reset afterwards.
     */
    static String runTool(String... args) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        // Both streams go to one buffer, so error and normal output interleave in the order they
        // were written.
        System.setErr(capture);
        try {
            LicenseManagerTestClient.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
            // The https registration and custom key store are static, so undoing them lets the
            // next run start with neither.
            Protocol.unregisterProtocol("https");
            LicenseManagerClientFactory.setCustomKeyStore(null);
        }
        return buffer.toString();
    }

    private static void assertRefused(String output, String message) {
        assertTrue(output, output.contains("ch.albedor.lrc.util.LrcAuthorizationException #2003 '" + message + "'"));
        // A raw XFire fault in the output would mean the server's exception was not mapped back to
        // LrcAuthorizationException.
        assertFalse(output, output.contains("XFireRuntimeException"));
        assertFalse(output, output.contains("There seems to be an issue with the certificate."));
    }

    @Test
    public void pingPrintsTheServiceFingerprint() {
        Matcher first = FINGERPRINT.matcher(runTool(url, "ping"));
        assertTrue(first.find());
        Matcher second = FINGERPRINT.matcher(runTool(url, "ping"));
        assertTrue(second.find());
        assertEquals(first.group(1), second.group(1));
        assertFalse(first.group(1).contains("Exception"));
    }

    @Test
    public void isAlivePrintsOk() {
        assertTrue(runTool(url, "isAlive").contains("Pinging service... ok."));
    }

    @Test
    public void getIdentityContainersIsRefused() {
        assertRefused(runTool(url, "getIdentityContainers", "-username", "bob", "-password", "pw"), "getIdentityContainers denied to user 'bob'");
    }

    @Test
    public void getIdentityContainerByBCIsRefused() {
        String output = runTool(url, "getIdentityContainerByBC", "-username", "bob", "-password", "pw", "-bcid", "BC7");
        // The tool echoes the business channel id it was given.
        assertTrue(output, output.contains("businessChannelId: BC7"));
        assertRefused(output, "getIdentityContainerByBC denied to user 'bob' for business channel 'BC7'");
    }

    @Test
    public void renewIdentityContainersIsRefused() {
        assertRefused(runTool(url, "renewIdentityContainers", "-username", "bob", "-password", "pw"), "renewIdentityContainers denied to user 'bob'");
    }

    @Test
    public void releaseNodeLockIsRefused() {
        assertRefused(runTool(url, "releaseNodeLock", "-username", "bob", "-password", "pw"), "releaseNodeLock denied to user 'bob'");
    }

    @Test
    public void uploadSiteTraceSendsTheZippedFile() throws Exception {
        File trace = TEMP.newFile("trace.log");
        Files.write(trace.toPath(), "event 1\nevent 2\n".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zipped)) {
            zos.putNextEntry(new ZipEntry(trace.getPath()));
            zos.write(Files.readAllBytes(trace.toPath()));
        }
        String output = runTool(url, "uploadSiteTrace", "-username", "bob", "-password", "pw", "-filename", trace.getPath());
        assertRefused(output, "uploadSiteTrace denied to user 'bob' (" + zipped.size() + " bytes received)");
    }

    @Test
    public void uploadSiteConfigurationSendsTheFile() throws Exception {
        File configuration = TEMP.newFile("site.xml");
        Files.write(configuration.toPath(), "<site id=\"4\"/>".getBytes(StandardCharsets.US_ASCII));
        String output = runTool(url, "uploadSiteConfiguration", "-username", "bob", "-password", "pw", "-filename", configuration.getPath());
        // 14 is the length of the file's content, so the configuration is expected to arrive
        // unzipped.
        assertRefused(output, "uploadSiteConfiguration denied to user 'bob' (14 bytes received)");
    }

    @Test
    public void unreachableServiceIsACommunicationError() throws Exception {
        // The port was free a moment ago and nothing listens on it, so the connection is refused.
        String output = runTool("http://localhost:" + freePort() + "/LicenseManager", "ping");
        assertTrue(output, output.contains("ch.albedor.lrc.util.LrcCommunicationException #2001"));
        // The trust store hint is printed even for a plain HTTP failure.
        assertTrue(output, output.contains("To use a specific trust store, use the '-trustStore <filename>' parameter."));
    }

    private static int freePort() throws Exception {
        // Binding port 0 and closing again yields a port that is free at that moment; another
        // process could take it before the tool connects.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void argumentsAreCheckedBeforeAnyCall() {
        // Each case ends in the usage text: no arguments, an unknown action, an option missing its
        // value, and -acceptCertificates without -trustStore.
        assertTrue(runTool().contains("usage:"));
        assertTrue(runTool(url, "unknownAction").contains("usage:"));
        assertTrue(runTool(url, "ping", "-username").contains("usage:"));
        assertTrue(runTool(url, "ping", "-acceptCertificates").contains("usage:"));
        // Actions that need a business channel id or a file say which parameter is missing.
        assertTrue(runTool(url, "getIdentityContainerByBC", "-username", "bob").contains("no business channel id specified"));
        assertTrue(runTool(url, "uploadSiteTrace", "-username", "bob").contains("no filename specified"));
        assertTrue(runTool(url, "uploadSiteConfiguration", "-username", "bob").contains("no filename specified"));
        // An installation code with three parts, or one whose version part is not accepted, is
        // reported with the value quoted.
        assertTrue(runTool(url, "ping", "-installationCode", "1:a:b").contains("invalid installation code '1:a:b'"));
        assertTrue(runTool(url, "ping", "-installationCode", "v1:a").contains("invalid installation code version 'v1'"));
    }
}
