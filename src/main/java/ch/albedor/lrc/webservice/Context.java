/*
 * Holds, as plain bean properties, the application id, version and installation codes that a call
 * carries; each getter returns exactly what its setter stored, and unset properties stay null.
 */
package ch.albedor.lrc.webservice;

import ch.albedor.lrc.model.InstallationCode;

/**
 * The calling application and its installation codes, sent with every License Manager call.
 */
public class Context {
    private String applicationId;
    private String applicationVersion;
    /**
     * The array is kept by reference, so changes the caller makes after setting it show through
     * the getter.
     */
    private InstallationCode[] installationCodes;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public InstallationCode[] getInstallationCodes() {
        return installationCodes;
    }

    public void setInstallationCodes(InstallationCode[] installationCodes) {
        this.installationCodes = installationCodes;
    }
}
