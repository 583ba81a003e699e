package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class CursorInflaterAdapter extends BaseCursorAdapter {
    private int dropDownResId;
    private int layoutResId;
    private LayoutInflater inflater;

    @Deprecated 
    public CursorInflaterAdapter(Context context, int layout, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.layoutResId = layout;
        this.dropDownResId = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override 
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Passing false for attachToRoot lets the parent's layout params apply while leaving it to
        // the caller to add the view.
        return this.inflater.inflate(this.layoutResId, viewGroup, false);
    }

    @Override 
    public View newDropDownView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return this.inflater.inflate(this.dropDownResId, viewGroup, false);
    }
}
