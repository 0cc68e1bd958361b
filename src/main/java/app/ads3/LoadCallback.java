/*
 * Single-method callback; onComplete takes no arguments and returns nothing.
 */
package app.ads3;

public interface LoadCallback {
    void onComplete();
}
