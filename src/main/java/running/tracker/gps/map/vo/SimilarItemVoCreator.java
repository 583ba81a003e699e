/*
 * Serves as SimilarItemVo.CREATOR: it rebuilds an item from a Parcel with the item's protected
 * Parcel constructor and creates typed arrays of the requested size.
 */
package running.tracker.gps.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class SimilarItemVoCreator implements Parcelable.Creator<SimilarGroupVo.SimilarItemVo> {
    @Override
    public SimilarGroupVo.SimilarItemVo createFromParcel(Parcel source) {
        return new SimilarGroupVo.SimilarItemVo(source);
    }

    @Override
    public SimilarGroupVo.SimilarItemVo[] newArray(int size) {
        return new SimilarGroupVo.SimilarItemVo[size];
    }
}
