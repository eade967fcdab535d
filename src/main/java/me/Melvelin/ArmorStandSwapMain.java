/*
 * Sets up the armour-stand swap feature when the server enables the plugin. It creates one shared
 * listener, registers it for events, sends the "stand" command to it and adds the bound-compass
 * recipe. It then restores saved links and starts a periodic save. On disable it saves again and
 * releases chunk tickets.
 */
package me.Melvelin;

import me.Melvelin.Command.ASSCommand;
import me.Melvelin.Command.ASSTabCompleter;
import me.Melvelin.handler.ASSListener;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class ArmorStandSwapMain extends JavaPlugin {
    /**
     * The same key names the recipe and, inside the listener, tags compass items and armour
     * stands.
     */
    private final NamespacedKey nsk = new NamespacedKey(this,"bound_compass");
    private ASSListener listener;
    @Override
    public void onEnable() {
        listener = new ASSListener(this, nsk);
        Bukkit.getServer().getPluginManager().registerEvents(listener,this );

        getCommand("stand").setExecutor(new ASSCommand(listener));
        getCommand("stand").setTabCompleter(new ASSTabCompleter());
        registerRecipes();

        listener.loadData();
        // Timers count in ticks, so 6000 means every five minutes at 20 ticks per second.
        Bukkit.getScheduler().runTaskTimer(this,()->listener.saveData(),6000,6000);
    }
    @Override
    public void onDisable() {
        listener.saveData();
        listener.cleanchunktickets();
    }


    /**
     * Must run after listener is assigned, because the recipe's result comes from the listener.
     */
    public void registerRecipes(){
        ItemStack is = listener.CompassCreate();
        ShapedRecipe sr= new ShapedRecipe(nsk,is);

        sr.shape("ENE","BCR", "ENE");
        sr.setIngredient('C',Material.COMPASS);
        sr.setIngredient('E', Material.ENDER_PEARL);
        sr.setIngredient('N',Material.ENDER_EYE);
        sr.setIngredient('R',Material.RESPAWN_ANCHOR );
        sr.setIngredient('B',Material.PURPLE_BED);


        Bukkit.addRecipe(sr);
    }
}
