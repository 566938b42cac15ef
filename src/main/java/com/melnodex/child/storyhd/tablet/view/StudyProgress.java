/*
 * Draws a horizontal progress bar in four layers: an orange rounded bar, a lighter inner track, a
 * bitmap fill cropped to the progress percentage, and a square cursor bitmap that slides across
 * the full width. onMeasure forces a 14:3 shape. onLayout scales every height from the view height
 * against a 60-unit design height and sets the rects. onDraw reuses those rects, so layout must
 * run before the first draw. setProg stores a percentage and asks for a redraw.
 */
package com.melnodex.child.storyhd.tablet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melnodex.child.storyhd.R;

public class StudyProgress extends View {
    private final String tag = StudyProgress.class.getSimpleName();
    private final int designWidth = 260;
    /**
     * Heights are scaled from this 60-unit design height; a 60 px tall view gets a 15 px bar and a
     * 10 px inner track.
     */
    private final int designHeight = 60;
    private int barHeight;
    private int fillHeight;
    /**
     * Percentage of the bar to fill, expected in 0–100; onDraw uses it unclamped for both the fill
     * and the cursor.
     */
    private int progress = 0;

    private RectF barRect;
    private Paint barPaint;
    private RectF fillRect;
    private Paint fillPaint;

    private Bitmap barBitmap;
    private Bitmap cursorBitmap;
    private Rect barSrcRect;
    private RectF fillDstRect;
    private Rect cursorSrcRect;
    private RectF cursorRect;

    public StudyProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    public StudyProgress(@NonNull Context context) {
        this(context, null);
    }

    public StudyProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initResources() {
        barRect = new RectF();
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(Color.parseColor("#fda438"));
        barPaint.setStyle(Paint.Style.FILL);

        fillRect = new RectF();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#feca82"));
        fillPaint.setStyle(Paint.Style.FILL);

        // Both bitmaps are decoded once, at construction; onLayout and onDraw read their sizes.
        barBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_study_prog_bar);
        cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_study_prog_cur);
        barSrcRect = new Rect();
        fillDstRect = new RectF();
        cursorSrcRect = new Rect();
        cursorRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Keep a 14:3 width-to-height ratio.
        float s1 = width / 4.6666665F;
        // If the width alone would allow a taller view than the height given, the width shrinks to
        // match; otherwise the height shrinks. For 700x100, s1 is 150, which is more than 100, so
        // the width becomes 466. For 700x200, s1 is 150, so the height becomes 150.
        if (s1 > height){
            width = (int) (height * 4.6666665F);
        }else {
            height = (int) s1;
        }
        setMeasuredDimension(width, height);
    }

    private int getViewWidth(){
        return getMeasuredWidth();
    }

    private int getViewHeight(){
        return getMeasuredHeight();
    }

    private int getBarWidth(){
        // The bar spans 260/300 of the view width and is centred by getBarLeft and getBarRight; a
        // 300 px view gives a 260 px bar from 20 to 280.
        return getMeasuredWidth() * 260 / 300;
    }

    private int getBarLeft(){
        return (getViewWidth() - getBarWidth()) / 2;
    }

    private int getBarRight(){
        return (getViewWidth() + getBarWidth()) / 2;
    }

    private int getFillLeft(){
        // The inner track is inset 2 design units from each end of the bar, which is 2 px at a 60
        // px height. Integer division makes the inset 0 for views under 30 px tall.
        return getBarLeft() + 2 * getViewHeight() / designHeight;
    }

    private int getFillRight(){
        return getBarRight() - 2 * getViewHeight() / designHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        barHeight = getViewHeight() * 15 / designHeight;
        // The bar is centred vertically; at a 60 px height it runs from 22 to 37.
        barRect.set(getBarLeft(), (getViewHeight() - barHeight) / 2, getBarRight(), (getViewHeight() + barHeight) / 2);

        fillHeight = getViewHeight() * 10 / designHeight;
        fillRect.set(getFillLeft(), (getViewHeight() - fillHeight) / 2, getFillRight(), (getViewHeight() + fillHeight) / 2);

        // fillDstRect starts equal to the inner track; onDraw changes only its right edge.
        fillDstRect.set(getFillLeft(), (getViewHeight() - fillHeight) / 2, getFillRight(), (getViewHeight() + fillHeight) / 2);
        // The source crop starts as the whole bitmap; onDraw trims its right edge to the progress.
        barSrcRect.set(0, 0, barBitmap.getWidth(), barBitmap.getHeight());

        cursorSrcRect.set(0, 0, cursorBitmap.getWidth(), cursorBitmap.getHeight());

        // The cursor is a square whose side is the view height; onDraw sets its horizontal
        // position.
        cursorRect.set(0, 0, getViewHeight(), getViewHeight());
    }

    public void setProg(int prog){
        progress = prog;
        // postInvalidate allows setProg to be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
        canvas.drawRoundRect(fillRect, fillHeight / 2, fillHeight / 2, fillPaint);

        // The fill's right edge and the bitmap crop move together, so the left part of the bitmap
        // is shown rather than the whole bitmap squeezed. For a 300x60 view at 50, the fill runs
        // from 22 to 22 + 256 * 50 / 100 = 150.
        fillDstRect.right = getFillLeft() + (getFillRight() - getFillLeft()) * progress / 100;
        barSrcRect.right = barBitmap.getWidth() * progress / 100;
        canvas.drawBitmap(barBitmap, barSrcRect, fillDstRect, barPaint);

        // The cursor's left edge runs from 0 to width minus height, so the square stays inside the
        // view; for a 300x60 view at 50, it spans 120 to 180.
        cursorRect.left = (getViewWidth() - getViewHeight()) * progress / 100;
        cursorRect.right = cursorRect.left + getViewHeight();
        canvas.drawBitmap(cursorBitmap, cursorSrcRect, cursorRect, barPaint);
    }
}
