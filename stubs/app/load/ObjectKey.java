// Stand-in for Glide's model key (com.bumptech.glide.signature.ObjectKey).
package app.load;

public class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {
        // A null object is accepted here, unlike Glide's ObjectKey, which throws on null.
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectKey && object.equals(((ObjectKey) o).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }
}
