/*
 * Empty generic marker interface that declares no methods, only the type parameter R.
 */
package unnamed;

public interface RequestMarker<R> {
}
