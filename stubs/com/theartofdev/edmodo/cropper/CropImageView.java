// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (ArthurHub's Android-Image-Cropper, a fork with
// setOverClipPath; not served): shows a bitmap with a crop frame that is moved by dragging inside it and
// resized by its corners, optionally at a fixed aspect ratio and with a clip shape drawn in it;
// getCroppedImageAsync delivers the framed part of the bitmap to the listener.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.concurrent.Executors;

public class CropImageView extends FrameLayout {
    /**
     * Only RECTANGLE exists in this stub, while the library's enum also offers OVAL.
     */
    public enum CropShape { RECTANGLE }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final ProgressBar progressBar;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final float touchRadius;
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1, aspectRatioY = 1;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Path overClipPath;
    private boolean showProgressBar;
    private OnCropImageCompleteListener cropListener;
    private OnSetImageUriCompleteListener setImageUriListener;
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchRadius = 24 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x99000000);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropRect();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Values below 1 are raised to 1 here and the fixed-ratio flag is left as it is; the
        // library throws for a value of 0 or less, and setting a ratio there also turns the fixed
        // ratio on.
        this.aspectRatioX = Math.max(aspectRatioX, 1);
        this.aspectRatioY = Math.max(aspectRatioY, 1);
        resetCropRect();
    }

    /** The frame is a rectangle, the one shape offered. */
    public void setCropShape(CropShape cropShape) {
        // Stored only: nothing in this stub reads the shape, whereas the library draws the frame
        // in the chosen shape.
        this.cropShape = cropShape;
    }

    /** A shape drawn inside the crop frame, scaled to fit it, showing what a clipped piece will keep. */
    public void setOverClipPath(Path path) {
        overClipPath = path;
        invalidate();
    }

    public void setShowProgressBar(boolean show) {
        showProgressBar = show;
        // In this stub the bar shows as soon as the flag is set; in the library the flag only
        // allows the bar, which then shows while an image loads or a crop runs.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    /** Kept for the uri loads of the library; bitmaps are set directly here, so it is not called. */
    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriListener = listener;
    }

    /** Crops off the main thread and hands the result to the listener on the main thread. */
    public void getCroppedImageAsync() {
        Bitmap source = bitmap;
        if (source == null || imageRect.isEmpty()) {
            return;
        }
        float scale = imageRect.width() / source.getWidth();
        int x = clamp(Math.round((cropRect.left - imageRect.left) / scale), 0, source.getWidth() - 1);
        int y = clamp(Math.round((cropRect.top - imageRect.top) / scale), 0, source.getHeight() - 1);
        int w = clamp(Math.round(cropRect.width() / scale), 1, source.getWidth() - x);
        int h = clamp(Math.round(cropRect.height() / scale), 1, source.getHeight() - y);
        Handler main = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            Bitmap cropped = Bitmap.createBitmap(source, x, y, w, h);
            main.post(() -> {
                if (cropListener != null) {
                    cropListener.onCropImageComplete(this, new CropResult(cropped));
                }
            });
        });
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    /** Fits the bitmap in the view and frames as much of it as the aspect ratio allows. */
    private void resetCropRect() {
        imageRect.setEmpty();
        cropRect.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            cropRect.set(imageRect);
            if (fixedAspectRatio) {
                float cw = Math.min(w, h * aspectRatioX / aspectRatioY), ch = cw * aspectRatioY / aspectRatioX;
                cropRect.inset((w - cw) / 2, (h - ch) / 2);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, borderPaint);
        if (overClipPath != null && !overClipPath.isEmpty()) {
            RectF bounds = new RectF();
            overClipPath.computeBounds(bounds, true);
            Matrix fit = new Matrix();
            fit.setRectToRect(bounds, cropRect, Matrix.ScaleToFit.CENTER);
            Path shape = new Path();
            overClipPath.transform(fit, shape);
            canvas.drawPath(shape, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                        cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom};
                // Only the four corners and the inside act as handles in this stub; in the library
                // the frame can also be resized by dragging one of its edges.
                dragCorner = cropRect.contains(x, y) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[i * 2], y - corners[i * 2 + 1]) <= touchRadius) {
                        dragCorner = i;
                    }
                }
                lastX = x;
                lastY = y;
                return dragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == 4) {
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (dragCorner >= 0) {
                    resizeFromCorner(dragCorner, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragCorner = -1;
                return true;
        }
    }

    /** Moves the corner (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom) to the touch, keeping the opposite one. */
    private void resizeFromCorner(int corner, float x, float y) {
        boolean left = corner % 2 == 0, top = corner < 2;
        float anchorX = left ? cropRect.right : cropRect.left, anchorY = top ? cropRect.bottom : cropRect.top;
        float minSize = touchRadius * 2;
        float maxW = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        float w = Math.max(minSize, Math.min(maxW, Math.abs(x - anchorX)));
        float h = Math.max(minSize, Math.min(maxH, Math.abs(y - anchorY)));
        if (fixedAspectRatio) {
            w = Math.min(w, maxH * aspectRatioX / aspectRatioY);
            h = w * aspectRatioY / aspectRatioX;
        }
        cropRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY, left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
