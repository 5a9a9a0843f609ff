// Stand-in for Tink's shaded protobuf-lite GeneratedMessageLite.Builder.
package com.google.crypto.tink.shaded.protobuf;

public class t_2 {
    // The message being built.
    public Object u;
    private boolean built;

    public t_2(Copyable instance) {
        this.u = instance;
    }

    // copyOnWrite: after b(), later writes go to a copy, so the built message stays as it was.
    public void e() {
        if (built) {
            u = ((Copyable) u).copy();
            built = false;
        }
    }

    // build
    public Object b() {
        // No isInitialized check; protobuf's build() throws for an uninitialized message.
        built = true;
        return u;
    }

    public interface Copyable {
        Copyable copy();
    }
}
