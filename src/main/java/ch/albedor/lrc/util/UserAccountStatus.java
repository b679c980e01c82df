/*
 * Three account states, each tied to the integer code that getCode returns and that
 * getUserAccountStatus maps back.
 */
package ch.albedor.lrc.util;

import org.apache.log4j.Logger;

/**
 * Status codes for accounts (List of Colibri Users)
 */
public enum UserAccountStatus {
    LOCKED (0),
    INITIALIZED (1),
    ACTIVE (2);

    private static final Logger LOGGER = Logger.getLogger(UserAccountStatus.class); 
    
    private final int code;
    
    private UserAccountStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
    
    /**
     * Inverse of getCode; the cases must be kept in step with the constants. Any other code is
     * logged, then thrown as an LrcInternalException with LM_UNKNOWN_USER_ACCOUNT_STATUS.
     */
    public static UserAccountStatus getUserAccountStatus(int code) throws LrcException {
        switch (code) {
        case 0:
            return LOCKED;
        case 1:
            return INITIALIZED;
        case 2:
            return ACTIVE;
        default:
            LrcInternalException lex = new LrcInternalException("Unknown user account status", StatusCode.LM_UNKNOWN_USER_ACCOUNT_STATUS);
            LOGGER.error(lex.toString());
            throw lex;
        }
    }
}
