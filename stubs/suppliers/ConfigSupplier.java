// Stand-in for AndroidX's Supplier of a VideoEncoderConfig (androidx.core.util.Supplier).
package suppliers;

public interface ConfigSupplier {

    Object get();
}
