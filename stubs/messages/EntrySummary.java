// Stand-in for Tink's KeysetInfo.KeyInfo (com.google.crypto.tink.proto.KeysetInfo.KeyInfo).
package messages;

import com.google.crypto.tink.shaded.protobuf.t_2;

public class EntrySummary implements t_2.Copyable {
    private String name;
    private int state;
    private int mode;
    private int id;

    public static t_2 newBuilder() {
        return new t_2(new EntrySummary());
    }

    public static void setName(EntrySummary summary, String name) {
        summary.name = name;
    }

    public static void setState(EntrySummary summary, int state) {
        summary.state = state;
    }

    public static void setMode(EntrySummary summary, int mode) {
        summary.mode = mode;
    }

    public static void setId(EntrySummary summary, int id) {
        summary.id = id;
    }

    @Override
    public EntrySummary copy() {
        EntrySummary copy = new EntrySummary();
        copy.name = name;
        copy.state = state;
        copy.mode = mode;
        copy.id = id;
        return copy;
    }

    @Override
    public String toString() {
        // This prints a slash-joined line; Tink's protobuf message prints protobuf text format
        // instead.
        return name + "/" + state + "/" + mode + "/" + id;
    }
}
