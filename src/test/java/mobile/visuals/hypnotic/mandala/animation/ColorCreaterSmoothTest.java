/*
 * Steps a ColorCreaterSmooth through nine colors and checks that each channel bounces between its
 * bounds, holding one call at each turn. After setChanges turns red off, red must keep its value
 * while green goes on moving.
 */
package mobile.visuals.hypnotic.mandala.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ColorCreaterSmoothTest {

    @Test
    public void channelsOscillateBetweenTheirBoundsAndAFrozenChannelKeepsItsValue() {
        // With these arguments the expected arrays show red running from 0 to 10 and green from 0
        // to 20, in steps of 5.
        ColorCreaterSmooth colors = new ColorCreaterSmooth(0, 0, 0, 10, 20, 30, 5, 0);
        int[] red = new int[9];
        int[] green = new int[9];
        for (int i = 0; i < red.length; i++) {
            int[] rgb = colors.createColor();
            red[i] = rgb[0];
            green[i] = rgb[1];
        }
        // Up by 5 to the bound, one call to turn, down to the lower bound, one call to turn.
        assertArrayEquals(new int[]{5, 10, 10, 5, 0, 0, 5, 10, 10}, red);
        // Green climbs 5, 10, 15, 20, holds at 20 for one call, then falls to 0.
        assertArrayEquals(new int[]{5, 10, 15, 20, 20, 15, 10, 5, 0}, green);

        colors.setChanges(false, true, true);
        int frozenRed = colors.getR();
        int greenBefore = colors.getG();
        for (int i = 0; i < 3; i++) {
            assertEquals(frozenRed, colors.createColor()[0]);
        }
        // Green still moves, so setChanges froze only red.
        assertNotEquals(greenBefore, colors.getG());
    }
}
