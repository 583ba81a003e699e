/*
 * Holds two object pools with capacity 256 each and a 32-slot Variable array for reuse.
 */
package unnamed;

public class CacheHolder {
    Pool<LinearRow> pBuffers = new ObjectPool<>(256);
    Pool<Variable> xBuffers = new ObjectPool<>(256);
    Variable[] xArray = new Variable[32];
}
