/*
 * Checks how ToolVersion reads an installer's name, language, version, country, size and download
 * URL from its path, and the messages it rejects bad paths with.
 */
package ch.albedor.lrc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolVersionTest {
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * Creates a file of the given length in a folder named ch, the folder the country is read
     * from; no data is written.
     */
    private File installer(String name, long size) throws Exception {
        File country = new File(temp.getRoot(), "ch");
        country.mkdirs();
        File file = new File(country, name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    @Test
    public void describesTheInstallerFile() throws Exception {
        // 3 MB plus 5 bytes prints as 3 MB, and the true flag puts view into the URL path.
        ToolVersion tool = new ToolVersion(installer("APP-TOOL-de_xx_en_fr-6_8_0.exe", 3 * ToolVersion.ONE_MB + 5), "http://downloads", true);
        assertEquals("TOOL", tool.getName());
        assertEquals("*, en", tool.getLanguage());
        assertEquals("6_8_0", tool.getVersion());
        assertEquals("ch", tool.getCountry());
        assertEquals("3 MB", tool.getFileSize());
        assertEquals("http://downloads/view/ch/APP-TOOL-de_xx_en_fr-6_8_0.exe", tool.getUrl());

        // 1023 bytes prints as a byte count, and false puts works into the URL instead of view.
        ToolVersion works = new ToolVersion(installer("APP-TOOL-de_en_fr-7_0-beta.zip", 1023), "http://downloads", false);
        assertEquals("en", works.getLanguage());
        assertEquals("1023 bytes", works.getFileSize());
        assertEquals("http://downloads/works/ch/APP-TOOL-de_en_fr-7_0-beta.zip", works.getUrl());
    }

    private void assertRejected(File file, String message) {
        try {
            new ToolVersion(file, "http://downloads", true);
            fail("accepted " + file);
        } catch (IllegalArgumentException expected) {
            assertEquals(message, expected.getMessage());
        }
    }

    @Test
    public void rejectsWhatIsNotAnInstallerFile() throws Exception {
        // A name without a language segment, and one whose language segment gives no language, are
        // rejected; the messages quote the name without its extension.
        assertRejected(installer("APP-TOOL-6_8_0.exe", 1), "invalid tool filename:APP-TOOL-6_8_0");
        assertRejected(installer("APP-TOOL-de_en-6_8_0.exe", 1), "cannot determine language:APP-TOOL-de_en-6_8_0");
        File folder = temp.newFolder("ch", "APP-TOOL-de_xx_en-6_8_0.exe");
        assertRejected(folder, "not a file: " + folder.getPath());
    }
}
