/*
 * Hands out one shared Random, seeded from the static seed when getInstance first builds it, so
 * setSeed must run before that first call to take effect.
 */
package csgs.util;

import java.util.Random;

public class RandomGenerator
{
    private static RandomGenerator INSTANCE;
    private final Random RANDOM;
    private static long SEED;

    private RandomGenerator()
    {
        RANDOM = new Random(getSeed());
    }

    public static RandomGenerator getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new RandomGenerator();
        }

        return INSTANCE;
    }

    public int getRandomNumber(int maxRange)
    {
        return RANDOM.nextInt(maxRange);
    }

    public int getRandomNumber(int minRange, int maxRange)
    {
        // Both bounds are inclusive: min 3, max 5 gives nextInt(3), a value from 0 to 2, plus 3,
        // so 3 to 5.
        return RANDOM.nextInt(maxRange - minRange + 1) + minRange;
    }

    public Random getRandom()
    {
        return RANDOM;
    }

    public static void setSeed(long seed)
    {
        SEED = seed;
    }

    public static long getSeed()
    {
        return SEED;
    }
}
