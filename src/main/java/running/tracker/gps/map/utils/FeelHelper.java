/*
 * Maps a run's feel level 1, 2 or 3 to a colour, a drawable and a selected-state drawable, with
 * isValidFeel accepting exactly that range.
 */
package running.tracker.gps.map.utils;

import android.graphics.Color;

import com.gses.paobujilu.R;

public class FeelHelper {
    public static int feelColor(int feel) {
        // Any feel outside 1 to 3, such as 0 or 4, keeps this default, so it looks the same as
        // level 1.
        int color = Color.parseColor("#86E989");
        switch (feel) {
            case 1:
                color = Color.parseColor("#86E989");
                break;
            case 2:
                color = Color.parseColor("#FFC800");
                break;
            case 3:
                color = Color.parseColor("#FE556F");
                break;
        }
        return color;
    }

    public static int feelDrawable(int feel) {
        // Unknown levels fall back to the level-1 drawable, as in feelColor.
        int drawableRes = R.drawable.ic_feel_easy;
        switch (feel) {
            case 1:
                drawableRes = R.drawable.ic_feel_easy;
                break;
            case 2:
                drawableRes = R.drawable.ic_feel_normal;
                break;
            case 3:
                drawableRes = R.drawable.ic_feel_hard;
                break;
        }
        return drawableRes;
    }

    public static int feelSelectedDrawable(int feel) {
        // Same fallback to the level-1 selected drawable for values outside the switch.
        int drawableRes = R.drawable.ic_feel_easy_select;
        switch (feel) {
            case 1:
                drawableRes = R.drawable.ic_feel_easy_select;
                break;
            case 2:
                drawableRes = R.drawable.ic_feel_normal_select;
                break;
            case 3:
                drawableRes = R.drawable.ic_feel_hard_select;
                break;
        }
        return drawableRes;
    }

    public static boolean isValidFeel(int feel) {
        // True only for 1, 2 and 3; the mapping methods never signal an unknown level, so callers
        // check here first.
        return feel > 0 && feel < 4;
    }
}
