/*
 * Two bitmap helpers: one mirrors a bitmap left to right, the other turns any drawable into a
 * bitmap.
 */
package com.garroro.slidingbar.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

final class ImageUtils
{

    /**
     * The bitmap mirrored left to right.
     */
    static Bitmap flipBitmap(final Bitmap source)
    {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors across the vertical axis; false skips filtering, since no pixels
        // are resampled.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    static Bitmap drawableToBitmap(final Drawable drawable)
    {
        if (drawable instanceof BitmapDrawable)
        {
            // A BitmapDrawable gives back its own bitmap, and no new bitmap is made.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn at their own size; a ColorDrawable, which reports -1, becomes
        // 1 by 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
