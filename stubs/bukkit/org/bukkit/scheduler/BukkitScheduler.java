// Stand-in for the Bukkit API: tasks run when the server's tick counter reaches them.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(JavaPlugin plugin, Runnable run, long due, long period) {}
    private final List<Task> tasks = new ArrayList<>();
    private long now;

    public void runTaskTimer(JavaPlugin plugin, Runnable run, long delay, long period) { tasks.add(new Task(plugin, run, now + delay, period)); }
    public void runTaskLater(JavaPlugin plugin, Runnable run, long delay) { runTaskTimer(plugin, run, delay, 0); }
    public void cancelTasks(JavaPlugin plugin) { tasks.removeIf(task -> task.plugin == plugin); }
    public void tick(long ticks) {
        for (long end = now + ticks; now < end; ) {
            now++;
            for (Task task : List.copyOf(tasks)) {
                if (task.due > now) continue;
                tasks.remove(task);
                // A timer period of 0 runs once here; Bukkit turns it into 1, repeating every
                // tick.
                if (task.period > 0) runTaskTimer(task.plugin, task.run, task.period, task.period);
                task.run.run();
            }
        }
    }
}
