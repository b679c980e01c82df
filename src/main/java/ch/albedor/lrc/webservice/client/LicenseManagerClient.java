package ch.albedor.lrc.webservice.client;

import ch.albedor.lrc.model.IdentityContainer;
import ch.albedor.lrc.model.InstallationCode;
import ch.albedor.lrc.util.LrcAuthorizationException;
import ch.albedor.lrc.util.LrcCommunicationException;
import ch.albedor.lrc.util.LrcDataValidationException;
import ch.albedor.lrc.util.LrcInternalException;

/**
 * An interface of the lrc client which uses the license manager webservice.
 * 
 */
public interface LicenseManagerClient {

  /**
   * Sets the application id to be used in the webservice calls that need it.
   * 
   * @param applicationId The id of the application
   */
  void setApplicationId(String applicationId);

  /**
   * returns the application id configured for the client.
   * 
   * @return the application id configured for the client
   */
  String getApplicationId();

  /**
   * Sets the application version to be used in the lrc calls.
   * 
   * @param applicationVersion the application version to set
   */
  void setApplicationVersion(String applicationVersion);

  /**
   * returns the application version configured for the client.
   * 
   * @return the application version
   */
  String getApplicationVersion();
  
  /**
   * Sets the installation codes.
   * 
   * @param installationCodes installation codes
   */
  void setInstallationCodes(InstallationCode[] installationCodes);

  /**
   * Gets the installation codes.
   * 
   * @return The installation codes
   */
  InstallationCode[] getInstallationCodes();

  /**
   * Sets the user name for authentication.
   * 
   * @param userName The user name to set.
   */
  void setUsername(String userName);

  /**
   * Gets the user name used for authentication.
   * 
   * @return Returns the user name.
   */
  String getUsername();

  /**
   * Sets the password for authentication.
   * 
   * @param password The password to set.
   */
  void setPassword(String password);

  /**
   * Gets the password for authentication.
   * 
   * @return Returns the password.
   */
  String getPassword();

  /**
   * Gets the aliveness of the webservice.
   * 
   * @return <code>true</code> if the webservice is doing fine.
   * @throws LrcCommunicationException If there's an issue while communicating with the service.
   */
  boolean isAlive() throws LrcCommunicationException;

  /**
   * Gets the fingerprint of the webservice.
   * 
   * @return Returns the fingerprint of the webservice.
   * @throws LrcCommunicationException If there's an issue while communicating with the service.
   */
  String ping() throws LrcCommunicationException;

  /**
   * Gets the identity container for the given installation codes.
   * 
   * @return Returns an identity container.
   * @throws LrcAuthorizationException If the current user doesn't have authorization:
   *           {@link StatusCode#AUTHORIZATION_FAILED}, {@link StatusCode#PASSWORD_EXPIRED}
   * @throws LrcDataValidationException {@link StatusCode#INVALID_INSTALLATION_CODE}
   * @throws LrcInternalException If there's some problem on the server side:
   *           {@link StatusCode#SERVER_INTERNAL_ERROR}
   * @throws LrcCommunicationException {@link StatusCode#WS_ERROR} {@link StatusCode#WS_IO_FAILURE}
   *           {@link StatusCode#INVALID_HASH_VALUE} {@link StatusCode#WS_INVALID_SERVER_CERTIFICATE}
   */
  IdentityContainer[] getIdentityContainers()
      throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException,
      LrcCommunicationException;

  /**
   * Gets the identity container by the given bc.
   * 
   * @param bc the bc to get the identity container
   * @return Returns an identity container.
   * @throws LrcAuthorizationException If the current user doesn't have authorization:
   *           {@link StatusCode#AUTHORIZATION_FAILED}, {@link StatusCode#PASSWORD_EXPIRED}
   * @throws LrcDataValidationException {@link StatusCode#INVALID_INSTALLATION_CODE}
   * @throws LrcInternalException If there's some problem on the server side:
   *           {@link StatusCode#SERVER_INTERNAL_ERROR}
   * @throws LrcCommunicationException {@link StatusCode#WS_ERROR} {@link StatusCode#WS_IO_FAILURE}
   *           {@link StatusCode#INVALID_HASH_VALUE} {@link StatusCode#WS_INVALID_SERVER_CERTIFICATE}
   */
  IdentityContainer getIdentityContainerByBC(final String bc)
      throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException,
      LrcCommunicationException;

