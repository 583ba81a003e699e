/*
 * Logs plan display and click events through EventLogger under one shared event name. The label is
 * built from the plan number and, for clicks, the day index.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class PlanTracker {

	public static void trackShow(Context context, int i) {
        if (context == null) {
            return;
        }
		// i from 1 to 3 maps to the plan2 to plan4 labels. Any other value logs nothing.
		switch (i) {
			case 1:
				EventLogger.log(context, "PLAN每天的展示点击情况10.22", "plan2_展示量");
				break;

			case 2:
				EventLogger.log(context, "PLAN每天的展示点击情况10.22", "plan3_展示量");
				break;

			case 3:
				EventLogger.log(context, "PLAN每天的展示点击情况10.22", "plan4_展示量");
				break;

			default:
				break;
		}

	}

	public static void trackClick(Context context, int i, int j) {
        if (context == null) {
            return;
        }
		String s = "";
		switch (i) {
			case 1:
                s = "plan2";
                break;

            case 2:
                s = "plan3";
                break;

            case 3:
                s = "plan4";
                break;

            default:
				break;
		}
		// An unmatched plan number leaves s empty, so nothing is logged.
		if (TextUtils.isEmpty(s))
			return;
		String s1 = "";
		// j from 0 to 2 maps to day1 to day3. Example: trackClick(ctx, 2, 0) logs the label
		// "plan3_day1点击量".
		switch (j) {
			case 0:
				s1 = "day1点击量";
				break;

			case 1:
				s1 = "day2点击量";
				break;

			case 2:
				s1 = "day3点击量";
				break;
		}
		if (TextUtils.isEmpty(s1)) {
			return;
		} else {
			EventLogger.log(context, "PLAN每天的展示点击情况10.22", (new StringBuilder()).append(s).append("_").append(s1).toString());
			return;
		}
	}
}
