/*
 * Abstract popup that inflates a subclass layout holding a protect row, an auto-start row and
 * confirm and cancel buttons, and tracks which rows the user has tapped. The constructor binds the
 * views and lets the subclass fill them through setupContent. It then asks PermissionGuideManager
 * which kind of guide applies and stores the answer in actionType. Tapping a row sets its checked
 * flag and posts a delayed runnable on that row. The confirm button taps the first visible row
 * that is not yet checked, and the label of the first click is kept in closeLabel.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.PermissionGuideManager;

public abstract class AutoStartDialog extends BaseDialog {
    protected boolean protectChecked = false;
    protected boolean autoStartChecked = false;
    /**
     * Set while the confirm button fires a row click, so that nested row click records nothing.
     */
    protected boolean clickPending = false;
    /**
     * Only the first click's label is copied to closeLabel; later clicks leave it unchanged.
     */
    protected boolean firstClick = true;
    protected TextView confirmButton = null;
    /**
     * Stays 0 unless the permission state refresh succeeds; it is then 1, or 2 when a custom guide
     * also exists.
     */
    protected int actionType = 0;
    private String closeLabel = "";
    protected static String actionLabel = "";
    private static String lastAction = "";
    private static String lastActionType = "";
    TableRow protectRow;
    ImageView protectIcon;
    ImageView protectCheckIcon;
    TextView protectText;
    TableRow autoStartRow;
    ImageView autoStartIcon;
    ImageView autoStartCheckIcon;
    TextView autoStartText;

    public AutoStartDialog(Context context, Object data) {
        super(context, R.style.PopUpDialog);
        String actionText = "";
        String actionTypeLabel = "";
        
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm_button);
        confirmButton.setOnClickListener(new CancelClickListener(this));
        rootView.findViewById(R.id.tv_cancel_button).setOnClickListener(new DismissClickListener2(this));
        protectRow = (TableRow) rootView.findViewById(R.id.tr_row_1);
        protectIcon = (ImageView) protectRow.findViewById(R.id.iv_protect_app);
        protectCheckIcon = (ImageView) protectRow.findViewById(R.id.iv_protect_app_check);
        protectText = (TextView) protectRow.findViewById(R.id.tv_protect_app);
        autoStartRow = (TableRow) rootView.findViewById(R.id.tr_row_2);
        autoStartIcon = (ImageView) autoStartRow.findViewById(R.id.iv_auto_start);
        autoStartCheckIcon = (ImageView) autoStartRow.findViewById(R.id.iv_auto_start_check);
        autoStartText = (TextView) autoStartRow.findViewById(R.id.tv_auto_start);
        // The row fields are bound first so subclass setupContent code can use them; actionType is
        // still 0 during setupContent and initViews.
        setupContent(context, rootView, data);
        initViews(rootView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        PermissionGuideManager manager = PermissionGuideManager.getInstance(context);
        // Without a successful refresh actionType stays 0, and the guide file name is used as the
        // label only for type 2.
        if (manager.refreshPermissionState(context)) {
            if (manager.hasCustomGuide()) {
                actionText = manager.getGuideFileName();
                actionType = 2;
            } else {
                actionType = 1;
            }
        }
        actionTypeLabel = resolveLabel(actionText);
        lastActionType = actionTypeLabel;
    }

    protected abstract int setupContent(Context context, View rootView, Object data);

    protected abstract int getLayoutId();

    /**
     * Types 0 and 1 map to fixed labels, type 2 passes the guide file name through, and any other
     * value gives an empty string.
     */
    protected String resolveLabel(String label) {
        switch (actionType) {
            case 0:
                return "网页";
            case 1:
                return "直跳";
            case 2:
                return label;
            default:
                return "";
        }
    }

    protected void onAutoStartRowClick() {
        autoStartChecked = true;
        // The runnable runs 100 ms later on the row's message queue, after the flag is already
        // true.
        autoStartRow.postDelayed(new ImageUpdateRunnable(this), 100L);
    }

    protected void onProtectRowClick() {
        protectChecked = true;
        protectRow.postDelayed(new ProtectRowRunnable(this), 100L);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // -2 is WRAP_CONTENT, so the window sizes itself to the dialog content; the background
            // becomes the no_color resource.
            window.setLayout(-2, -2);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.no_color));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        StringBuilder statusParts = new StringBuilder("关闭:");
        if (closeLabel.length() > 0) {
            statusParts.append("先");
            statusParts.append(closeLabel);
        }
        if (protectRow.getVisibility() == 0 && protectChecked) {
            statusParts.append("点保护");
        }
        if (autoStartRow.getVisibility() == 0 && autoStartChecked) {
            statusParts.append("点自启");
        }
    }

    @Override
    public void onViewClick(View view) {
        String clickResult = "";
        switch (view.getId()) {
            case R.id.tr_row_1:
                onProtectRowClick();
                lastAction = "保护";
                clickResult = "保护";
                // When this click came from performClick in the confirm branch, return early so
                // the confirm action, not this row, counts as the first click.
                if (clickPending) {
                    clickPending = false;
                    return;
                }
                break;
            case R.id.tr_row_2:
                onAutoStartRowClick();
                lastAction = "自启";
                clickResult = "自启";
                if (clickPending) {
                    clickPending = false;
                    return;
                }
                break;
            case R.id.tv_cancel_button:
                clickResult = "关闭";
                break;
            case R.id.tv_confirm_button:
                // 0 is View.VISIBLE; the protect row is tried first, and the auto-start row is
                // clicked only when the protect row is hidden or already checked.
                if (protectRow.getVisibility() == 0 && !protectChecked) {
                    clickPending = true;
                    protectRow.performClick();
                } else if (autoStartRow.getVisibility() == 0 && !autoStartChecked) {
                    clickPending = true;
                    autoStartRow.performClick();
                }
                clickResult = "设置";
                break;
        }
        if (firstClick) {
            closeLabel = clickResult;
            firstClick = false;
        }
    }
}
