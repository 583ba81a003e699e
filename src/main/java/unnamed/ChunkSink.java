/*
 * Accepts chunk data together with an integer and metadata, and can be flushed.
 */
package unnamed;

public interface ChunkSink {
    void flush();

    void write(ChunkData data, int i, ChunkMetadata metadata);
}
