/*
 * Runs fragment transactions that swap or remove the fragment in a container view. They commit
 * with state loss allowed, so calls made after the host saved its state do not throw.
 */
package running.tracker.gps.map.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * 移除Fragment
     */
    public static FragmentTransaction removeFragment(FragmentManager manager, int id) {
        // When a fragment sits in the container, a second transaction is begun and carries the
        // removal; otherwise the first, empty transaction is committed and returned.
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentById(id);
        if (null != fragment) {
            transaction = manager.beginTransaction();
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();

        return transaction;
    }

    /**
     * 添加Fragment
     */
    public static void addFragment(FragmentManager manager, int id, Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // replace removes any fragments the container holds before adding this one under the
            // given tag.
            transaction.replace(id, fragment, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加Fragment
     */
    public static void addFragmentSafely(FragmentManager fm, int contentId, Fragment fragment, String tag) {
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(contentId, fragment, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
