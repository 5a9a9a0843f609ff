/*
 * Checks that buildRequest renders the set's main id, then each entry as its type and three
 * numbers joined by slashes, in list order.
 */
package app.proto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import messages.SourceEntry;
import messages.SourceSet;
import org.junit.Test;

public class ProtoConverterTest {
    @Test
    public void buildRequestSummarisesMainIdAndEntriesInOrder() {
        SourceSet set = new SourceSet(42, Arrays.asList(new SourceEntry(new SourceEntry.Data("type/a"), 1, 2, 42),
                new SourceEntry(new SourceEntry.Data("type/b"), 3, 1, 7)));
        assertEquals("42 [type/a/1/2/42, type/b/3/1/7]", ProtoConverter.buildRequest(set).toString());
    }
}