  /**
   * Releases the node locks.
   * 
   * @throws LrcDataValidationException If input data is missing or invalid.
   * @throws LrcAuthorizationException If the current user doesn't have authorization:
   *           {@link StatusCode#AUTHORIZATION_FAILED}, {@link StatusCode#PASSWORD_EXPIRED}
   * @throws LrcInternalException If there's some problem on the server side:
   *           {@link StatusCode#SERVER_INTERNAL_ERROR}
   * @throws LrcCommunicationException {@link StatusCode#WS_ERROR} {@link StatusCode#WS_IO_FAILURE}
   *           {@link StatusCode#INVALID_HASH_VALUE} {@link StatusCode#WS_INVALID_SERVER_CERTIFICATE}
   */
  void releaseNodeLock() throws LrcDataValidationException, LrcAuthorizationException,
      LrcInternalException, LrcCommunicationException;

  /**
   * Gets the identity container for the current installation codes.
   * 
   * @return Returns an identity container. Though identity container array is returned, at the
   *         moment only one container for one of the installation code is expected to be returned.
   * @throws LrcAuthorizationException If the current user doesn't have authorization:
   *           {@link StatusCode#AUTHORIZATION_FAILED}, {@link StatusCode#PASSWORD_EXPIRED}
   * @throws LrcDataValidationException {@link StatusCode#INVALID_INSTALLATION_CODE}
   * @throws LrcInternalException If there's some problem on the server side:
   *           {@link StatusCode#SERVER_INTERNAL_ERROR}
   * @throws LrcCommunicationException {@link StatusCode#WS_ERROR} {@link StatusCode#WS_IO_FAILURE}
   *           {@link StatusCode#INVALID_HASH_VALUE} {@link StatusCode#WS_INVALID_SERVER_CERTIFICATE}
   */
  IdentityContainer[] renewIdentityContainers()
      throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException,
      LrcCommunicationException;

  /**
   * Uploads the given site configuration to the LRC for the current user.
   * 
   * @param configuration Byte array of the site configuration.
   * @throws LrcAuthorizationException If the current user doesn't have write access:
   *           {@link StatusCode#AUTHORIZATION_FAILED}, {@link StatusCode#PASSWORD_EXPIRED}
   * @throws LrcDataValidationException {@link StatusCode#INVALID_SITE_CONFIGURATION}
   * @throws LrcInternalException Indicates there's some exception on the server:
   *           {@link StatusCode#SERVER_INTERNAL_ERROR} e.g.
   * @throws LrcCommunicationException {@link StatusCode#WS_ERROR} {@link StatusCode#WS_IO_FAILURE}
   *           {@link StatusCode#INVALID_HASH_VALUE} {@link StatusCode#WS_INVALID_SERVER_CERTIFICATE}
   */
  void uploadSiteConfiguration(final byte[] configuration)
      throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException,
      LrcCommunicationException;

  /**
   * Uploads the given site trace to the LRC for the current user.
   * 
   * @param trace Byte array of the site trace.
   * @throws LrcAuthorizationException If the current user doesn't have write access:
   *           {@link StatusCode#AUTHORIZATION_FAILED}, {@link StatusCode#PASSWORD_EXPIRED}
   * @throws LrcDataValidationException {@link StatusCode#INVALID_TRACE}
   * @throws LrcInternalException Indicates there's some exception on the server:
   *           {@link StatusCode#SERVER_INTERNAL_ERROR} e.g.
   * @throws LrcCommunicationException {@link StatusCode#WS_ERROR} {@link StatusCode#WS_IO_FAILURE}
   *           {@link StatusCode#INVALID_HASH_VALUE} {@link StatusCode#WS_INVALID_SERVER_CERTIFICATE}
   */
  void uploadSiteTrace(final byte[] trace)
      throws LrcDataValidationException, LrcAuthorizationException, LrcInternalException,
      LrcCommunicationException;
}
