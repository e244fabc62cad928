/*
 * Checks over 300 draws that getRandomNumber(1, 3) stays within both bounds and reaches each of
 * them.
 */
package csgs.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomGeneratorTest {

    @Test
    public void reachesBothBoundsAndNeverPassesThem() {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 300; i++) {
            int number = RandomGenerator.getInstance().getRandomNumber(1, 3);
            assertTrue(number >= 1 && number <= 3);
            seen[number - 1] = true;
        }
        // Only the two bounds must be seen; the middle value is not required.
        assertTrue(seen[0] && seen[2]);
    }
}
