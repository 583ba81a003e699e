package unnamed;

import java.io.InputStream;

/**
 * Classes implementing this interface can provide a resource stream.
 */
public interface ResourceSource {

    String[] getTags();

    /**
     * This contract does not say who closes the returned stream.
     */
    InputStream openStream();

    String getName();
}
