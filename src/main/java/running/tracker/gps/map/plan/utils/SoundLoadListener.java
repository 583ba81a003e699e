/*
 * Receives the SoundPool load-complete callback and stores the loaded sample's id on its
 * SoundHelper, so later whistle calls play the sound instead of loading it again.
 */
package running.tracker.gps.map.plan.utils;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final SoundHelper owner;

    SoundLoadListener(SoundHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        owner.soundId = sampleId;
    }
}
