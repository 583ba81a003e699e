/*
 * Runs on the UI thread from the post in showAt. It moves the touch point up by the offsets and
 * the content height, centres it horizontally and clamps it. It then turns the point into margins
 * relative to the owner, shows the content, vibrates briefly and redraws the arrow.
 */
package running.tracker.gps.map.views.popubWindow;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;

class ShowPopupTask implements Runnable
{
    final int[] position;
    final int[] screenLocation;
    final BasePopubWindowView owner;

    ShowPopupTask(BasePopubWindowView owner, int[] position, int[] screenLocation)
    {
        this.owner = owner;
        this.position = position;
        this.screenLocation = screenLocation;
    }

    @Override
    public void run()
    {
        int width = owner.contentView.getWidth();
        int height = owner.contentView.getHeight();

        // This writes into the array passed to showAt. For example, a touch at (500, 800) with
        // offset 16, arrow 10 and content 200×80 gives top 694 and left 400, or margins 594 and
        // 400 for an owner at screen (0, 100).
        position[1] = position[1] - owner.verticalOffset - owner.arrowHeight - height;
        position[0] = position[0] - width / 2;

        // keep the popup inside the owner's horizontal bounds
        if (position[0] < 0) {
            position[0] = 0;
        }
        // The right-hand clamp keeps horizontalMargin between the content and the owner's right
        // edge, measured in screen space.
        if (position[0] + width + owner.horizontalMargin > screenLocation[0] + owner.getWidth()) {
            position[0] = screenLocation[0] + owner.getWidth() - width - owner.horizontalMargin;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = position[1] - screenLocation[1];
        layoutParams.leftMargin = position[0] - screenLocation[0];

        owner.contentView.setLayoutParams(layoutParams);
        owner.contentView.setVisibility(View.VISIBLE);

        Vibrator vibrator = (Vibrator) owner.getContext().getSystemService(
                Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);

        owner.invalidate();
    }
}
