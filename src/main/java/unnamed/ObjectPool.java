/*
 * Fixed-capacity stack of reusable objects: release pushes, acquire pops the most recently
 * released, so objects come back last in, first out.
 */
package unnamed;

class ObjectPool<T> implements Pool<T> {

    private final Object[] pool;

    /**
     * Number of pooled objects; slots from size upward are unused.
     */
    private int size;

    ObjectPool(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[size];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) pool[lastPooledIndex];
            // The slot is cleared so the pool keeps no reference to an object it handed out.
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {
        // When full the instance is refused with false and stays with the caller.
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    @Override
    public void releaseAll(T[] instances, int length) {
        // length is clamped to the array, and items beyond free capacity are dropped: capacity 2,
        // empty, releasing 3 keeps the first two.
        if (length > instances.length) {
            length = instances.length;
        }
        for (int i = 0; i < length; i++) {
            T instance = instances[i];
            if (size < pool.length) {
                pool[size] = instance;
                size++;
            }
        }
    }

}
