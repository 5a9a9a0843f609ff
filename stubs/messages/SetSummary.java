// Stand-in for Tink's KeysetInfo (com.google.crypto.tink.proto.KeysetInfo).
package messages;

import com.google.crypto.tink.shaded.protobuf.t_2;
import java.util.ArrayList;
import java.util.List;

public class SetSummary implements t_2.Copyable {
    private int mainId;
    private final List<EntrySummary> entries = new ArrayList<>();

    public static t_2 newBuilder() {
        return new t_2(new SetSummary());
    }

    public static void setMainId(SetSummary summary, int mainId) {
        summary.mainId = mainId;
    }

    public static void addEntry(SetSummary summary, EntrySummary entry) {
        summary.entries.add(entry);
    }

    @Override
    public SetSummary copy() {
        SetSummary copy = new SetSummary();
        copy.mainId = mainId;
        copy.entries.addAll(entries);
        return copy;
    }

    @Override
    public String toString() {
        // This prints mainId and then the list; Tink's message prints protobuf text format
        // instead.
        return mainId + " " + entries;
    }
}
