/*
 * Lazy singleton around one Random seeded with 100, so every process start produces the same
 * sequence. All methods advance that one generator, so the results depend on the order of calls.
 */
package running.tracker.gps.map.utils;

import java.util.Random;

public class RandomUtil {
    private static RandomUtil mInstance;
    private Random r = new Random(SEED);
    private static final int SEED = 100;

    public static synchronized RandomUtil getInstance() {
        if (mInstance == null) {
            mInstance = new RandomUtil();
        }
        return mInstance;
    }

    /**
     * Range 0 returns 0 without touching the generator. Otherwise one int is drawn and discarded,
     * and the next one's absolute value modulo range is returned, so the float is always a whole
     * number.
     */
    public float randomFloatBelow(int range) {
        if (range == 0) {
            return 0;
        }
        r.nextInt();
        return (Math.abs(r.nextInt()) % range);
    }

    /**
     * Same steps as randomFloatBelow. Example: with range 10, a second draw of -123457 gives
     * 123457 % 10 = 7.
     */
    public int randomIntBelow(int range) {
        if (range == 0) {
            return 0;
        }
        r.nextInt();
        return (Math.abs(r.nextInt()) % range);
    }

    public boolean randomBoolean() {
        return r.nextBoolean();
    }
}
