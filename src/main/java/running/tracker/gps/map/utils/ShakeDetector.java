/*
 * Singleton that listens to the linear-acceleration sensor and passes the acceleration magnitude
 * to registered listeners whenever its square exceeds 1. getInstance must run first so the
 * SensorManager and sensor are looked up; startListening and stopListening then register and
 * unregister it. Listeners sit in a set, so adding one twice keeps one entry, and they stay
 * registered across start and stop until clearListeners.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashSet;

public class ShakeDetector implements SensorEventListener {
    protected final String tag = ShakeDetector.class.getSimpleName();
    private static ShakeDetector instance;

    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector() {
    }

    private HashSet<OnShakeListener> listeners = new HashSet<OnShakeListener>();   //通知者集

    /**
     * Only the context of the first call is used for the sensor lookup; later calls return the
     * existing instance and ignore their context.
     */
    public static ShakeDetector getInstance(Context context) {
        if (instance == null) {
            instance = new ShakeDetector();
            instance.initSensor(context);
        }

        return instance;
    }

    private void initSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);// 获取线性加速度传感器
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_LINEAR_ACCELERATION) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float accelationSquareRoot = (x * x + y * y + z * z);
        // The threshold applies to the squared value, so it means a magnitude above 1. Example:
        // (0.6, 0.6, 0.6) squares to 1.08, passes, and reports about 1.04.
        if (accelationSquareRoot > 1.0f) {
            float accelationSquareRootNew = (float) Math.sqrt(accelationSquareRoot);
            //通知所有监听者
            for (OnShakeListener eachListener : listeners) {
                eachListener.onShake(event, accelationSquareRootNew);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, final int accuracy) {
    }

    public void startListening() {
        sensorManager.registerListener(this, shakeSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void addListener(OnShakeListener onShakeListener) {
        listeners.add(onShakeListener);
    }

    public void clearListeners(){
        listeners.clear();
    }


    public interface OnShakeListener {
        public void onShake(SensorEvent event, float accelationSquareRoot);
    }
}
