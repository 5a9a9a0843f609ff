// Stand-in for Guava's ImmutableList.Builder (load = build), as compiled into the app.
package collect;

import java.util.ArrayList;
import java.util.List;

public class ItemProvider {
    public final List<Object> items = new ArrayList<>();

    public ItemList load() {
        // Null items pass through, unlike Guava's builder, which rejects them.
        return new ItemList(items.toArray());
    }
}
