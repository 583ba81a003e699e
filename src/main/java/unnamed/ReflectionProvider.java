/*
 * Declares a lookup of the ReflectionAdapter for a given class.
 */
package unnamed;

public interface ReflectionProvider {
    ReflectionAdapter findAdapter(Class<?> cls);
}
