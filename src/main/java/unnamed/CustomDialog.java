/*
 * The Builder collects text, listeners and flags; create() turns them into a plain AlertDialog
 * subclass, and show(Activity) shows it and then styles the positive button. Styling only happens
 * in show, because AlertDialog builds its buttons when shown, so a dialog made by create() alone
 * keeps the default button look. Each show call builds a new dialog from the same stored values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Alert dialog with a title, a message and two buttons; the positive button can carry its own
 * text colour and background.
 */
public class CustomDialog extends AlertDialog {

    protected CustomDialog(Context context) {
        super(context);
    }

    /**
     * Every setter returns the builder for chaining. The resource-id overloads resolve their
     * strings at once with the builder's context.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Colour resource id for the positive text; 0, the default, leaves the theme colour alone.
         */
        private int positiveColorRes;
        private Drawable positiveBackground;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener cancelListener;
        /**
         * Back presses and touches outside cancel the dialog unless these are turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageRes) {
            return setMessage(context.getString(messageRes));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Only this variant sets the colour and background. A later setPositiveButton call
         * replaces the text and listener but keeps the styling.
         */
        public Builder setStyledPositiveButton(int textRes, int textColorRes, Drawable background, DialogInterface.OnClickListener listener) {
            this.positiveColorRes = textColorRes;
            this.positiveBackground = background;
            return setPositiveButton(context.getString(textRes), listener);
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Builds without showing; the custom colour and background are not applied on this path.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // A button is added only when its text was set. A null listener still leaves a button
            // that closes the dialog.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setOnCancelListener(cancelListener);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        /**
         * Returns null when the activity is already finishing, since no window can be shown then.
         */
        public CustomDialog show(Activity activity) {
            // A null activity also yields null, so callers must check the result before using it.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            CustomDialog dialog = create();
            dialog.show();
            // getButton returns non-null only after show(), which is why styling has to follow it.
            Button positive = dialog.getButton(BUTTON_POSITIVE);
            if (positive != null) {
                if (positiveColorRes != 0) {
                    // The colour is resolved with the builder's context, not with the activity
                    // passed to show.
                    positive.setTextColor(ContextCompat.getColor(context, positiveColorRes));
                }
                if (positiveBackground != null) {
                    positive.setBackground(positiveBackground);
                }
            }
            return dialog;
        }
    }
}
