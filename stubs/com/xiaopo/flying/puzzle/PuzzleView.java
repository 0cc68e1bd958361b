// Stand-in for com.xiaopo.flying.puzzle.PuzzleView (PuzzleLayout library): draws pieces in the areas of a
// PuzzleLayout; a tap selects a piece (the handling piece), a drag on it moves its image, and a drag from
// another piece onto a piece swaps the two.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PuzzleView extends View {
    public enum PieceType { NORMAL, PNG }

    public interface OnPieceActionListener {
        void onPieceSelected(PuzzlePiece piece, int position);

        default void onPieceUnselected() {
        }

        /** A drag ended; swapped tells whether two pieces changed places. */
        default void onDragEnd(boolean swapped) {
        }
    }

    private static final int EMPTY_AREA_COLOR = 0xFFDDDDDD;
    private static final int SELECTED_COLOR = 0xFFFF4081;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private PuzzleLayout puzzleLayout;
    private PuzzlePiece handlingPiece, downPiece;
    private OnPieceActionListener listener;
    private boolean touchEnable = true, needDrawPieceOuter, moved;
    private float piecePadding, pieceRadian, pieceOuterWeight, aspectWidth, aspectHeight, downX, downY, lastX, lastY;
    private int pieceOuterColor = Color.WHITE;
    private PathEffect pieceOuterEffect;
    private final int[] shadow = new int[4];

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPieceActionListener(OnPieceActionListener listener) {
        this.listener = listener;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** Sets the areas and drops all pieces. */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        pieces.clear();
        handlingPiece = null;
        if (puzzleLayout != null) {
            puzzleLayout.setPadding(piecePadding);
            puzzleLayout.setRadian(pieceRadian);
            if (getWidth() > 0) layoutAreas();
        }
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    private void layoutAreas() {
        puzzleLayout.setOuterBounds(new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()));
    }

    /** The view keeps this width : height ratio inside the space it is given. */
    public void setAspectRatio(float width, float height) {
        aspectWidth = width;
        aspectHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectWidth <= 0 || aspectHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float ratio = aspectWidth / aspectHeight;
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || width < height * ratio) {
            height = Math.round(width / ratio);
        } else {
            width = Math.round(height * ratio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (puzzleLayout != null) layoutAreas();
    }

    /** Puts a piece into the next area without one; the matrix, when given, replaces the centre crop. */
    public void addPiece(Drawable drawable, Matrix matrix, String path) {
        addPiece("", drawable, matrix, path, false, PieceType.NORMAL);
    }

    /** A locked piece cannot be selected; a PNG piece is stretched over its area and drawn unclipped. */
    public void addPiece(String name, Drawable drawable, Matrix matrix, String path, boolean locked, PieceType type) {
        if (puzzleLayout == null || pieces.size() >= puzzleLayout.getAreaCount()) return;
        pieces.add(new PuzzlePiece(name, drawable, matrix, path, locked, type, puzzleLayout.getArea(pieces.size())));
        invalidate();
    }

    public List<PuzzlePiece> allPiece() {
        return new ArrayList<>(pieces);
    }

    public int getPieceCount() {
        return pieces.size();
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public boolean hasHandlingPiece() {
        return handlingPiece != null;
    }

    public void clearHandlingPiece() {
        handlingPiece = null;
        invalidate();
    }

    /** Makes the first piece whose name contains the text the handling piece. */
    public void setHandlingPiece(String name) {
        for (PuzzlePiece piece : pieces) {
            if (piece.getName().contains(name)) {
                handlingPiece = piece;
                break;
            }
        }
        invalidate();
    }

    /** A new image for the handling piece, filling its area afresh. */
    public void replace(Drawable drawable, String path) {
        if (handlingPiece == null) return;
        handlingPiece.setDrawable(drawable, path);
        handlingPiece.reset();
        invalidate();
    }

    public void replace(Bitmap bitmap, String path) {
        replace(new BitmapDrawable(getResources(), bitmap), path);
    }

    /** The same image changed (filtered or restored): the piece keeps its path, place and transform. */
    public void updateHandlingPiece(Drawable drawable) {
        if (handlingPiece == null) return;
        handlingPiece.setDrawable(drawable, handlingPiece.getPath());
        invalidate();
    }

    public void updateHandlingPiece(Bitmap bitmap) {
        updateHandlingPiece(new BitmapDrawable(getResources(), bitmap));
    }

    /** Undoes the moves, zoom, turn and flips of the handling piece. */
    public void resetHandlingPiece() {
        if (handlingPiece == null) return;
        handlingPiece.reset();
        invalidate();
    }

    /** Turns the handling piece to this angle (radians) about its area's centre. */
    public void rotateHandlingPiece(float radians) {
        if (handlingPiece == null) return;
        handlingPiece.setRotation(radians);
        invalidate();
    }

    /** Zooms the handling piece by the factor; false when none or when it would leave 1x to 4x of its fill. */
    public boolean zoomHandlingPiece(float factor) {
        if (handlingPiece == null || !handlingPiece.zoom(factor)) return false;
        invalidate();
        return true;
    }

    public void flipHorizontally() {
        flip(true);
    }

    public void flipVertically() {
        flip(false);
    }

    private void flip(boolean horizontal) {
        if (handlingPiece == null) return;
        handlingPiece.flip(horizontal);
        invalidate();
    }

    /** Makes the layout's areas these paths, drawn for the view's current size. */
    public void setAreaPaths(List<Path> paths) {
        if (puzzleLayout != null) puzzleLayout.setAreaPaths(paths);
    }

    /** Puts the pieces, in order, into the layout's areas, filling them afresh; pieces past the last area go. */
    public void refitPieces() {
        if (puzzleLayout == null) return;
        while (pieces.size() > puzzleLayout.getAreaCount()) pieces.remove(pieces.size() - 1);
        for (int i = 0; i < pieces.size(); i++) {
            pieces.get(i).setArea(puzzleLayout.getArea(i));
            pieces.get(i).reset();
        }
        if (!pieces.contains(handlingPiece)) handlingPiece = null;
        invalidate();
    }

    public void setPiecePadding(float padding) {
        piecePadding = padding;
        if (puzzleLayout != null) puzzleLayout.setPadding(padding);
        invalidate();
    }

    public float getPiecePadding() {
        return piecePadding;
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        if (puzzleLayout != null) puzzleLayout.setRadian(radian);
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setNeedDrawPieceOuter(boolean need) {
        needDrawPieceOuter = need;
    }

    public boolean isNeedDrawPieceOuter() {
        return needDrawPieceOuter;
    }

    public void setPieceOuterColor(int color) {
        pieceOuterColor = color;
    }

    public int getPieceOuterColor() {
        return pieceOuterColor;
    }

    public void setPieceOuterWeight(int weight) {
        pieceOuterWeight = weight;
    }

    public float getPieceOuterWeight() {
        return pieceOuterWeight;
    }

    public void setPieceOuterEffect(PathEffect effect) {
        pieceOuterEffect = effect;
    }

    public PathEffect getPieceOuterEffect() {
        return pieceOuterEffect;
    }

    /** Shadow under each piece: blur radius, x and y offset, colour. */
    public void setPieceShadow(int radius, int dx, int dy, int color) {
        shadow[0] = radius;
        shadow[1] = dx;
        shadow[2] = dy;
        shadow[3] = color;
    }

    public int[] shadowParams() {
        return shadow.clone();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzleLayout == null) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(EMPTY_AREA_COLOR);
        for (int i = pieces.size(); i < puzzleLayout.getAreaCount(); i++) {
            canvas.drawPath(puzzleLayout.getArea(i).areaPath(), paint);
        }
        for (PuzzlePiece piece : pieces) {
            boolean normal = piece.getType() == PieceType.NORMAL;
            if (normal && shadow[0] > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(shadow[3]);
                paint.setShadowLayer(shadow[0], shadow[1], shadow[2], shadow[3]);
                canvas.drawPath(piece.getArea().areaPath(), paint);
                paint.clearShadowLayer();
            }
            piece.draw(canvas);
            if (normal && needDrawPieceOuter && pieceOuterWeight > 0) {
                stroke(pieceOuterColor, pieceOuterWeight, pieceOuterEffect);
                canvas.drawPath(piece.getArea().areaPath(), paint);
            }
        }
        if (handlingPiece != null) {
            stroke(SELECTED_COLOR, 4 * getResources().getDisplayMetrics().density, null);
            canvas.drawPath(handlingPiece.getArea().areaPath(), paint);
        }
    }

    private void stroke(int color, float width, PathEffect effect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
    }

    /** The top piece under the point that can be selected. */
    private PuzzlePiece pieceAt(float x, float y) {
        for (int i = pieces.size() - 1; i >= 0; i--) {
            PuzzlePiece piece = pieces.get(i);
            if (!piece.isLocked() && piece.getArea().contains(x, y)) return piece;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) return false;
        float x = event.getX(), y = event.getY();
        // This stub follows one pointer only, and further pointers fall to the default branch, so
        // the handling piece has no two-finger zoom and the lines between areas cannot be dragged;
        // the library's view offers both.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPiece = pieceAt(x, y);
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (moved && downPiece != null && downPiece == handlingPiece) {
                    downPiece.translate(x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    handlingPiece = downPiece;
                    if (listener != null && downPiece != null) {
                        listener.onPieceSelected(downPiece, pieces.indexOf(downPiece));
                    } else if (listener != null) {
                        listener.onPieceUnselected();
                    }
                } else if (downPiece != null) {
                    PuzzlePiece target = pieceAt(x, y);
                    boolean swap = downPiece != handlingPiece && target != null && target != downPiece;
                    if (swap) swap(downPiece, target);
                    if (listener != null) listener.onDragEnd(swap);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void swap(PuzzlePiece a, PuzzlePiece b) {
        Area area = a.getArea();
        a.setArea(b.getArea());
        b.setArea(area);
        a.reset();
        b.reset();
        Collections.swap(pieces, pieces.indexOf(a), pieces.indexOf(b));
    }
}
