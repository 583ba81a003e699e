package unnamed;

import java.util.List;

public class BarDataSampler extends AbstractFloatSampler<Entry> {
    /**
     * Sizes below 4 are raised to 4.
     */
    public BarDataSampler(int avgCount) {
        super(avgCount < 4 ? 4 : avgCount);
    }

    public void feed(List<Entry> points) {
        moveTo(points.get(from).getXIndex(), points.get(from).getVal() * phaseY);
        // Only the phaseX share of the from..to range is walked. For example, from 0, to 10 and
        // phaseX 0.5 give 5 points.
        int numPoints = (int) Math.ceil((to - from) * phaseX + from);

        for (int i = from + 1; i < numPoints; i++) {
            Entry point = points.get(i);
            lineTo(point.getXIndex(), point.getVal() * phaseY);
        }

        reset();
    }

    public void lineTo(float x, float y) {

        // Index 2 means only moveTo has run, so this point overwrites the copied start and
        // completes the first segment.
        if (index == 2) {
            buffer[index++] = x;
            buffer[index++] = y;

        } else {

            // repeat the previous point so that every segment has its own start point
            float prevX = buffer[index - 2];
            float prevY = buffer[index - 1];

            buffer[index++] = prevX;
            buffer[index++] = prevY;

            buffer[index++] = x;
            buffer[index++] = y;
        }
    }

    public void moveTo(float x, float y) {

        if (index == 0) {
            buffer[index++] = x;
            buffer[index++] = y;

            // the start point is also written to the next slot without advancing the index
            buffer[index] = x;
            buffer[index + 1] = y;
        }
    }
}
