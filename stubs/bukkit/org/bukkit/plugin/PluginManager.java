// Stand-in for the Bukkit API: hands each event to every @EventHandler method that takes it.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }
    public void unregister(JavaPlugin plugin) { listeners.values().removeIf(owner -> owner == plugin); }
    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : List.copyOf(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    // A handler's exception stops dispatch here; Bukkit logs it and keeps calling
                    // the remaining handlers.
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
