// Stand-in for Guava's ImmutableList.copyOf, as compiled into the app.
package collect;

public final class ItemSnapshot extends ItemList {
    private ItemSnapshot(Object[] items) {
        super(items);
    }

    public static ItemSnapshot of(ItemList list) {
        // Always copies, unlike Guava's copyOf, which can return an ImmutableList argument itself.
        return new ItemSnapshot(list.toArray());
    }
}
