/*
 * Converts lists of run samples to and from a compact string. encode writes each sample's time and
 * value as differences from the previous sample (the first from 0) through
 * PolylineUtils.encodeValue. decode reverses this by reading variable-length signed deltas and
 * adding them up. The absolute flag is copied into each sample's scaled field before its time and
 * value are read or written.
 */
package running.tracker.gps.map.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.RunRecord;

public class PolylineCodec<T extends RunRecord.Sample> {

    /**
     * Copied into Sample.scaled on every encoded sample and on the decode template.
     */
    private boolean absolute = false;

    public PolylineCodec() {
    }

    public String encode(List<T> points) {
        long lastValue;
        StringBuffer sb = new StringBuffer();
        Iterator<T> it = points.iterator();
        long prevValue = 0;
        long prevTime = 0;
        while (true) {
            lastValue = prevValue;
            if (!it.hasNext()) {
                break;
            }
            RunRecord.Sample sample = (RunRecord.Sample) it.next();
            sample.scaled = this.absolute;
            long time = sample.getTime();
            long value = sample.getValue();
            PolylineUtils.encodeValue(time - prevTime, sb);
            PolylineUtils.encodeValue(value - lastValue, sb);
            prevTime = time;
            prevValue = value;
        }

        return sb.toString();
    }

    public PolylineCodec(boolean absolute) {
        this.absolute = absolute;
    }

    /**
     * The given sample is reused as a template: its time and value are overwritten for each point
     * and a clone is stored, so the list holds separate copies.
     */
    public List<T> decode(String str, T sample) {
        sample.scaled = this.absolute;
        int length = str.length();
        int index = 0;
        int time = 0;
        int value = 0;
        ArrayList arrayList = new ArrayList();
        while (index < length) {
            // each point is a pair of variable-length deltas: time, then value
            int result = 1;
            int shift = 0;
            int chunk;
            do {
                // Starting result at 1 and taking an extra 1 from every 5-bit chunk cancel out
                // across a number's chunks. For example, 'A' gives chunk 1 and result 2, so the
                // delta is 1; '@' gives result 1, which is odd, so the delta is ~0 = -1.
                chunk = (str.charAt(index++) - '?') - 1;
                result += chunk << shift;
                shift += 5;
            } while (chunk >= 31);
            // The low bit marks a negative delta: odd results decode as ~(result >> 1), even ones
            // as result >> 1.
            time += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            result = 1;
            shift = 0;
            do {
                chunk = (str.charAt(index++) - '?') - 1;
                result += chunk << shift;
                shift += 5;
            } while (chunk >= 31);
            value += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            sample.setTime((long) time);
            sample.setValue((long) value);
            arrayList.add(sample.clone());
        }
        return arrayList;
    }
}
