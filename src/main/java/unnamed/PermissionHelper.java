/*
 * Wraps an activity in a Request that checks, for a set of permissions, whether the platform would
 * ask for a rationale for any of them.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public class PermissionHelper
{
    public static class Request
    {

        // True when none of the given permissions asks for a rationale
        public boolean noneNeedsRationale(String ...permissions)
        {
            // i counts permissions that need no rationale. The result is true only when that count
            // equals the array length, so a call with no permissions returns true.
            int i = 0;
            int j = permissions.length;
            int k = 0;
            while (k < j)
            {
                String permission = permissions[k];
                boolean flag;
                // The activity check is used whenever an activity is held, and the fragment path
                // only when it is null.
                if (activity != null)
                {
                    flag = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                } else
                {
                    flag = fragment.shouldShowRequestPermissionRationale(permission);
                }
                if (!flag)
                {
                    i++;
                }
                k++;
            }
            return i == permissions.length;
        }

        private Fragment fragment;
        private AppCompatActivity activity;

        Request(AppCompatActivity appcompatactivity)
        {
            activity = appcompatactivity;
        }
    }

    public PermissionHelper()
    {
    }

    /**
     * Entry point that wraps the activity for rationale checks.
     */
    public static Request with(AppCompatActivity appcompatactivity)
    {
        return new Request(appcompatactivity);
    }
}
