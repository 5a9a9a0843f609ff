/*
 * Checks that PriorityMapping turns each Priority into its ordinal and back. Value 3 is expected
 * to be rejected with an IllegalArgumentException naming it, and a null priority with an
 * IllegalStateException.
 */
package app.priority;

import static org.junit.Assert.*;

import app.transport.Priority;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {
    @Test
    public void mapsPrioritiesBothWaysAndRejectsUnknown() {
        for (Priority p : Priority.values()) {
            assertEquals(p.ordinal(), PriorityMapping.toValue(p));
            assertSame(p, PriorityMapping.fromValue(p.ordinal()));
        }
        assertEquals("Unknown Priority for value 3", assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(3)).getMessage());
        assertThrows(IllegalStateException.class, () -> PriorityMapping.toValue(null));
    }
}
