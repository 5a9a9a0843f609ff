// Stand-in for Dagger's Factory (dagger.internal.Factory), as datatransport ships it.
package inject;

public interface InstanceFactory {
    Object get();
}
