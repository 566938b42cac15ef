/*
 * Filters touches by a list of rectangles. When any rectangles are registered, an event outside
 * all of them is consumed here and never reaches the children, while an event inside one passes
 * through normally. With the list empty, every touch passes through. Rectangles are added directly
 * or copied from a child's bounds, and they stay until clearHitRects.
 */
package com.melnodex.child.storyhd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AdContainerView extends RelativeLayout {
    private List<HitRect> hitRects = new ArrayList<>();
    public AdContainerView(Context context) {
        super(context);
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHitRect(HitRect hitRect) {
        hitRects.add(hitRect);
    }

    public void clearHitRects(){
        hitRects.clear();
    }

    public void addHitRect(int left, int top, int right, int bottom){
        addHitRect(new HitRect(left, top, right, bottom));
    }

    /**
     * Copies the view's current bounds relative to its parent. These match this container's touch
     * coordinates only for a direct child, and they must be read after that child is laid out.
     */
    public void addViewHitRect(View view){
        if (view == null){
            return;
        }
        addHitRect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.log("TAG", "dispatchTouchEvent: " + ev.getAction() + " x:" + ev.getX() + " y:" + ev.getY());
        if (CollectionUtil.isEmpty(hitRects)) {
            return super.dispatchTouchEvent(ev);
        }

        if (isTouchInHitRects(ev.getX(), ev.getY())) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Returning true claims the event, so neither the children nor this layout's own
            // handlers see it.
            return true;
        }
    }

    private boolean isTouchInHitRects(float x, float y) {
        if (CollectionUtil.isEmpty(hitRects)) {
            return true;
        }
        for (HitRect hitRect : hitRects) {
            // All four edges count as inside, so a touch exactly on the right or bottom edge
            // passes through.
            if (x >= hitRect.left && x <= hitRect.right && y >= hitRect.top && y <= hitRect.bottom) {
                return true;
            }
        }
        return false;
    }

    private class HitRect {
        private int left;
        private int right;
        private int top;
        private int bottom;

        public HitRect(int left, int top, int right, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }
}
