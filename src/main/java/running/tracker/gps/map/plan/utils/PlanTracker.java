/*
 * Runs a timed workout plan made of segments and tracks the run against it. start resets
 * TrackState, loads segment durations through loadPlan, restores saved progress or begins fresh,
 * and posts message 102 to the TickHandler. Each tick adds the wall-clock seconds that have
 * passed, moves to the next segment through moveSegment when the lap runs out and, in forward
 * mode, calls updateStats, which reads LocationFilter and writes samples to the RunRecord
 * singleton. stop(true) only halts ticks, while stop(false) also finalizes RunRecord and tears
 * down the service, worker thread and GPS listener. The running flag is static, so every instance
 * shares it.
 */
package running.tracker.gps.map.plan.utils;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.google.android.gms.maps.model.LatLng;
import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import running.tracker.gps.map.services.WorkOutService;
import running.tracker.gps.map.utils.VoiceHelper;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.utils.WorkoutMemento;

import unnamed.AppState;
import unnamed.DistanceCalculator;
import unnamed.LocationFilter;
import unnamed.PlanData;
import unnamed.PlanInfo;
import unnamed.RunRecord;
import unnamed.WorkoutSegment;

/**
 * Implements PositionListener so that, once start registers it in forward mode, GPS fixes arrive
 * in onPosition.
 */
public class PlanTracker implements LocationFilter.PositionListener {

    /* =======================
     *  常量
     * ======================= */

    public static final int[] phaseNames = {
            R.string.warm_up,
            R.string.walk_normal,
            R.string.run_slow,
            R.string.run_normal,
            R.string.sprint,
            R.string.cool_down
    };

    /* =======================
     *  运行状态
     * ======================= */

    /** 当前是否处于“运行中”（GPS / Timeline 正在跑） */
    private static boolean running = false;

    /** 当前选中的计划（基础训练计划） */
    private PlanData plan;

    /** 计划内 Timeline */
    PlanInfo planCourse;

    /** 当前追踪状态（数据 + 计算结果） */
    private final TrackState stats = new TrackState();

    /* =======================
     *  UI / 系统相关
     * ======================= */

    /** 主线程 Tick */
    public Handler handler = new TickHandler(this);

    /**
     * Used for system services, voice output and the memento; the constructor accepts only an
     * Application here.
     */
    Context context;

    /* =======================
     *  线程 / Handler
     * ======================= */

    private Handler workHandler;
    /**
     * Created only by a forward-mode start and quit in stop(false); its looper backs workHandler,
     * which receives the RunRecord message that updateStats sends.
     */
    private HandlerThread handlerThread;

    /* =======================
     *  外部依赖
     * ======================= */

    private Listener listener;                 // 对外 UI 回调
    /**
     * Set through setService and cleared by stop(false); updateStats refreshes its notification
     * only while plan and planCourse are also set.
     */
    private WorkOutService service = null;     // 前台服务（如使用）
    /**
     * Fetched on the first segment change that is announced and kept after that.
     */
    private Vibrator vibrator = null;

    /* =======================
     *  Timeline & 段数据
     * ======================= */

    /** 每一段的秒级持续时间 */
    ArrayList<Integer> segmentDurations = new ArrayList<>();

    /** 反向流程的段持续时间 */
    ArrayList<Integer> reverseDurations = new ArrayList<>();

    /** 段定义 */
    ArrayList<WorkoutSegment> segments = new ArrayList<>();

    /** 反向流程段定义 */
    ArrayList<WorkoutSegment> reverseSegments = new ArrayList<>();

    /* =======================
     *  状态变量
     * ======================= */

    private boolean paused = false;
    /**
     * The fix taken at a fresh start; stop(false) adds it as the only path point when RunRecord
     * has none.
     */
    private Location lastLocation;

    /* =======================
     *  Timeline 相关
     * ======================= */

    /** 恢复运行时使用的计划进度（可为 null） */
    private RunRecord.PlanInfo planItem;

    /** 记录上一个 Segment，用于检测变化 */
    private int lastSegmentIndex = -1;

