// Stand-in for Tink's Keyset.Key (com.google.crypto.tink.proto.Keyset.Key); Data is its KeyData.
package messages;

public class SourceEntry {
    private final Data data;
    private final int state;
    private final int mode;
    private final int id;

    public SourceEntry(Data data, int state, int mode, int id) {
        this.data = data;
        this.state = state;
        this.mode = mode;
        this.id = id;
    }

    public Data getData() {
        return data;
    }

    public int getState() {
        return state;
    }

    public int getMode() {
        return mode;
    }

    public int getId() {
        return id;
    }

    public static class Data {
        private final String name;

        public Data(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
