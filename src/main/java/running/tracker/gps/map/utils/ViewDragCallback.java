/*
 * Lets a ViewDragHelper drag only the owner's dragView and forwards each new left and top position
 * to FloatingWindowHelper.onDragViewMoved.
 */
package running.tracker.gps.map.utils;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

class ViewDragCallback extends ViewDragHelper.Callback
{

    final FloatingWindowHelper owner;

    ViewDragCallback(FloatingWindowHelper floatingwindowhelper)
    {
        super();
        owner = floatingwindowhelper;
    }


    @Override
    public void onViewPositionChanged(View view, int i, int j, int k, int l)
    {
        FloatingWindowHelper.onDragViewMoved(owner, i, j);
    }



    @Override
    public boolean tryCaptureView(View view, int i)
    {
        // Any other view touched is refused, so drags start only on dragView.
        return view == owner.dragView;
    }

    @Override
    public int getViewHorizontalDragRange(View view)
    {
        // Range is the owner's measured size minus the view's, for example 1080 wide minus 200
        // gives 880.
        return owner.getMeasuredWidth() - view.getMeasuredWidth();
    }

    @Override
    public int getViewVerticalDragRange(View view)
    {
        return owner.getMeasuredHeight() - view.getMeasuredHeight();
    }

    @Override
    public int clampViewPositionHorizontal(View view, int i, int j)
    {
        // Returns the proposed position unchanged, so no bounds are applied here and the view
        // follows the finger.
        return i;
    }

    @Override
    public int clampViewPositionVertical(View view, int i, int j)
    {
        return i;
    }


}
