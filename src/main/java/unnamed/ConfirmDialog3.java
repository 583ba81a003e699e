/*
 * Builds a non-cancelable alert dialog whose message sits in a scrolling, link-detecting text
 * view, and lets a thread block until a button records the user's choice. create hands one shared
 * ConfirmLatch to every button listener. A neutral button is always added, while negative and
 * positive buttons are added only when the settings ask for them. Only the positive listener also
 * receives the callback. Callers show the dialog, wait on a thread other than the one delivering
 * clicks, then read isConfirmed.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

/**
 * 可阻塞等待用户选择结果的对话框
 */
class ConfirmDialog3 {
    private final AlertDialog.Builder builder;
    private final ConfirmLatch state;

    private ConfirmDialog3(AlertDialog.Builder builder, ConfirmLatch state) {
        this.state = state;
        this.builder = builder;
    }

    /**
     * 根据设置创建对话框
     */
    public static ConfirmDialog3 create(
            Activity myActivity, PromptSettings confirmation, ResultCallback callback) {

        ConfirmLatch  state    = new ConfirmLatch();
        DialogStrings    strings = new DialogStrings(myActivity, confirmation);
        AlertDialog.Builder   builder = new AlertDialog.Builder(myActivity);

        ScrollView constraintsScrollView = buildScrollView(myActivity, strings.getMessage());
        DialogInterface.OnClickListener okListener = new ConfirmClickListener (state);
        // Not cancelable, so back presses and outside taps cannot close the dialog; only a button
        // can end it.
        builder
                .setView(constraintsScrollView)
                .setTitle(strings.getTitle())
                .setCancelable(false)
                .setNeutralButton(strings.getNeutralButtonText(), okListener);

        if (confirmation.showNegativeButton) {
            DialogInterface.OnClickListener noListener = new DismissClickListener(state);
            builder.setNegativeButton(strings.getNegativeButtonText(), noListener);
        }

        if (confirmation.showPositiveButton) {
            DialogInterface.OnClickListener yesListener = new ConfirmClickListener2(callback, state);
            builder.setPositiveButton(strings.getPositiveButtonText(), yesListener);
        }

        return new ConfirmDialog3(builder, state);
    }

    public boolean isConfirmed() {
        return state.isConfirmed();
    }

    public void show() {
        builder.show();
    }

    // 等待用户做出选择
    public void waitForResult() {
        // Must not run on the thread that dispatches the dialog's clicks, since the click that
        // releases the latch could then never be handled.
        state.await();
    }


    private static ScrollView buildScrollView(Activity myActivity, String message) {
        float density = myActivity.getResources().getDisplayMetrics().density;
        int initialPadding = dp(density, 5);

        TextView 	     textView = new TextView(myActivity);
        // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
        // message tappable.
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setText(message);
        textView.setTextAppearance(myActivity, android.R.style.TextAppearance_Medium);
        textView.setPadding(initialPadding, initialPadding, initialPadding, initialPadding);
        textView.setFocusable(false);

        ScrollView         scrollView = new ScrollView(myActivity);
        scrollView.setPadding(dp(density, 14), dp(density, 2), dp(density, 10), dp(density, 12));
        scrollView.addView(textView);

        return scrollView;
    }

    /**
     * Converts dp to pixels by truncating, e.g. density 2.75 and 5 dp give 13.75, so 13 px.
     */
    private static int dp(float density, int dp) {
        return (int) (density * dp);
    }

    /**
     * 记录用户选择并释放等待的线程
     */
    static class ConfirmLatch  {
        private final CountDownLatch latch;
        /**
         * Written before countDown, so the latch's happens-before edge makes the value visible to
         * any thread returning from await without volatile.
         */
        private boolean confirmed;

        private ConfirmLatch() {
            confirmed = false;
            latch     = new CountDownLatch(1);
        }

        void complete(boolean userConfirmedAction) {
            confirmed = userConfirmedAction;
            latch.countDown();
        }

        boolean isConfirmed() {
            return confirmed;
        }

        void await() {
            // An interrupt ends the wait early and is swallowed; isConfirmed then still returns
            // false unless complete already ran.
            try {
                latch.await();
            } catch (InterruptedException e) {
            }
        }
    }

    interface ResultCallback {

        void onResult(boolean result);
    }
}
