/*
 * Builds License Manager clients and installs one process-wide HTTPS setup for commons-httpclient.
 * init registers a TLS socket factory whose trust manager reads the static customKeyStore on every
 * server check, so setCustomKeyStore can be called before or after init and takes effect at the
 * next handshake. init must run before the HTTPS calls it should govern; the getInstance methods
 * only choose between a direct and a proxied client.
 */
package ch.albedor.lrc.webservice.client;

import ch.albedor.lrc.util.LrcCertificateException;
import ch.albedor.lrc.util.LrcException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Creates the License Manager clients and sets up the trust of their HTTPS connections.
 */
public final class LicenseManagerClientFactory {
    /**
     * Default port of the registered https protocol; a URL that names its own port still uses that
     * one.
     */
    private static final int HTTPS_PORT = 443;

    /**
     * Trusted by HTTPS calls in place of the JDK's default trust while it is set.
     */
    private static KeyStore customKeyStore;

    private LicenseManagerClientFactory() {
    }

    /**
     * Registers the https protocol, so that HTTPS calls trust the custom key store and report an
     * untrusted server with an LrcCertificateException that carries the server certificate.
     */
    public static void init() throws LrcException {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers, so no client certificate is offered, and the default random source.
            sslContext.init(null, new TrustManager[] { new CustomKeyStoreTrustManager() }, null);
            // The registration is global and static: it replaces the https handler for every
            // commons-httpclient connection in the JVM, not only for clients from this factory.
            Protocol.registerProtocol("https", new Protocol("https", new SslSocketFactory(sslContext.getSocketFactory()), HTTPS_PORT));
        } catch (GeneralSecurityException ex) {
            throw new LrcException("Failed to initialize HTTPS: " + ex.getMessage(), null, ex);
        }
    }

    /**
     * Later HTTPS calls trust the certificates in the given key store.
     */
    public static void setCustomKeyStore(KeyStore keyStore) {
        customKeyStore = keyStore;
    }

    public static LicenseManagerClient getInstance(String url) throws LrcException {
        return new LicenseManagerWebserviceClient(url, false, null, null, null, null);
    }

    public static LicenseManagerClient getInstance(String url, String proxyHost, String proxyPort, String proxyUser, String proxyPassword)
            throws LrcException {
        // A proxy is used only when a host is given; port, user and password are passed through as
        // given, even when null.
        return new LicenseManagerWebserviceClient(url, proxyHost != null, proxyHost, proxyPort, proxyUser, proxyPassword);
    }

    /**
     * Checks a server chain against the custom key store read at the time of the check, or against
     * the JDK's default trust when none is set.
     */
    private static final class CustomKeyStoreTrustManager implements X509TrustManager {

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // A new factory on each check, so a key store set or replaced after init is used
                // at the next handshake.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null key store here makes the factory fall back to the JDK's default trust.
                tmf.init(customKeyStore);
                ((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, authType);
            } catch (Exception ex) {
                // An empty key store fails in init with a RuntimeException, not a
                // CertificateException.
                throw new LrcCertificateException("server certificate not trusted: " + ex.getMessage(), ex, chain[0]);
            }
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Only client sockets are made with this manager, so a client chain is always refused.
            throw new CertificateException("client certificates are not checked by this client");
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Opens commons-httpclient's HTTPS connections through the given SSL socket factory.
     */
    private static final class SslSocketFactory implements SecureProtocolSocketFactory {
        private final SSLSocketFactory factory;

        SslSocketFactory(SSLSocketFactory factory) {
            this.factory = factory;
        }

        public Socket createSocket(String host, int port) throws IOException {
            return factory.createSocket(host, port);
        }

        public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
            return factory.createSocket(host, port, localAddress, localPort);
        }

        public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
            // The connection params are not read, so the socket opens exactly as in the
            // four-argument variant.
            return factory.createSocket(host, port, localAddress, localPort);
        }

        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an already connected socket, which commons-httpclient does after a
            // CONNECT tunnel through a proxy.
            return factory.createSocket(socket, host, port, autoClose);
        }
    }
}
