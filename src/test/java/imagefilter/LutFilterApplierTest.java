/*
 * Checks LutFilterApplier using a generated 512x512 lookup image and a one-row bitmap of four
 * colours, under native graphics so pixels are really computed. filter builds a new LutFilter and
 * applier on each call. The identity lookup must return every colour unchanged at any intensity.
 * The inverting lookup must give 255 minus each channel at full intensity and about 127.5 per
 * channel at half.
 */
package imagefilter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import lookup.LutFilter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LutFilterApplierTest {
    private static final int[] COLORS = {Color.rgb(0, 0, 0), Color.rgb(255, 255, 255), Color.rgb(200, 17, 90), Color.rgb(33, 140, 251)};

    /** A 512x512 lookup image of 8x8 tiles of 64x64 cells: the tile gives blue, the cell red and green. */
    private static Bitmap lookup(boolean inverted) {
        Bitmap lut = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                // x%64 and y%64 set the red and green levels, and the tile index (y/64)*8 + x/64
                // runs from 0 to 63 for blue. For example, pixel (70, 130) is tile 2*8+1 = 17,
                // giving blue level(17) = round(17*255/63) = 69, red level(6) = 24 and green
                // level(2) = 8.
                int r = level(x % 64), g = level(y % 64), b = level((y / 64) * 8 + x / 64);
                lut.setPixel(x, y, inverted ? Color.rgb(255 - r, 255 - g, 255 - b) : Color.rgb(r, g, b));
            }
        }
        return lut;
    }

    private static int level(int cell) {
        // Spreads 0..63 evenly over 0..255: 0 gives 0, 63 gives 255 and 32 gives round(129.5) =
        // 130.
        return Math.round(cell * 255f / 63f);
    }

    private static Bitmap filter(boolean inverted, float intensity) {
        Bitmap source = Bitmap.createBitmap(COLORS, COLORS.length, 1, Bitmap.Config.ARGB_8888);
        LutFilter filter = new LutFilter();
        filter.setLookupBitmap(lookup(inverted));
        filter.setIntensity(intensity);
        LutFilterApplier applier = new LutFilterApplier(RuntimeEnvironment.getApplication());
        applier.setFilter(filter);
        return applier.applyFilter(source);
    }

    @Test
    public void identityLookupLeavesColorsUnchanged() {
        for (float intensity : new float[]{1f, 0.5f}) {
            Bitmap result = filter(false, intensity);
            for (int i = 0; i < COLORS.length; i++) {
                assertEquals(COLORS[i], result.getPixel(i, 0));
            }
        }
    }

    @Test
    public void invertingLookupInvertsAtFullIntensityAndHalvesAtHalf() {
        Bitmap full = filter(true, 1f);
        Bitmap half = filter(true, 0.5f);
        for (int i = 0; i < COLORS.length; i++) {
            int c = COLORS[i];
            assertEquals(Color.rgb(255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c)), full.getPixel(i, 0));
            int mid = half.getPixel(i, 0);
            for (int channel : new int[]{Color.red(mid), Color.green(mid), Color.blue(mid)}) {
                // Half intensity mixes the colour and its inverse equally, so c/2 + (255-c)/2 =
                // 127.5 for any channel, allowed within 0.5 for rounding.
                assertEquals(127.5, channel, 0.5);
            }
        }
    }
}
