/*
 * Wraps a remote license-manager web service behind the LicenseManagerClient interface, using an
 * XFire proxy built from the LicenseManager interface. The constructor sets up the service model
 * and its XML parsing properties, creates the proxy for the endpoint URL, and can also set up an
 * HTTP(S) proxy both JVM-wide and on the XFire client. The setters fill one Context (application
 * id, version, installation codes) and one UserToken (username, password), which every
 * authenticated remote call sends along, so they should be set before those calls. Each remote
 * call turns an XFireRuntimeException into an LrcCommunicationException with status
 * LM_WEBSERVICE_FAILURE, and any other exception propagates unchanged.
 */
package ch.albedor.lrc.webservice.client;

import ch.albedor.lrc.model.IdentityContainer;
import ch.albedor.lrc.model.InstallationCode;
import ch.albedor.lrc.util.LrcAuthorizationException;
import ch.albedor.lrc.util.LrcCommunicationException;
import ch.albedor.lrc.util.LrcDataValidationException;
import ch.albedor.lrc.util.LrcException;
import ch.albedor.lrc.util.LrcInternalException;
import ch.albedor.lrc.util.StatusCode;
import ch.albedor.lrc.webservice.Context;
import ch.albedor.lrc.webservice.LicenseManager;
import ch.albedor.lrc.webservice.UserToken;

import java.net.MalformedURLException;

import org.apache.commons.httpclient.params.HttpClientParams;
import org.codehaus.xfire.XFireRuntimeException;
import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.transport.http.CommonsHttpMessageSender;

/**
 * Client for the remote LicenseManager service. Each call sends the one shared userToken and
 * context held by this instance.
 */
public class LicenseManagerWebserviceClient implements LicenseManagerClient {
    /**
     * Proxy through which every remote call goes; it is assigned only in the constructor, so a
     * malformed URL means no instance is ever returned.
     */
    private LicenseManager service;
    /**
     * Shared by all calls on this instance: changing it through a setter changes what every later
     * call sends.
     */
    private Context context = null;
    private UserToken userToken = null;
    
