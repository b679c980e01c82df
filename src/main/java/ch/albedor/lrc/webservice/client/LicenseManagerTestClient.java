/*
 * Runs one license-manager web-service call from the command line and reports the outcome on the
 * console. main turns the arguments into a name/value map, builds a LicenseManagerClient through
 * LicenseManagerClientFactory, optionally installing a JKS trust store first, and pushes the map
 * into the client with setParameters. performAction then calls one action method. Download actions
 * write the returned identity containers into a zip file, and upload actions send the bytes of a
 * local file. If the action fails with LrcCommunicationException and certificate acceptance was
 * requested, the server certificate is added to the trust store file and the action is run once
 * more.
 */
package ch.albedor.lrc.webservice.client;

import ch.albedor.lrc.model.IdentityContainer;
import ch.albedor.lrc.model.InstallationCode;
import ch.albedor.lrc.util.LrcCommunicationException;
import ch.albedor.lrc.util.LrcException;
import ch.albedor.lrc.util.StatusCode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.security.auth.x500.X500Principal;

import org.apache.xml.security.Init;

/**
 * Each instance wraps one client, so parameters set through setParameters apply to every later
 * action call on that instance.
 */
public class LicenseManagerTestClient {
    /**
     * Action names accepted as the second command-line argument; performAction compares them by
     * exact, case-sensitive string equality.
     */
    public static final String ACTION_PING = "ping";
    public static final String ACTION_IS_ALIVE = "isAlive";
    public static final String ACTION_GET_IDENTITY_CONTAINERS = "getIdentityContainers";
    public static final String ACTION_GET_IDENTITY_CONTAINER_BY_BC = "getIdentityContainerByBC";
    public static final String ACTION_RENEW_IDENTITY_CONTAINERS = "renewIdentityContainers";

    public static final String ACTION_RELEASE_LICENSE = "releaseNodeLock";
    public static final String ACTION_UPLOAD_SITE_TRACE="uploadSiteTrace";
    public static final String ACTION_UPLOAD_SITE_CONFIGURATION="uploadSiteConfiguration";
    
    /**
     * Option names as typed on the command line without their leading dash; main strips the dash
     * before storing them, so these strings are the map keys.
     */
    public static final String PARAMETER_APPLICATION_ID = "applicationId";
    public static final String PARAMETER_APPLICATION_VERSION = "applicationVersion";
    public static final String PARAMETER_INSTALLATION_CODE = "installationCode";
    public static final String PARAMETER_USERNAME = "username";
    public static final String PARAMETER_PASSWORD = "password";
    public static final String PARAMETER_INSTALLATIONCODE = "installationCode";
    public static final String PARAMETER_FILENAME = "filename";
    public static final String PARAMETER_BUSINESS_CHANNEL_ID="bcid";

    /**
     * Connection options read only by main; setParameters ignores them.
     */
    public static final String PARAMETER_PROXY = "proxy";
    public static final String PARAMETER_PROXY_USER = "proxyUser";
    public static final String PARAMETER_PROXY_PASSWORD = "proxyPass";
    public static final String PARAMETER_TRUST_STORE = "trustStore";
    public static final String PARAMETER_ACCEPT_CERTIFICATES = "acceptCertificates";
    
    /**
     * Values setParameters falls back to when an option is absent; the default installation code
     * parses as version 1 with code "1234".
     */
    private static final String DEFAULT_APPLICATION_ID= "FXS2002";
    private static final String DEFAULT_APPLICATION_VERSION = "1.2";
    private static final String DEFAULT_INSTALLATION_CODE = "1:1234";
    private static final String DEFAULT_LICENSE_PACKAGE_FILENAME = "F-FXS2003";
    private static final String DEFAULT_SUPPORT_LICENSE_FILENAME = "F-FXS2003";
    
    /**
     * Created in the constructor after the factory is initialised and the key store installed, and
     * never replaced afterwards.
     */
    private final LicenseManagerClient client;

    /**
     * Both stay null until setParameters runs; the action methods read them afterwards.
     */
    private String filename = null;
    private String businessChannelId = null;

