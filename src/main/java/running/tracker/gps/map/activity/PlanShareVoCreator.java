/*
 * Parcelable creator for ResultActivity.PlanShareVo. It rebuilds one object through its Parcel
 * constructor, and newArray gives an array of the asked length whose slots start null.
 */
package running.tracker.gps.map.activity;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanShareVoCreator implements Parcelable.Creator<ResultActivity.PlanShareVo> {
    PlanShareVoCreator() {
    }

    @Override
    public ResultActivity.PlanShareVo createFromParcel(Parcel parcel) {
        return new ResultActivity.PlanShareVo(parcel);
    }

    @Override
    public ResultActivity.PlanShareVo[] newArray(int i) {
        return new ResultActivity.PlanShareVo[i];
    }
}
