package ch.albedor.lrc.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class IdentityContainerUtil {
    private IdentityContainerUtil() {
    }

    /**
     * Reads containers back to back until no entry is left. An empty archive gives an empty array,
     * and one malformed triple aborts the whole read with IOException.
     */
    public static IdentityContainer[] read(ZipInputStream zis) throws IOException {
        ArrayList<IdentityContainer> containers = new ArrayList<IdentityContainer>();
        while (true) {
            IdentityContainer container = IdentityContainer.read(zis);
            if (container == null)
                break;
            containers.add(container);
        }
        return containers.toArray(new IdentityContainer[containers.size()]);
    }

    /**
     * Write a list of identity containers to a zip file
     * 
     * @param zout zip stream for output
     * @param containers list of identity containers to write
     * @throws IOException
     */
    public static void write(ZipOutputStream zout, IdentityContainer[] containers) throws IOException {
        // Each container is written as its three entries, in array order, matching the sequence
        // read consumes.
        for (IdentityContainer container : containers) {
            container.write(zout);
        }
    }
}
