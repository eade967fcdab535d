// Stand-in for the Bukkit server and its console: two worlds, the plugin loaded from plugin.yml with its
// listeners, tasks and recipes, a printed line for all a person on a server would see, and one action a line.
package org.bukkit;

import java.io.*;
import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    final Map<String, World> worlds = new HashMap<>();
    final List<ShapedRecipe> recipes = new ArrayList<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final File folder;
    private final PrintStream out;
    private final CommandSender console = message -> log("[console] " + message);
    private final Map<String, Player> players = new HashMap<>();
    public final Map<String, ArmorStand> stands = new HashMap<>();
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        this.folder = folder;
        this.out = out;
        // Each new server replaces the static one, whereas Bukkit refuses to set its server a
        // second time.
        Bukkit.server = this;
        for (String name : List.of("world", "world_nether")) worlds.put(name, new World(name));
        enable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) server.run(line);
        server.run("stop");
    }

    public PluginManager getPluginManager() { return pluginManager; }

    /** Prints one line, colour codes stripped. */
    public void log(String line) { out.println(line.replaceAll("\u00a7.", "")); }

    private void enable() throws ReflectiveOperationException {
        plugin = JavaPlugin.load(folder);
        plugin.onEnable();
    }

    private void disable() {
        plugin.onDisable();
        pluginManager.unregister(plugin);
        scheduler.cancelTasks(plugin);
    }

    /** A line that can't be read or acted out gets one line of complaint. */
    public void run(String line) {
        try {
            act(line.trim().split(" +"), line);
        } catch (Exception e) {
            log("cannot run: " + line + " (" + e + ")");
        }
    }

    private void act(String[] a, String line) throws ReflectiveOperationException {
        switch (a[0]) {
            case "join" -> {
                Player player = players.computeIfAbsent(a[1], Player::new);
                player.place(worlds.get("world").getSpawnLocation());
                event(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                event(new PlayerQuitEvent(player(a[1])));
                player(a[1]).remove();
            }
            case "tp" -> player(a[1]).teleport(location(world(a[2]), a, 3));
            case "stand" -> {
                stands.put(a[1], new ArmorStand(a[1]));
                stand(a[1]).place(location(world(a[2]), a, 3));
            }
            case "block" -> {
                Location at = location(world(a[1]), a, 2);
                at.getWorld().blocks.put(List.of(at.getBlockX(), at.getBlockY(), at.getBlockZ()), Material.valueOf(a[5]));
            }
            case "hold" -> player(a[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(a[2])));
            // No crafting events fire and the result goes straight into the main hand, unlike
            // Bukkit, which fires PrepareItemCraftEvent and CraftItemEvent.
            case "craft" -> {
                Material[] grid = new Material[9];
                for (int i = 0; i < 9; i++) grid[i] = Material.valueOf(a[i + 2]);
                ItemStack item = recipes.stream().map(r -> r.craft(grid)).filter(Objects::nonNull).findFirst().orElse(null);
                if (item != null) player(a[1]).getInventory().setItemInMainHand(item);
                log(a[1] + " crafted " + (item == null ? "nothing" : item.getType() + " " + item.getItemMeta()));
            }
            case "click" -> {
                for (EquipmentSlot hand : EquipmentSlot.values()) event(new PlayerInteractAtEntityEvent(player(a[1]), stand(a[2]), hand));
            }
            case "use" -> {
                Player player = player(a[1]);
                Block block = a.length > 2 ? location(player.getWorld(), a, 2).getBlock() : null;
                Action action = block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
                PlayerInteractEvent main = new PlayerInteractEvent(player, action, EquipmentSlot.HAND, block);
                event(main);
                // The off hand gets the click too, unless the main hand used it up.
                if (!main.isCancelled()) event(new PlayerInteractEvent(player, action, EquipmentSlot.OFF_HAND, block));
            }
            case "sneak" -> player(a[1]).setSneaking(a[2].equals("on"));
            case "kill" -> {
                event(new EntityDeathEvent(stand(a[1])));
                stand(a[1]).remove();
            }
            case "die" -> event(new PlayerDeathEvent(player(a[1])));
            // The player is moved before the event fires, whereas Bukkit fires PlayerRespawnEvent
            // first so that listeners can change the respawn location.
            case "respawn" -> {
                player(a[1]).teleport(worlds.get("world").getSpawnLocation());
                event(new PlayerRespawnEvent(player(a[1])));
            }
            case "cmd", "tab" -> {
                String[] words = line.stripLeading().split(" +", 3)[2].split(" ", -1);
                CommandSender sender = a[1].equals("console") ? console : player(a[1]);
                PluginCommand command = Objects.requireNonNull(plugin.getCommand(words[0]), "no such command");
                String[] args = Arrays.copyOfRange(words, 1, words.length);
                // The executor's result is ignored, unlike Bukkit, which sends the usage from
                // plugin.yml when it is false.
                if (a[0].equals("cmd")) command.execute(sender, words[0], args);
                else log("completions: " + String.join(" ", command.tabComplete(sender, words[0], args)));
            }
            case "tick" -> scheduler.tick(Long.parseLong(a[1]));
            case "reload" -> {
                disable();
                enable();
            }
            case "stop" -> disable();
            default -> throw new IllegalArgumentException("no such action");
        }
    }

    private void event(Object event) throws ReflectiveOperationException { pluginManager.callEvent(event); }
    private Player player(String name) { return Objects.requireNonNull(players.get(name), "no player " + name); }
    private ArmorStand stand(String id) { return Objects.requireNonNull(stands.get(id), "no stand " + id); }
    private World world(String name) { return Objects.requireNonNull(worlds.get(name), "no world " + name); }
    private static Location location(World world, String[] a, int from) {
        return new Location(world, Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }
}
