package ch.albedor.lrc.util;

/**
 * General constants
 */
public final class LrcConstants {

    /**
     * Various names for spring beans; convenience constants for usage with getAttribute method from
     * ServletContext.
     */
    public static final String SERVICE_LOGIN_PROPERTIES = "loginProperties";

    public static final String SERVICE_LRC_PROPERTIES = "lrcProperties";

    public static final String SERVICE_LRC_ROOTKEY = "lrcRootKey";

    public static final String SERVICE_WS_INIT_PARAMS = "wsInitParams";

    public static final String SERVICE_LRC_LICENSE_SERVICE = "lrcLicenseService";

    // property key for lrc.properties
    public static final String INIT_PROPERTY_FILE = "properties.filename";

    // default value for release element within license
    public static final String DEFAULT_LICENSE_RELEASE = "42";

    // default value for version element within license
    public static final String DEFAULT_LICENSE_VERSION = "1.2";

    // default duration for support licenses
    public static final int DEFAULT_DURATION_SUPPORT_LICENSE = 5;

    // default duration for handover licenses in days (2 days)
    public static final int DEFAULT_DURATION_HANDOVER_LICENSE = 2;

    // default duration for BC specific licenses
    public static final int DEFAULT_DURATION_BC_SPECIFIC_LICENSE = 1;

    // default duration for view only licenses
    public static final int DEFAULT_DURATION_VISUALIZER_LICENSE = 100;
    
    // default maximum number of allowed login attempts
    public static final int DEFAULT_LOGIN_ATTEMPTS_ALLOWED = 10;

    // default life time of password expressed in minutes
    public static final int DEFAULT_PASSWORD_LIFETIME_IN_MINUTES = 90 * 24 * 60; // 90 days

    /**
     * Holder of constants only, never instantiated.
     */
    private LrcConstants() {
    }

    // default user roles for which an expiry time of passwords will be valid
    public static final String[] DEFAULT_ROLES_WITH_PASSWORD_EXPIRY = {
        "100", "101", "104" };  
    
    /**
     * Contains every code in DEFAULT_ROLES_WITH_PASSWORD_EXPIRY plus "105" and "106".
     */
    public static final String[] DEFAULT_ROLES_WITH_PRIVILEGE = {
        "100", "101", "104", "105", "106" };  
    /*
     * tags
     */
    // license certificate validity
    public static final String LICENSE_CERTIFICATE_VALIDFROMDATE = "license.certificate.validfromdate";
    public static final String LICENSE_CERTIFICATE_EXPIRYDATE = "license.certificate.expirydate";

    // list of license manager users with license role
    public static final String HQ_ROLES = "hq.roles";

    // bcIds for Cerberus, only issuer for panel certificates
    public static final String CERBERUS_BUSINESS_CHANNEL = "cerberus.bc";

    // username for Cerberus license provider, only issuer for panel certificates
    public static final String CERBERUS_USERNAME = "cerberus.user";

    // Id of Organisation Unit HQ
    public static final String OUHQ_ID = "ouhq.id";
    /**
     * These hold property key names, not the identifiers themselves.
     */
    public static final String OUHQ_TYPE_ID = "ouhq.type.id";
    public static final String OURC_TYPE_ID = "ourc.type.id";
    public static final String OUVAP_TYPE_ID = "ouvap.type.id";
    
    /**
     * Property key names whose suffixes equal PRODUCT_NAME_SINTESO and PRODUCT_NAME_CERBERUS
     * below.
     */
    public static final String APPLICATION_ID_SINTESO = "application.id.FXS2002";

    public static final String APPLICATION_ID_CERBERUS = "application.id.FXS7212";
    /*
     * months to look back in the license usage table
     */
    public static final String LICENSE_USAGE_MONTHS_BEFORE_NOW = "license.usage.months.before.now";

    /*
     * months to look ahead in the license usage table
     */
    public static final String LICENSE_USAGE_MONTHS_AFTER_NOW = "license.usage.months.after.now";

    /**
     * Key for the service mode. SERVICE_MODE_INTERNAL and SERVICE_MODE_EXTERNAL are its two named
     * values.
     */
    public static final String SERVICE_MODE = "webservice.mode";

    public static final String SERVICE_MODE_INTERNAL = "internal";

    public static final String SERVICE_MODE_EXTERNAL = "external";
    
    public static final String WEBSERVICE_VERSION = "webservice.version";
    

    // identity stuff
    public static final String KEYSTORE_TYPE = "PKCS12";

    /**
     * Keystores use type PKCS12, matching the ".p12" extension that IdentityContainer gives
     * identity entries.
     */
    public static final String KEYSTORE_PROVIDER = "BC";

    /*
     * file name extensions
     */
    public static final String KEYSTORE_FILENAME_EXTENSION = ".p12";

    /**
     * IdentityContainer uses these extensions both to name and to recognize zip entries. Changing
     * one makes containers written earlier unreadable.
     */
    public static final String LICENSE_FILENAME_EXTENSION = ".xml";
    
    public static final String ZIP_FILENAME_EXTENSION = ".zip";

    /*
     * license file names to use for the download
     */
    public static final String SINTESO_LICENSE_DOWNLOAD_FILENAME = "F-FXS2003";
    
    public static final String CERBERUS_LICENSE_DOWNLOAD_FILENAME = "F-FXS7213";

    public static final String VISUALIZER_LICENSE_DOWNLOAD_FILENAME = "FX2020";
    
    public static final String REMOTE_LICENSE_DOWNLOAD_FILENAME = "FX7220";

    /*
     * tool roles
     */

    public static final String TOOL_ROLE_HANDOVER = "handover";

    /**
     * Same strings as the getType() values of LicenseType HANDOVER and VISUALIZER.
     */
    public static final String TOOL_ROLE_VISUALIZER = "visualizer";

    /*
     * product names
     */

    public static final String PRODUCT_NAME_SINTESO = "FXS2002";

    public static final String PRODUCT_NAME_CERBERUS = "FXS7212";

    public static final String PRODUCT_NAME_VISUALIZER = "FXS2009";

    public static final String PRODUCT_NAME_REMOTE = "FXS7219";

    /*
     * PKI key aliases
     */

    public static final String ROOT_CA_KEY_ALIAS = "FS20";

    public static final String DEFAULT_IDENTITY_KEY_ALIAS = "HQS";

    /**
     * Shares its value with DEFAULT_IDENTITY_KEY_ALIAS.
     */
    public static final String DEFAULT_IDENTITY_BC_ID = "HQS";

    public static final String DEFAULT_IDENTITY_BC_NAME = "Example Holding Ltd.";

    /*
     * skin names
     */

    public static final String SKIN_LRC = "lrc";

    public static final String SKIN_PRODUCT_CHANNEL = "pc";

    public static final String SKIN_FIRE = "fire";

    /**
     * Must name one of the skin constants above.
     */
    public static final String DEFAULT_SKIN = SKIN_FIRE;

    /**
     * These are boxed Long values, so compare them with equals. == compares references, and that
     * only works by chance within the small-value cache.
     */
    public static final Long SINTESO = 0l;

    public static final Long CERBERUS = 1l;
}
