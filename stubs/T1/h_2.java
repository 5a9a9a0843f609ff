// Stand-in for Media3's BinarySearchSeeker.SeekTimestampConverter.
package T1;

public interface h_2 {
    long a(long timeUs);
}
