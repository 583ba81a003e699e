/*
 * alignToStep relies on floorMod, which keeps remainders within 0 to step-1 even for negative
 * inputs, so -1 mod 3 gives 2.
 */
package unnamed;

/**
 * 计算等差数列的末项
 */
public final class RangeMath {

    private static final int floorMod(int value, int step) {
        int mod = value % step;
        if (mod < 0) {
            return mod + step;
        } else {
            return mod;
        }
    }

    private static final int modDifference(int a, int b, int step) {
        int am = floorMod(a, step);
        int bm = floorMod(b, step);
        return floorMod(am - bm, step);
    }

    /**
     * 返回从 start 开始、以 step 为步长、不越过 end 的最后一个值
     */
    public static final int alignToStep(int start, int end, int step) {
        // Example: start 0, end 10, step 3 gives 10 - 1 = 9; start 10, end 0, step -3 gives 0 + 1
        // = 1.
        if (step > 0) {
            return end - modDifference(end, start, step);
        } else if (step < 0) {
            return end + modDifference(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

}
