// Stand-in for the R8 enum-unboxing helper of CameraX's state enums: a stored state is ordinal + 1, 0 is null.
package camera;

public final class States {

    private States() {
    }

    public static int indexOf(int state) {
        return state - 1;
    }
}
