/*
 * Reads an SVG stream with a pull parser into Path objects grouped by the ids of their g elements,
 * then scales a group on request. parse takes the size from the svg element and adds each shape's
 * path to every group currently open, so a shape nested in two groups is in both. pathsOf maps the
 * viewBox onto a target size centred in a view, and toAreaPaths returns those paths as a list. The
 * stream is closed whether parse returns or throws.
 */
package svg;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An SVG template: its size and the shapes (path, rect, circle, ellipse, polygon) inside each group,
 * by id in document order.
 */
public class SvgDocument {
    private float width, height;
    private RectF viewBox;
    /**
     * Maps each group id to its shapes by id; insertion order is document order.
     */
    private final Map<String, Map<String, Path>> groups = new LinkedHashMap<>();

    public static SvgDocument parse(InputStream stream) throws IOException {
        SvgDocument svg = new SvgDocument();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            // Holds the groups that enclose the current element, outermost first. Groups without
            // an id are tracked too, so each closing tag pops the right one.
            List<Map<String, Path>> open = new ArrayList<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // This check comes before the start-tag filter, so the innermost group is popped
                // on its own closing tag.
                if (event == XmlPullParser.END_TAG && parser.getName().equals("g")) {
                    open.remove(open.size() - 1);
                }
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                String id = parser.getAttributeValue(null, "id");
                if (tag.equals("svg")) {
                    svg.readSize(parser);
                } else if (tag.equals("g")) {
                    Map<String, Path> group = new LinkedHashMap<>();
                    // A group without an id still collects shapes, but it can never be looked up.
                    if (id != null) svg.groups.put(id, group);
                    open.add(group);
                } else {
                    Path path = shape(parser, tag);
                    if (path == null) continue;
                    // A shape without an id is keyed by the group's size before insertion, so
                    // unnamed shapes become "0", "1" and so on. A repeated id replaces the earlier
                    // path in that group. A shape outside every group is kept nowhere.
                    for (Map<String, Path> group : open) group.put(id != null ? id : String.valueOf(group.size()), path);
                }
            }
        } catch (XmlPullParserException e) {
            // XML errors surface as IOException, the one checked exception that callers handle.
            throw new IOException(e);
        } finally {
            stream.close();
        }
        return svg;
    }

    private void readSize(XmlPullParser parser) {
        String box = parser.getAttributeValue(null, "viewBox");
        if (box != null) {
            String[] v = box.trim().split("[\\s,]+");
            // A viewBox is min-x, min-y, width, height, so "0 0 100 50" gives the rect from 0,0 to
            // 100,50.
            viewBox = new RectF(number(v[0]), number(v[1]), number(v[0]) + number(v[2]), number(v[1]) + number(v[3]));
        }
        String w = parser.getAttributeValue(null, "width"), h = parser.getAttributeValue(null, "height");
        // A missing width or height falls back to the viewBox size.
        width = w != null ? number(w) : viewBox.width();
        height = h != null ? number(h) : viewBox.height();
        // Without a viewBox, the document's own size serves as one, with its origin at 0,0.
        if (viewBox == null) viewBox = new RectF(0, 0, width, height);
    }

    private static Path shape(XmlPullParser parser, String tag) {
        Path path = new Path();
        switch (tag) {
            case "path":
                return PathParser.createPathFromPathData(parser.getAttributeValue(null, "d"));
            case "rect":
                float x = attr(parser, "x"), y = attr(parser, "y");
                // Missing rx and ry read as 0, which gives square corners.
                path.addRoundRect(new RectF(x, y, x + attr(parser, "width"), y + attr(parser, "height")),
                        attr(parser, "rx"), attr(parser, "ry"), Path.Direction.CW);
                return path;
            case "circle":
                path.addCircle(attr(parser, "cx"), attr(parser, "cy"), attr(parser, "r"), Path.Direction.CW);
                return path;
            case "ellipse":
                float cx = attr(parser, "cx"), cy = attr(parser, "cy"), rx = attr(parser, "rx"), ry = attr(parser, "ry");
                path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
                return path;
            case "polygon":
                String[] v = parser.getAttributeValue(null, "points").trim().split("[\\s,]+");
                path.moveTo(number(v[0]), number(v[1]));
                // The pairs after the first point become line segments; a trailing odd value is
                // ignored.
                for (int i = 2; i + 1 < v.length; i += 2) path.lineTo(number(v[i]), number(v[i + 1]));
                path.close();
                return path;
            default:
                return null;
        }
    }

    private static float attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // A missing attribute reads as 0.
        return value == null ? 0 : number(value);
    }

    private static float number(String value) {
        // Trailing lowercase letters or a percent sign are stripped, so "12px" and "50%" parse as
        // 12 and 50.
        return Float.parseFloat(value.trim().replaceAll("[a-z%]+$", ""));
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /**
     * The shapes of the group by id, scaled to width x height and centred in a view of
     * viewWidth x viewHeight; null when there is no such group.
     */
    public Map<String, Path> pathsOf(String groupId, int width, int height, int viewWidth, int viewHeight) {
        Map<String, Path> group = groups.get(groupId);
        if (group == null) return null;
        Matrix matrix = new Matrix();
        // FILL scales x and y independently: a 100x50 viewBox drawn into 200x200 scales x by 2 and
        // y by 4.
        matrix.setRectToRect(viewBox, new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
        // Centres the result in the view: a width of 200 in a view 300 wide shifts it right by 50.
        matrix.postTranslate((viewWidth - width) / 2f, (viewHeight - height) / 2f);
        Map<String, Path> paths = new LinkedHashMap<>();
        for (Map.Entry<String, Path> entry : group.entrySet()) {
            Path path = new Path();
            // Writes into a new path, so the parsed shapes stay unchanged for later calls.
            entry.getValue().transform(matrix, path);
            paths.put(entry.getKey(), path);
        }
        return paths;
    }

    /** The paths of {@link #pathsOf} in document order. */
    public List<Path> toAreaPaths(String groupId, int width, int height, int viewWidth, int viewHeight) {
        Map<String, Path> paths = pathsOf(groupId, width, height, viewWidth, viewHeight);
        // An unknown group gives null here as well.
        return paths == null ? null : new ArrayList<>(paths.values());
    }
}
