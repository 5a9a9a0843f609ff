// Stand-in for Guava's ImmutableList of media period ids, as compiled into the app.
package collect;

import java.util.AbstractList;

public class ItemList extends AbstractList<Object> {
    private final Object[] items;

    public ItemList(Object... items) {
        // Null elements are allowed, unlike Guava's ImmutableList, which rejects them.
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
