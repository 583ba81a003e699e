/*
 * List adapter that renders each entry of the owner's items list as HTML in a small TextView with
 * a black shadow.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class HtmlListAdapter extends ArrayAdapter<String> {
    final AppConfigInit owner;

    HtmlListAdapter(AppConfigInit appConfigInit, Context context, int textViewResourceId, List<String> list) {
        super(context, textViewResourceId, list);
        this.owner = appConfigInit;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        // A recycled view is reused and cast to TextView. Otherwise a new TextView is built from
        // the parent's context.
        if (view == null) {
            textView = new TextView(viewGroup.getContext());
        } else {
            textView = (TextView) view;
        }
        textView.setTextSize(2, 10.0f);
        // The text comes from owner.items, not from the list given to super. The two lists must
        // hold the same entries, or the positions will not match.
        textView.setText(Html.fromHtml((String) this.owner.items.get(i)));
        textView.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
        return textView;
    }
}
