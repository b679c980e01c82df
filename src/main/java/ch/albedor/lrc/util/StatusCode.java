/*
 * Maps each application error condition to a fixed integer that getCode returns, grouped by range:
 * 999 for unknown, the 1000s for LRC, the 2000s for the license manager, the 3000s for the license
 * server and the 4000s for the webservice. The compiler enforces neither the ranges nor unique
 * codes, so a new constant needs a number not yet used in its range. LrcException uses
 * UNKNOWN_EXCEPTION as its default status and as its toString fallback.
 */
package ch.albedor.lrc.util;

/**
 * Status codes for LRC and its webservices.
 */
public enum StatusCode {
    /**
     * Status of any LrcException created without a status code or with a null one.
     */
    UNKNOWN_EXCEPTION(999),
    
    /*  
     * LRC status codes (1000-1999)
     */
    LRC_APPLICATION_NOT_PROPERLY_INITIALIZED(1000),
    LRC_DB_ACCESS_ERROR(1001),
    LRC_UNKNOWN_TABLE(1002),
    LRC_MISSING_PARAM(1003),
    LRC_SERIALIZATION_ERROR(1004),
    LRC_UNKNOWN_ROLE(1005),
    LRC_NO_SUCH_RECORD(1006),
    LRC_KEY_MATERIAL_GENERATION_FAILED(1010),
    LRC_NO_VALID_LICENSE(1100),
    LRC_MULTIPLE_VALID_LICENSES(1101),
    LRC_LICENSE_STILL_VALID(1102),
    LRC_LICENSE_RENEWAL_DENIED(1103),
    LRC_INSTALLATION_CODES_MISSING(1104),
    LRC_MANDANT_NOT_DEFINED(1105),
    LRC_NO_SITE_UNLOCK_AVAILABLE(1106),
    LRC_EMAIL_FAILURE(1110),
    LRC_UNKNOWN_USERACCOUNT_STATUS(1120),

    /* 
     * License Manager status codes (2000..2999)
     */
    LM_DB_ACCESS_ERROR(2000),
    LM_WEBSERVICE_FAILURE(2001),
    LM_MALFORMED_LICENSE_MANAGER_URL(2002),
    LM_ACCESS_DENIED(2003),

    LM_INVALID_USERNAME_PASSWORD(2010), // invalid password
    LM_UNKNOWN_USER_ACCOUNT_STATUS(2011),
    LM_ACCOUNT_LOCKED(2012),
    LM_BC_ID_UNKNOWN(2013),
	LM_ACCOUNT_DELETED(2014),

    LM_UNKNOWN_APPLICATION_ID(2100),
    LM_LICENSE_RENEWAL_DENIED(2101),
    LM_LICENSE_STILL_VALID(2102),
    LM_INVALID_SITE_TRACE(2103),
    LM_MULTIPLE_VALID_LICENSES(2104),
    LM_INSTALLATION_CODES_MISSING(2105),
    LM_NO_MATCHING_INSTALLATION_CODE_VERSIONS(2106),
    LM_NO_MATCHING_INSTALLATION_CODE(2107),
    LM_INVALID_SAX_PARSER_CONFIGURATION(2108),
    LM_INVALID_PARSER_CONFIGURATION(2109),

    LM_CANNOT_ADD_CERTIFICATE_NO_KEY_STORE(2200),

    /* 
     * License Server status codes (3000-3999)
     */
    LS_INVALID_KEY_MATERIAL(3000),
    LS_MISSING_KEY_MATERIAL(3001),
    LS_PANEL_IDENTITY_GENERATION_FAILED(3050),
    LS_TOOL_IDENTITY_GENERATION_FAILED(3051),
    LS_HANDOVER_IDENTITY_GENERATION_FAILED(3052),
    LS_LICENSE_FILE_GENERATION_FAILED(3053),
    LS_LICENSE_PACKAGE_GENERATION_FAILED(3054),
    LS_SUPPORT_LICENSE_GENERATION_FAILED(3055),
    LS_SITE_ID_SIGNING_FAILED(3056),
    LS_NO_TOOL_ROLE(3100),
    LS_UNSUPPORTED_LICENSE_VERSION(3101),
    LS_DEFAULT_PCI_LICENSE_NOT_FOUND(3102),

    /* 
     * Webservice status codes (4000-4999)
     */
    WS_INVALID_SERVER_CERTIFICATE(4000),
    
    /**
     * The lone semicolon ends the constant list, so every constant can keep a trailing comma and
     * new ones can be appended without editing the line before.
     */
    ;

    private int code;

    private StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
