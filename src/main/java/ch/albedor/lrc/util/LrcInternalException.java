package ch.albedor.lrc.util;

/**
 * Exceptions for internal errors. The need to deal with this exception indicates serious runtime
 * problems.
 */
public class LrcInternalException extends LrcException {

    /**
     * Constructor..
     */
    public LrcInternalException() {
        // Leaves the message null and the status UNKNOWN_EXCEPTION.
        super();
    }
    
    /**
     * Constructor.
     */
    public LrcInternalException(String msg, StatusCode statusCode, String[] arguments, Throwable t) {
        // All shorter constructors end here, so a null status code also falls back to
        // UNKNOWN_EXCEPTION.
        super(msg, statusCode, arguments, t);
    }
    
    /**
     * Constructor.
     */
    public LrcInternalException(String msg, StatusCode statusCode) {
        this(msg, statusCode, null, null);
    }
    
    /**
     * Constructor.
     */
    public LrcInternalException(String msg, StatusCode statusCode, String[] arguments) {
        this(msg, statusCode, arguments, null);
    }
    
    /**
     * Constructor.
     */
    public LrcInternalException(String msg, StatusCode statusCode, Throwable t) {
        this(msg, statusCode, null, t);
    }
}
