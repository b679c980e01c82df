package ch.albedor.lrc.util;

import java.security.cert.Certificate;

/**
 * This class represents an exception when calls to the LRC webservice fail due to network problems. If this
 * exception is thrown, the call to the webservice wasn't even made (network timeout for example) Use
 * exceptions from the {@link ch.albedor.lrc.util} package for exceptions processing.
 */
public class LrcCommunicationException extends LrcException {

  /**
   * Null unless the cause chain holds an LrcCertificateException. The no-arg constructor and the
   * constructors without a throwable always leave it null.
   */
  private Certificate serverCertificate;

  /**
   * Creates an empty communication exception.
   */
  public LrcCommunicationException() {
    super();
  }

  /**
   * Creates a communication exception with the given params.
   * 
   * @param msg the message
   * @param statusCode the status code
   * @param arguments the arguments
   * @param t the throwable
   */
  public LrcCommunicationException(final String msg, final StatusCode statusCode, final String[] arguments,
      final Throwable t) {
    super(msg, statusCode, arguments, t);
    
    if (t != null) {
      // try to find the server certificate in the exception stack
      this.serverCertificate = searchForLrcCertificateExceptions(t);
      if (this.serverCertificate != null) {
        // Overrides the status the caller passed, so a failure caused by a rejected server
        // certificate reports WS_INVALID_SERVER_CERTIFICATE. A certificate exception holding a
        // null certificate keeps the given status.
        setStatusCode(StatusCode.WS_INVALID_SERVER_CERTIFICATE);
      }
    }
  }
  
  private Certificate searchForLrcCertificateExceptions(final Throwable t) {
    Throwable cause = t;
    // Starts at t itself and follows getCause. The first LrcCertificateException found wins and
    // deeper ones are ignored. If there is none, the result is null.
    while (cause != null && !(cause instanceof LrcCertificateException)) {
      cause = cause.getCause();
    }
    
    if (cause != null) {
      LrcCertificateException certEx = (LrcCertificateException) cause;
      return certEx.getServerCertificate();
    }
    
    return null;
  }
  

  /**
   * Creates a communication exception with the given params and a null throwable.
   * 
   * @param msg the message
   * @param statusCode the status code
   */
  public LrcCommunicationException(final String msg, final StatusCode statusCode) {
    // With a null throwable no certificate search runs, so the given status code is kept.
    this(msg, statusCode, null, null);
  }

  /**
   * Creates a communication exception with the given params and a null throwable.
   * 
   * @param msg the message
   * @param statusCode the status code
   * @param arguments the arguments
   */
  public LrcCommunicationException(final String msg, final StatusCode statusCode, final String[] arguments) {
    this(msg, statusCode, arguments, null);
  }

  /**
   * Creates a communication exception with the given params and null arguments.
   * 
   * @param msg the message
   * @param statusCode the status code
   * @param t the throwable
   */
  public LrcCommunicationException(final String msg, final StatusCode statusCode, final Throwable t) {
    this(msg, statusCode, null, t);
  }
  
  /**
   * Getter method for the server certificate, in case it is available due to a communication exception. 
   * @return the server certificate if it is available.
   */
  public Certificate getServerCertificate() {
    return this.serverCertificate;
  }
}
