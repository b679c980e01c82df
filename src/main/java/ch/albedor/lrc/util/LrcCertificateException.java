package ch.albedor.lrc.util;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 * Custom {@link CertificateException} containing the server certificate.
 * 
 *
 */
public class LrcCertificateException extends CertificateException {
  
  /**
   * Carried along so an LrcCommunicationException that has this exception anywhere in its cause
   * chain can recover the certificate. Stored as given, with no null check.
   */
  private final Certificate serverCertificate;
  
  /**
   * Custom exception to be thrown back to the caller after the server certificate was validated. 
   * @param msg message for the exception
   * @param t the causing exception
   * @param serverCertificate server certificate to be attached to the exception.
   */
  public LrcCertificateException(final String msg, final Throwable t, final Certificate serverCertificate) {
    super(msg, t);
    this.serverCertificate = serverCertificate;
  }
  
  /**
   * Getter method for the server certificate.
   * @return the server certificate.
   */
  public Certificate getServerCertificate() {
    return this.serverCertificate;
  }
}
