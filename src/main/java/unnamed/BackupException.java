/*
 * Unchecked exception with only the implicit no-argument constructor.
 */
package unnamed;

public class BackupException extends RuntimeException {
}
