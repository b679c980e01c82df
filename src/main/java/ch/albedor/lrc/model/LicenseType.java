/*
 * Four license kinds, each with a lowercase string used as the prefix of its identity container
 * entry names.
 */
package ch.albedor.lrc.model;

public enum LicenseType {

    PRIMARY("primary"), SECONDARY("secondary"), HANDOVER("handover"), VISUALIZER("visualizer");
    private final String type;

    LicenseType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