    /**
     * Protected, so instances come from subclasses or this package; proxyPortNumber is a string
     * because it is stored as-is into system properties.
     */
    protected LicenseManagerWebserviceClient(String serviceEndpointUrl, boolean useProxy, String proxyHost, String proxyPortNumber, 
                                             String proxyUser, String proxyPassword) throws LrcException {
        try {
            ObjectServiceFactory factory = new ObjectServiceFactory();
            // The service model is derived from the methods of the LicenseManager interface, which
            // fixes the operations the proxy can invoke.
            Service serviceModel = factory.create(LicenseManager.class);
            // These StAX settings apply to the XML this client parses from service responses.
            serviceModel.setProperty("javax.xml.stream.isValidating", Boolean.FALSE);
            //prevents xxe attacks
            serviceModel.setProperty("javax.xml.stream.isSupportingExternalEntities", Boolean.FALSE);
            serviceModel.setProperty("javax.xml.stream.isNamespaceAware", Boolean.TRUE);
            // Entity references are kept as they are rather than expanded into their replacement
            // text.
            serviceModel.setProperty("javax.xml.stream.isReplacingEntityReferences", Boolean.FALSE);
            XFireProxyFactory proxyFactory = new XFireProxyFactory();
            // Throws MalformedURLException for an unusable endpoint, which the catch below turns
            // into an LrcException.
            service = (LicenseManager) proxyFactory.create(serviceModel, serviceEndpointUrl);
            
            // Provide HttpClient parameters to the XFire client
            Client client = Client.getInstance(service);
            HttpClientParams params = new HttpClientParams();
            // A fresh HttpClientParams carries default settings and is handed to the XFire client
            // under the "httpClient.params" key.
            client.setProperty("httpClient.params", params);
            // When true, proxyHost and proxyPortNumber must be non-null, because Properties is a
            // Hashtable and put throws NullPointerException on a null value.
            if (useProxy) {
                // System properties are JVM-wide, so they affect every HTTP(S) connection in the
                // process. Nothing here removes them, so a later instance built with useProxy
                // false still inherits them.
                System.getProperties().put("http.proxyHost", proxyHost);
                System.getProperties().put("http.proxyPort", proxyPortNumber);
                // Also set HTTPS host
                System.getProperties().put("https.proxyHost", proxyHost);
                System.getProperties().put("https.proxyPort", proxyPortNumber);
                // Once proxyUser is given, proxyPassword must also be non-null, for the same
                // reason.
                if(proxyUser!=null) {
                    System.getProperties().put("http.proxyUser", proxyUser);
                    System.getProperties().put("http.proxyPassword", proxyPassword);
                    // Also set basic authentication for HTTPS
                    System.getProperties().put("https.proxyUser", proxyUser);
                    System.getProperties().put("https.proxyPassword", proxyPassword);
                    // XFire's HTTP transport reads the proxy credentials from the client only
                    client.setProperty(CommonsHttpMessageSender.HTTP_PROXY_USER, proxyUser);
                    client.setProperty(CommonsHttpMessageSender.HTTP_PROXY_PASS, proxyPassword);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // The stack trace is printed before the rethrow, so the failure appears on standard
            // error even if the caller handles the LrcException.
            throw new LrcException("Malformed URL: " + serviceEndpointUrl, StatusCode.LM_MALFORMED_LICENSE_MANAGER_URL);
        }
        
        // Initialize the context to be reused by every method
        context = new Context();
        userToken = new UserToken();
    }

    @Override
    public void setApplicationId(String applicationId) {
        context.setApplicationId(applicationId);
    }

    @Override
    public String getApplicationId() {
        return context.getApplicationId();
    }

    @Override
    public void setApplicationVersion(String applicationVersion) {
        context.setApplicationVersion(applicationVersion);
    }

    @Override
    public String getApplicationVersion() {
        return context.getApplicationVersion();
    }

    @Override
    public void setInstallationCodes(InstallationCode[] installationCodes) {
        // The array is passed straight to the context, and every later call sends whatever it
        // holds at that time.
        context.setInstallationCodes(installationCodes);
    }

    @Override
    public InstallationCode[] getInstallationCodes() {
        return context.getInstallationCodes();
    }

    @Override
    public void setUsername(String username) {
        // Username and password go into the UserToken sent with every call except ping and
        // isAlive.
        userToken.setUsername(username);
    }

    @Override
    public String getUsername() {
        return userToken.getUsername();
    }

    @Override
    public void setPassword(String password) {
        userToken.setPassword(password);
    }

    @Override
    public String getPassword() {
        return userToken.getPassword();
    }

    @Override
    public boolean isAlive() throws LrcCommunicationException {
        try {
            service.ping();
        } catch (XFireRuntimeException ex) {
            ex.printStackTrace();
            throw new LrcCommunicationException(ex.getMessage(), StatusCode.LM_WEBSERVICE_FAILURE, ex);
        }
        
        return true;
    }

    @Override
    public String ping() throws LrcCommunicationException {
        try {
            return service.ping();
        } catch (XFireRuntimeException ex) {
            ex.printStackTrace();
            throw new LrcCommunicationException(ex.getMessage(), StatusCode.LM_WEBSERVICE_FAILURE, ex);
        }
    }

    @Override
    public IdentityContainer[] getIdentityContainers() throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException, LrcCommunicationException {
        try {
            // Sends the current userToken and context; other declared Lrc exceptions are not
            // caught here and reach the caller as the proxy throws them.
            return service.getIdentityContainers(userToken, context);
        } catch (XFireRuntimeException ex) {
            ex.printStackTrace();
            throw new LrcCommunicationException(ex.getMessage(), StatusCode.LM_WEBSERVICE_FAILURE, ex);
        }		
    }

    @Override
    public IdentityContainer getIdentityContainerByBC(String businessChannelId) throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException, LrcCommunicationException {
        try {
            // businessChannelId is passed unchecked as the third argument after the shared token
            // and context.
            return service.getIdentityContainerByBC(userToken, context, businessChannelId);
        } catch (XFireRuntimeException ex) {
            ex.printStackTrace();
            throw new LrcCommunicationException(ex.getMessage(), StatusCode.LM_WEBSERVICE_FAILURE, ex);
        }
    }

    @Override
    public void releaseNodeLock() throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException, LrcCommunicationException {
        try {
            // Has no result; success is signalled only by returning without an exception.
            service.releaseNodeLock(userToken, context);
        } catch (XFireRuntimeException ex) {
            ex.printStackTrace();
            throw new LrcCommunicationException(ex.getMessage(), StatusCode.LM_WEBSERVICE_FAILURE, ex);
        }
    }

    @Override
    public IdentityContainer[] renewIdentityContainers() throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException, LrcCommunicationException {
        try {
            // Same token and context as getIdentityContainers, which lets the service match the
            // renewal to this user and installation.
            return service.renewIdentityContainers(userToken, context);
        } catch (XFireRuntimeException ex) {
            ex.printStackTrace();
            throw new LrcCommunicationException(ex.getMessage(), StatusCode.LM_WEBSERVICE_FAILURE, ex);
        }
    }

    @Override
    public void uploadSiteConfiguration(byte[] siteConfigurationData) throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException, LrcCommunicationException {
        try {
            // The byte array is passed to the proxy as given, with no size or content checks on
            // this side.
            service.uploadSiteConfiguration(userToken, context, siteConfigurationData);
        } catch (XFireRuntimeException ex) {
            ex.printStackTrace();
            throw new LrcCommunicationException(ex.getMessage(), StatusCode.LM_WEBSERVICE_FAILURE, ex);
        }
    }

    @Override
    public void uploadSiteTrace(byte[] siteTraceData) throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException, LrcCommunicationException {
        try {
            // Follows the same pattern as uploadSiteConfiguration; only the remote operation
            // differs.
            service.uploadSiteTrace(userToken, context, siteTraceData);
        } catch (XFireRuntimeException ex) {
            ex.printStackTrace();
            throw new LrcCommunicationException(ex.getMessage(), StatusCode.LM_WEBSERVICE_FAILURE, ex);
        }
    }
}
