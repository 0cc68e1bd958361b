// Stand-in for com.xiaopo.flying.puzzle.PuzzleLayout (PuzzleLayout library): the areas a PuzzleView places pieces in.
// Areas come from unit-square polygons (the straight and slant families) or from fixed paths (SVG layouts).
package com.xiaopo.flying.puzzle;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public abstract class PuzzleLayout {
    private final List<Area> areas = new ArrayList<>();
    private final List<float[]> polygons = new ArrayList<>();
    private final List<Path> paths = new ArrayList<>();
    private final RectF bounds = new RectF();
    /** The bounds the fixed paths were drawn for. */
    private final RectF frame = new RectF();
    private float padding;
    private float radian;

    protected PuzzleLayout() {
    }

    /** A layout of these cells, polygons in the unit square (x0, y0, x1, y1, ...). */
    protected PuzzleLayout(float[][] cells) {
        for (float[] cell : cells) polygons.add(cell);
        resize(polygons.size());
    }

    public int getAreaCount() {
        return areas.size();
    }

    public Area getArea(int index) {
        return areas.get(index);
    }

    public void setOuterBounds(RectF outer) {
        bounds.set(outer);
        layout();
    }

    public void setPadding(float padding) {
        this.padding = padding;
        layout();
    }

    public void setRadian(float radian) {
        this.radian = radian;
        layout();
    }

    /** Makes the areas these paths, drawn for the current bounds (or for the first bounds set, when none are yet). */
    public void setAreaPaths(List<Path> areaPaths) {
        polygons.clear();
        paths.clear();
        paths.addAll(areaPaths);
        frame.set(bounds);
        resize(paths.size());
        layout();
    }

    private void resize(int count) {
        while (areas.size() > count) areas.remove(areas.size() - 1);
        while (areas.size() < count) areas.add(new Area());
    }

    private void layout() {
        Path path = new Path();
        if (!paths.isEmpty()) {
            if (frame.isEmpty()) frame.set(bounds);
            Matrix matrix = new Matrix();
            if (!frame.isEmpty()) matrix.setRectToRect(frame, bounds, Matrix.ScaleToFit.FILL);
            for (int i = 0; i < paths.size(); i++) {
                paths.get(i).transform(matrix, path);
                areas.get(i).set(path);
            }
            return;
        }
        if (bounds.isEmpty()) return;
        for (int i = 0; i < polygons.size(); i++) {
            float[] unit = polygons.get(i);
            float[] p = new float[unit.length];
            for (int j = 0; j < p.length; j += 2) {
                p[j] = bounds.left + unit[j] * bounds.width();
                p[j + 1] = bounds.top + unit[j + 1] * bounds.height();
            }
            roundedPath(inset(p, padding), radian, path);
            areas.get(i).set(path);
        }
    }

    /** Moves each edge of the convex polygon inwards by d and joins the moved edges. */
    private static float[] inset(float[] p, float d) {
        int n = p.length / 2;
        float area = 0;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            area += p[2 * i] * p[2 * j + 1] - p[2 * j] * p[2 * i + 1];
        }
        float side = area > 0 ? 1 : -1;
        float[] lines = new float[4 * n]; // point and direction of each moved edge
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            float dx = p[2 * j] - p[2 * i], dy = p[2 * j + 1] - p[2 * i + 1];
            float len = (float) Math.hypot(dx, dy);
            dx /= len;
            dy /= len;
            lines[4 * i] = p[2 * i] - side * dy * d;
            lines[4 * i + 1] = p[2 * i + 1] + side * dx * d;
            lines[4 * i + 2] = dx;
            lines[4 * i + 3] = dy;
        }
        float[] out = new float[2 * n];
        for (int i = 0; i < n; i++) {
            int a = 4 * ((i + n - 1) % n), b = 4 * i;
            float cross = lines[a + 2] * lines[b + 3] - lines[a + 3] * lines[b + 2];
            float t = ((lines[b] - lines[a]) * lines[b + 3] - (lines[b + 1] - lines[a + 1]) * lines[b + 2]) / cross;
            out[2 * i] = lines[a] + t * lines[a + 2];
            out[2 * i + 1] = lines[a + 1] + t * lines[a + 3];
        }
        return out;
    }

    /** The polygon with each corner cut by a curve starting r before it. */
    private static void roundedPath(float[] p, float r, Path path) {
        path.reset();
        int n = p.length / 2;
        for (int i = 0; i < n; i++) {
            int prev = (i + n - 1) % n, next = (i + 1) % n;
            float[] a = toward(p, i, prev, r), b = toward(p, i, next, r);
            if (i == 0) path.moveTo(a[0], a[1]);
            else path.lineTo(a[0], a[1]);
            path.quadTo(p[2 * i], p[2 * i + 1], b[0], b[1]);
        }
        path.close();
    }

    private static float[] toward(float[] p, int from, int to, float r) {
        float dx = p[2 * to] - p[2 * from], dy = p[2 * to + 1] - p[2 * from + 1];
        float len = (float) Math.hypot(dx, dy);
        float k = len == 0 ? 0 : Math.min(r, len / 2) / len;
        return new float[]{p[2 * from] + dx * k, p[2 * from + 1] + dy * k};
    }

    /**
     * Grid layouts for a piece count: for each way of splitting the count into bands of 1 to 4 cells
     * (at most 4 bands, the most even first), the bands as rows, then (when that differs) as columns;
     * at most 8. Inner lines lean by tilt (0 keeps them straight).
     */
    protected static List<PuzzleLayout> grids(int pieceCount, float tilt, Function<float[][], PuzzleLayout> make) {
        List<int[]> splits = new ArrayList<>();
        split(pieceCount, new int[0], splits);
        Collections.sort(splits, Comparator.comparingInt(PuzzleLayout::unevenness));
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int[] bands : splits) {
            if (tilt != 0 && pieceCount == 1) break;
            layouts.add(make.apply(grid(bands, false, tilt)));
            if (bands.length > 1 && bands.length < pieceCount && unevenness(bands) > 0) layouts.add(make.apply(grid(bands, true, tilt)));
        }
        return new ArrayList<>(layouts.subList(0, Math.min(8, layouts.size())));
    }

    private static void split(int left, int[] bands, List<int[]> out) {
        if (left == 0) {
            out.add(bands);
            return;
        }
        if (bands.length == 4) return;
        for (int cells = 1; cells <= Math.min(4, left); cells++) {
            int[] more = java.util.Arrays.copyOf(bands, bands.length + 1);
            more[bands.length] = cells;
            split(left - cells, more, out);
        }
    }

    private static int unevenness(int[] bands) {
        int max = 0, min = Integer.MAX_VALUE;
        for (int cells : bands) {
            max = Math.max(max, cells);
            min = Math.min(min, cells);
        }
        return max - min + Math.abs(bands.length - max);
    }

    /** Cells as quads: band lines y = a + b x, cell lines x = c + d y, corners where they cross. */
    private static float[][] grid(int[] bands, boolean columns, float tilt) {
        int k = bands.length, n = 0;
        for (int cells : bands) n += cells;
        float[][] cells = new float[n][];
        float[] a = new float[k + 1], b = new float[k + 1];
        for (int j = 0; j <= k; j++) {
            float lean = j == 0 || j == k ? 0 : (j % 2 == 0 ? tilt : -tilt);
            a[j] = (float) j / k + lean;
            b[j] = -2 * lean;
        }
        int index = 0;
        for (int j = 0; j < k; j++) {
            float top = (float) j / k, bottom = (float) (j + 1) / k;
            float[] c = new float[bands[j] + 1], d = new float[bands[j] + 1];
            for (int i = 0; i <= bands[j]; i++) {
                float lean = i == 0 || i == bands[j] ? 0 : (i % 2 == 0 ? tilt : -tilt);
                d[i] = -2 * lean / (bottom - top);
                c[i] = (float) i / bands[j] + lean - d[i] * top;
            }
            for (int i = 0; i < bands[j]; i++) {
                float[] quad = new float[8];
                corner(quad, 0, a[j], b[j], c[i], d[i]);
                corner(quad, 2, a[j], b[j], c[i + 1], d[i + 1]);
                corner(quad, 4, a[j + 1], b[j + 1], c[i + 1], d[i + 1]);
                corner(quad, 6, a[j + 1], b[j + 1], c[i], d[i]);
                if (columns) {
                    for (int m = 0; m < 8; m += 2) {
                        float x = quad[m];
                        quad[m] = quad[m + 1];
                        quad[m + 1] = x;
                    }
                }
                cells[index++] = quad;
            }
        }
        return cells;
    }

    private static void corner(float[] quad, int at, float a, float b, float c, float d) {
        float y = (a + b * c) / (1 - b * d);
        quad[at] = c + d * y;
        quad[at + 1] = y;
    }
}
