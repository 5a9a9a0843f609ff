/*
 * Holds, in final fields, one PCM byte buffer queued for playback, the tag it is counted under,
 * and the generation in which it was queued. equals and hashCode both take all three fields into
 * account, and toString begins with "Chunk(pcm=" followed by the array contents.
 */
package app.audio;

import app.hash.HashUtil;

import g0.StateNames;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class AudioChunk {
    public final byte[] pcm;
    public final int tag;
    public final int generation;

    public AudioChunk(byte[] pcm, int tag, int generation) {
        this.pcm = pcm;
        this.tag = tag;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AudioChunk)) {
            return false;
        } else {
            AudioChunk that = (AudioChunk) other;
            // Intrinsics.areEqual defers to the array's own equals, which is identity, so two
            // chunks holding equal bytes in separate arrays compare unequal.
            if (!Intrinsics.areEqual(this.pcm, that.pcm)) {
                return false;
            } else if (this.tag != that.tag) {
                return false;
            } else {
                return this.generation == that.generation;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The array part of the hash is computed from its contents through Arrays.hashCode, so it
        // is not based on identity.
        int result = Arrays.hashCode(this.pcm) * 31;
        result = HashUtil.combine(this.tag, result, 31);
        result = Integer.hashCode(this.generation) + result;
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Chunk(pcm=");
        sb.append(Arrays.toString(this.pcm));
        sb.append(", tag=");
        sb.append(this.tag);
        sb.append(", generation=");
        return StateNames.appendField(sb, this.generation, ")");
    }
}
