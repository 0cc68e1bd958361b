// Stand-in for com.xiaopo.flying.sticker.StickerView (a fork of wuapnjie's StickerView library, not served):
// stickers are added, selected by touch, moved, zoomed, rotated, flipped, replaced, removed and drawn over the
// view's children; photo pieces get a shadow and an outline.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    public static final int FLIP_HORIZONTALLY = 1, FLIP_VERTICALLY = 2;
    /** Position flags for addSticker; no flag on an axis centres the sticker on it. */
    public static final int CENTER = 1, TOP = 2, LEFT = 4, RIGHT = 8, BOTTOM = 16;

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDuplicated(Sticker sticker, String parentName);

        void onStickerDeleted(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private float ratioWidth, ratioHeight;
    private boolean pieceOuterVisible;
    private int[] shadowParams = new int[4];
    private float downX, downY, downDistance, downAngle;
    private boolean moved;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        iconRadius = 15 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setColor(Color.WHITE);
    }

    /** The width:height ratio the view keeps inside the space it is given; 0 for none. */
    public void setPieceRatio(float width, float height) {
        ratioWidth = width;
        ratioHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || width * ratioHeight <= height * ratioWidth) {
            height = Math.round(width * ratioHeight / ratioWidth);
        } else {
            width = Math.round(height * ratioWidth / ratioHeight);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setIcons(List<? extends BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public boolean isSelectedAny() {
        return handlingSticker != null;
    }

    public void deselect() {
        handlingSticker = null;
        invalidate();
    }

    /** Adds the sticker at the centre. */
    public void addSticker(Sticker sticker, boolean select) {
        addSticker(sticker, CENTER, select);
    }

    /** Adds the sticker at half the view's size, placed by the position flags; select makes it current. */
    public void addSticker(Sticker sticker, int position, boolean select) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> addSticker(sticker, position, select));
            return;
        }
        place(sticker, position);
        stickers.add(sticker);
        if (select) {
            handlingSticker = sticker;
        }
        invalidate();
    }

    private void place(Sticker sticker, int position) {
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        if (sticker.getWidth() == 0 || sticker.getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        float spaceX = getWidth() - sticker.getWidth() * scale;
        float spaceY = getHeight() - sticker.getHeight() * scale;
        float x = (position & LEFT) != 0 ? spaceX / 4 : (position & RIGHT) != 0 ? spaceX * 3 / 4 : spaceX / 2;
        float y = (position & TOP) != 0 ? spaceY / 4 : (position & BOTTOM) != 0 ? spaceY * 3 / 4 : spaceY / 2;
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
    }

    /** Puts the sticker in place of the current one; needStayState keeps the current one's place and size. */
    public boolean replace(Sticker sticker, boolean needStayState) {
        int index = stickers.indexOf(handlingSticker);
        if (index < 0) {
            return false;
        }
        if (needStayState) {
            sticker.getMatrix().set(handlingSticker.getMatrix());
        } else {
            place(sticker, CENTER);
        }
        stickers.set(index, sticker);
        handlingSticker = sticker;
        invalidate();
        return true;
    }

    public void setCurrentStickerDrawable(Drawable drawable) {
        if (handlingSticker != null) {
            handlingSticker.setDrawable(drawable);
            invalidate();
        }
    }

    public void removeCurrentSticker() {
        Sticker removed = handlingSticker;
        if (removed == null || !stickers.remove(removed)) {
            return;
        }
        handlingSticker = null;
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
    }

    /** Adds a copy of the current sticker a little below and right of it, and selects the copy. */
    public void duplicateCurrentSticker() {
        Sticker parent = handlingSticker;
        if (parent == null) {
            return;
        }
        Sticker copy = parent.copy();
        copy.getMatrix().postTranslate(iconRadius, iconRadius);
        stickers.add(stickers.indexOf(parent) + 1, copy);
        handlingSticker = copy;
        invalidate();
        if (listener != null) {
            listener.onStickerDuplicated(copy, parent.getName());
        }
    }

    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) {
            return;
        }
        float[] center = handlingSticker.getMappedCenter();
        float sx = (direction & FLIP_HORIZONTALLY) != 0 ? -1 : 1;
        float sy = (direction & FLIP_VERTICALLY) != 0 ? -1 : 1;
        // This stub mirrors the sticker across the view's axes through its mapped centre and keeps
        // no flipped flag. The StickerView library pre-scales in the sticker's own axes, so a
        // turned sticker flips along its own edges there, and it records the flip on the sticker.
        handlingSticker.getMatrix().postScale(sx, sy, center[0], center[1]);
        invalidate();
    }

    /** Turns the current sticker to the angle, in radians, keeping its centre. */
    public void rotateCurrentStickerTo(float radians) {
        if (handlingSticker == null || !handlingSticker.isRotatable()) {
            return;
        }
        float[] center = handlingSticker.getMappedCenter();
        float target = (float) Math.toDegrees(radians);
        handlingSticker.getMatrix().postRotate(target - angleOf(handlingSticker.getMatrix()), center[0], center[1]);
        invalidate();
    }

    public void zoomCurrentSticker(float factor) {
        if (handlingSticker == null || !handlingSticker.isScalable()) {
            return;
        }
        float[] center = handlingSticker.getMappedCenter();
        handlingSticker.getMatrix().postScale(factor, factor, center[0], center[1]);
        invalidate();
    }

    /** Undoes the current sticker's moves, zooms, turns and flips: it goes back to where it is added. */
    public void resetCurrentSticker() {
        if (handlingSticker != null) {
            place(handlingSticker, CENTER);
            invalidate();
        }
    }

    /** Moves the current sticker under all the others; false when it is already there or none is selected. */
    public boolean sendCurrentStickerToBack() {
        if (handlingSticker == null || stickers.indexOf(handlingSticker) <= 0) {
            return false;
        }
        stickers.remove(handlingSticker);
        stickers.add(0, handlingSticker);
        invalidate();
        return true;
    }

    /** Scales and turns the current sticker so its corner follows the touch, about the sticker's centre. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        Matrix matrix = handlingSticker.getMatrix();
        matrix.set(downMatrix);
        float[] center = handlingSticker.getMappedCenter();
        float dx = event.getX() - center[0], dy = event.getY() - center[1];
        if (handlingSticker.isScalable() && downDistance > 0) {
            float scale = (float) Math.hypot(dx, dy) / downDistance;
            matrix.postScale(scale, scale, center[0], center[1]);
        }
        if (handlingSticker.isRotatable()) {
            matrix.postRotate((float) Math.toDegrees(Math.atan2(dy, dx)) - downAngle, center[0], center[1]);
        }
        invalidate();
    }

    private static float angleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /** Shadow of the photo pieces: blur radius, x and y offsets in pixels, colour. */
    public void shadow(int radius, int dx, int dy, int color) {
        shadowParams = new int[]{radius, dx, dy, color};
        invalidate();
    }

    public int[] shadowParams() {
        return shadowParams.clone();
    }

    public boolean isPieceOuterVisible() {
        return pieceOuterVisible;
    }

    public void setPieceOuterVisible(boolean visible) {
        pieceOuterVisible = visible;
        invalidate();
    }

    /** The outline colour of the photo pieces. */
    public int selectedColor() {
        return outerPaint.getColor();
    }

    public void setPieceOuterColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public float getPieceOuterWeight() {
        return outerPaint.getStrokeWidth();
    }

    public void setPieceOuterWeight(int weight) {
        outerPaint.setStrokeWidth(weight);
        invalidate();
    }

    public PathEffect getPieceOuterEffect() {
        return outerPaint.getPathEffect();
    }

    public void setPieceOuterEffect(PathEffect effect) {
        outerPaint.setPathEffect(effect);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (sticker.getType() != Sticker.TYPE_PIECE) {
                sticker.draw(canvas);
                continue;
            }
            Path shape = new Path();
            sticker.getShape().transform(sticker.getMatrix(), shape);
            if (shadowParams[0] > 0) {
                shadowPaint.setColor(shadowParams[3]);
                shadowPaint.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
                canvas.drawPath(shape, shadowPaint);
            }
            sticker.draw(canvas);
            if (pieceOuterVisible && outerPaint.getStrokeWidth() > 0) {
                canvas.drawPath(shape, outerPaint);
            }
        }
        if (handlingSticker != null) {
            float[] c = handlingSticker.getMappedCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            for (BitmapStickerIcon icon : icons) {
                int corner = Math.max(0, Math.min(3, icon.getGravity()));
                icon.draw(canvas, c[corner * 2], c[corner * 2 + 1], iconRadius, iconPaint);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && (findIcon(event) != null || findSticker(event) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
                if (currentIcon != null && currentIcon.getIconEvent() != null) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                } else if (handlingSticker != null && handlingSticker.isMovable() && moved) {
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null && currentIcon.getIconEvent() != null) {
                    currentIcon.getIconEvent().onActionUp(this, event);
                } else if (handlingSticker != null && !moved && listener != null) {
                    listener.onStickerClicked(handlingSticker);
                }
                currentIcon = null;
                return true;
            default:
                // Second-finger events land here and are ignored in this stub, so there is no
                // two-finger pinch zoom or turn. The StickerView library starts a two-finger zoom
                // and rotation on ACTION_POINTER_DOWN and applies it on the moves that follow.
                return true;
        }
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        moved = false;
        currentIcon = findIcon(event);
        if (currentIcon == null) {
            handlingSticker = findSticker(event);
        }
        invalidate();
        if (handlingSticker == null) {
            return false;
        }
        downMatrix.set(handlingSticker.getMatrix());
        float[] center = handlingSticker.getMappedCenter();
        downDistance = (float) Math.hypot(downX - center[0], downY - center[1]);
        downAngle = (float) Math.toDegrees(Math.atan2(downY - center[1], downX - center[0]));
        if (currentIcon != null) {
            if (currentIcon.getIconEvent() != null) {
                currentIcon.getIconEvent().onActionDown(this, event);
            }
        } else if (listener != null) {
            listener.onStickerTouchedDown(handlingSticker);
        }
        return true;
    }

    private BitmapStickerIcon findIcon(MotionEvent event) {
        if (handlingSticker == null) {
            return null;
        }
        for (BitmapStickerIcon icon : icons) {
            if (icon.isHit(event.getX(), event.getY(), iconRadius)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(MotionEvent event) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(event.getX(), event.getY())) {
                return stickers.get(i);
            }
        }
        return null;
    }
}
