package shapes;

import android.graphics.Path;

import com.xiaopo.flying.puzzle.Area;

/** A layout area made from one path. */
public class PathHolder extends Area {
    /**
     * Another name for Area.set, for callers that expect setPath.
     */
    public void setPath(Path path) {
        set(path);
    }
}
