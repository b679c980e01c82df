/*
 * Signals failed argument validation by carrying a message, a StatusCode, optional arguments and
 * an optional cause up to LrcException.
 */
package ch.albedor.lrc.util;

/**
 * This Exception is thrown when given arguments did not 
 * validate.
 *
 */
public class LrcDataValidationException extends LrcException {

    /**
     * Leaves message, status code, arguments and cause to LrcException's no-argument constructor.
     */
    public LrcDataValidationException() {
        super();
    }
    
    public LrcDataValidationException(String msg, StatusCode statusCode, 
        String[] arguments, Throwable t) {
        super(msg, statusCode, arguments, t);
    }
    
    /**
     * The shorter constructors all route through the four-argument one, passing null for whichever
     * of arguments and cause they omit.
     */
    public LrcDataValidationException(String msg, StatusCode statusCode) {
        this(msg, statusCode, null, null);
    }
    
    public LrcDataValidationException(String msg, StatusCode statusCode, 
        String[] arguments) {
        this(msg, statusCode, arguments, null);
    }
    
    public LrcDataValidationException(String msg, StatusCode statusCode, Throwable t) {
        this(msg, statusCode, null, t);
    }
}
