/*
 * ClassCastException subtype carrying only a message, so existing ClassCastException handlers also
 * catch it.
 */
package unnamed;

public class TypeMismatchException extends ClassCastException {

    public TypeMismatchException(String message) {
        super(message);
    }
}
