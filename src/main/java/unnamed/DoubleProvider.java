/*
 * Overrides getDoubleValue so that calling it throws a NullPointerException.
 */
package unnamed;

public class DoubleProvider extends NumberProvider {
    @Override
    public double getDoubleValue() {
        throw null;
    }
}
