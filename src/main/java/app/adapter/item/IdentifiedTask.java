/*
 * A runnable unit that carries a string id used as its lookup key.
 */
package app.adapter.item;

public interface IdentifiedTask {

    void run();

    String getId();
}
