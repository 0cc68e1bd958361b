/*
 * Wraps another drawable with a tile mode. CLAMP draws it straight into the bounds; other modes
 * render it once into a bitmap of its intrinsic size and fill the bounds through a BitmapShader
 * kept in the paint.
 */
package drawables;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** Draws a drawable over its bounds: stretched for CLAMP, else repeated (or mirrored) at its own size. */
public class TileDrawable extends Drawable {
    private final Drawable drawable;
    private final Shader.TileMode mode;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public TileDrawable(Drawable drawable, Shader.TileMode mode) {
        this.drawable = drawable;
        this.mode = mode;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mode == Shader.TileMode.CLAMP) {
            drawable.setBounds(getBounds());
            drawable.draw(canvas);
            return;
        }
        // Built on the first non-CLAMP draw and then kept: the same snapshot of the wrapped
        // drawable is used by every later draw.
        if (paint.getShader() == null) {
            // Drawables without an intrinsic size report -1 (a ColorDrawable, for example); max(1,
            // …) turns that into a 1×1 tile.
            Bitmap tile = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, tile.getWidth(), tile.getHeight());
            drawable.draw(new Canvas(tile));
            paint.setShader(new BitmapShader(tile, mode, mode));
        }
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both: the paint serves the tiled modes and the wrapped drawable serves
        // CLAMP.
        paint.setAlpha(alpha);
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
