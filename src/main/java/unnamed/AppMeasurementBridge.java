/*
 * Bridges to an app-measurement class found by reflection. createBridge loads the class through
 * the context's class loader, gets an instance from its getInstance(Context), and looks up
 * logEventInternal(String, String, Bundle). Each lookup step turns any exception into null, and
 * the first null makes createBridge return null. A built bridge forwards every logEvent call
 * reflectively to that one instance and method.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public class AppMeasurementBridge implements AnalyticsEventLogger {
    /**
     * Receiver of each reflective logEventInternal call, obtained once in createBridge and never
     * replaced.
     */
    private final Object appMeasurement;
    private final Method logEventMethod;

    public AppMeasurementBridge(Object appMeasurement, Method method) {
        this.appMeasurement = appMeasurement;
        this.logEventMethod = method;
    }

    /**
     * The steps run in order because each needs the one before: no class means no instance lookup.
     * Callers must handle a null return, which means the bridge could not be built.
     */
    public static AnalyticsEventLogger createBridge(Context context) {
        Class appMeasurementClass = loadAppMeasurementClass(context);
        if (appMeasurementClass == null) {
            return null;
        }
        Object appMeasurementInstance = getAppMeasurementInstance(context, appMeasurementClass);
        if (appMeasurementInstance == null) {
            return null;
        }
        Method findLogEventInternalMethod = findLogEventInternalMethod(context, appMeasurementClass);
        if (findLogEventInternalMethod == null) {
            return null;
        }
        return new AppMeasurementBridge(appMeasurementInstance, findLogEventInternalMethod);
    }

    private static Class loadAppMeasurementClass(Context context) {
        try {
            // Resolving through the context's class loader finds the class only if the app can
            // load it; any failure becomes null.
            return context.getClassLoader().loadClass("com.google.android.gms.measurement.AppMeasurement");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any exception from the reflective call is caught and dropped, so a failed log is silent and
     * never reaches the caller.
     */
    @Override
    public void logEvent(String origin, String eventName, Bundle bundle) {
        try {
            this.logEventMethod.invoke(this.appMeasurement, origin, eventName, bundle);
        } catch (Exception e) {
        }
    }

    private static Method findLogEventInternalMethod(Context context, Class cls) {
        try {
            // getDeclaredMethod matches only a method declared on this exact class with exactly
            // these three parameter types; inherited methods are not found.
            return cls.getDeclaredMethod("logEventInternal", String.class, String.class, Bundle.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object getAppMeasurementInstance(Context context, Class cls) {
        try {
            // If getInstance is static, the receiver argument passed to invoke is ignored.
            return cls.getDeclaredMethod("getInstance", Context.class).invoke(cls, context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Logs under the fixed origin "fab", so callers supply only the event name and bundle.
     */
    @Override
    public void logFabEvent(String eventName, Bundle bundle) {
        logEvent("fab", eventName, bundle);
    }
}
