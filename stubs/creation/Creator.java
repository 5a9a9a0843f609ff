// Stand-in for Glide's FactoryPools.Factory.
package creation;

public interface Creator {
    Object create();
}
