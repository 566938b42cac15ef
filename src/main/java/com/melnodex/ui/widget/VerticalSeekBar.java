/*
 * Lays a standard SeekBar on its side: measure and size calls reach the base with width and height
 * swapped, drawing rotates the canvas, and touches map the Y position to progress.
 */
package com.melnodex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn and dragged from bottom (0) to top (max).
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base is told the height as its width, so it lays the track out along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base measured with the specs swapped, so its result is swapped back for the real
        // view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After rotating by -90 degrees the track would lie above the view; moving it by the
        // height brings it back, with its start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height > 0) {
                    // Top edge gives max and bottom gives 0, e.g. max 100, height 400, y 100 gives
                    // 75; touches outside the view are clamped.
                    int progress = getMax() - (int) (getMax() * event.getY() / height);
                    setProgressAndThumb(Math.max(0, Math.min(getMax(), progress)));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sets the progress and moves the thumb with it.
     */
    public synchronized void setProgressAndThumb(int progress) {
        setProgress(progress);
        // Calling onSizeChanged again makes the base place the thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
