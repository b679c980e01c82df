/*
 * Stand-in for the License Manager server, which is not part of this project and can't be had.
 * It serves the LicenseManager interface with XFire on this machine so that the client and its
 * command-line tool can run. Being a licence server, it refuses every licence request: ping answers
 * with a fingerprint made when it starts, and every other call throws LrcAuthorizationException.
 */
package stubs;

import ch.albedor.lrc.model.IdentityContainer;
import ch.albedor.lrc.util.LrcAuthorizationException;
import ch.albedor.lrc.util.StatusCode;
import ch.albedor.lrc.webservice.Context;
import ch.albedor.lrc.webservice.LicenseManager;
import ch.albedor.lrc.webservice.UserToken;

import java.io.File;
import java.util.UUID;

import org.codehaus.xfire.DefaultXFire;
import org.codehaus.xfire.XFire;
import org.codehaus.xfire.server.http.XFireHttpServer;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.service.invoker.BeanInvoker;

public class LicenseManagerStandIn implements LicenseManager {
    private final String fingerprint = UUID.randomUUID().toString();

    /**
     * Serves the stand-in at /LicenseManager on the given port, 0 for a free one, over HTTPS when a
     * keystore is given. Stop the returned server when done.
     */
    public static XFireHttpServer start(int port, File keystore, String password) throws Exception {
        XFire xfire = new DefaultXFire();
        Service service = new ObjectServiceFactory(xfire.getTransportManager()).create(LicenseManager.class);
        service.setInvoker(new BeanInvoker(new LicenseManagerStandIn()));
        xfire.getServiceRegistry().register(service);
        XFireHttpServer server = keystore == null ? new XFireHttpServer(xfire) : new XFireHttpServer(xfire, keystore, password, password);
        server.setPort(port);
        server.start();
        return server;
    }

    /**
     * Arguments: port [keystore password]
     */
    public static void main(String[] args) throws Exception {
        XFireHttpServer server = start(Integer.parseInt(args[0]), args.length > 2 ? new File(args[1]) : null, args.length > 2 ? args[2] : null);
        System.out.println("License Manager stand-in serving " + (args.length > 2 ? "https" : "http") + "://localhost:"
                + server.getServer().getConnectors()[0].getLocalPort() + "/LicenseManager");
        server.getServer().join();
    }

    public String ping() {
        return fingerprint;
    }

    public IdentityContainer[] getIdentityContainers(UserToken userToken, Context context) throws LrcAuthorizationException {
        throw refuse("getIdentityContainers", userToken, "");
    }

    public IdentityContainer getIdentityContainerByBC(UserToken userToken, Context context, String bc) throws LrcAuthorizationException {
        throw refuse("getIdentityContainerByBC", userToken, " for business channel '" + bc + "'");
    }

    public IdentityContainer[] renewIdentityContainers(UserToken userToken, Context context) throws LrcAuthorizationException {
        throw refuse("renewIdentityContainers", userToken, "");
    }

    public void releaseNodeLock(UserToken userToken, Context context) throws LrcAuthorizationException {
        throw refuse("releaseNodeLock", userToken, "");
    }

    public void uploadSiteTrace(UserToken userToken, Context context, byte[] trace) throws LrcAuthorizationException {
        throw refuse("uploadSiteTrace", userToken, " (" + trace.length + " bytes received)");
    }

    public void uploadSiteConfiguration(UserToken userToken, Context context, byte[] configuration) throws LrcAuthorizationException {
        throw refuse("uploadSiteConfiguration", userToken, " (" + configuration.length + " bytes received)");
    }

    private static LrcAuthorizationException refuse(String operation, UserToken userToken, String detail) {
        return new LrcAuthorizationException(operation + " denied to user '" + userToken.getUsername() + "'" + detail, StatusCode.LM_ACCESS_DENIED);
    }
}
