/*
 * Abstract Glide Resource wrapping one object that must not be null. get returns that same object,
 * getResourceClass returns its runtime class, getSize is fixed at 1, and recycle does nothing
 * unless a subclass overrides it.
 */
package app.image;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class SimpleResource implements Resource {
    protected final Object data;

    public SimpleResource(Object data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void recycle() {
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class getResourceClass() {
        return data.getClass();
    }

    @Override
    public final Object get() {
        return data;
    }
}