    /**
     * Both stay null when no trust store was given, and main checks both before it tries to store
     * a certificate.
     */
    private File customKeyStoreFile;
    private KeyStore customKeyStore;

    /**
     * Initialises the factory, installs the trust store and only then obtains the proxied client
     * instance, so the key store is already on the factory when getInstance runs.
     */
    public LicenseManagerTestClient(String trustStore, String url, String proxyHost, String proxyPort, String proxyUser, String proxyPassword)
            throws LrcException {
        LicenseManagerClientFactory.init();
        initKeyStore(trustStore);

        client = LicenseManagerClientFactory.getInstance(url, proxyHost, proxyPort, proxyUser, proxyPassword);
    }

    /**
     * Same sequence as the proxied constructor, without a proxy.
     */
    public LicenseManagerTestClient(String trustStore, String url) throws LrcException {
        LicenseManagerClientFactory.init();
        initKeyStore(trustStore);
        client = LicenseManagerClientFactory.getInstance(url);
    }

    /**
     * A null path leaves the factory's key store untouched. A missing file gives an empty
     * in-memory JKS, which is written to disk only when storeCustomCertificates saves a
     * certificate. Any failure, such as an unreadable or corrupt file, is wrapped in an
     * LrcException carrying LM_CANNOT_ADD_CERTIFICATE_NO_KEY_STORE.
     */
    private void initKeyStore(String keyStore) throws LrcException{
        if(keyStore!=null){
            customKeyStoreFile = new File(keyStore);
            try {
                if(customKeyStoreFile.exists()){
                    customKeyStore = loadCustomCertificates();
                } else{
                    // Loading with a null stream initialises an empty key store, which is required
                    // before entries can be added.
                    customKeyStore = KeyStore.getInstance("JKS");
                    customKeyStore.load(null);
                }
                // The store is handed to the factory in both branches, so later clients see either
                // the loaded entries or an empty store.
                LicenseManagerClientFactory.setCustomKeyStore(customKeyStore);
            } catch (Exception e) {
                e.printStackTrace();
                throw new LrcException("Exception while initializing key store: "+e.toString(), StatusCode.LM_CANNOT_ADD_CERTIFICATE_NO_KEY_STORE,  e);
            }
        }
    }

