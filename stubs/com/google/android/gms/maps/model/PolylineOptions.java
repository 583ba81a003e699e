// Stands in for Google Maps' PolylineOptions (play-services-maps needs Google Play services to make a
// map, so a plain map stands in): the points, width, colour and z-index of a line to add to the map;
// it goes in intents as a Parcelable.
package com.google.android.gms.maps.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions implements Parcelable {
    final List<LatLng> points = new ArrayList<>();
    float width = 10;
    int color = Color.BLACK;
    float zIndex;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> more) {
        for (LatLng point : more) {
            points.add(point);
        }
        return this;
    }

    /** The list itself, as the callers clear and refill it. */
    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(points.size());
        for (LatLng point : points) {
            dest.writeDouble(point.latitude);
            dest.writeDouble(point.longitude);
        }
        dest.writeFloat(width);
        dest.writeInt(color);
        dest.writeFloat(zIndex);
    }

    public static final Creator<PolylineOptions> CREATOR = new Creator<PolylineOptions>() {
        @Override
        public PolylineOptions createFromParcel(Parcel in) {
            PolylineOptions options = new PolylineOptions();
            for (int i = in.readInt(); i > 0; i--) {
                options.add(new LatLng(in.readDouble(), in.readDouble()));
            }
            return options.width(in.readFloat()).color(in.readInt()).zIndex(in.readFloat());
        }

        @Override
        public PolylineOptions[] newArray(int size) {
            return new PolylineOptions[size];
        }
    };
}
