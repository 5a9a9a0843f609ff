// Stand-in for Tink's Keyset (com.google.crypto.tink.proto.Keyset).
package messages;

import java.util.List;

public class SourceSet {
    private final int mainId;
    private final List<SourceEntry> entries;

    public SourceSet(int mainId, List<SourceEntry> entries) {
        this.mainId = mainId;
        this.entries = entries;
    }

    public int getMainId() {
        return mainId;
    }

    public List<SourceEntry> getEntries() {
        return entries;
    }
}
