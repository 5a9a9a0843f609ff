// Stand-in for CameraX's EncoderProfilesProvider (R8 name): b(quality) = getAll, a = EMPTY.
package P;

public interface e0_2 {

    e0_2 a = quality -> null;

    i0.a_2 b(int quality);
}
