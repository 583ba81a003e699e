/*
 * Opens an alert dialog for a tapped log row, built from that row's HTML, with a button that
 * clears every log through ClearLogClickListener.
 */
package running.tracker.gps.map.utils;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

class LogItemClickListener implements AdapterView.OnItemClickListener {
    final DebugLogView host;


    LogItemClickListener(DebugLogView m) {

        host = m;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.context);
        // Position indexes host.displayLines directly, so it must be in range for that list. Each
        // "FFFFFF" colour is swapped for "000000" before the HTML is parsed.
        builder.a(Html.fromHtml(host.displayLines.get(position).replace("FFFFFF", "000000")));
        builder.b("确定", null);
        builder.a("清空日志", new ClearLogClickListener(LogItemClickListener.this));

        builder.c();
    }
}
