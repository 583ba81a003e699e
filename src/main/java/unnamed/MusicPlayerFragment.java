/*
 * Shows a small music control strip and forwards play, pause, next and previous taps to the user's
 * default music app. onCreateView inflates and wires the views, sets up the music connection and
 * registers a local broadcast receiver, and onDestroyView undoes these. The connection is a bound
 * MusicControllerService on API 19 and above, otherwise a MusicServiceConnector. MusicCallback
 * stores playback state and metadata and redraws the strip. Taps that neither connection handles
 * fall back to media key events sent through MediaPlayerUtils, and onResume rechecks the default
 * player and notification listener access.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TimingLogger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gses.paobujilu.R;

import running.tracker.gps.map.helpers.ActBroadCastReceiver;
import running.tracker.gps.map.helpers.MusicListener;
import running.tracker.gps.map.helpers.MusicServiceConnector;
import running.tracker.gps.map.services.MusicControllerService;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.MediaPlayerUtils;

/**
 * 健身音乐播放
 */

public class MusicPlayerFragment extends Fragment implements View.OnClickListener, running.tracker.gps.map.helpers.ActBroadCastReceiver.ReceiverCallback {
    ViewGroup musicArea;//运动播放区域
    TextView titleView;//运动播放名称
    ImageView playPauseButton;//暂停/开始按钮
    ImageView nextButton;//播放下一个按钮
    ImageView previousButton;//播放前一个按钮
    ImageView albumArt;//运动音乐小图
    ImageView playListButton;//播放列表
    /**
     * Last state given to MusicCallback: updateUi shows the play icon for 1 and 2, the pause icon
     * for 3, and leaves the icon alone for other values.
     */
    private int playState;//播放状态
    private String title;//播放歌曲名称
    private Bitmap albumBitmap;
    private ServiceConnection serviceConnection;//绑定service
    MusicControllerService musicService;//播放音乐service
    /**
     * Created only on the pre-19 path of initMusicService, and dropped again if connect fails.
     */
    private MusicServiceConnector mediaHelper = null;
    /**
     * Package of the default music app, re-read in onResume, onClick and initMusicService; empty
     * means no player is set.
     */
    private String musicPackage = null;
    /**
     * The package from the last check, so onResume recomputes hasMusicApp only when the default
     * player has changed.
     */
    private String previousPackage = null;
    /**
     * True when the package has at least one media button receiver; sendMediaKey then addresses
     * that package directly.
     */
    private boolean hasMusicApp = false;
    /**
     * Non-null once initMusicService found both listener access and a player. onClick, onResume
     * and onAction use this as the sign that setup ran; onDestroyView clears it.
     */
    MusicCallback musicCallback;
    private ActBroadCastReceiver<MusicPlayerFragment> receiver = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        // Clicks after the fragment is detached or its activity destroyed are ignored.
        if (isAdded() && !getActivity().isDestroyed()) {
            AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "music");//统计
            Context context = view.getContext();
            // With no default player the player launcher is opened, and the click goes no further.
            if (TextUtils.isEmpty(this.musicPackage)) {
                this.musicPackage = MediaPlayerUtils.getMusicPlayerPackage(context);//获取默认音乐播放APP
                if (TextUtils.isEmpty(this.musicPackage)) {
                    //没有播放音乐APP 启动选择音乐APP界面
                    MediaPlayerUtils.launchMusicPlayer(context);
                    return;
                }
            }
            // On API 19 and above, with no callback yet and no notification listener access, the
            // permission dialog replaces the action.
            if (this.musicCallback == null && Build.VERSION.SDK_INT >= 19 && !MediaPlayerUtils.isNotificationListenerEnabled(context)) {
                new MusicPermissionDialog(context).show();
                return;
            }
            // The codes match KeyEvent: 87 next, 85 play/pause, 88 previous. A tap on the strip
            // area itself reaches default and does nothing beyond the checks above.
            switch (view.getId()) {
                case R.id.iv_music_next:
                    //播放下一首
                    sendMediaKey(context, 87);
                    return;
                case R.id.iv_music_play_list:
                    //播放歌曲列表按钮
                    MediaPlayerUtils.launchMusicPlayer(context);
                    return;
                case R.id.iv_music_play_pause:
                    //播放/暂停按钮:
                    sendMediaKey(context, 85);
                    return;
                case R.id.iv_music_pre:
                    //播放前一首按钮
                    sendMediaKey(context, 88);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Context context = getContext();
        // The timing splits only write durations to the log and do not affect behaviour.
        TimingLogger timingLogger = new TimingLogger("Timing", "music onCreateView");
        View inflate = inflater.inflate(R.layout.fragment_music_controller, viewGroup, false);
        timingLogger.addSplit("inflate");
        bindViews(inflate);//绑定UI
        timingLogger.addSplit("findView");
        setClickListeners();//设置监听
        timingLogger.addSplit("initView");
        initMusicService(context);//初始化播放服务
        timingLogger.addSplit("initData");
        // onAction handles the update-music broadcast. The receiver is unregistered and nulled in
        // onDestroyView.
        this.receiver = new ActBroadCastReceiver<>(this);
        IntentFilter intentFilter = new IntentFilter("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_MUSIC");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, intentFilter);//注册广播
        timingLogger.dumpToLog();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Context context = getContext();
        this.playPauseButton.setOnClickListener(null);//移除播放/暂停按钮
        this.nextButton.setOnClickListener(null);//移除播放下按钮
        this.previousButton.setOnClickListener(null);//移除播放前按钮
        this.playListButton.setOnClickListener(null);//移除播放列表按钮
        // Each reference is nulled after release, so a second teardown skips what is already gone.
        if (this.receiver != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);//移除广播
            this.receiver = null;
        }
        if (this.musicService != null) {
            this.musicService.resetSession();
            this.musicService = null;
        }
        this.musicCallback = null;
        if (this.mediaHelper != null) {
            this.mediaHelper.disconnect();
            this.mediaHelper = null;
        }
        if (this.serviceConnection != null) {
            // Unbinds through getContext(), the same kind of context that bindMusicService bound
            // with.
            context.unbindService(this.serviceConnection);//解绑service
            this.serviceConnection = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        // hasMusicApp is recomputed only when the default player differs from the one seen last
        // time, such as after the user picks another app.
        this.musicPackage = MediaPlayerUtils.getMusicPlayerPackage(context);//获取播放音乐程序
        if (!this.musicPackage.equals(this.previousPackage)) {
            this.hasMusicApp = MediaPlayerUtils.getMediaButtonReceivers(context.getPackageManager(), this.musicPackage, null).size() > 0;
        }
        this.previousPackage = this.musicPackage;
        // If listener access was granted while the fragment was in the background and nothing is
        // set up yet, the connection is set up now.
        if (this.musicCallback == null && MediaPlayerUtils.isNotificationListenerEnabled(context)) {
            initMusicService(context);//初始化播放service
        }
    }

    private void initMusicService(Context context) {
        this.musicPackage = MediaPlayerUtils.getMusicPlayerPackage(context);
        // Without listener access or a default player nothing is created and musicCallback stays
        // null.
        if (MediaPlayerUtils.isNotificationListenerEnabled(context)) {
            if (!TextUtils.isEmpty(this.musicPackage)) {
                this.musicCallback = new MusicCallback();
                this.hasMusicApp = MediaPlayerUtils.getMediaButtonReceivers(context.getPackageManager(), this.musicPackage, null).size() > 0;
                this.previousPackage = this.musicPackage;
                // On API 19 and above, binding the service takes over and returns; the connector
                // below serves only older API levels.
                if (Build.VERSION.SDK_INT >= 19 && MediaPlayerUtils.isNotificationListenerEnabled(context)) {
                    bindMusicService(context);//绑定音乐播放service
                    return;
                }
                this.mediaHelper = new MusicServiceConnector();
                // A failed connect disconnects and drops the connector, so sendMediaKey falls
                // through to the media key fallback.
                if (!this.mediaHelper.connect(context, this.musicPackage, this.musicCallback)) {
                    this.mediaHelper.disconnect();
                    this.mediaHelper = null;
                }
            }
        }
    }

    private void setClickListeners() {
        this.playPauseButton.setOnClickListener(this);//播放音乐暂停/开始按钮
        this.nextButton.setOnClickListener(this);//播放音乐下按钮
        this.previousButton.setOnClickListener(this);//播放音乐前按钮
        this.playListButton.setOnClickListener(this);//音乐列表按钮
        this.musicArea.setOnClickListener(this);//音乐区域Layout
        // The optional tag_bgcolor argument goes through Color.parseColor, such as "#FF0000"; an
        // empty value keeps the layout's background.
        if (getArguments() != null) {
            String string = getArguments().getString("tag_bgcolor");
            if (!TextUtils.isEmpty(string)) {
                this.musicArea.setBackgroundColor(Color.parseColor(string));
            }
        }
    }

    private void updateUi() {
        // Updates only while attached to a context.
        if (getContext() != null) {
            switch (this.playState) {
                case 1:
                case 2:
                    this.playPauseButton.setImageResource(R.drawable.ic_wp_music_play);//播放图标
                    break;
                case 3:
                    this.playPauseButton.setImageResource(R.drawable.ic_wp_music_pause);//暂停图标
                    break;
            }
            // An empty title hides the title view (8 is GONE, 0 is VISIBLE), and missing album art
            // falls back to default_art.
            if (TextUtils.isEmpty(this.title)) {
                //播放歌曲名称
                this.titleView.setVisibility(8);
            } else {
                this.titleView.setVisibility(0);
                this.titleView.setText(this.title);//播放歌曲名称
            }
            if (this.albumBitmap != null) {
                this.albumArt.setImageBitmap(this.albumBitmap);//设置正在播放歌曲的icon
            } else {
                this.albumArt.setImageResource(R.drawable.default_art);
            }
        }
    }

    private void bindViews(View view) {
        this.musicArea = (ViewGroup) view.findViewById(R.id.cl_music_area);
        this.titleView = (TextView) this.musicArea.findViewById(R.id.tv_music_title);
        this.playPauseButton = (ImageView) this.musicArea.findViewById(R.id.iv_music_play_pause);
        this.nextButton = (ImageView) this.musicArea.findViewById(R.id.iv_music_next);
        this.previousButton = (ImageView) this.musicArea.findViewById(R.id.iv_music_pre);
        this.albumArt = (ImageView) this.musicArea.findViewById(R.id.iv_music_icon);
        this.playListButton = (ImageView) this.musicArea.findViewById(R.id.iv_music_play_list);
    }

    public void setContainerVisibility(int visibility) {
        if (this.musicArea != null) {
            this.musicArea.setVisibility(visibility);
        }
    }

    @TargetApi(19)
    private void bindMusicService(Context context) {
        // An earlier binding is released first so only one connection stays bound; flag 1 is
        // Context.BIND_AUTO_CREATE.
        if (this.serviceConnection != null) {
            context.unbindService(this.serviceConnection);//解绑之前的service
        }
        this.serviceConnection = new MusicServiceConnection(this);
        context.bindService(new Intent(context, MusicControllerService.class), this.serviceConnection, 1);//绑定音乐播放service
    }

    private void sendMediaKey(Context context, int key) {
        // Tries the bound service first, then the connector. If neither handled the key, it
        // targets the player package when that package has a media button receiver. Otherwise it
        // tries the service's own sendMediaKey and, if that fails or there is no service, sends
        // the key with no target package.
        boolean handled = false;
        if (this.musicService != null) {
            handled = this.musicService.dispatchMediaKey(key);
        } else if (this.mediaHelper != null) {
            handled = this.mediaHelper.handleMediaKey(key);
        }
        if (!handled) {
            if (this.hasMusicApp) {
                MediaPlayerUtils.sendMediaKey(context, key, this.musicPackage);
            } else if (this.musicService != null ? !this.musicService.sendMediaKey(key) : !handled) {
                MediaPlayerUtils.sendMediaKey(context, key, null);
            }
        }
    }

    @Override
    public void onAction(Context context, String action, Intent intent) {
        Activity activity = getActivity();
        // Acts only on the update-music action while the activity is alive. It sets up the
        // connection when a callback exists or access is granted, and otherwise asks for
        // permission.
        if (activity != null && !activity.isDestroyed() && "running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_MUSIC".equals(action)) {
            if (this.musicCallback != null || MediaPlayerUtils.isNotificationListenerEnabled(activity)) {
                initMusicService(activity);
            } else {
                new MusicPermissionDialog(activity).show();
            }
        }
    }

    class MusicCallback implements MusicListener {
        private MusicCallback() {
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            MusicPlayerFragment.this.playState = state;
            MusicPlayerFragment.this.updateUi();
        }

        @Override
        public void onMetadataChanged(Bundle metaData) {
            // A missing title becomes "<unknown>". The bitmap may be null, and updateUi then shows
            // the default art.
            MusicPlayerFragment.this.title = metaData.getString("key_title", "<unknown>");
            MusicPlayerFragment.this.albumBitmap = metaData.getParcelable("key_bmp");
            MusicPlayerFragment.this.updateUi();
        }

        @Override
        public void onConnected() {
            // Whichever connection exists is told to proceed: the service registers its media
            // session, or the connector refreshes.
            if (MusicPlayerFragment.this.musicService != null) {
                MusicPlayerFragment.this.musicService.registerMediaSession();
            }
            if (MusicPlayerFragment.this.mediaHelper != null) {
                MusicPlayerFragment.this.mediaHelper.refresh();
            }
        }
    }

}
