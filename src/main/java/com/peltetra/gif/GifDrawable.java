/*
 * Draws a GIF as a Drawable. The constructor first tries to decode the bytes with
 * android.graphics.Movie. If that throws or reports a zero size, it falls back to a still Bitmap
 * of the first frame, and it throws IOException only when both decoders fail. While running, draw
 * picks the frame from elapsed uptime modulo the movie duration, scales it into the bounds, and
 * calls invalidateSelf to ask for the next draw. start and stop switch that self-repeating loop,
 * and recycle drops both decoded forms.
 */
package com.peltetra.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;

/**
 * GIF 动图 Drawable：用系统 Movie 解码并按时间播放；Movie 不可用时显示第一帧。
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Movie movie;
    private Bitmap firstFrame;
    private boolean running;
    private long startTime;

    public GifDrawable(byte[] bytes) throws IOException {
        try {
            movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {
            movie = null;
        }
        // A movie with a non-positive width or height is treated as unusable. Keeping it would
        // make the scale factors in draw divide by zero.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (firstFrame == null) {
                throw new IOException("无法解码 GIF");
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null) {
            int duration = movie.duration();
            // Example: start at uptime 10000 with duration 800, drawn at 12500, gives 2500 % 800 =
            // 100 ms into the loop. When stopped, or when the duration is 0 (a single frame), the
            // time is 0.
            int time = running && duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0;
            movie.setTime(time);
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            // Width and height are scaled separately to fill the bounds, so the aspect ratio is
            // not kept.
            canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
            movie.draw(canvas, 0, 0, paint);
            canvas.restore();
            // Invalidating again from inside draw is what moves the animation on. Once running is
            // false, the next draw shows frame 0 and the chain stops.
            if (running && duration > 0) {
                invalidateSelf();
            }
        } else if (firstFrame != null && !firstFrame.isRecycled()) {
            // A null source rect stretches the whole bitmap into the bounds. After recycle the
            // bitmap is null, so draw paints nothing.
            canvas.drawBitmap(firstFrame, null, bounds, paint);
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            // startTime is reset on every start, so a restart plays from the first frame rather
            // than resuming.
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        // stop does not invalidate, so the frame last drawn stays on screen until something else
        // redraws.
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** 释放解码数据，之后不再绘制 */
    public void recycle() {
        running = false;
        // After this, getIntrinsicWidth and getIntrinsicHeight return -1 and draw does nothing.
        movie = null;
        if (firstFrame != null) {
            firstFrame.recycle();
            firstFrame = null;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for having no intrinsic size.
        return movie != null ? movie.width() : firstFrame != null ? firstFrame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : firstFrame != null ? firstFrame.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, because the paint alpha can be lowered and frames can
        // contain transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
