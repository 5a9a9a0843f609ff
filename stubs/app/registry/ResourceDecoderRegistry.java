// Stand-in for Glide's ResourceDecoderRegistry (com.bumptech.glide.provider.ResourceDecoderRegistry).
package app.registry;

import java.util.ArrayList;
import java.util.List;

public class ResourceDecoderRegistry {
    private final List<Class[]> decoders = new ArrayList<>();

    public void append(Class dataClass, Class resourceClass) {
        // Keeps only the class pair, unlike Glide's append, which also takes a bucket name and the
        // decoder.
        decoders.add(new Class[] {dataClass, resourceClass});
    }

    // The resource classes decodable from dataClass that are resourceClass or a subclass of it.
    public List<Class> getResourceClasses(Class dataClass, Class resourceClass) {
        List<Class> result = new ArrayList<>();
        for (Class[] decoder : decoders) {
            if (decoder[0].isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(decoder[1]) && !result.contains(decoder[1])) {
                result.add(decoder[1]);
            }
        }
        return result;
    }
}
