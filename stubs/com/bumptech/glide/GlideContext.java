// Stand-in for Glide's GlideContext (com.bumptech.glide.GlideContext).
package com.bumptech.glide;

public class GlideContext {
    public final Object arrayPool;
    private final Registry registry;

    public GlideContext(Registry registry, Object arrayPool) {
        this.registry = registry;
        this.arrayPool = arrayPool;
    }

    public Registry getRegistry() {
        return registry;
    }
}
