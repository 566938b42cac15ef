/*
 * Lets a grid sit inside another scrolling container by measuring it at its full content height
 * and stopping it from scrolling on its own.
 */
package com.melnodex.child.storyhd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 类名称：FixedGridView
 * 类描述：自定义GridView,按全部内容的高度测量,并屏蔽滑动事件
 *
 */
public class FixedGridView extends GridView {

    public FixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedGridView(Context context) {
        super(context);
    }

    public FixedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a measure spec, so AT_MOST with
        // it lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Move events are consumed here, so the grid never scrolls, while down and up still
            // pass through, so item taps keep working.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
