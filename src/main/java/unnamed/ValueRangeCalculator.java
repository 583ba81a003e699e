/*
 * Computes X, Y and stack-value bounds over an index range of RangeEntry items held by
 * BaseRangeChart. The results go into inherited fields and this class's own fields, which the
 * getters return. The getters show only initial values until computeRange has run.
 */
package unnamed;

import java.util.List;

public class ValueRangeCalculator extends BaseRangeChart<RangeEntry> {

    protected float maxX;
    protected float minX;
    protected float maxStack;
    private float yOffset;

    private float maxXOf(RangeEntry entry) {
        return entry.getX();
    }

    private float minXOf(RangeEntry entry) {
        return entry.getX();
    }

    private float maxYOf(RangeEntry entry) {
        return entry.getY();
    }

    private float minYOf(RangeEntry entry) {
        return entry.getY();
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMinX() {
        return minX;
    }

    @Override
    protected void computeRange(int firstIndex, int lastIndex) {
        // An empty list leaves every bound unchanged.
        if (entries.size() == 0)
            return;

        List<RangeEntry> entryList = getEntries();

        // A lastIndex of 0 means up to the last entry, so (0, 0) covers the whole list.
        if (lastIndex == 0)
            lastIndex = entries.size() - 1;

        rangeStart = firstIndex;
        rangeEnd = lastIndex;

        // X and Y bounds restart from the first entry. maxStack is never reset, so it starts at 0
        // and only widens across calls.
        minY = minYOf(entryList.get(firstIndex));
        maxY = maxYOf(entryList.get(firstIndex));
        minX = minXOf(entryList.get(firstIndex));
        maxX = maxXOf(entryList.get(firstIndex));

        // Both ends are inclusive: (2, 4) reads entries 2, 3 and 4. Each entry's X and Y serve as
        // both its minimum and its maximum.
        for (int i = firstIndex; i <= lastIndex; i++) {
            RangeEntry e = entryList.get(i);

            float emin = minYOf(e);
            float emax = maxYOf(e);

            if (emin < minY)
                minY = emin;

            if (emax > maxY)
                maxY = emax;

            float xmin = minXOf(e);
            float xmax = maxXOf(e);

            if (xmin < minX)
                minX = xmin;

            if (xmax > maxX)
                maxX = xmax;

            float stack = stackOf(e);
            if (stack > maxStack) {
                maxStack = stack;
            }
        }
    }


    public float getYOffset(){
        return yOffset;
    }

    public float getMaxStack() {
        return maxStack;
    }

    private float stackOf(RangeEntry e) {
        return e.getStackValue();
    }

    protected ValueRangeCalculator() {
        super(null, null);
    }
}
