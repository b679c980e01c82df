/*
 * Describes an installer file. When constructed, it takes the name, version, country and a
 * language list from the file name and parent directory. It rejects anything that is not an
 * existing file or does not match the dash-separated pattern. The getters then expose these parsed
 * values, a rounded-down size label, and a download URL built from the base URL, the view flag,
 * the country and the file name.
 */
package ch.albedor.lrc.model;

import java.io.File;

public class ToolVersion {
    private File file;
    private String baseUrl;
    private String country;
    private String language;
    private String name;
    private String version;
    private boolean view;

    /**
     * Binary units: 1 KB is 1024 bytes, 1 MB is 1,048,576 and 1 GB is 1,073,741,824, all well
     * within a long.
     */
    public static final long ONE_KB = 1024;
    public static final long ONE_MB = ONE_KB * ONE_KB;
    public static final long ONE_GB = ONE_KB * ONE_MB;

    /**
     * @param file e.g. xx/view/APP-SINTESO-de_xx_en_fr-6_8_0.exe
     * @param baseUrl
     * @param view true if this is the view only installation
     */
    public ToolVersion(File file, String baseUrl, boolean view) {
        this.file = file;
        this.baseUrl = baseUrl;
        this.view = view;
        file.getParentFile().getName();
        
        if (file.isFile()) {
            country = file.getParentFile().getName();
            String filename = file.getName();
            // Drops everything from the last dot; a name without a dot fails here with
            // StringIndexOutOfBoundsException. For example, "APP-TOOL-v_xx_en_z-1_2.exe" becomes
            // "APP-TOOL-v_xx_en_z-1_2", which splits into name "TOOL", variant "v_xx_en_z" and
            // version "1_2"; a fifth part is accepted but ignored.
            filename = filename.substring(0, filename.lastIndexOf("."));
            String[] split = filename.split("-");
            if (split.length != 4 && split.length != 5) {
                throw new IllegalArgumentException("invalid tool filename:" + filename);
            }
            this.name = split[1];
            this.version = split[3];
            String variant = split[2];
            String[] vsplit = variant.split("_");
            if (vsplit.length < 3) {
                throw new IllegalArgumentException("cannot determine language:" + filename);
            }
            StringBuffer languages = new StringBuffer();
            boolean firstEntry = true;
            // Skips the first and last variant parts and turns "xx" into "*", so "v_xx_en_z" gives
            // "*, en".
            for (int i = 1; i < vsplit.length - 1; i++) {
                if (!firstEntry) {
                    languages.append(", ");
                }
                if (vsplit[i].equals("xx")) {
                    languages.append("*");
                } else {
                    languages.append(vsplit[i]);
                }
                if (firstEntry) {
                    firstEntry = false;
                }
            }
            this.language = languages.toString();
        } else {
            throw new IllegalArgumentException("not a file: " + file.getPath());
        }
    }

    public String getFileSize() {
        long size = file.length();
        String displaySize;

        // Picks the largest unit with a nonzero whole count. Division truncates, so 1,572,864
        // bytes shows "1 MB", 1023 bytes shows "1023 bytes" and an empty file shows "0 bytes".
        if (size / ONE_GB > 0) {
            displaySize = String.valueOf(size / ONE_GB) + " GB";
        } else if (size / ONE_MB > 0) {
            displaySize = String.valueOf(size / ONE_MB) + " MB";
        } else if (size / ONE_KB > 0) {
            displaySize = String.valueOf(size / ONE_KB) + " KB";
        } else {
            displaySize = String.valueOf(size) + " bytes";
        }

        return displaySize;
    }

    public String getLanguage() {
        return language;
    }

    public String getVersion() {
        return version;
    }

    public String getCountry() {
        return country;
    }

    public String getFileName() {
        return file.getName();
    }

    public String getPath() {
        return file.getPath();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        String url;
        // For a view file in country directory "de", the result is baseUrl + "/view/de/" + file
        // name; otherwise "/works" replaces "/view".
        if (view) {
            url = baseUrl + "/view";
        } else {
            url = baseUrl + "/works";
        }
        return url + "/" + country + "/" + file.getName();
    }

    public boolean isView() {
        return view;
    }

}
