/*
 * Serves as SimilarGroupVo.CREATOR: it rebuilds a group from a Parcel through the group's
 * protected Parcel constructor and supplies typed arrays.
 */
package running.tracker.gps.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class SimilarGroupVoCreator implements Parcelable.Creator<SimilarGroupVo> {
    @Override
    public SimilarGroupVo createFromParcel(Parcel source) {
        return new SimilarGroupVo(source);
    }

    @Override
    public SimilarGroupVo[] newArray(int size) {
        return new SimilarGroupVo[size];
    }
}
