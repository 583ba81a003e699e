/*
 * initViews binds the views and, when the host is DetailsActivity, shows that activity's workout;
 * later updates come through setWorkout with reload. The feeling and the note are set directly.
 * The photo is decoded on a new background thread and posted back only if the same record is still
 * shown. shown serves as both the first-load guard and the key that matches a finished decode to
 * the current workout.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.io.File;

import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.BitmapUtils2;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.FeelHelper;
import running.tracker.gps.map.utils.ShareFileHelper;
import running.tracker.gps.map.vo.RunSummaryVo;

/**
 * The details page's section for what the user wrote about a run: the feeling, the note and the
 * photo (stored as the record key plus "_j" in the share directory). A tap on "edit" opens the
 * editor through the host.
 */
public class DetailsImageFragment extends BaseFragment implements View.OnClickListener {
    private ImageView feelIv;
    private TextView noteTv;
    private ImageView photoIv;
    /**
     * Null until the first workout is shown; after that, only calls with reload replace it.
     */
    private RunSummaryVo shown;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detailsimage;
    }

    @Override
    public void initViews() {
        feelIv = (ImageView) findView(R.id.feel_iv);
        noteTv = (TextView) findView(R.id.note_tv);
        photoIv = (ImageView) findView(R.id.photo_iv);
        findView(R.id.edit_tv).setOnClickListener(this);
        if (getActivity() instanceof DetailsActivity) {
            setWorkout(((DetailsActivity) getActivity()).getWorkout(), false);
        }
    }

    /**
     * Shows the workout's feeling, note and photo. Without reload, a workout already shown is left
     * as it is; reload shows it again after an edit.
     */
    public void setWorkout(RunSummaryVo workout, boolean reload) {
        // feelIv is null before initViews, so an early call is dropped instead of touching unbound
        // views.
        if (workout == null || feelIv == null || !isAdded() || (shown != null && !reload)) {
            return;
        }
        shown = workout;
        if (FeelHelper.isValidFeel(workout.feel)) {
            feelIv.setImageResource(FeelHelper.feelSelectedDrawable(workout.feel));
            feelIv.setVisibility(View.VISIBLE);
        } else {
            feelIv.setVisibility(View.GONE);
        }
        // A null or empty note hides the text view.
        noteTv.setText(TextUtils.isEmpty(workout.note) ? "" : workout.note);
        noteTv.setVisibility(TextUtils.isEmpty(workout.note) ? View.GONE : View.VISIBLE);
        // The old photo is cleared before any new decode starts, so a workout with no photo, or a
        // missing file, shows none.
        photoIv.setImageDrawable(null);
        photoIv.setVisibility(View.GONE);
        if (workout.shareImage) {
            loadPhoto(workout.uuid);
        }
    }

    private void loadPhoto(final String recordKey) {
        final Activity activity = getActivity();
        // The activity and width are captured on the calling thread. The width bounds both sides
        // of the decode target.
        final int width = DensityUtils.getScreenWidth(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(ShareFileHelper.getShareDir(activity, false), recordKey + "_j");
                if (!file.exists()) {
                    // A missing file or a failed decode ends the thread silently and leaves the
                    // photo hidden.
                    return;
                }
                final Bitmap bitmap = BitmapUtils2.decodeSampledBitmap(activity, width, width, Uri.fromFile(file), Bitmap.Config.ARGB_8888);
                if (bitmap == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A later workout may have replaced the one this photo belongs to.
                        if (isAdded() && shown != null && TextUtils.equals(shown.uuid, recordKey)) {
                            photoIv.setImageBitmap(bitmap);
                            photoIv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Only edit_tv uses this listener. The host check guards the cast when the fragment sits
        // in another activity.
        if (view.getId() == R.id.edit_tv && getActivity() instanceof DetailsActivity) {
            ((DetailsActivity) getActivity()).editWorkoutInfo();
        }
    }
}
