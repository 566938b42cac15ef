// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib, not served): wraps an activity's
// content; a drag from an enabled edge slides the content away and finishes the activity once it
// passes a third of the width, otherwise the content slides back.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private static final float FINISH_FRACTION = 0.3f;
    private static final int EDGE_SIZE_DP = 20;

    private int edgeFlags = EDGE_LEFT;
    private final int touchSlop;
    private final int edgeSize;
    private Activity activity;
    private View content;
    private boolean tracking;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /**
     * Moves the activity's content view under this layout.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        decor.removeView(child);
        addView(child);
        content = child;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Only the left edge is ever tracked here, so flags for other edges passed to
                // setEdgeTrackingEnabled start no drag, unlike the library, which also tracks the
                // right and bottom edges.
                tracking = (edgeFlags & EDGE_LEFT) != 0 && downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking || content == null) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                // Past the threshold this stub finishes the activity at once from where the
                // content was released, while the library first slides the content fully off
                // screen and finishes once it is gone.
                if (Math.abs(content.getTranslationX()) > getWidth() * FINISH_FRACTION && activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.animate().translationX(0).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }
}