    /**
     * Reads the JKS file named by customKeyStoreFile into a new KeyStore; initKeyStore calls it
     * only after confirming the file exists.
     */
    private KeyStore loadCustomCertificates() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        FileInputStream fis = new FileInputStream(customKeyStoreFile);
        // With a null password the store is loaded without an integrity check, so no password is
        // needed to read it.
        keyStore.load(fis, null);
        fis.close();
        return keyStore;
    }

    /**
     * Pushes application id, version, installation codes, username and password into the wrapped
     * client, and keeps filename and business channel id for the action methods. Absent options
     * take the class defaults, or null for the credentials, filename and channel id.
     */
    public void setParameters(HashMap<String, String> parameters) throws LrcException {

        String applicationId = getStringParameter(parameters, PARAMETER_APPLICATION_ID, DEFAULT_APPLICATION_ID);
        client.setApplicationId(applicationId);

        String applicationVersion = getStringParameter(parameters, PARAMETER_APPLICATION_VERSION, DEFAULT_APPLICATION_VERSION);
        client.setApplicationVersion(applicationVersion);

        String codeString = getStringParameter(parameters, PARAMETER_INSTALLATION_CODE, DEFAULT_INSTALLATION_CODE);

        // The option holds comma-separated version:code pairs; for example "2:ABC,3:XYZ" gives two
        // codes, version 2 with code "ABC" and version 3 with code "XYZ".
        String[] codes = codeString.split(",");
        InstallationCode[] installationCodes = new InstallationCode[codes.length];

        for (int i = 0; i < codes.length; i++) {
            // Any pair that does not split into exactly two parts fails: "a:b:c" gives three parts
            // and an empty string gives one, and each aborts the whole call before any code is set
            // on the client.
            String[] kv = codes[i].split(":");
            if (kv.length != 2) {
                throw new LrcException("invalid installation code '" + codes[i] + "'", null);
            }

            long version;
            try {
                // The part before the colon must be a decimal long, so "x:1" is rejected here.
                version = Long.parseLong(kv[0]);
            } catch (NumberFormatException ex) {
                throw new LrcException("invalid installation code version '" + kv[0] + "'", null);
            }

            installationCodes[i] = new InstallationCode();
            installationCodes[i].setInstallationCode(kv[1]);
            installationCodes[i].setInstallationCodeVersion(version);
        }

        client.setInstallationCodes(installationCodes);

        // Missing credentials are passed on as null rather than rejected; whether a call then
        // succeeds is up to the client and service.
        String username = getStringParameter(parameters, PARAMETER_USERNAME, null);
        client.setUsername(username);

        String password = getStringParameter(parameters, PARAMETER_PASSWORD, null);
        client.setPassword(password);

        // Stored for the actions: the output zip name for downloads and the input file for
        // uploads.
        filename = getStringParameter(parameters, PARAMETER_FILENAME, null);

        businessChannelId = getStringParameter(parameters, PARAMETER_BUSINESS_CHANNEL_ID, null);

    }

    /**
     * A present key always wins over the default; main never stores null values, so a present key
     * yields the text given on the command line.
     */
    private static String getStringParameter(HashMap<String, String> parameters, String key, String defaultValue) {
        if (parameters.containsKey(key)) {
            return parameters.get(key);
        }
        return defaultValue;
    }

    public void ping() throws LrcCommunicationException {
        System.out.print("Pinging service... ");
        // Prints whatever the client's ping returns on the same line as the prompt.
        System.out.println(client.ping());
    }

    /**
     * Catches every exception, including LrcCommunicationException, so this action never reaches
     * main's certificate-retry handling and reports failure only on the console.
     */
    public void isAlive() throws LrcCommunicationException {
        try {
            System.out.print("Pinging service... ");
            client.isAlive();
            System.out.println("ok.");
        } catch (Exception ex) {
            System.err.println("failed.");
            ex.printStackTrace();
        }
    }

    /**
     * Echoes the request with the password masked, fetches all identity containers and writes each
     * into one zip file. A communication failure from the client propagates unchanged to main,
     * while file-writing IOExceptions become LrcException.
     */
    public void getIdentityContainers() throws LrcCommunicationException, LrcException {
        String username = client.getUsername();
        String appId = client.getApplicationId();
        InstallationCode[] codes = client.getInstallationCodes();

        // Without a -filename option the zip is written to the default name in the current working
        // directory, replacing any existing file.
        String identityContainersFilename = filename != null ? filename : DEFAULT_LICENSE_PACKAGE_FILENAME;

        try {
            System.out.print("Sending username: "+username
                    +", password: ****, applicationId: "+appId
                    +", installationCode: ");
            for (int i = 0; i < codes.length; i++) {
                if (i != 0) {
                    System.out.print(",");
                }
                System.out.print(codes[i].getInstallationCodeVersion() + ":" + codes[i].getInstallationCode());
            }
            System.out.println();

            // The service is called before the output file is opened, so a failed call leaves no
            // new or truncated file behind.
            IdentityContainer[] identityContainers = client.getIdentityContainers();

            File file = new File(identityContainersFilename);
            FileOutputStream out = new FileOutputStream(file);
            ZipOutputStream zos = new ZipOutputStream(out);
            // Each container writes its own entries into the shared stream; an empty array still
            // yields a valid, empty zip.
            for (int i = 0; i < identityContainers.length; i++) {
                identityContainers[i].write(zos);
            }
            // Closing the zip stream finishes the archive and also closes the underlying file
            // stream.
            zos.close();

            System.out.println("wrote identity containers to file '"+identityContainersFilename+"'");
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new LrcException("Failed to write license package file '" + identityContainersFilename + "'", null);
        }
    }

    /**
     * Same flow as getIdentityContainers, but for the single container of one business channel.
     */
    public void getIdentityContainerByBC() throws LrcCommunicationException, LrcException {
        String username = client.getUsername();
        String appId = client.getApplicationId();
        InstallationCode[] codes = client.getInstallationCodes();

        // Checked before anything is printed or sent, so a missing -bcid fails without contacting
        // the service.
        if(businessChannelId==null){
            throw new LrcException("no business channel id specified", null);
        }

        // Falls back to the same default file name as the license package download.
        String supportLicenseFilename = filename != null ? filename : DEFAULT_SUPPORT_LICENSE_FILENAME;

        try {
            System.out.print("Sending username: "+username
                             +", password: ****, applicationId: "+appId
                                     +", installationCode: ");
            for (int i = 0; i < codes.length; i++) {
                if (i != 0) {
                    System.out.print(",");
                }
                System.out.print(codes[i].getInstallationCodeVersion() + ":" + codes[i].getInstallationCode());
            }
            System.out.println(", businessChannelId: "+businessChannelId);

            // Only one container is returned, so exactly one container's entries go into the zip.
            IdentityContainer container = client.getIdentityContainerByBC(businessChannelId);

            File file = new File(supportLicenseFilename);
            FileOutputStream out = new FileOutputStream(file);
            ZipOutputStream zos = new ZipOutputStream(out);
            container.write(zos);
            zos.close();

            System.out.println("wrote license to file '"+supportLicenseFilename+"'");
        } catch (IOException ex) {
            ex.printStackTrace();

            throw new LrcException("Failed to write support license file '" + supportLicenseFilename + "'", null);
        }
    }
    /**
     * Identical to getIdentityContainers except that the client's renew call supplies the
     * containers; the output file rule and error wrapping are the same.
     */
    public void renewIdentityContainers() throws LrcCommunicationException, LrcException {
        String username = client.getUsername();
        String appId = client.getApplicationId();
        InstallationCode[] codes = client.getInstallationCodes();

        String identityContainersFilename = filename != null ? filename : DEFAULT_LICENSE_PACKAGE_FILENAME;

        try {
            System.out.print("Sending username: "+username
                    +", password: ****, applicationId: "+appId
                    +", installationCode: ");
            for (int i = 0; i < codes.length; i++) {
                if (i != 0) {
                    System.out.print(",");
                }
                System.out.print(codes[i].getInstallationCodeVersion() + ":" + codes[i].getInstallationCode());
            }
            System.out.println();

            // Renewal happens on the service before the file is written, so a later IOException
            // still leaves the renewal done on the service side.
            IdentityContainer[] identityContainers = client.renewIdentityContainers();

            File file = new File(identityContainersFilename);
            FileOutputStream out = new FileOutputStream(file);
            ZipOutputStream zos = new ZipOutputStream(out);
            for (int i = 0; i < identityContainers.length; i++) {
                identityContainers[i].write(zos);
            }
            zos.close();

            System.out.println("wrote license package to file '"+identityContainersFilename+"'");
        } catch (IOException ex) {
            ex.printStackTrace();

            throw new LrcException("Failed to write license package file '" + identityContainersFilename + "'", null);
        }
    }

    /**
     * Echoes the request and calls the service; nothing is written locally, and failures propagate
     * unchanged to main.
     */
    public void releaseNodeLock() throws LrcCommunicationException, LrcException {
        String username = client.getUsername();
        String appId = client.getApplicationId();
        InstallationCode[] codes = client.getInstallationCodes();

        System.out.print("Sending username: "+username
                +", password: ****, applicationId: "+appId
                +", installationCode: ");
        for (int i = 0; i < codes.length; i++) {
            if (i != 0) {
                System.out.print(",");
            }
            System.out.print(codes[i].getInstallationCodeVersion() + ":" + codes[i].getInstallationCode());
        }
        System.out.println();


        // Completes normally only when the client call returns, which is when "done." is printed.
        client.releaseNodeLock();
        System.out.println("done.");
    }
    
    /**
     * Zips the file named by -filename in memory as a single entry and sends the archive bytes
     * through the client.
     */
    public void uploadSiteTrace() throws LrcCommunicationException, LrcException{
        String username=client.getUsername();
        // No default exists for uploads, so a missing filename is an error before any file access.
        if(filename==null)
            throw new LrcException("no filename specified", null);
        
        try {
            System.out.println("Sending username: "+username+
                    ", password: ****, fileLocation: "+filename);
            
            File f=new File(filename);
            BufferedInputStream r=new BufferedInputStream(new FileInputStream(f));
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            ZipOutputStream zos=new ZipOutputStream(baos);
            // The entry name is the path exactly as typed, including any directory parts.
            ZipEntry ze=new ZipEntry(filename);
            zos.putNextEntry(ze);
            int c;
            // Copies byte by byte through the buffered stream until end of file; the whole archive
            // is held in memory before sending.
            while((c=r.read())!=-1){
                zos.write(c);
            }
            zos.closeEntry();
            zos.close();
            // Taken only after zos.close(), which writes the archive's closing data into baos;
            // reading it earlier would give an incomplete zip.
            byte[] data=baos.toByteArray();
            
            client.uploadSiteTrace(data);
            
            r.close();
        }catch (IOException ex){
            ex.printStackTrace();
            throw new LrcException("Failed to read file '" + filename + "'", null);
        }
        
    }
    
    /**
     * Reads the whole file named by -filename and sends its content through the client without
     * zipping.
     */
    public void uploadSiteConfiguration() throws LrcCommunicationException, LrcException{
        String username=client.getUsername();
        if(filename==null)
            throw new LrcException("no filename specified", null);
        
        try {
            System.out.println("Sending username: "+username+
                    ", password: ****, fileLocation: "+filename);
            
            File f=new File(filename);
            BufferedInputStream r=new BufferedInputStream(new FileInputStream(f));
            StringBuffer xmlStr=new StringBuffer();
            int c;
            // Each byte becomes one char with a value from 0 to 255, and getBytes below re-encodes
            // with the platform default charset. The bytes sent therefore equal the file's bytes
            // when that charset maps these chars back one to one, as it does for plain ASCII
            // content.
            while((c=r.read())!=-1){
                xmlStr.append((char) c);
            }
            
            client.uploadSiteConfiguration(xmlStr.toString().getBytes());
            
            r.close();
        }catch (IOException ex){
            ex.printStackTrace();
            throw new LrcException("Failed to read file '" + filename + "'", null);
        }
        
    }
    
    /**
     * All errors end up on the console; the method itself never throws.
     */
    public static void main(String[] args) {
        try {
            // initialize the XML security library
            Init.init();

            // At least the URL and the action must be given; with fewer arguments only the usage
            // text is printed.
            if (args.length < 2) {
                usage();
                return;
            }

            // url and action must be specified
            String url = args[0];
            String action = args[1];

            // look for the -acceptCertificates switch
            int argsLength = args.length;
            boolean acceptCertificates = false;
            // Only the last argument is checked, and any text ending in the option name matches.
            // For example, with url, ping, -trustStore, ts.jks, -acceptCertificates the count
            // drops from 5 to 4, which is even, so the pair loop reads exactly one pair.
            if (args[argsLength - 1].endsWith(PARAMETER_ACCEPT_CERTIFICATES)) {
                acceptCertificates = true;
                argsLength--;
            }
            // the remaining arguments must come in name/value pairs
            if (argsLength % 2 != 0) {
                usage();
                return;
            }

            HashMap<String, String> parameters = new HashMap<String, String>();

            // Starting at index 2 skips the URL and the action; since those two already form a
            // pair, an even total means the rest is complete name/value pairs.
            for (int i = 2; i < argsLength; i += 2) {
                String name = args[i];
                String value = args[i + 1];
                // A name without a leading dash is skipped together with its value, and a repeated
                // name keeps its last value.
                if (name.startsWith("-")) {
                    parameters.put(name.substring(1), value);
                }
            }

            String trustStore = parameters.get(PARAMETER_TRUST_STORE);
            // Accepting certificates needs a file to store them in, so the switch without
            // -trustStore is rejected.
            if(acceptCertificates && trustStore==null){
                usage();
                return;
            }

            LicenseManagerTestClient client=null;
            // The proxy must be host:port with exactly one colon; the port stays a string for the
            // factory.
            if (parameters.containsKey(PARAMETER_PROXY)) {
                String proxyString = parameters.get(PARAMETER_PROXY);
                String[] kv = proxyString.split(":");
                if (kv.length != 2) {
                    throw new LrcException("Invalid proxy '" + proxyString + "'", null);
                }
                String proxyHost = kv[0];
                String proxyPort = kv[1];

                String proxyUser = null;
                // The password defaults to an empty string while the user defaults to null, and
                // both are passed on as they are.
                String proxyPassword = "";
                if (parameters.containsKey(PARAMETER_PROXY_USER)) {
                    proxyUser = parameters.get(PARAMETER_PROXY_USER);
                }
                if (parameters.containsKey(PARAMETER_PROXY_PASSWORD)) {
                    proxyPassword = parameters.get(PARAMETER_PROXY_PASSWORD);
                }
                client = new LicenseManagerTestClient(trustStore, url, proxyHost, proxyPort, proxyUser, proxyPassword);
            } else {
                client = new LicenseManagerTestClient(trustStore, url);
            }

            // Done after construction because setParameters works on the client the constructor
            // created.
            client.setParameters(parameters);

            try{
                performAction(action, client);
            } catch(LrcCommunicationException ce){
                System.out.println("There seems to be an issue with the certificate.");
                System.out.println(ce.getCause());
                ce.printStackTrace();
                // Retrying is possible only with acceptCertificates, which the earlier check has
                // already tied to a trust store path.
                if(acceptCertificates){
                    System.out.println("Trying to store the certificate in the trust store...");
                    Certificate certificate = ce.getServerCertificate();
                    // The file and store fields are non-null whenever a trust store path was
                    // given; the certificate depends on what the exception carries.
                    if(certificate != null && client.customKeyStoreFile != null && client.customKeyStore != null){
                        client.storeCustomCertificates(certificate);
                        // Installs the updated store on the factory again so that the retry sees
                        // the new entry.
                        LicenseManagerClientFactory.setCustomKeyStore(client.customKeyStore);
                        System.out.println("Certificate stored in the trust store '" + trustStore + "'.");

                        System.out.println("Trying action '" + action +"' again...");
                        // Only one retry is made; if it fails again the exception goes to the
                        // outer handlers below.
                        performAction(action, client);
                    } else{
                        System.err.println("Exception occurred. Certificate is null.");
                    }
                } else{
                    // Hints are printed only for the options that were not used.
                    if(trustStore == null){
                        System.out.println("To use a specific trust store, use the '-" + PARAMETER_TRUST_STORE + " <filename>' parameter.");
                    }
                    if(!acceptCertificates){
                        System.out.println("To store the current certificate in the specific trust store, use the '-" + PARAMETER_ACCEPT_CERTIFICATES + "' parameter.");
                    }
                }
            }
        } catch (LrcException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        } catch (Exception ex){
            System.err.println("Exception occurred.");
            ex.printStackTrace();
        }
    }

    /**
     * The certificate must be an X509Certificate for the cast, otherwise a ClassCastException
     * reaches main's generic handler. The updated store is then written back over the trust store
     * file, creating the file if it was missing.
     */
    private void storeCustomCertificates(Certificate certificate) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        // The subject's distinguished name in RFC 1779 form serves as the alias, so a certificate
        // with an identical subject replaces the earlier entry of that name.
        String entryName = ((X509Certificate) certificate).getSubjectX500Principal().getName(X500Principal.RFC1779);
        customKeyStore.setCertificateEntry(entryName, certificate);
        // The whole store is rewritten, so entries loaded earlier from the file are kept.
        FileOutputStream fos = new FileOutputStream(customKeyStoreFile);
        customKeyStore.store(fos, new char[]{'0'});
        fos.close();

    }

    /**
     * Maps the action name to its method. An unknown name prints the usage text and returns
     * normally, so main reports no error for it.
     */
    private static void performAction(String action, LicenseManagerTestClient client) throws LrcCommunicationException, LrcException {
        if (ACTION_PING.equals(action)) {
            client.ping();
        } else if (ACTION_IS_ALIVE.equals(action)) {
            client.isAlive();
        } else if (ACTION_GET_IDENTITY_CONTAINERS.equals(action)) {
            client.getIdentityContainers();
        } else if (ACTION_GET_IDENTITY_CONTAINER_BY_BC.equals(action)) {
            client.getIdentityContainerByBC();
        } else if(ACTION_RENEW_IDENTITY_CONTAINERS.equals(action)) {
            client.renewIdentityContainers();
        } else if (ACTION_RELEASE_LICENSE.equals(action)) {
            client.releaseNodeLock();
        } else if(ACTION_UPLOAD_SITE_TRACE.equals(action)) {
            client.uploadSiteTrace();
        } else if(ACTION_UPLOAD_SITE_CONFIGURATION.equals(action)) {
            client.uploadSiteConfiguration();
        } else {
            usage();
        }
    }

    /**
     * Prints the option summary for each action; it is called on every argument error and for
     * unknown actions.
     */
    public static void usage() {
        System.out.println("usage:");
        System.out.println("  licensemanager.sh <url> ping");
        System.out.println("    [-"+PARAMETER_PROXY+" <host>:<port>]");
        System.out.println("    [-"+PARAMETER_TRUST_STORE+" <filename> [-"+PARAMETER_ACCEPT_CERTIFICATES+"]]");

        System.out.println("  licensemanager.sh <url> isAlive");
        System.out.println("    [-"+PARAMETER_PROXY+" <host>:<port>]");
        System.out.println("    [-"+PARAMETER_PROXY_USER+" <proxyuser>]");
        System.out.println("    [-"+PARAMETER_PROXY_PASSWORD+" <proxypassword>]");
        System.out.println("    [-"+PARAMETER_TRUST_STORE+" <filename> [-"+PARAMETER_ACCEPT_CERTIFICATES+"]]");

        System.out.println("  licensemanager.sh <url> getIdentityContainers");        
        System.out.println("    -"+PARAMETER_USERNAME+" <username> -"+PARAMETER_PASSWORD+" <password>");
        System.out.println("    [-"+PARAMETER_PROXY+" <host>:<port>]");
        System.out.println("    [-"+PARAMETER_PROXY_USER+" <proxyuser>]");
        System.out.println("    [-"+PARAMETER_PROXY_PASSWORD+" <proxypassword>]");
        System.out.println("    [-"+PARAMETER_APPLICATION_VERSION+" <appVersion>] [-"+PARAMETER_APPLICATION_ID+" <appId>]");
        System.out.println("    [-"+PARAMETER_INSTALLATION_CODE+" <version>:<value>{,<version>:<value>}]");
        System.out.println("    [-"+PARAMETER_FILENAME+" <filename>]");
        System.out.println("    [-"+PARAMETER_TRUST_STORE+" <filename> [-"+PARAMETER_ACCEPT_CERTIFICATES+"]]");

        System.out.println("  licensemanager.sh <url> getIdentityContainerByBC");
        System.out.println("    -"+PARAMETER_USERNAME+" <username> -"+PARAMETER_PASSWORD+" <password> -"+PARAMETER_BUSINESS_CHANNEL_ID+" <bcid>");
        System.out.println("    [-"+PARAMETER_PROXY+" <host>:<port>]");
        System.out.println("    [-"+PARAMETER_PROXY_USER+" <proxyuser>]");
        System.out.println("    [-"+PARAMETER_PROXY_PASSWORD+" <proxypassword>]");
        System.out.println("    [-"+PARAMETER_APPLICATION_VERSION+" <appVersion>] [-"+PARAMETER_APPLICATION_ID+" <appId>]");
        System.out.println("    [-"+PARAMETER_INSTALLATION_CODE+" <version>:<value>{,<version>:<value>}]");
        System.out.println("    [-"+PARAMETER_FILENAME+" <filename>]");
        System.out.println("    [-"+PARAMETER_TRUST_STORE+" <filename> [-"+PARAMETER_ACCEPT_CERTIFICATES+"]]");

        System.out.println("  licensemanager.sh <url> renewIdentityContainers");        
        System.out.println("    -"+PARAMETER_USERNAME+" <username> -"+PARAMETER_PASSWORD+" <password>");
        System.out.println("    [-"+PARAMETER_PROXY+" <host>:<port>]");
        System.out.println("    [-"+PARAMETER_PROXY_USER+" <proxyuser>]");
        System.out.println("    [-"+PARAMETER_PROXY_PASSWORD+" <proxypassword>]");
        System.out.println("    [-"+PARAMETER_APPLICATION_VERSION+" <appVersion>] [-"+PARAMETER_APPLICATION_ID+" <appId>]");
        System.out.println("    [-"+PARAMETER_INSTALLATION_CODE+" <version>:<value>{,<version>:<value>}]");
        System.out.println("    [-"+PARAMETER_FILENAME+" <filename>]");
        System.out.println("    [-"+PARAMETER_TRUST_STORE+" <filename> [-"+PARAMETER_ACCEPT_CERTIFICATES+"]]");

        System.out.println("  licensemanager.sh <url> releaseNodeLock");
        System.out.println("    -"+PARAMETER_USERNAME+" <username> -"+PARAMETER_PASSWORD+" <password>");
        System.out.println("    [-"+PARAMETER_PROXY+" <host>:<port>]");
        System.out.println("    [-"+PARAMETER_PROXY_USER+" <proxyuser>]");
        System.out.println("    [-"+PARAMETER_PROXY_PASSWORD+" <proxypassword>]");
        System.out.println("    [-"+PARAMETER_APPLICATION_VERSION+" <appVersion>] [-"+PARAMETER_APPLICATION_ID+" <appId>]");
        System.out.println("    [-"+PARAMETER_INSTALLATION_CODE+" <version>:<value>{,<version>:<value>}]");
        System.out.println("    [-"+PARAMETER_TRUST_STORE+" <filename> [-"+PARAMETER_ACCEPT_CERTIFICATES+"]]");

        System.out.println("  licensemanager.sh <url> uploadSiteTrace");
        System.out.println("    -"+PARAMETER_USERNAME+" <username> -"+PARAMETER_PASSWORD+" <password>");
        System.out.println("    [-"+PARAMETER_PROXY+" <host>:<port>]");
        System.out.println("    [-"+PARAMETER_PROXY_USER+" <proxyuser>]");
        System.out.println("    [-"+PARAMETER_PROXY_PASSWORD+" <proxypassword>]");
        System.out.println("    [-"+PARAMETER_APPLICATION_VERSION+" <appVersion>] [-"+PARAMETER_APPLICATION_ID+" <appId>]");
        System.out.println("    [-"+PARAMETER_INSTALLATION_CODE+" <version>:<value>]");
        System.out.println("    [-"+PARAMETER_FILENAME+" <filename>]");
        System.out.println("    [-"+PARAMETER_TRUST_STORE+" <filename> [-"+PARAMETER_ACCEPT_CERTIFICATES+"]]");
        
        System.out.println("  licensemanager.sh <url> uploadSiteConfiguration");
        System.out.println("    -"+PARAMETER_USERNAME+" <username> -"+PARAMETER_PASSWORD+" <password> -"+PARAMETER_FILENAME+" <filename>");
        System.out.println("    [-"+PARAMETER_PROXY+" <host>:<port>]");
        System.out.println("    [-"+PARAMETER_PROXY_USER+" <proxyuser>]");
        System.out.println("    [-"+PARAMETER_PROXY_PASSWORD+" <proxypassword>]");
        System.out.println("    [-"+PARAMETER_APPLICATION_VERSION+" <appVersion>] [-"+PARAMETER_APPLICATION_ID+" <appId>]");
        System.out.println("    [-"+PARAMETER_INSTALLATION_CODE+" <version>:<value>{,<version>:<value>}]");
        System.out.println("    [-"+PARAMETER_TRUST_STORE+" <filename> [-"+PARAMETER_ACCEPT_CERTIFICATES+"]]");
    }
}
