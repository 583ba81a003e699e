/*
 * Holds the file-provider authority suffix in a public, non-final static field that any code can
 * reassign.
 */
package unnamed;

/**
 * 对外暴露的authorities的后缀
 */
public class FileProviderConfig {

    public static String authoritySuffix = ".fileprovider";

}
