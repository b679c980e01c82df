package ch.albedor.lrc.util;

/**
 * Wrapper class for all sorts of Exceptions that can be thrown within this application.
 */
public class LrcException extends Exception {

    /**
     * Defaults to UNKNOWN_EXCEPTION. Constructors replace it only with a non-null code.
     * setStatusCode can still store null, which toString handles.
     */
    private StatusCode statusCode = StatusCode.UNKNOWN_EXCEPTION;

    private String detailMessage;

    private String[] arguments;

    /**
     * No-args constructor.
     */
    public LrcException() {
    }

    /**
     * Full-args constructor.
     * 
     * @param msg the message describing the exception
     * @param statusCode the status code assigned with the exception
     * @param arguments arguments for message creation
     * @param t the throwable that is wrapped within
     */
    public LrcException(String msg, StatusCode statusCode, String[] arguments, Throwable t) {
        // msg is kept in detailMessage instead of being passed to super. getMessage therefore
        // returns only msg, never the cause's text.
        super(t);
        this.detailMessage = msg;
        this.arguments = arguments;
        if (statusCode != null) {
            this.statusCode = statusCode;
        }
    }

    /**
     * Constructor..
     * 
     * @param msg the message describing the exception
     * @param statusCode the status code assigned with the exception
     */
    public LrcException(String msg, StatusCode statusCode) {
        this(msg, statusCode, null, null);
    }

    /**
     * Constructor..
     * 
     * @param msg the message describing the exception
     * @param statusCode the status code assigned with the exception
     * @param arguments arguments for message creation
     */
    public LrcException(String msg, StatusCode statusCode, String[] arguments) {
        this(msg, statusCode, arguments, null);
    }

    /**
     * Constructor..
     * 
     * @param msg the message describing the exception
     * @param statusCode the status code assigned with the exception
     * @param t the throwable that is wrapped within
     */
    public LrcException(String msg, StatusCode statusCode, Throwable t) {
        this(msg, statusCode, null, t);
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public String[] getArguments() {
        return arguments;
    }

    public void setArguments(String[] arguments) {
        this.arguments = arguments;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Throwable#getMessage()
     */
    public String getMessage() {
        return detailMessage;
    }

    public void setMessage(String msg) {
        this.detailMessage = msg;
    }
    
    /**
     * Example: code 1003 with message "x" gives "<class name> #1003 'x'". A null message prints as
     * '', and a null status prints as 999.
     */
    public String toString() {
        String message = this.detailMessage != null ? this.detailMessage : "";
        int code = this.statusCode != null ? this.statusCode.getCode() : StatusCode.UNKNOWN_EXCEPTION.getCode();
        return this.getClass().getName() + " #" + code + " '" + message + "'";
    }
}
