/*
 * test decides which map keys to drop, judging each by the written chunk's tag.
 */
package app.function;

import app.audio.AudioChunk;

/**
 * Prunes the per-tag byte counts after a write: only the tag of the chunk just written is kept.
 */
public final class ChunkPredicate {
    public final int kind;
    public final AudioChunk chunk;

    public ChunkPredicate(int kind, AudioChunk chunk) {
        this.kind = kind;
        this.chunk = chunk;
    }

    public final boolean test(Object key) {
        // Keys must be Integer tags; with chunk tag 7, key 7 gives false and key 3 gives true.
        return ((Integer) key).intValue() != chunk.tag;
    }
}
