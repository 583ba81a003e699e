/*
 * Holds a named group of runs judged similar, each run kept as a SimilarItemVo with its route,
 * bounds and best paces, plus a list of double values. fromCursor builds items from database
 * cursor rows. Both classes travel as Parcelables: each Parcel constructor must read fields in
 * exactly the order writeToParcel wrote them, and the CREATOR fields route parcel reads to those
 * constructors.
 */
package running.tracker.gps.map.vo;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.json.JSONArray;

import running.tracker.gps.map.utils.BoundsCodec;
import running.tracker.gps.map.utils.PolylineUtils;

public class SimilarGroupVo implements Parcelable {

    public String name;
    public int groupIndex;
    public int matchCount;
    public int sortOrder;
    // 相似的运动列表
    public ArrayList<SimilarItemVo> similarItems = new ArrayList<>();

    public ArrayList<Double> values = new ArrayList<>();

    public static class SimilarItemVo implements Parcelable {
        public String uuid;
        public long endDate;
        public float distance;
        public long movingTime;
        public PolylineOptions route;
        public LatLngBounds pathBounds;
        public ArrayList<Integer> bestPaces;

        /**
         * Reads one row by column name, so the cursor must include uuid, end_date, dsistance,
         * moving_time, locs, path_bounds and best_paces. PolylineUtils decodes the route string
         * and BoundsCodec decodes the bounds string.
         */
        public static SimilarItemVo fromCursor(Context context, Cursor cursor) {
            SimilarItemVo itemVo = new SimilarItemVo();
            itemVo.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
            itemVo.endDate = cursor.getLong(cursor.getColumnIndex("end_date"));
            itemVo.distance = cursor.getFloat(cursor.getColumnIndex("dsistance"));
            itemVo.movingTime = cursor.getLong(cursor.getColumnIndex("moving_time"));
            String lodcStr = cursor.getString(cursor.getColumnIndex("locs"));
            itemVo.route = PolylineUtils.decodePolylineOptions(lodcStr);
            String pathBoundsStr = cursor.getString(cursor.getColumnIndex("path_bounds"));
            itemVo.pathBounds = BoundsCodec.decodeBounds(pathBoundsStr);
            // best_paces holds a JSON array of ints. Any exception is printed and swallowed: if
            // the array cannot be built, bestPaces stays null, and if reading an element fails,
            // the list keeps the values read before it.
            try {
                JSONArray bestPacesJa = new JSONArray(cursor.getString(cursor.getColumnIndex("best_paces")));
                itemVo.bestPaces = new ArrayList<>();
                for (int i = 0; i < bestPacesJa.length(); i++) {
                    itemVo.bestPaces.add(bestPacesJa.getInt(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return itemVo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes uuid, end date, distance, moving time, route, bounds and best paces in that
         * order; the Parcel constructor below reads them back in the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uuid);
            dest.writeLong(this.endDate);
            dest.writeFloat(this.distance);
            dest.writeLong(this.movingTime);
            dest.writeParcelable(this.route, flags);
            dest.writeParcelable(this.pathBounds, flags);
            dest.writeList(this.bestPaces);
        }

        public SimilarItemVo() {
        }

        protected SimilarItemVo(Parcel in) {
            this.uuid = in.readString();
            this.endDate = in.readLong();
            this.distance = in.readFloat();
            this.movingTime = in.readLong();
            this.route = in.readParcelable(PolylineOptions.class.getClassLoader());
            this.pathBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
            this.bestPaces = in.readArrayList(Integer.class.getClassLoader());
        }

        public static final Parcelable.Creator<SimilarItemVo> CREATOR = new SimilarItemVoCreator();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.matchCount);
        dest.writeInt(this.sortOrder);
        // writeList writes each item together with its class name. The Parcel constructor reads
        // the items back through readArrayList with SimilarItemVo's class loader, which locates
        // its CREATOR.
        dest.writeList(this.similarItems);
        dest.writeList(this.values);
    }

    public SimilarGroupVo() {
    }

    protected SimilarGroupVo(Parcel in) {
        this.name = in.readString();
        this.groupIndex = in.readInt();
        this.matchCount = in.readInt();
        this.sortOrder = in.readInt();
        this.similarItems = in.readArrayList(SimilarItemVo.class.getClassLoader());
        this.values = in.readArrayList(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<SimilarGroupVo> CREATOR = new SimilarGroupVoCreator();
}
