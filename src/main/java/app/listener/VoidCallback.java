/*
 * Callback with no argument and no result, run through execute.
 */
package app.listener;

public interface VoidCallback {
    void execute();
}
