/*
 * A mutable holder for an installation code string and its long version number, built either empty
 * and filled through setters or with both values at once.
 */
package ch.albedor.lrc.model;

public class InstallationCode {
    private String installationCode;
    private long installationCodeVersion;

    /**
     * Leaves installationCode null and installationCodeVersion 0 until the setters are called.
     */
    public InstallationCode() {
    }

    /**
     * Nothing is checked here, so a null code or a negative version is stored as given.
     */
    public InstallationCode(final String installationCode, final long installationCodeVersion) {
        this.installationCode = installationCode;
        this.installationCodeVersion = installationCodeVersion;
    }

    public String getInstallationCode() {
        return installationCode;
    }

    public void setInstallationCode(final String installationCode) {
        this.installationCode = installationCode;
    }

    public long getInstallationCodeVersion() {
        return installationCodeVersion;
    }

    public void setInstallationCodeVersion(final long installationCodeVersion) {
        this.installationCodeVersion = installationCodeVersion;
    }
}
