/*
 * Declares a JAX-WS web service: a ping, plus operations that read or renew identity containers,
 * release a node lock and upload trace or configuration bytes. All but ping take a UserToken and
 * Context and declare three checked exceptions, which become SOAP faults.
 */
package ch.albedor.lrc.webservice;

import ch.albedor.lrc.model.IdentityContainer;
import ch.albedor.lrc.util.LrcAuthorizationException;
import ch.albedor.lrc.util.LrcDataValidationException;
import ch.albedor.lrc.util.LrcInternalException;

import javax.jws.WebService;

/**
 * This name becomes the WSDL port type name, so renaming it changes the contract that generated
 * clients are bound to.
 */
@WebService(name = "LicenseManager")
public interface LicenseManager {

    // general methods
    
    String ping();

    // LRC methods
    
    IdentityContainer[] getIdentityContainers(UserToken userToken, Context context) throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException;

    IdentityContainer getIdentityContainerByBC(UserToken userToken, Context context, String bc) throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException;

    IdentityContainer[] renewIdentityContainers(UserToken userToken, Context context) throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException;

    void releaseNodeLock(UserToken userToken, Context context) throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException;

    // upload methods
    
    void uploadSiteTrace(UserToken userToken, Context context, byte[] trace) throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException;

    /**
     * byte[] is carried as base64Binary under the default JAXB mapping.
     */
    void uploadSiteConfiguration(UserToken userToken, Context context, byte[] configuration) throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException;

}
