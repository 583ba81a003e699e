package running.tracker.gps.map.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * 移除Fragment
     */
    public static FragmentTransaction removeFragment(FragmentManager manager, int id) {
        // With no fragment at id, this first transaction is the one returned. Otherwise a second
        // one replaces it.
        FragmentTransaction transaction = manager.a();
        Fragment fragment = manager.findFragmentById(id);
        if (null != fragment) {
            transaction = manager.a();
            transaction.d(fragment);
        }
        transaction.b();

        return transaction;
    }

    /**
     * 添加Fragment
     */
    public static void addFragment(FragmentManager manager, int id, Fragment fragment, String tag) {
        // Any exception is printed and swallowed, so callers get no signal that the fragment was
        // not added.
        try {
            FragmentTransaction transaction = manager.a();
            transaction.b(id, fragment, tag);
            transaction.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加Fragment
     */
    public static void addFragmentSafely(FragmentManager fm, int contentId, Fragment fragment, String tag) {
        // Same steps as addFragment. Exceptions are likewise printed and swallowed.
        try {
            FragmentTransaction ft = fm.a();
            ft.b(contentId, fragment, tag);
            ft.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
