/*
 * Fragment showing lifetime totals: distance with its unit label, time, calories and average pace,
 * plus a link to the report screen that appears only when plans exist. bindViews looks the text
 * views up, setupViews sets typefaces and the click listener on those fields, and updateStats
 * fills them from raw totals; it returns early while views are unbound.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import running.tracker.gps.map.activity.ReportActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.TypefaceManager;

public class ProgressFragment extends BaseFragment implements View.OnClickListener {

    private TextView planMoreTv;
    private TextView milesTotalTv;
    private TextView distanceTotalTv;
    private TextView timeTotalTv;
    private TextView kcalTotalTv;
    private TextView paceTotalTv;

    public void updateStats(int unitType, long time, float distance, float calories, int plans) {
        if (null == milesTotalTv || null == timeTotalTv || null == kcalTotalTv || null == distanceTotalTv || null == paceTotalTv) {
            return;
        }

        if (plans > 0) {
            planMoreTv.setVisibility(View.VISIBLE);
        } else {
            planMoreTv.setVisibility(View.GONE);
        }

        // unitType 0 is kilometres, anything else is miles
        String distanceValue = unitType != 0 ? getString(R.string.total_miles_unit) : getString(R.string.total_km);
        UiUtils.setTextSafely(distanceTotalTv, distanceValue);
        UiUtils.setTextSafely(timeTotalTv, "" + WorkoutUtils.millisToHours(time, true));

        // distance arrives in metres; the value stays in km for unitType 0 despite the variable's
        // name, e.g. 5000 m shows as 5 km or about 3.1 miles.
        float totalDistanceKm = distance / 1000.0f;
        float totalDistanceMiles;
        if (unitType == 0) {
            totalDistanceMiles = totalDistanceKm;
        } else {
            totalDistanceMiles = UnitConverter.kmToMiles(totalDistanceKm);
        }
        String distanceStr = WorkoutUtils.formatDistance(totalDistanceMiles);
        UiUtils.setTextSafely(milesTotalTv, distanceStr);
        // Totals above 1000 kcal round half-up to whole numbers, others to one decimal: 1234.56
        // shows as "1235.0" (float text keeps the .0) and 456.78 as "456.8".
        int dot = calories > 1000 ? 0 : 1;
        BigDecimal b = new BigDecimal(calories);
        float f1 = b.setScale(dot, RoundingMode.HALF_UP).floatValue();
        UiUtils.setTextSafely(kcalTotalTv, "" + f1);
        // Seconds are truncated, e.g. 90500 ms gives 90; the division below is float division, so
        // zero seconds yields infinity or NaN instead of an exception, and paceOrZero receives
        // that value.
        long totalSeconds = time / 1000;
        float kmPace = distance / totalSeconds;
        float finalPace = WorkoutUtils.paceOrZero(kmPace, unitType);
        // The int cast cuts the pace to whole units before formatting.
        String paceStr = WorkoutUtils.formatTime((int) finalPace, false);
        UiUtils.setTextSafely(paceTotalTv, paceStr);

    }

    @Override
    public void bindViews() {
        planMoreTv = (TextView) findView(R.id.plan_more_tv);
        milesTotalTv = (TextView) findView(R.id.mils_total_tv);
        distanceTotalTv = (TextView) findView(R.id.d_total_tv);
        timeTotalTv = (TextView) findView(R.id.time_total_tv);
        kcalTotalTv = (TextView) findView(R.id.kcal_total_tv);
        paceTotalTv = (TextView) findView(R.id.pace_total_tv);

    }

    @Override
    public void setupViews() {

        planMoreTv.setVisibility(View.GONE);
        planMoreTv.setOnClickListener(this);
        milesTotalTv.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
        timeTotalTv.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
        kcalTotalTv.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
        paceTotalTv.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));

        String langCode = LanguageUtils.getLanguageCode(getActivity());
        // For language code "my" the total label gets fresh wrap-content parameters, which also
        // drop any weight or margins the layout gave it.
        if (TextUtils.equals(langCode, "my")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            distanceTotalTv.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks after detaching are ignored, since getActivity() would then be null.
        if (!isAdded()) {
            return;
        }
        if (v.getId() == R.id.plan_more_tv) {
            AnalyticsHelper.logFirebaseEvent(getActivity(), "setting_page", "progress more");
            ReportActivity.launch(getActivity());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_progress;
    }
}
