/*
 * On a dialog click, stores a new TtsTestStarter in the f field of the object that F.f returns for
 * this activity, then refreshes the activity's list.
 */
package running.tracker.gps.map.activity;

import android.content.DialogInterface;

import com.zj.lib.tts.F;

class TtsConfigClickListener implements DialogInterface.OnClickListener {
    final TTSConfigActivity activity;

    TtsConfigClickListener(TTSConfigActivity tTSConfigActivity) {
        this.activity = tTSConfigActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        F.f(this.activity).f = new TtsTestStarter(this.activity);
        this.activity.refreshList();
    }
}
