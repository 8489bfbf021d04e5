/*
 * Checks the helpers the painting relies on: the trig table returns sine and cosine scaled by
 * 100000 for whole degrees and wraps angles above 359, and Intervall keeps its random values
 * within the given bounds.
 */
package mobile.visuals.hypnotic.mandala.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** The rules that the painting's geometry and its random choices rest on. */
public class UtilitiesTest {

    @Test
    public void trigTableGivesScaledValuesAtKnownAnglesAndWrapsAbove359() {
        assertEquals(100000, TrigLookupTable.getCosinus(0));
        // cos 60° is 0.5, which the 100000 scale turns into 50000.
        assertEquals(50000, TrigLookupTable.getCosinus(60));
        assertEquals(-100000, TrigLookupTable.getCosinus(180));
        assertEquals(50000, TrigLookupTable.getSinus(30));
        assertEquals(-100000, TrigLookupTable.getSinus(270));
        // 370 wraps to 10 and 450 to 90, where the sine is 1, giving 100000.
        assertEquals(TrigLookupTable.getCosinus(10), TrigLookupTable.getCosinus(370));
        assertEquals(100000, TrigLookupTable.getSinus(450));
    }

    @Test
    public void intervallStaysWithinItsBounds() {
        // A fixed seed makes the run repeatable.
        Random random = new Random(42);
        int lowest = Integer.MAX_VALUE, highest = Integer.MIN_VALUE;
        for (int i = 0; i < 10000; i++) {
            int value = RandomLibrary.Intervall(random, 2, 16);
            lowest = Math.min(lowest, value);
            highest = Math.max(highest, value);
        }
        assertTrue("lowest " + lowest, lowest >= 2);
        // Only containment in 2..16 is checked, not that either end is reached.
        assertTrue("highest " + highest, highest <= 16);
    }
}
