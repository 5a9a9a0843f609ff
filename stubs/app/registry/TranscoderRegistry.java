// Stand-in for Glide's TranscoderRegistry (com.bumptech.glide.load.resource.transcode.TranscoderRegistry).
package app.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TranscoderRegistry {
    private final List<Class[]> transcoders = new ArrayList<>();

    public void append(Class resourceClass, Class transcodeClass) {
        // Keeps only the class pair, unlike Glide's register, which also takes the
        // ResourceTranscoder.
        transcoders.add(new Class[] {resourceClass, transcodeClass});
    }

    // The transcode classes reachable from resourceClass; a resource that already is the transcode
    // class needs no transcoder.
    public List<Class> get(Class resourceClass, Class transcodeClass) {
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return Collections.singletonList(transcodeClass);
        }
        List<Class> result = new ArrayList<>();
        for (Class[] transcoder : transcoders) {
            if (transcoder[0].isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(transcoder[1])) {
                result.add(transcoder[1]);
            }
        }
        return result;
    }
}
