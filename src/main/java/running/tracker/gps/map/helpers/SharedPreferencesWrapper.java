/*
 * Implements SharedPreferences by passing every call straight to the wrapped instance, without
 * caching or changing keys, so it can stand in wherever a SharedPreferences is expected. Reads,
 * edits and listener registration all reach the delegate.
 */
package running.tracker.gps.map.helpers;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesWrapper implements SharedPreferences {

    /**
     * Final and set only by the constructor. A null argument is not checked, so any later call
     * would throw NullPointerException.
     */
    private final SharedPreferences delegate;

    public SharedPreferencesWrapper(SharedPreferences prefs){
        delegate = prefs;
    }

    @Override
    public boolean contains(String s) {
        return delegate.contains(s);
    }

    @Override
    public Editor edit() {
        // The delegate's own Editor is returned, so commits and applies write to the delegate's
        // storage without passing through this wrapper.
        return delegate.edit();
    }

    @Override
    public Map<String, ?> getAll() {
        return delegate.getAll();
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        return delegate.getBoolean(s, b);
    }

    @Override
    public float getFloat(String s, float v) {
        return delegate.getFloat(s, v);
    }

    @Override
    public int getInt(String s, int i) {
        return delegate.getInt(s, i);
    }

    @Override
    public long getLong(String s, long l) {
        return delegate.getLong(s, l);
    }

    @Override
    public String getString(String s, String s1) {
        return delegate.getString(s, s1);
    }

    @Override
    public Set<String> getStringSet(String s, Set<String> set) {
        return delegate.getStringSet(s, set);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners are held by the delegate, so they fire for changes made through either this
        // wrapper or the delegate directly.
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

}
