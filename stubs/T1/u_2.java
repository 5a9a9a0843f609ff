// Stand-in for Media3's FlacStreamMetadata (sample rate and total sample count).
package T1;

public class u_2 {
    public final int e;
    public final long j;

    public u_2(int sampleRate, long totalSamples) {
        this.e = sampleRate;
        this.j = totalSamples;
    }
}