    /**
     * Holds the value of WorkoutUtils.getUnitType, which is passed on to the notification and to
     * the progress announcements.
     */
    private int userWeight = 0;

    /* =======================
     *  构造方法
     * ======================= */

    public PlanTracker(Context context) {
        // A null context also fails this instanceof test and throws.
        if (!(context instanceof Application)){
            throw new RuntimeException("context must Application");
        }
        this.context = context;
        if (context != null){
            userWeight = WorkoutUtils.getUnitType(context);
        }
    }

    /**
     * Called only from tick in forward mode; it pulls readings from the LocationFilter singleton,
     * records a sample in RunRecord, refreshes the notification and announces segment changes, so
     * it expects the tick's elapsed and lap seconds to be current.
     */
    private void updateStats() {
        LocationFilter locationFilter = LocationFilter.getInstance();
        float speedValue = locationFilter.getSpeed();
        // A zero speed right after movement does not overwrite speed. The first zero stamps
        // startTick, and later zeros are held while lastTick * 1000 <= startTick + 2000. Before the first
        // nonzero reading startTick is -1, so zeros are stored as they come.
        if(speedValue == 0 && (stats.startTick <= 0 || stats.lastTick * 1000 <= stats.startTick + 2000) && stats.startTick >= 0){
            if(stats.startTick == 0){
                stats.startTick = System.currentTimeMillis();
            }
        }else {
            // Only a nonzero reading rearms the hold by setting startTick to 0; once the 2 s
            // window has passed, zeros fall through to here and are stored while startTick keeps
            // its stamp.
            if(speedValue != 0){
                stats.startTick = 0;
            }
            stats.speed = speedValue;
        }
        stats.pace = locationFilter.getSmoothedDefault();
        if (!locationFilter.isAltitudeUnset()) {
            float altitude = locationFilter.getAltitude();
            // speedSamples counts altitude readings; the first is handed to RunRecord.updateSpeed,
            // and from the second on lastSpeed holds the previous altitude, so readings 100, 103,
            // 101 add 3 to distanceUp and 2 to distanceDown.
            stats.speedSamples++;
            if (stats.speedSamples > 1) {
                if (altitude > stats.lastSpeed) {
                    stats.distanceUp += altitude - stats.lastSpeed;
                } else {
                    stats.distanceDown += stats.lastSpeed - altitude;
                }
            } else if(stats.speedSamples == 1){
                RunRecord.getInstance().updateSpeed(altitude);
            }
            stats.lastSpeed = altitude;
        }
        // DistanceCalculator gets pace, elapsed milliseconds, climb and descent, and its result is
        // rounded half-up to one decimal, for example 12.34 becomes 12.3.
        float value = new BigDecimal(DistanceCalculator.calculate(context, stats.pace, stats.elapsedSeconds * 1000, stats.distanceUp, stats.distanceDown))
                .setScale(1, RoundingMode.HALF_UP)
                .floatValue();

        // maxSpeed keeps the largest rounded value seen so far in this run.
        if(stats.maxSpeed <= value){
            stats.maxSpeed = value;
        }
        // RunRecord's maxSpeed and minSpeed fields carry the climb and descent totals; start reads
        // them back into distanceUp and distanceDown in the same pairing when it resumes.
        RunRecord.getInstance().maxSpeed = stats.distanceUp;
        RunRecord.getInstance().minSpeed = stats.distanceDown;
        // 更新运动数据
        RunRecord.getInstance().addSample(stats.elapsedSeconds*1000, stats.elapsedSeconds*1000, stats.maxSpeed, stats.speed, stats.pace, stats.lastSpeed, stats.segmentIndex, stats.segmentType, stats.lapSeconds * 1000);
        // Throttles message 101 to one every 10 seconds of lastTick: because lastCheck starts at 0
        // the first call sends at once, at time T, and the next goes out at T+10.
        if(stats.lastCheck + 10 <= stats.lastTick){
            stats.lastCheck = stats.lastTick;
            if(workHandler != null){
                Message message = new Message();
                message.what = 101;
                message.obj = RunRecord.getInstance();
                workHandler.sendMessage(message);
            }

        }
        if (service != null && planCourse != null && plan != null) {
            try {
                // ratio is the share of the current segment already done, for example 30 s used
                // with 90 s left gives 0.25; a segment type outside phaseNames throws in this
                // block and is caught, so the notification is skipped for that tick.
                float ratio = stats.getLapSeconds() / (float) ((stats.getLapRemaining() + stats.getLapSeconds()));
                service.showNotificationWithStats(stats.lapSeconds * 1000, stats.pace, userWeight, phaseNames[stats.getSegmentTypeIndex()], ratio, plan, planCourse);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // After a resume that is not marked noContinue, lastSegmentIndex is seeded with the
        // current index so the resumed segment is not announced again.
        if(planItem!= null && !planItem.noContinue &&lastSegmentIndex < 0){
            lastSegmentIndex = stats.getSegmentIndex();
        }
        // Passes the index from the previous tick, prevSegmentType through getSegmentType, the
        // current type and the segment's full length (used plus remaining seconds).
        announceSegment(lastSegmentIndex, stats.getSegmentIndex(), stats.getSegmentType(), stats.getSegmentTypeIndex(), (int) (stats.getLapSeconds() + stats.getLapRemaining()));
        lastSegmentIndex = stats.getSegmentIndex();
        if (context != null) {
            VoiceHelper.announceProgress(context, userWeight, stats.getElapsedSeconds() * 1000, stats.getPace(), stats.getMaxSpeed());
        }
    }

    /* =======================
     *  Timeline / Distance
     * ======================= */

    private int remainingSeconds() {
        // Sums the forward durations from the current index to the end, the current segment
        // included, and uses segmentDurations even in reverse mode: for durations [60, 120, 30] at
        // index 1 the result is 150.
        int total = 0;
        if(stats != null && segmentDurations != null){
            for (int i = stats.getSegmentIndex(); i < segmentDurations.size(); i++) {
                total += segmentDurations.get(i);
            }
        }
        return total;
    }

    private boolean isSegmentDone() {
        // Past the end of the active list the listener hears onSegmentEnd for the reverse sequence
        // or end for the forward plan, and callers stop advancing.
        if (stats.segmentIndex >=
                (stats.reverse ? reverseSegments.size() : segments.size())) {
            // 结束计划
            if (listener != null) {
                if(stats.reverse){
                    listener.onSegmentEnd();
                }else {
                    listener.end();
                }
            }
            return true;
        }
        return false;
    }

    private void clearService(){
        service = null;
    }


    /* =======================
     *  对外状态接口
     * ======================= */

    public TrackState getStats() {
        return stats;
    }

    public boolean isRunning() {
        // Reads the static flag, so it is true for any instance while some instance runs a forward
        // plan.
        return running;
    }

    public boolean isActive() {
        return isRunning();
    }

    public void clearListener() {
        listener = null;
    }

    /* =======================
     *  核心：Segment / Timeline 控制
     * ======================= */

    private boolean moveSegment(boolean forward) {

        // Saves the index and type from before the move, so getSegmentType reports the previous
        // type until the next move.
        stats.prevSegmentIndex = stats.segmentIndex;
        stats.prevSegmentType = stats.segmentType;

        if (forward) {
            stats.segmentIndex++;
        } else {
            // Stepping back from index 0 changes nothing but still reports success, so skipSegment
            // still ticks.
            if (stats.segmentIndex - 1 < 0) return true;
            stats.segmentIndex--;
        }

        // Past the end it returns false and leaves the lap fields as they were.
        if (isSegmentDone()) return false;

        stats.lapSeconds = 0;
        // The new segment starts with 0 seconds used and its full duration remaining.
        stats.lapRemaining =  (stats.reverse ? reverseDurations : segmentDurations).get(stats.segmentIndex);

        WorkoutSegment seg = (stats.reverse ? reverseSegments : segments).get(stats.segmentIndex);
        stats.segmentType = seg.type;
        stats.lapStartTime = remainingSeconds();

        return true;
    }

    /* =======================
     *  计划启动
     * ======================= */

    /**
     * 启动训练计划
     *
     * @param plan        指定的基础计划
     * @param planItem    恢复运行时使用的计划进度（可为 null）
     * @param reversePlan 是否反向执行计划（序列）
     */
    public void start(PlanData plan, RunRecord.PlanInfo planItem, PlanInfo planCourse, boolean reversePlan) {
        this.plan = plan;
        this.planCourse = planCourse;
        this.planItem = planItem;
        // 重置所有运行时数据
        stats.resetAll();
        // If loading fails, the plan fields are already replaced and the stats reset, but no
        // ticks, GPS or thread are started.
        if (!loadPlan(plan)) return;
        paused = false;
        // -1 means no segment has been seen yet, so the first updateStats announces the current
        // segment unless a resume seeds it.
        lastSegmentIndex = -1;

        // === 恢复运行数据 ===
        if (planItem != null) {

            // Resume restores the totals from the RunRecord singleton in the same field pairing
            // that updateStats writes; reverse keeps the false set by resetAll, so a resumed plan
            // always runs forward.
            stats.elapsedSeconds = RunRecord.getInstance().getElapsedTime() / 1000;

            stats.speed = RunRecord.getInstance().avgSpeed;
            stats.pace = RunRecord.getInstance().distance;
            stats.lastSpeed = RunRecord.getInstance().speed;
            stats.maxSpeed = RunRecord.getInstance().getCalories();
            stats.distanceDown = RunRecord.getInstance().minSpeed;
            stats.distanceUp = RunRecord.getInstance().maxSpeed;

            // The saved index and time in milliseconds place the tracker partway into a segment,
            // for example time 45000 gives 45 s already used.
            stats.segmentIndex = planItem.index;
            stats.lapSeconds = planItem.time / 1000;

        } else {

            // === 正常计划启动 ===
            RunRecord.getInstance().getTime();
            // A fresh start stamps RunRecord's start times before any sample is written.
            RunRecord.getInstance().totalTime = SystemClock.elapsedRealtime();
            RunRecord.getInstance().lastUpdateTime = System.currentTimeMillis();

            lastLocation = LocationFilter.smoothLocation();

            stats.segmentIndex = 0;
            stats.reverse = reversePlan;
        }

        // === 初始化 Segment ===
        try {

            // An index outside the list, or an empty list, throws here and start returns before
            // ticks, GPS or the thread are started.
            if (stats.reverse){

                stats.segmentType = reverseSegments.get(stats.segmentIndex).type;
            }else {

                stats.segmentType = segments.get(stats.segmentIndex).type;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        stats.prevSegmentIndex = stats.segmentIndex;
        stats.prevSegmentType = stats.segmentType;
        // lapStartTime holds the planned seconds left from this segment to the end.
        stats.lapStartTime = remainingSeconds();

        // === 启动 Tick ===
        handler.removeMessages(102);
        // Removing any queued 102 first keeps a restart from running two tick chains at once.
        handler.sendEmptyMessage(102);

        // === 非反向模式下启动 GPS 相关 ===
        if (!stats.reverse) {

            // Only the forward plan sets the running flag, listens for GPS, enables the memento
            // and starts the worker thread; the reverse sequence runs on ticks alone.
            running = true;
            LocationFilter.getInstance().setListener(this);

            if (context != null) {
                WorkoutMemento.getInstance().enableMemento(context);
            }

            handlerThread = new HandlerThread("handler-thread");
            handlerThread.start();
            workHandler = new PlanMessageHandler(this, handlerThread.getLooper());
        }
    }

    /**
     * 手动跳转Segment
     *
     * @param forward 是否向前跳转
     */
    public void skipSegment(boolean forward) {
        // An immediate tick refreshes lap and listener values without waiting for the next tick;
        // nothing happens when the move ran past the end.
        if (moveSegment(forward)) {
            tick();
        }
    }

    /**
     * 停止计划
     *
     * @param pause true 表示暂停 false 表示结束
     */
    public void stop(boolean pause) {

        if (handler != null) {
            // Clearing every message stops the tick chain; paused also makes tick refuse to
            // advance if called directly.
            handler.removeCallbacksAndMessages(null);
        }

        paused = true;
        // A pause keeps the GPS listener, worker thread, service and RunRecord untouched so the
        // run can continue.
        if(pause) return;


        running = false;
        lastSegmentIndex = -1;

        // === 补一条最后的路径点 ===
        if (lastLocation != null && RunRecord.getInstance().getPathPoints().size() <= 0) {
            RunRecord.getInstance().addPathPoint(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), false);
        }

        // Bounds come from LocationFilter; when they are not four values and path points exist,
        // they are rebuilt from the path at scale 1.
        RunRecord.getInstance().pathCoords = LocationFilter.getInstance().getBoundsArray();
        if (RunRecord.getInstance().pathCoords.length != 4 && RunRecord.getInstance().getPathPoints() != null && RunRecord.getInstance().getPathPoints().size()>0) {
            LocationFilter.CoordinateBounds bounds = new LocationFilter.CoordinateBounds();
            for (LatLng latLng : RunRecord.getInstance().getPathPoints()) {
                bounds.include(latLng);
            }
            RunRecord.getInstance().pathCoords = bounds.getScaledBounds(1f);
        }
        RunRecord.getInstance().pausedTime = System.currentTimeMillis();
        // Writes the final sample with the flag set to true, after pausedTime is stamped.
        RunRecord.getInstance().addSample(stats.elapsedSeconds*1000, stats.elapsedSeconds*1000, stats.maxSpeed, stats.speed, stats.pace, stats.lastSpeed, true);
        if (service != null) {
            // Stops the foreground service and then drops the reference.
            service.stopForegroundService();
        }
        clearService();
        LocationFilter.smoothLocation();

        if (context != null) {
            WorkoutMemento.getInstance().disableMemento(context);
        }

        if (handlerThread != null) {
            // The thread is quit and then workHandler's queue is cleared, so no pending message
            // 101 is handled.
            handlerThread.quit();
        }

        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }

        // 清理 GPS 监听器
        LocationFilter.getInstance().clearListener();
    }

    public void setService(WorkOutService workOutService) {
        // A newly attached service has its foreground mode stopped before it is stored; passing
        // null just clears the reference.
        if (workOutService != null) {
            workOutService.stopForegroundService();
        }
        service = workOutService;
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    @Override
    public void onPosition(LatLng coord, boolean forceNewSegment) {
        // Each fix is appended to RunRecord, and the listener gets the whole path list each time.
        RunRecord.getInstance().addPathPoint(coord, forceNewSegment);
        if (listener != null) {
            listener.onRouteChanged(RunRecord.getInstance().getPathPoints());
        }
    }

    /**
     * Depends on start calling resetAll first, because it adds to baseSeconds and totalDistance
     * rather than setting them.
     */
    private boolean loadPlan(PlanData plan) {
        if (plan == null) return false;

        reverseSegments = plan.getReverseSegments();
        segments = plan.getSegments();
        if (segments == null) return false;

        // === 正向流程时间轴 ===
        segmentDurations.clear();
        for (WorkoutSegment seg : segments) {
            // Forward durations are whole seconds by integer division, so 90500 ms becomes 90;
            // 300000 and 60000 ms give [300, 60] and baseSeconds 360.
            int duration = seg.durationMs / 1000;
            stats.baseSeconds += duration;
            segmentDurations.add(duration);
        }

        // === 反向流程时间轴 ===
        reverseDurations.clear();
        // sampleCount is the last valid index of the reverse list; the reverse durations are added
        // to reverseDurations and totalDistance straight from durationMs.
        stats.sampleCount = reverseSegments.size() - 1;
        for (WorkoutSegment seg : reverseSegments) {
            int duration = seg.durationMs;
            stats.totalDistance += duration;
            reverseDurations.add(duration);
        }

        return true;
    }

    /**
     * 每秒定时器更新
     */
    public void tick() {

        // Runs only while not paused and when AppState.mode is 2 or the reverse sequence is
        // active; otherwise it clears the handler's messages, which stops further ticks.
        if (!paused && (AppState.mode == 2 || stats == null || stats.isReverse())) {

            if (isSegmentDone()) return;
            // Whole seconds of wall-clock time, so lap and elapsed time advance by the real gap
            // between ticks, for example lastTick 1000 and now 1003 adds 3 to both.
            long currentTime = System.currentTimeMillis()/1000;

            // While AppState.pauseState == 1, the first second is noted and nothing advances. On the
            // first tick afterwards, pausedTick > 0 forces delay 0 and lastTick is reset, so the
            // held time is never counted.
            if( AppState.pauseState == 1){

                if(stats.pausedTick < 0){
                    stats.pausedTick = System.currentTimeMillis()/1000;
                }
                return;
            }else {
                // The first tick only records lastTick, so counting begins on the second tick.
                if(stats.lastTick < 0 ){
                    stats.lastTick = currentTime;
                }else {
                    long delay = (currentTime - stats.lastTick)*1;
                    if(stats.pausedTick > 0){
                        delay = 0;
                    }
                    stats.elapsedSeconds = stats.elapsedSeconds + delay;
                    stats.lapSeconds = stats.lapSeconds + delay;
                    stats.lastTick = currentTime;
                }

            }
            // Every tick that gets past the hold clears pausedTick, which ends the hold.
            stats.clearPauseTick();

            // For example a 60 s segment with 58 s used leaves 2; remainingTotal is always taken
            // from the forward total baseSeconds.
            stats.lapRemaining = (stats.reverse ? reverseDurations : segmentDurations).get(stats.segmentIndex) - stats.lapSeconds;
            stats.remainingTotal = stats.baseSeconds - stats.elapsedSeconds;

            // Overshoot is not carried over: 62 s used in a 60 s segment starts the next one at 0,
            // and past the last segment the tick stops here.
            if (stats.lapRemaining <= 0) {
                if (!moveSegment(true)) {
                    return;
                }
            }

            // The reverse sequence skips GPS stats and announcements but still reports to the
            // listener.
            if (!stats.reverse) updateStats();

            if (listener != null) listener.onUpdate(stats);

        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Reacts only when the index differs from the last one seen; it vibrates for 500 ms and,
     * unless the new type is 0, speaks a tip built from the previous and new types. Type 4 formats
     * the tip with the segment's seconds, and the others use the tip-18 template with minutes, so
     * 150 s becomes "2".
     */
    private void announceSegment(int lastIndex,
                                 int newIndex,
                                 int previousType,
                                 int segmentType,
                                 int segmentTime) {
        if (context == null) return;

        boolean playClose = newIndex != lastIndex;

        if (playClose) {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator != null) {


                // API 26 and above take a VibrationEffect; older versions use vibrate with a
                // duration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect
                            .createOneShot(500,
                                    VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(500);
                }

            }

            String newTip = VoiceHelper.TipProvider.getTip(context, previousType, segmentType);
            if(segmentType != 0){
                String speech = String.format(Locale.getDefault(), VoiceHelper.TipProvider.getTip(context, -1, 18), newTip, String.valueOf(segmentTime/60));
                if(segmentType == 4){
                    speech = String.format(Locale.getDefault(), newTip, String.valueOf(segmentTime));
                }
                VoiceHelper.speak(context, speech, newIndex>0);
            }
        }

    }

    /* =======================
     *  内部类
     * ======================= */

    /**
     * 计划执行回调接口
     */
    public interface Listener {
        /** 每秒状态更新 */
        void onUpdate(TrackState stats);

        /** 反向流程结束 */
        void onSegmentEnd();

        /** 整个计划结束 */
        void end();
        /** Gps 路径变化 */
        void onRouteChanged(List<LatLng> pathPoints);
    }

    /**
     * 运行时状态快照
     */
    public static class TrackState {

        private long baseSeconds = 0;     // 计划总时长
        private long lapStartTime = 0;    // 自当前段起的计划剩余时长
        private long elapsedSeconds = 0;  // 已累计运行时间
        private long lapSeconds = 0;     // 当前段落已用时
        private long remainingTotal = 0;  // 总剩余时间
        private long lapRemaining = 0;    // 段落剩余时间

        private float speed = 0f;         // 当前速度
        private float pace = 0f;          // 配速
        /**
         * In practice this holds the previous altitude reading that updateStats uses to compute
         * climb and descent.
         */
        private float lastSpeed = 0;
        /**
         * Largest rounded DistanceCalculator value in this run.
         */
        private float maxSpeed = 0;
        private int prevSegmentIndex = 0; // 上一段
        private int prevSegmentType = 0;

        private int segmentIndex = 0;     // 当前段
        private int segmentType = 0;    // 当前类型

        private float distanceUp = 0;
        private float distanceDown = 0;

        private boolean reverse = false;  // 是否反向执行
        /**
         * Sum of the reverse segments' durationMs values from loadPlan.
         */
        private long totalDistance = 0;
        private int sampleCount = 0;
        /**
         * Epoch seconds of the last counted tick, or -1 before the first one.
         */
        private long lastTick = -1;
        /**
         * -1 before any nonzero speed, 0 after a nonzero reading, and an epoch-millisecond stamp
         * while a zero-speed hold is running.
         */
        private long startTick = -1;

        /**
         * Number of altitude readings; the first one only sets a baseline.
         */
        private int speedSamples = 0;
        /**
         * lastTick value at which message 101 was last sent.
         */
        private long lastCheck = 0;
        /**
         * -1 unless a hold under AppState.pauseState == 1 is in progress.
         */
        private long pausedTick  = -1;
        /* ===== Getter ===== */

        public long getLapSeconds() { return lapSeconds; }

        public long getRemainingTotal() { return remainingTotal; }

        public long getElapsedSeconds() { return elapsedSeconds; }

        public boolean isLastSegment() {
            return segmentType == 6;
        }

        public boolean isReverse() { return reverse; }

        /**
         * Returns the type from before the most recent move, not the current one, which
         * getSegmentTypeIndex returns.
         */
        public int getSegmentType() { return prevSegmentType; }

        public long getLapStartTime() { return lapStartTime; }

        public float getMaxSpeed() { return maxSpeed; }

        public float getPace() { return pace; }

        public float getSpeed() { return speed; }

        /** Planned length of the whole workout in seconds. */
        public long getTotalSeconds() { return baseSeconds; }

        /** The current segment's type as an index into phaseNames, or -1 when it has no name. */
        public int getPhase() {
            return segmentType >= 0 && segmentType < phaseNames.length ? segmentType : -1;
        }

        /** True on the first step of the warm-up sequence, which only gets the runner ready. */
        public boolean isPreparing() { return reverse && segmentIndex == 0; }

        public int getSampleCount() { return sampleCount; }

        public void clearPauseTick() {
            pausedTick = -1;
        }

        /* ===== For Notification / UI ===== */

        public int getSegmentIndex() {
            return segmentIndex;
        }

        /** 当前段剩余秒数 */
        public long getLapRemaining() {
            return lapRemaining;
        }

        /** 当前段类型索引 */
        public int getSegmentTypeIndex() {
            return segmentType;
        }

        /** 重置所有运行时数据 */
        public void resetAll() {
            // Restores the same values as the field initializers; start calls this before loadPlan
            // so the totals are summed from zero.
            baseSeconds = 0;
            lapStartTime = 0;
            elapsedSeconds = 0;
            lapSeconds = 0;
            remainingTotal = 0;
            lapRemaining = 0;

            speed = 0f;
            pace = 0f;
            lastSpeed = 0;
            maxSpeed = 0;
            prevSegmentIndex = 0;
            prevSegmentType = 0;

            segmentIndex = 0;
            segmentType = 0;

            distanceUp = 0;
            distanceDown = 0;

            reverse = false;
            totalDistance = 0;
            sampleCount = 0;

            lastTick = -1;
            startTick = -1;

            speedSamples = 0;
            lastCheck = 0;
            pausedTick = -1;
        }

    }
}
