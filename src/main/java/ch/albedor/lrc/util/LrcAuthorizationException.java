package ch.albedor.lrc.util;

/**
 * This Exception is thrown by the LicenseManager when the caller is not 
 * allowed to access the requested data.
 *
 */
public class LrcAuthorizationException extends LrcException {

    public LrcAuthorizationException() {
        super();
    }
    
    /**
     * @param msg exception message.
     * @param statusCode to identify the exception.
     * @param arguments to be merged in the exception message.
     * @param t cause.
     */
    public LrcAuthorizationException(String msg, StatusCode statusCode, 
        String[] arguments, Throwable t) {
        super(msg, statusCode, arguments, t);
    }
    
    /**
     * The shorter overloads pass null for whichever of arguments and cause they omit, so the full
     * constructor must accept null for both.
     */
    public LrcAuthorizationException(String msg, StatusCode statusCode) {
        this(msg, statusCode, null, null);
    }
    
    public LrcAuthorizationException(String msg, StatusCode statusCode, 
        String[] arguments) {
        this(msg, statusCode, arguments, null);
    }
    
    public LrcAuthorizationException(String msg, StatusCode statusCode, Throwable t) {
        this(msg, statusCode, null, t);
    }
}
