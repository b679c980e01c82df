package ch.albedor.lrc.webservice.client;

import static ch.albedor.lrc.webservice.client.LicenseManagerTestClientTest.FINGERPRINT;
import static ch.albedor.lrc.webservice.client.LicenseManagerTestClientTest.port;
import static ch.albedor.lrc.webservice.client.LicenseManagerTestClientTest.runTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;

import org.codehaus.xfire.server.http.XFireHttpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.LicenseManagerStandIn;

public class HttpsTrustStoreTest {
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void acceptedCertificateIsTrustedOnLaterRuns() throws Exception {
        File keystore = new File(temp.getRoot(), "server.p12");
        // keytool from the running JDK makes a key store whose certificate names localhost as
        // common and alternative name, so only trust, not host name checking, can fail.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-ext", "san=dns:localhost", "-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A non-zero exit means no key store was made and the server could not start over HTTPS.
        assertEquals(0, keytool.waitFor());
        XFireHttpServer server = LicenseManagerStandIn.start(0, keystore, "secret");
        try {
            String url = "https://localhost:" + port(server) + "/LicenseManager";
            String trustStore = new File(temp.getRoot(), "trust.ks").getPath();

            String untrusted = runTool(url, "ping");
            assertTrue(untrusted, untrusted.contains("ch.albedor.lrc.util.LrcCommunicationException #4000"));
            assertTrue(untrusted, untrusted.contains("There seems to be an issue with the certificate."));
            assertTrue(untrusted, untrusted.contains("use the '-trustStore <filename>' parameter"));
            // The failed ping prints no fingerprint.
            assertFalse(untrusted, FINGERPRINT.matcher(untrusted).find());

            String accepted = runTool(url, "ping", "-trustStore", trustStore, "-acceptCertificates");
            assertTrue(accepted, accepted.contains("Certificate stored in the trust store '" + trustStore + "'."));
            Matcher retried = FINGERPRINT.matcher(accepted);
            assertTrue(accepted, retried.find());

            String trusted = runTool(url, "ping", "-trustStore", trustStore);
            // Without -acceptCertificates, the stored certificate alone lets the ping succeed at
            // once.
            assertTrue(trusted, trusted.startsWith("Pinging service... " + retried.group(1) + "\n"));
        } finally {
            server.stop();
        }
    }
}
