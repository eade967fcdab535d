/*
 * Lets each player link one armour stand to a bound compass and swap places with it by
 * right-clicking. Three maps share the state: p_s maps player to stand, s_p maps stand back to
 * player, and standloc holds each stand's last known location. Linking and unlinking update all
 * three together, and a plugin chunk ticket holds the stand's chunk loaded while it is linked.
 * Right-clicking a stand with the compass links it, and right-clicking elsewhere swaps, guarded by
 * the cd cooldown set. Commands unlink, destroy, report or recall the stand, and saveData and
 * loadData keep links in the plugin config across restarts.
 */
package me.Melvelin.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class ASSListener implements Listener {
    /**
     * Player UUID to linked stand UUID; a new link removes the old entry first, so each player has
     * at most one stand.
     */
    Map<UUID,UUID> p_s = new HashMap<>();
    /**
     * Reverse map, stand UUID to owner UUID, used to refuse linking a stand that is already taken
     * and to find the owner when a stand dies.
     */
    Map<UUID,UUID> s_p = new HashMap<>();
    /**
     * Last known location per linked stand, used to find and load its chunk when the entity isn't
     * in memory and as the source for saved data.
     */
    Map<UUID, Location> standloc = new HashMap<>();
    /**
     * Players whose swap is on cooldown; entries are removed 100 ticks after a swap or when the
     * player quits.
     */
    Set<UUID> cd = new HashSet<>();
    private final JavaPlugin plugin;
    private final NamespacedKey nsk;


    public ASSListener(JavaPlugin plugin,NamespacedKey nsk){
        this.plugin = plugin;
        this.nsk = nsk;
    }

    /**
     * First tries the global entity lookup, which finds only loaded entities. Otherwise it loads
     * the chunk at the stored location and scans it for the UUID. Returns null when no location is
     * stored, its world is gone, or the stand isn't in that chunk.
     */
    public ArmorStand getArmorStand(UUID standUUID) {
        Entity entity = Bukkit.getEntity(standUUID);

        if (entity instanceof ArmorStand stand) {
            return stand;
        }

        Location loc = standloc.get(standUUID);

        if (loc == null || loc.getWorld() == null) {
            return null;
        }

        Chunk chunk = loc.getChunk();

        // The true argument lets the chunk be generated if it was never created.
        if(!chunk.isLoaded()){
            chunk.load(true);
        }

        for (Entity e : chunk.getEntities()) {
            if (e instanceof ArmorStand && e.getUniqueId().equals(standUUID)) {
                return (ArmorStand) e;
            }
        }

        return null;
    }


    /**
     * Unlinks without touching the stand entity: both map entries, the chunk ticket and the stored
     * location are dropped. Does nothing when the player has no link.
     */
    public void RemoveStand(Player player){
        UUID pid = player.getUniqueId();
        if(p_s.containsKey(pid) && s_p.get(p_s.get(pid)) != null){
            UUID sid = p_s.get(pid);

            p_s.remove(pid);
            s_p.remove(sid);

            standloc.get(sid).getChunk().removePluginChunkTicket(plugin);
            standloc.remove(sid);

            player.sendMessage(ChatColor.GREEN + "Your Armour Stand has been unlinked");
        }
    }


    /**
     * Builds the compass the recipe yields. The integer stored under nsk is what both interact
     * handlers check for, so renaming the item doesn't stop it working. The enchantment, hidden by
     * HIDE_ENCHANTS, gives the item an enchanted look.
     */
    public ItemStack CompassCreate(){
        ItemStack item = new ItemStack(Material.COMPASS);
        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.set(nsk,PersistentDataType.INTEGER,1);
        meta.setDisplayName(ChatColor.DARK_PURPLE + "Bound Compass");

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Linked to a distant Armour stand");
        lore.add(ChatColor.DARK_GRAY + "Right Click to swap positions");

        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        meta.addEnchant(Enchantment.SOUL_SPEED,1,true);
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Recalls the linked stand: the ticket moves from the stand's current chunk to the player's,
     * the stored location is updated, then the stand teleports. Silent when there is no link.
     */
    public void toPlayer(Player player){
        UUID pid = player.getUniqueId();
        UUID sid = p_s.get(pid);
        if(p_s.containsKey(pid) && sid != null){

            ArmorStand stand = getArmorStand(sid);
            if(stand != null){
                // Tickets are per chunk; if stand and player share a chunk, the ticket is removed
                // and added back, so the chunk stays held.
                stand.getLocation().getChunk().removePluginChunkTicket(plugin);
                player.getLocation().getChunk().addPluginChunkTicket(plugin);

                standloc.put(sid, player.getLocation());
                stand.teleport(player.getLocation());
            }else {
                player.sendMessage("Your Armour Stand cannot be found");
            }
        }
    }
    /**
     * Like RemoveStand, but also deletes the stand and drops an armour stand item at the player.
     * standloc is cleared first, so getArmorStand finds the stand only if it is already loaded;
     * otherwise just the link is dropped.
     */
    public void DestroyStand(Player player){
        UUID pid = player.getUniqueId();
        if(p_s.containsKey(pid) && s_p.get(p_s.get(pid)) != null){
            UUID sid = p_s.get(pid);

            p_s.remove(pid);
            s_p.remove(sid);

            standloc.get(sid).getChunk().removePluginChunkTicket(plugin);
            standloc.remove(sid);

            ArmorStand stand = getArmorStand(sid);
            if(stand != null){
                stand.remove();
                player.sendMessage(ChatColor.RED + "Your Armour stand was broken");
                player.getWorld().dropItemNaturally(player.getLocation(), new ItemStack(Material.ARMOR_STAND));
            }
        }
    }
    /**
     * Reports the stored location, not the live entity position. With no link, p_s.get returns
     * null, and HashMap.get(null) also returns null here, so nothing is sent.
     */
    public void getStandLoc(Player player){
        UUID sid = p_s.get(player.getUniqueId());
        Location loc = standloc.get(sid);
        if (loc != null){
            player.sendMessage(ChatColor.GRAY + "Location: " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ());
        }
    }


    /**
     * Links the clicked stand when the player holds the bound compass. The checks run in order:
     * main hand, armour stand target, tagged item, stand not owned by anyone, stand not in liquid.
     */
    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event){
        // The event fires once per hand, and keeping only HAND stops the link running twice.
        if(event.getHand() != EquipmentSlot.HAND) return;
        if(!(event.getRightClicked() instanceof ArmorStand)) return;
        ArmorStand armorStand = (ArmorStand) event.getRightClicked();
        Player player = event.getPlayer();

        PlayerInventory inv = player.getInventory();
        ItemStack item = inv.getItemInMainHand();
        if(item.getType().isAir()) return;

        ItemMeta meta = item.getItemMeta();
        if(meta == null) return;
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        if(!pdc.has(nsk,PersistentDataType.INTEGER)) return;

        if (s_p.containsKey(armorStand.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "This Armour stand is currently saved");
            return;
        }

        if (armorStand.getLocation().getBlock().isLiquid()) {
            player.sendMessage(ChatColor.DARK_RED + "You cannot save an Armour Stand that is in water or lava");
            return;
        }

        // Replacing a link drops the old stand's reverse entry, location and chunk ticket before
        // writing the new one.
        if (p_s.containsKey(player.getUniqueId())) {
            UUID last = p_s.get(player.getUniqueId());
            ArmorStand as = getArmorStand(last);
            s_p.remove(last);
            Location loc = standloc.get(last);
            if (loc != null) {
                loc.getChunk().removePluginChunkTicket(plugin);
            }
            standloc.remove(last);
            if (as != null) {
                player.sendMessage(ChatColor.GREEN + "Your last saved Armour stand was successfully unsaved");
            }
            p_s.remove(player.getUniqueId());
        }

        UUID playeruuid = player.getUniqueId();
        UUID asuuid = armorStand.getUniqueId();
        p_s.put(playeruuid, asuuid);
        s_p.put(asuuid, playeruuid);

        standloc.put(asuuid, armorStand.getLocation().clone());

        PersistentDataContainer spdc = armorStand.getPersistentDataContainer();
        // onEntityDeath removes this tag when the stand dies.
        spdc.set(nsk, PersistentDataType.STRING, "used_armor_stand");

        player.setCompassTarget(armorStand.getLocation().clone());
        player.sendMessage(ChatColor.GRAY + "Compass now points to saved Armour Stand");

        Location loc = armorStand.getLocation();
        player.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE,loc,30);
        // The ticket keeps the stand's chunk loaded so swaps and getArmorStand work with no player
        // nearby.
        loc.getChunk().addPluginChunkTicket(plugin);
        player.sendMessage(ChatColor.DARK_PURPLE + "You successfully saved Armour stand");
    }

    /**
     * Swaps the player and the linked stand on a right click with the bound compass. Clicking an
     * interactable block, such as a door or chest, uses the block instead unless the player is
     * sneaking.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if(!(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)) return;
        if(event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();

        PlayerInventory inv = player.getInventory();
        ItemStack item = inv.getItemInMainHand();
        if(item.getType().isAir()) return;

        ItemMeta meta = item.getItemMeta();
        if(meta == null) return;
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        if(!pdc.has(nsk, PersistentDataType.INTEGER)) return;

        if(event.getClickedBlock() != null && event.getClickedBlock().getType().isInteractable() && !player.isSneaking()) return;

        if(cd.contains(player.getUniqueId())){
            player.sendMessage(ChatColor.RED + "Ability is on cooldown");
            return;
        }

        UUID playeruuid = player.getUniqueId();
        UUID standuuid = p_s.get(playeruuid);

        if (standuuid == null) {
            player.sendMessage(ChatColor.RED + "You don't have saved Armour Stand");
            return;
        }

        // If the stand can't be found, the whole link is dropped, so the next click reports that
        // no stand is saved.
        ArmorStand stand = getArmorStand(standuuid);

        if (stand == null) {
            p_s.remove(playeruuid);
            s_p.remove(standuuid);
            Location loc = standloc.get(standuuid);
            if(loc != null) {
                loc.getChunk().removePluginChunkTicket(plugin);
            }

            standloc.remove(standuuid);

            player.sendMessage(ChatColor.RED + "Your Armour stand cannot be found");
            return;
        }

        if (!stand.getWorld().equals(player.getWorld())) {
            player.sendMessage(ChatColor.DARK_RED + "You can't swap between dimensions");
            return;
        }

        if (stand.getLocation().getBlock().isLiquid()) {
            player.sendMessage(ChatColor.DARK_RED + "You cannot swap with Armour Stand that is in water or lava");
            return;
        }

        // Cancelled only once the swap is certain, so the early returns above leave the normal
        // click behaviour untouched.
        event.setCancelled(true);

        // Both positions are captured before anything moves, and each becomes the other's
        // destination. For example, a player at A and a stand at B end with the player at B and
        // the stand at A.
        Location sstartpos = stand.getLocation().clone();
        Location pstartpos = player.getLocation().clone();

        player.teleport(sstartpos);

        stand.teleport(pstartpos);

        stand.getWorld().spawnParticle(Particle.TOTEM,sstartpos,30);
        stand.getWorld().playSound(sstartpos,Sound.ITEM_CHORUS_FRUIT_TELEPORT,1,1);
        stand.getWorld().playSound(pstartpos,Sound.ITEM_CHORUS_FRUIT_TELEPORT,1,1);
        stand.getWorld().spawnParticle(Particle.TOTEM,pstartpos,30);

        item.setItemMeta(meta);

        player.setCompassTarget(pstartpos);

        cd.add(playeruuid);
        // The stand now stands at the player's old spot, so the stored location, compass target
        // and chunk ticket all follow pstartpos.
        standloc.put(standuuid,pstartpos);

        sstartpos.getChunk().removePluginChunkTicket(plugin);
        pstartpos.getChunk().addPluginChunkTicket(plugin);
        // 100 ticks is five seconds at 20 ticks per second. The task captures the UUID, so it
        // still clears the entry after the player leaves.
        Bukkit.getScheduler().runTaskLater(plugin,()-> cd.remove(playeruuid),100L);

    }

    /**
     * When a linked stand dies, the listener unlinks it, strips its tag, points the owner's
     * compass at world spawn and releases the ticket. If the owner is offline it returns first,
     * and the link stays in the maps.
     */
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof ArmorStand)) return;
        ArmorStand stand = (ArmorStand) event.getEntity();
        if (!s_p.containsKey(stand.getUniqueId())) return;

        UUID playeruuid = s_p.get(stand.getUniqueId());
        Player player = Bukkit.getPlayer(playeruuid);
        if (player == null) return;


        stand.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, stand.getLocation(), 3);
        player.sendMessage(ChatColor.RED + "Your Armour stand was broken");
        p_s.remove(player.getUniqueId());
        s_p.remove(stand.getUniqueId());

        stand.getPersistentDataContainer().remove(nsk);

        Location spawnloc = player.getWorld().getSpawnLocation();

        player.setCompassTarget(spawnloc);

        stand.getLocation().getChunk().removePluginChunkTicket(plugin);
        standloc.remove(stand.getUniqueId());
    }

    /**
     * Aims the compass at the stored stand location at death; onPlayerRespawn sets it again
     * afterwards.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        UUID playerUUID = player.getUniqueId();

        UUID standUUID = p_s.get(playerUUID);
        if (standUUID == null) return;

        Location loc = standloc.get(standUUID);

        if (loc == null) return;

        player.setCompassTarget(loc);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();

        UUID playerUUID = player.getUniqueId();

        UUID standUUID = p_s.get(playerUUID);
        if (standUUID == null) return;

        Location loc = standloc.get(standUUID);

        if (loc == null) return;

        // Run one tick later, after the respawn event has finished processing.
        Bukkit.getScheduler().runTaskLater(plugin, () -> player.setCompassTarget(loc), 1L);
    }
    /**
     * On join, checks that the saved link still resolves to a stand. If not, the link is dropped
     * the same way onPlayerInteract does. Otherwise the compass is aimed at the stand one tick
     * later.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();

        UUID standUUID = p_s.get(playerUUID);
        if (standUUID == null) return;

        ArmorStand stand = getArmorStand(standUUID);

        if (stand == null) {
            p_s.remove(playerUUID);
            s_p.remove(standUUID);
            Location loc = standloc.get(standUUID);
            if(loc != null) {
                loc.getChunk().removePluginChunkTicket(plugin);
            }

            standloc.remove(standUUID);

            player.sendMessage(ChatColor.RED + "You have no saved Armour Stand now or it can't be found");
            return;
        }

        player.sendMessage(ChatColor.GREEN + "You have saved Armour stand, compass connected to it");

        Location loc = stand.getLocation();

        if(loc == null)return;

        Bukkit.getScheduler().runTaskLater(plugin,() -> player.setCompassTarget(loc), 1L);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // A player who rejoins within the cooldown can swap straight away.
        cd.remove(event.getPlayer().getUniqueId());
    }

    /**
     * Returns the linked stand's UUID, or null when the player has none.
     */
    public UUID getArmorStandFromPlayerUUID(UUID playeruuid){
        return p_s.get(playeruuid);
    }

    /**
     * Releases the ticket for every stored location; called on disable so the plugin's tickets no
     * longer hold chunks.
     */
    public void cleanchunktickets(){
        for(Location l : standloc.values()){
            if(l != null) {
                l.getChunk().removePluginChunkTicket(plugin);
            }
        }
    }

    /**
     * Rewrites the whole "stands" section from the maps. Clearing it first drops links that no
     * longer exist. Each player gets stands.<uuid>.stand, .world, .x, .y and .z, and links with no
     * stored location are skipped.
     */
    public void saveData() {
        FileConfiguration config = plugin.getConfig();
        config.set("stands", null);

        for (UUID player : p_s.keySet()) {
            UUID stand = p_s.get(player);
            Location loc = standloc.get(stand);
            if (loc == null) continue;

            String path = "stands." + player.toString();
            config.set(path + ".stand", stand.toString());
            config.set(path + ".world", loc.getWorld().getName());
            config.set(path + ".x", loc.getX());
            config.set(path + ".y", loc.getY());
            config.set(path + ".z", loc.getZ());
        }

        plugin.saveConfig();
    }

    /**
     * Rebuilds all three maps and re-adds chunk tickets from the layout saveData writes. Entries
     * whose world isn't loaded are skipped, and only x, y and z are read, so yaw and pitch come
     * back as zero.
     */
    public void loadData() {
        FileConfiguration config = plugin.getConfig();
        if (!config.contains("stands")) return;

        for (String playerStr : config.getConfigurationSection("stands").getKeys(false)) {
            UUID player = UUID.fromString(playerStr);

            String path = "stands." + playerStr;

            UUID stand = UUID.fromString(config.getString(path + ".stand"));

            World world = Bukkit.getWorld(config.getString(path + ".world"));
            // A skipped entry isn't put in the maps, so the next saveData call leaves it out.
            if (world == null) continue;
            double x = config.getDouble(path + ".x");
            double y = config.getDouble(path + ".y");
            double z = config.getDouble(path + ".z");

            Location loc = new Location(world, x, y, z);

            p_s.put(player, stand);
            s_p.put(stand, player);
            standloc.put(stand, loc);

            loc.getChunk().addPluginChunkTicket(plugin);
        }
    }
}
