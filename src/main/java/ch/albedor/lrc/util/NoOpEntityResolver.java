/*
 * Both identifiers are ignored and each lookup gets a fresh empty reader, so an external entity
 * expands to nothing instead of failing.
 */
package ch.albedor.lrc.util;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves every external entity and DTD to empty input, so that parsing never loads anything
 * from outside the parsed document.
 */
public class NoOpEntityResolver implements EntityResolver {

    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }
}
