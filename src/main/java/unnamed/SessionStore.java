/*
 * Store that loads a snapshot, saves timestamped messages, clears, flushes and exports bytes.
 */
package unnamed;

interface SessionStore {
    StoreSnapshot load();

    void save(long timestamp, String message);

    void clear();

    void flush();

    byte[] getBytes();
}
