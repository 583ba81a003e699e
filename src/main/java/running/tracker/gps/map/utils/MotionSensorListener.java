/*
 * Shake listener that stamps the shared MotionMonitor with the current time on each shake;
 * detectChange reads that time for its 3000 ms grace check.
 */
package running.tracker.gps.map.utils;

import android.hardware.SensorEvent;

/**
 * 供单例 MotionMonitor 使用，记录设备最近一次晃动的时间
 */
class MotionSensorListener implements ShakeDetector.OnShakeListener {

    final MotionMonitor monitor;

    MotionSensorListener(MotionMonitor motionMonitor) {
        this.monitor = motionMonitor;
    }

    @Override
    public void onShake(SensorEvent sensorEvent, float f) {
        this.monitor.lastChangeTime = System.currentTimeMillis();
    }
}
