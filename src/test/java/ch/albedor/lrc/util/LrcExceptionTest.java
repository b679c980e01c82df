/*
 * Checks the mapping of account status codes, the text of LrcException's toString, and how
 * LrcCommunicationException finds a server certificate in its cause chain.
 */
package ch.albedor.lrc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;

import org.junit.Test;

public class LrcExceptionTest {

    @Test
    public void accountStatusMapsItsCodes() throws Exception {
        assertSame(UserAccountStatus.LOCKED, UserAccountStatus.getUserAccountStatus(0));
        assertSame(UserAccountStatus.INITIALIZED, UserAccountStatus.getUserAccountStatus(1));
        assertSame(UserAccountStatus.ACTIVE, UserAccountStatus.getUserAccountStatus(2));
        try {
            // Any code past 2 has no status and fails with an internal exception that carries a
            // status code.
            UserAccountStatus.getUserAccountStatus(3);
            fail("code 3 was mapped");
        } catch (LrcInternalException expected) {
            assertSame(StatusCode.LM_UNKNOWN_USER_ACCOUNT_STATUS, expected.getStatusCode());
        }
    }

    @Test
    public void toStringNamesClassCodeAndMessage() {
        assertEquals("ch.albedor.lrc.util.LrcAuthorizationException #2003 'denied'",
                new LrcAuthorizationException("denied", StatusCode.LM_ACCESS_DENIED).toString());
        // With no message and no status, the code prints as 999 and the message as empty quotes.
        assertEquals("ch.albedor.lrc.util.LrcException #999 ''", new LrcException(null, null).toString());
        LrcException withoutStatus = new LrcDataValidationException("bad", StatusCode.LRC_MISSING_PARAM);
        // Clearing the status afterwards prints 999 as well.
        withoutStatus.setStatusCode(null);
        assertEquals("ch.albedor.lrc.util.LrcDataValidationException #999 'bad'", withoutStatus.toString());
    }

    @Test
    public void communicationExceptionFindsTheServerCertificate() throws Exception {
        // Any real certificate will do, so the first entry of the JDK's own cacerts store is
        // taken.
        KeyStore cacerts = KeyStore.getInstance(new File(System.getProperty("java.home"), "lib/security/cacerts"), "changeit".toCharArray());
        Certificate certificate = cacerts.getCertificate(cacerts.aliases().nextElement());
        // The certificate exception sits two causes deep, so the search has to walk the whole
        // chain.
        Exception chain = new IOException("send failed", new RuntimeException(new LrcCertificateException("untrusted", null, certificate)));

        LrcCommunicationException withCertificate = new LrcCommunicationException("failed", StatusCode.LM_WEBSERVICE_FAILURE, chain);
        assertSame(certificate, withCertificate.getServerCertificate());
        // Finding a certificate replaces the given status with WS_INVALID_SERVER_CERTIFICATE.
        assertSame(StatusCode.WS_INVALID_SERVER_CERTIFICATE, withCertificate.getStatusCode());

        LrcCommunicationException without = new LrcCommunicationException("failed", StatusCode.LM_WEBSERVICE_FAILURE, new IOException("refused"));
        assertNull(without.getServerCertificate());
        // Without one the given status is kept and no certificate is reported.
        assertSame(StatusCode.LM_WEBSERVICE_FAILURE, without.getStatusCode());
    }
}
