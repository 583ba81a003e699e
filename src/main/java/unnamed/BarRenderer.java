/*
 * Turns a list of bar entries into bar rectangles, writing four floats per bar into the inherited
 * values buffer through addBar. drawBars walks the entries, centres each bar on a computed slot
 * position and takes its extent along the value axis from zero to the entry value scaled by
 * scaleY; stacked entries that have a values array add one rectangle per element. setGap,
 * setOffset and setHorizontal affect only later drawBars calls, and each drawBars call ends with
 * reset once every bar is written.
 */
package unnamed;

import java.util.List;

/**
 * 逐 Bar 计算每个柱子的矩形坐标
 */
public class BarRenderer extends AbstractFloatSampler<BarEntry2> {

    /**
     * Fraction of each unit-wide slot left empty, half trimmed from each side, so a gap of 0.2
     * gives bars 0.8 wide.
     */
    protected float gap;
    /**
     * Each entry j is shifted by j times spacing plus half a spacing.
     */
    protected float spacing;
    protected int offset;
    /**
     * Each entry j is also shifted by j times (groupCount - 1), leaving room between entries.
     */
    protected int groupCount;

    protected boolean stacked;
    protected boolean horizontal;

    /**
     * Fields get defaults first, then spacing, groupCount and stacked take the arguments; gap,
     * offset and horizontal stay 0, 0 and false until their setters run.
     */
    public BarRenderer(int size, float spacing, int groupCount, boolean stacked) {
        super(size);

        gap = 0f;
        this.spacing = 0f;
        offset = 0;
        this.groupCount = 1;
        this.stacked = false;
        horizontal = false;

        this.spacing = spacing;
        this.groupCount = groupCount;
        this.stacked = stacked;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * Writes one rectangle as four consecutive floats at index and advances index by four; the
     * caller must ensure the buffer has room.
     */
    protected void addBar(float l, float t, float r, float b) {
        float[] temp = values;
        temp[index++] = l;
        temp[index++] = t;
        temp[index++] = r;
        temp[index++] = b;
    }

    public void drawBars(List<BarEntry2> entries) {

        // Entry count times scaleX bounds the loop, so 10 entries with scaleX 0.5 give bars only
        // for entries 0 to 4.
        final float len = entries.size() * scaleX;

        // 条形图横向画
        if (horizontal) {

            float barSpacePer = gap / 2f;

            for (int j = 0; j < len; j++) {
                BarEntry2 entry = entries.get(j);
                // Example: entry x 3, groupCount 2, offset 0, spacing 1, j 2 gives 3 + 2 + 0 + 2 +
                // 0.5 = 7.5 as the slot centre.
                float x = entry.getX() + j * (groupCount - 1) + offset + j * spacing + spacing / 2f;
                float val = entry.getValue();
                float[] allVals = entry.getValues();

                // 渲染多个柱子
                if (stacked && allVals != null) {
                    float remaining = entry.getValue();

                    for (int k = 0; k < allVals.length; k++) {
                        remaining -= allVals[k];
                        float yStart = allVals[k] + remaining;

                        // In horizontal mode the slot bounds go into the first and third floats
                        // and the value extent into the second and fourth.
                        float bottom = x - 0.5f + barSpacePer;
                        float top = x + 0.5f - barSpacePer;
                        float right;
                        // For a positive figure the far end is the figure and the near end is
                        // reset to zero; only the far end is then multiplied by scaleY.
                        if (yStart >= 0) {
                            right = yStart;
                            if (yStart > 0) {
                                yStart = 0;
                            }
                        } else {
                            right = 0f;
                        }

                        if (yStart > 0) {
                            yStart *= scaleY;
                        } else {
                            right *= scaleY;
                        }

                        addBar(bottom, yStart, top, right);
                    }

                }
                // 只渲染一个柱子
                else {
                    float bottom = x - 0.5f + barSpacePer;
                    float top = x + 0.5f - barSpacePer;
                    float right;
                    if (val >= 0) {
                        right = val;
                        if (val > 0) {
                            val = 0;
                        }
                    } else {
                        right = 0f;
                    }

                    if (val > 0) {
                        val *= scaleY;
                    } else {
                        right *= scaleY;
                    }

                    addBar(bottom, val, top, right);
                }
            }
        } else {
            float barSpacePer = gap / 2f;

            for (int j = 0; j < len; j++) {
                BarEntry2 entry = entries.get(j);
                float x = entry.getX() + j * (groupCount - 1) + offset + j * spacing + spacing / 2f;
                float val = entry.getValue();
                float[] allVals = entry.getValues();

                // 渲染多个柱子
                if (stacked && allVals != null) {
                    // remaining starts at the entry total and drops by each element, so yStart is
                    // the total minus all earlier elements: total 10 with values [3, 7] gives
                    // yStart 10 then 7, each segment drawn from zero to that figure.
                    float remaining = entry.getValue();

                    for (int k = 0; k < allVals.length; k++) {
                        remaining -= allVals[k];
                        float yStart = allVals[k] + remaining;

                        float left = x - 0.5f + barSpacePer;
                        float right = x + 0.5f - barSpacePer;
                        float top;
                        // Positive value: top is the scaled value and bottom zero; negative value:
                        // top is zero and bottom the scaled negative value; zero gives an empty
                        // bar.
                        if (yStart >= 0) {
                            top = yStart;
                            if (yStart > 0) {
                                yStart = 0;
                            }
                        } else {
                            top = 0f;
                        }

                        if (top > 0) {
                            top *= scaleY;
                        } else {
                            yStart *= scaleY;
                        }

                        addBar(left, top, right, yStart);
                    }

                }
                // 只渲染一个柱子
                else {
                    float left = x - 0.5f + barSpacePer;
                    float right = x + 0.5f - barSpacePer;
                    float top;
                    if (val >= 0) {
                        top = val;
                        if (val > 0) {
                            val = 0;
                        }
                    } else {
                        top = 0f;
                    }

                    if (top > 0) {
                        top *= scaleY;
                    } else {
                        val *= scaleY;
                    }

                    // Stored as left, top, right, bottom; value 5 with scaleY 2 gives top 10 and
                    // bottom 0.
                    addBar(left, top, right, val);
                }
            }
        }

        // Called once per drawBars, only after every bar has been appended.
        reset();

    }


}
