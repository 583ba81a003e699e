/*
 * Supplies a monthly chart with a target and daily values read from WaterGoalStore. The
 * constructor turns each history timestamp into a 1-based day index counted from the chart's start
 * time, then picks a y-axis ceiling from the largest indexed value or the target. Most getters
 * just expose fields set by ChartBase or by this constructor.
 */
package unnamed;

import android.content.Context;

import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.WaterGoalStore;
import running.tracker.gps.map.utils.WorkoutUtils;

public class RouteChartData extends ChartBase {

    public RouteChartData(Context context, int unitType, long monthTimestamp) {
        super(context, monthTimestamp, context.getString(R.string.target));
        // The target and the history use the unitType argument, while the maxY steps below and
        // formatLabel read the current setting from WorkoutUtils.
        this.target = WaterGoalStore.getInstance().getDrinkAmount(context, unitType);
        HashMap<Long, Float> allMap = WaterGoalStore.getInstance().getHistoryMap(this.context, unitType);
        LinkedHashMap<Long, Float> data = new LinkedHashMap<>();
        data.putAll(allMap);
        this.valuesByIndex = new LinkedHashMap<>();
        this.valuesByTime = new LinkedHashMap<>();
        for (long temp : data.keySet()) {
            // Day indexes are 1-based from the chart start, so a timestamp two days after
            // startTime gets index 3. An entry with a negative index is kept only in valuesByTime,
            // which is keyed by raw timestamp.
            int index = DateTimeUtils.daysBetween(new Date(this.startTime), new Date(temp)) + 1;
            if (index >= 0) {
                this.valuesByIndex.put(index, data.get(temp));
            }
            this.valuesByTime.put(temp, data.get(temp));
        }

        // The maximum starts at the target so the target always fits below maxY.
        float max = this.target;
        // Only indexed values count toward the maximum, so entries skipped above never raise maxY.
        for (int key : this.valuesByIndex.keySet()) {
            float value = this.valuesByIndex.get(key);
            if (max < value)
                max = value;
        }
        // Unit type 0 uses millilitre steps and any other type uses fl oz steps. Beyond the last
        // step maxY is 1.5 times the maximum, so 6000 ml gives 9000 and 200 fl oz gives 300.
        if (WorkoutUtils.getUnitType(context) == 0) {
            if (max <= 1000) {
                this.maxY = 1400;
            } else if (max <= 2000) {
                this.maxY = 2800;
            } else if (max <= 3000) {
                this.maxY = 3500;
            }  else if(max <= 4000){
                this.maxY = 4900;
            } else if (max <= 5000){
                this.maxY = 6300;
            }else {
                this.maxY = max * 1.5f;
            }
        } else {
            if (max <= 40) {
                this.maxY = 70;
            } else if (max <= 72) {
                this.maxY = 105;
            } else if (max <= 104) {
                this.maxY = 140;
            } else if (max <= 136) {
                this.maxY = 175;
            }else if (max <= 160) {
                this.maxY = 210;
            }  else {
                this.maxY = max * 1.5f;
            }
        }
        this.targetMarkerColor = 0xff6166ff;
        this.belowTargetColor = 0xff435a90;
    }

    @Override
    public String formatValue(float value) {
        // Rounds half up to a whole number, so 2.5 shows as 3 and 2.4 shows as 2.
        return String.valueOf(new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
    }

    @Override
    public float getDensity() {
        return density;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public LinkedHashMap<Integer, Float> getValues() {
        return valuesByIndex;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getColumnWidth() {
        return columnWidth;
    }

    @Override
    public float getMaxY() {
        return maxY;
    }

    @Override
    public float getMinY() {
        return minY;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public float getTarget() {
        return target;
    }

    @Override
    public int getTodayIndex() {
        return todayIndex;
    }

    @Override
    public int getDayCount() {
        return dayCount;
    }

    @Override
    public String formatLabel(Context context, float originValue, boolean hasSuffix) {
        // intValue truncates instead of rounding, so 1499.9 is labelled 1499; the unit suffix
        // follows the current unit setting.
        int value = Float.valueOf(originValue).intValue();
        if (WorkoutUtils.getUnitType(context) == 0) {
            if (hasSuffix)
                return LanguageUtils.formatMilliliters(context, value);
            else
                return String.valueOf(value);
        } else {
            if (hasSuffix)
                return LanguageUtils.formatFlOz(context, value);
            else
                return String.valueOf(value);
        }
    }


}
