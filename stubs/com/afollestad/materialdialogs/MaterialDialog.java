// Stand-in for material-dialogs 0.9.x com.afollestad.materialdialogs.MaterialDialog (the served
// 0.9.6.0 is built on android.support and takes support RecyclerView adapters). Built on
// AppCompatDialog: shows title, content, custom view, text input, an adapter list and the
// positive/negative buttons, and calls the callbacks set on the Builder.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MaterialDialog extends AppCompatDialog implements View.OnClickListener {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    protected final Builder builder;
    private EditText inputEditText;
    private Button positiveButton;
    private Button negativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int pad = dp(24);

        // Built in code from plain views with no md_ theme attributes read, unlike the library,
        // which inflates its own layouts and takes its colours from md_ theme attributes.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, pad, 0, dp(8));
        if (builder.backgroundColor != 0) {
            root.setBackgroundColor(builder.backgroundColor);
        }

        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            if (builder.titleColor != 0) titleView.setTextColor(builder.titleColor);
            titleView.setPadding(pad, 0, pad, dp(16));
            root.addView(titleView);
        }
        if (builder.content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (builder.contentColor != 0) contentView.setTextColor(builder.contentColor);
            contentView.setPadding(pad, 0, pad, dp(16));
            root.addView(contentView);
        }
        if (builder.customViewRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.customViewRes, root, false);
            if (builder.wrapCustomViewInScroll) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(custom);
                custom = scrollView;
            }
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (builder.inputCallback != null) {
            inputEditText = new EditText(context);
            if (builder.inputHint != 0) inputEditText.setHint(builder.inputHint);
            if (builder.inputPrefill != 0) inputEditText.setText(builder.inputPrefill);
            if (builder.inputType != -1) inputEditText.setInputType(builder.inputType);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, 0, pad, dp(8));
            root.addView(inputEditText, lp);
        }
        if (builder.adapter != null) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(builder.layoutManager != null ? builder.layoutManager : new LinearLayoutManager(context));
            recyclerView.setAdapter(builder.adapter);
            root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(dp(8), dp(8), dp(8), 0);
        negativeButton = makeButton(buttons, builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE);
        positiveButton = makeButton(buttons, builder.positiveText, builder.positiveColor, DialogAction.POSITIVE);
        root.addView(buttons);

        setContentView(root);
        setCancelable(builder.cancelable);
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }

        if (inputEditText != null && !builder.inputAllowEmpty) {
            positiveButton.setEnabled(inputEditText.length() > 0);
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    positiveButton.setEnabled(s.length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    private Button makeButton(LinearLayout bar, CharSequence text, int color, DialogAction action) {
        Button button = new Button(builder.context, null, android.R.attr.borderlessButtonStyle);
        button.setTag(action);
        button.setText(text);
        if (color != 0) button.setTextColor(color);
        button.setOnClickListener(this);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        bar.addView(button);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * builder.context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onClick(View v) {
        DialogAction action = (DialogAction) v.getTag();
        if (action == DialogAction.POSITIVE) {
            if (builder.onPositiveCallback != null) {
                builder.onPositiveCallback.onClick(this, action);
            }
            if (builder.inputCallback != null && inputEditText != null) {
                builder.inputCallback.onInput(this, inputEditText.getText());
            }
        } else if (builder.onNegativeCallback != null) {
            builder.onNegativeCallback.onClick(this, action);
        }
        // Every button click dismisses the dialog. The library skips this when autoDismiss(false)
        // is set, a Builder option this stub lacks.
        dismiss();
    }

    public final Button getActionButton(DialogAction which) {
        return which == DialogAction.POSITIVE ? positiveButton : negativeButton;
    }

    public final EditText getInputEditText() {
        return inputEditText;
    }

    public static class Builder {
        protected final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        int titleColor;
        int contentColor;
        int positiveColor;
        int negativeColor;
        int backgroundColor;
        int customViewRes;
        boolean wrapCustomViewInScroll;
        int inputHint;
        int inputPrefill;
        boolean inputAllowEmpty;
        int inputType = -1;
        InputCallback inputCallback;
        SingleButtonCallback onPositiveCallback;
        SingleButtonCallback onNegativeCallback;
        boolean cancelable = true;
        DialogInterface.OnShowListener showListener;
        RecyclerView.Adapter<?> adapter;
        RecyclerView.LayoutManager layoutManager;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        public Builder positiveText(int positiveRes) {
            this.positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            this.negativeText = context.getText(negativeRes);
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            this.contentColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        public Builder input(int hint, int prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
