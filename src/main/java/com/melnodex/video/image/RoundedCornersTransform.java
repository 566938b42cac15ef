/*
 * Glide bitmap transformation that first center-crops to the requested size through CenterCrop,
 * then redraws the result with rounded corners. The radius is given in dp and converted to pixels
 * once, at construction, using the system display density. The rounded output bitmap comes from
 * Glide's BitmapPool, or is newly allocated when the pool returns null.
 */
package com.melnodex.video.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * Glide实现圆角矩形
 */
public class RoundedCornersTransform extends com.bumptech.glide.load.resource.bitmap.CenterCrop {

    private float radius = 0f;

    public RoundedCornersTransform() {
        // Defaults to a 4 dp corner.
        this(4);
    }

    public RoundedCornersTransform(int cornerDp) {
        // Converts dp to pixels, e.g. 2 dp at density 3.0 gives a radius of 6 px.
        radius = Resources.getSystem().getDisplayMetrics().density * cornerDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The rounding runs on the center-cropped bitmap, so the corners sit at the edges of the
        // final output size.
        return roundBitmap(pool, super.transform(pool, source, outWidth, outHeight));
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        // ARGB_8888 keeps an alpha channel, so the corner areas outside the rounded rectangle can
        // be transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source pixels inside the rounded rectangle; because the rectangle
        // matches the source size, CLAMP never has to extend the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
    }
}
