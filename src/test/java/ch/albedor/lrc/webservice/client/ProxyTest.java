/*
 * Checks that the tool routes calls through an HTTP proxy given with -proxy and sends Basic proxy
 * credentials. A one-thread fake proxy on a free port challenges the first request with 407, then
 * answers the retry that carries Proxy-Authorization with 503, recording every header line; the
 * test asserts that the 503 surfaced in the tool's output and which lines arrived.
 */
package ch.albedor.lrc.webservice.client;

import static ch.albedor.lrc.webservice.client.LicenseManagerTestClientTest.runTool;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ProxyTest {

    @After
    public void clearProxySettings() {
        // Removes the proxy system properties for both schemes after each test, so settings from
        // one run can't reach the next.
        for (String scheme : new String[] { "http", "https" }) {
            for (String key : new String[] { "proxyHost", "proxyPort", "proxyUser", "proxyPassword" }) {
                System.clearProperty(scheme + "." + key);
            }
        }
    }

    @Test
    public void callsGoThroughTheProxyWithItsCredentials() throws Exception {
        assertCallGoesThroughProxyWith("lrcuser:lrc secret", "-proxyUser", "lrcuser", "-proxyPass", "lrc secret");
    }

    @Test
    public void aProxyUserWithoutPasswordIsSentWithAnEmptyPassword() throws Exception {
        assertCallGoesThroughProxyWith("lrcuser:", "-proxyUser", "lrcuser");
    }

    private static void assertCallGoesThroughProxyWith(String userAndPassword, String... proxyCredentials) throws Exception {
        List<String> headers = new ArrayList<String>();
        try (ServerSocket proxy = new ServerSocket(0)) {
            // accept gives up after ten seconds, so a tool that never connects ends the thread
            // instead of hanging the test.
            proxy.setSoTimeout(10000);
            Thread proxyThread = new Thread(() -> {
                try {
                    // a request without credentials is challenged, one with them gets an error
                    boolean authorized = false;
                    // At most two connections: the loop stops once a request with credentials has
                    // been answered.
                    for (int i = 0; i < 2 && !authorized; i++) {
                        try (Socket socket = proxy.accept()) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                            String line;
                            // Only the request line and headers are read; the body is left unread
                            // before the socket closes.
                            while ((line = in.readLine()) != null && !line.isEmpty()) {
                                authorized |= line.startsWith("Proxy-Authorization:");
                                // The list is shared with the test thread, which reads it after
                                // join.
                                synchronized (headers) {
                                    headers.add(line);
                                }
                            }
                            String status = authorized ? "503 Service Unavailable" : "407 Proxy Authentication Required";
                            OutputStream out = socket.getOutputStream();
                            // Connection: close and a zero length make the client open a new
                            // connection for its retry.
                            out.write(("HTTP/1.1 " + status + "\r\nProxy-Authenticate: Basic realm=\"lrc\"\r\nConnection: close\r\nContent-Length: 0\r\n\r\n")
                                    .getBytes(StandardCharsets.ISO_8859_1));
                            out.flush();
                        }
                    }
                } catch (Exception ex) {
                    // the test's assertions report what did not arrive
                }
            });
            proxyThread.start();

            // The .invalid name can never resolve, so the request can only reach the proxy, which
            // must receive the absolute URI.
            List<String> args = new ArrayList<String>(Arrays.asList("http://lrc.invalid/LicenseManager", "ping", "-proxy", "localhost:" + proxy.getLocalPort()));
            args.addAll(Arrays.asList(proxyCredentials));
            String output = runTool(args.toArray(new String[0]));
            proxyThread.join(10000);

            assertTrue(output, output.contains("error code = 503"));
            // Basic credentials are user and password joined by a colon and Base64 encoded; with
            // no password the colon stays, as in lrcuser followed by a colon.
            String credentials = Base64.getEncoder().encodeToString(userAndPassword.getBytes(StandardCharsets.ISO_8859_1));
            synchronized (headers) {
                assertTrue(headers.toString(), headers.contains("POST http://lrc.invalid/LicenseManager HTTP/1.1"));
                assertTrue(headers.toString(), headers.contains("Proxy-Authorization: Basic " + credentials));
            }
        }
    }
}
