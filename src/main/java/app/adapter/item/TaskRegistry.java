/*
 * Keeps tasks in a static map keyed by their own id and runs one on demand; an unknown id in
 * runTask or removeTask does nothing.
 */
package app.adapter.item;

import java.util.HashMap;

public class TaskRegistry {

    private static HashMap<String, IdentifiedTask> tasks = new HashMap<>();

    @SuppressWarnings("unused")
    private static void addTask(IdentifiedTask task) {
        if (task == null) return;

        // A second task with the same id replaces the first.
        tasks.put(task.getId(), task);
    }

    @SuppressWarnings("unused")
    public static void removeTask(String id) {
        tasks.remove(id);
    }

    @SuppressWarnings("unused")
    public static void runTask(String id) {
        final IdentifiedTask task = tasks.get(id);
        if (task == null) return;

        task.run();
    }

}
