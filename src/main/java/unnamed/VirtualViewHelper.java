/*
 * Adapts the platform AccessibilityNodeProvider to overridable methods that work with RectTarget
 * objects, converting each result to AccessibilityNodeInfo through toNodeInfo. The no-argument
 * constructor picks Api19Provider from API 19, which adds focus lookup, ProviderAdapter on API 16
 * to 18, and no provider below 16. The base lookups return null or false, so a subclass supplies
 * the virtual views.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

public class VirtualViewHelper {
    /**
     * Typed as Object because it may be null or, through the second constructor, any object the
     * caller passes.
     */
    private final Object provider;

    public VirtualViewHelper() {
        if (Build.VERSION.SDK_INT >= 19) {
            this.provider = new Api19Provider(this);
        } else if (Build.VERSION.SDK_INT >= 16) {
            this.provider = new ProviderAdapter(this);
        } else {
            this.provider = null;
        }
    }

    public Object getProvider() {
        return this.provider;
    }

    public VirtualViewHelper(Object obj) {
        this.provider = obj;
    }

    public RectTarget getVirtualView(int i) {
        return null;
    }

    public List<RectTarget> findVirtualViewsByText(String str, int i) {
        return null;
    }

    /**
     * Returning false here reports every action as unhandled.
     */
    public boolean performVirtualAction(int virtualViewId, int actionId, Bundle bundle) {
        return false;
    }

    public RectTarget findFocusedVirtualView(int i) {
        return null;
    }

    static class Api19Provider extends ProviderAdapter {
        Api19Provider(VirtualViewHelper helper) {
            super(helper);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            RectTarget target = this.helper.findFocusedVirtualView(focus);
            return target == null ? null : target.toNodeInfo();
        }
    }

    static class ProviderAdapter extends AccessibilityNodeProvider {
        final VirtualViewHelper helper;

        ProviderAdapter(VirtualViewHelper helper) {
            this.helper = helper;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            RectTarget target = this.helper.getVirtualView(virtualViewId);
            return target == null ? null : target.toNodeInfo();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            List<RectTarget> list = this.helper.findVirtualViewsByText(text, virtualViewId);
            // A null list from the helper is passed on as null; otherwise results are converted
            // one for one, in order.
            if (list == null) {
                return null;
            }
            List<AccessibilityNodeInfo> arrayList = new ArrayList<>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                arrayList.add(list.get(i).toNodeInfo());
            }
            return arrayList;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return this.helper.performVirtualAction(virtualViewId, action, arguments);
        }
    }
}
