// Stand-in for androidx.viewbinding (the view binding runtime), which no registry serves:
// the one member the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
