/*
 * Drives the plugin end to end through the console Server, which loads it from plugin.yml in a
 * temporary folder and prints what a player would see. Each test starts a fresh server, feeds it
 * action lines through run and checks the printed text, often exactly, so the order of messages,
 * particles, sounds and chunk tickets is tested too. BIND is the usual setup: alice joins at spawn
 * 0 64 0, stand s1 is placed at 40 64 40, and alice crafts the compass and clicks s1 with it.
 */
package me.Melvelin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.UUID;
import org.bukkit.*;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The jobs, acted out on the stand-in server's console, which loads the plugin from plugin.yml. */
class ArmorStandSwapTest {
    /**
     * The nine materials fill the crafting grid in order after the player name; with STONE in
     * place of COMPASS no recipe matches.
     */
    private static final String CRAFT =
            "craft alice ENDER_PEARL ENDER_EYE ENDER_PEARL PURPLE_BED COMPASS RESPAWN_ANCHOR ENDER_PEARL ENDER_EYE ENDER_PEARL";
    private static final String[] BIND = {"join alice", "stand s1 world 40 64 40", CRAFT, "click alice s1"};
    private static final String SAVED = "config saved to plugins/ArmorStandSwap/config.yml\n";
    /**
     * Released ticket of the chunk holding 40, 40, since 40 >> 4 is 2; the spawn 0 64 0 is in
     * chunk 0 0.
     */
    private static final String OFF = "ticket removed world chunk 2 2 by ArmorStandSwap\n";
    @TempDir
    Path folder;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;

    /**
     * Also called mid-test to restart on the same folder; printed is not reset there, so the new
     * server's enable output is appended to it.
     */
    @BeforeEach
    void start() throws Exception { server = new Server(folder.toFile(), new PrintStream(printed, true)); }

    /** Runs console lines and returns what they printed, which holds no complaint. */
    private String run(String... lines) {
        printed.reset();
        for (String line : lines) server.run(line);
        // A misspelt or failing console line prints cannot run: instead of throwing, so this check
        // is what makes such a line fail the test.
        assertFalse(printed.toString().contains("cannot run:"), printed::toString);
        return printed.toString();
    }

    private UUID s1() { return server.stands.get("s1").getUniqueId(); }

    private boolean tagged() {
        return server.stands.get("s1").getPersistentDataContainer().has(new NamespacedKey("armorstandswap", "bound_compass"), PersistentDataType.STRING);
    }

    /**
     * 5999 ticks print nothing and the 6000th saves; stop saves once more and only then drops the
     * ticket on chunk 2 2.
     */
    @Test
    void autosavesEvery6000TicksAndStopSavesThenReleasesTickets() {
        run(BIND);
        assertEquals("", run("tick 5999"));
        assertEquals(SAVED, run("tick 1"));
        assertEquals(SAVED + OFF, run("stop"));
    }

    @Test
    void theRecipeGivesACompassThatBindsAndOtherGridsNothing() {
        assertTrue(run("join alice", CRAFT.replace("COMPASS", "STONE")).contains("alice crafted nothing"));
        String out = run("stand s1 world 5 64 5", CRAFT, "click alice s1");
        assertTrue(out.contains("COMPASS Bound Compass [Linked to a distant Armour stand, Right Click to swap positions]"), out);
        assertTrue(out.contains("[alice] You successfully saved Armour stand"), out);
    }

    @Test
    void bindingPointsTheCompassTicketsTheChunkAndTagsTheStand() {
        assertTrue(run(BIND).endsWith("compass alice points to world 40.0 64.0 40.0\n[alice] Compass now points to saved Armour Stand\n"
                + "particle ENCHANTMENT_TABLE x30 at world 40.0 64.0 40.0\nticket added world chunk 2 2 by ArmorStandSwap\n"
                + "[alice] You successfully saved Armour stand\n"));
        assertTrue(tagged());
    }

    @Test
    void bindingIgnoresPlainItemsRefusesBoundOrWetStandsAndReleasesTheLastOne() {
        // Stand w shares its block 9 64 9 with water; alice and bob each get a compass below
        // before bob binds s2.
        run("join alice", "join bob", "stand s1 world 5 64 5", "stand s2 world 40 64 40", "stand w world 9 64 9", "block world 9 64 9 WATER");
        assertEquals("", run("click alice s1", "hold alice STONE", "click alice s1"));
        run(CRAFT, CRAFT.replace("alice", "bob"), "click bob s2");
        assertEquals("[alice] This Armour stand is currently saved\n", run("click alice s2"));
        assertEquals("[alice] You cannot save an Armour Stand that is in water or lava\n", run("click alice w"));
        // Rebinding bob to s1 first frees s2: its chunk 2 2 ticket goes before the unsaved
        // message.
        assertTrue(run("click bob s1").startsWith(OFF + "[bob] Your last saved Armour stand was successfully unsaved\n"));
    }

    @Test
    void swappingTradesPlacesThenCoolsDownWhileTheOffHandIsIgnored() {
        run(BIND);
        // One swap results from the two hands' events: alice goes from spawn to 40 64 40 and s1
        // takes her old spot, so the ticket moves from chunk 2 2 to chunk 0 0.
        assertEquals("teleport alice to world 40.0 64.0 40.0\nteleport s1 to world 0.0 64.0 0.0\n"
                + "particle TOTEM x30 at world 40.0 64.0 40.0\nsound ITEM_CHORUS_FRUIT_TELEPORT at world 40.0 64.0 40.0\n"
                + "sound ITEM_CHORUS_FRUIT_TELEPORT at world 0.0 64.0 0.0\nparticle TOTEM x30 at world 0.0 64.0 0.0\n"
                + "compass alice points to world 0.0 64.0 0.0\n" + OFF + "ticket added world chunk 0 0 by ArmorStandSwap\n", run("use alice"));
        assertEquals("[alice] Ability is on cooldown\n", run("tick 99", "use alice"));
        assertTrue(run("tick 1", "use alice").contains("teleport s1 to world 40.0 64.0 40.0"));
    }

    @Test
    void swappingNeedsAStandThatIsFoundInTheSameWorldOnDryLandAndSneakingAtADoor() {
        run(BIND);
        // Removed without a death event, so the binding lasts until use fails to find the stand
        // and drops it along with its ticket.
        server.stands.get("s1").remove();
        assertEquals(OFF + "[alice] Your Armour stand cannot be found\n", run("use alice"));
        assertEquals("[alice] You don't have saved Armour Stand\n", run("use alice"));
        run("stand n world_nether 5 64 5", "click alice n");
        assertEquals("[alice] You can't swap between dimensions\n", run("use alice"));
        run("stand s2 world 40 64 40", "click alice s2", "block world 40 64 40 LAVA");
        assertEquals("[alice] You cannot swap with Armour Stand that is in water or lava\n", run("use alice"));
        run("block world 40 64 40 AIR", "block world 1 64 1 OAK_DOOR");
        // Right-clicking a door at 1 64 1 while standing does nothing; sneaking lets the swap go
        // ahead.
        assertEquals("", run("use alice 1 64 1"));
        assertTrue(run("sneak alice on", "use alice 1 64 1").contains("teleport s2"));
    }

    @Test
    void removeUnlinksButLeavesTheStand() {
        run(BIND);
        assertEquals(OFF + "[alice] Your Armour Stand has been unlinked\n", run("cmd alice stand remove"));
        assertNotNull(Bukkit.getEntity(s1()));
        assertEquals("[alice] You don't have saved Armour Stand\n", run("use alice"));
    }

    @Test
    void destroyBreaksTheStandAndDropsItsItem() {
        run(BIND);
        // The armor stand item drops at alice's spot, the spawn, not where s1 stood.
        assertEquals(OFF + "[alice] Your Armour stand was broken\ndrop ARMOR_STAND at world 0.0 64.0 0.0\n", run("cmd alice stand destroy"));
        assertNull(Bukkit.getEntity(s1()));
    }

    @Test
    void locTellsWhereTomeFetchesTheStandTo() {
        run(BIND);
        assertEquals("[alice] Location: 40, 64, 40\n", run("cmd alice stand loc"));
        // TOME in capitals is accepted; the ticket moves to alice's chunk 0 0 before s1 is
        // teleported to her.
        assertEquals(OFF + "ticket added world chunk 0 0 by ArmorStandSwap\nteleport s1 to world 0.0 64.0 0.0\n", run("cmd alice stand TOME"));
        assertEquals("[alice] Location: 0, 64, 0\n", run("cmd alice stand loc"));
        server.stands.get("s1").remove();
        assertEquals("[alice] Your Armour Stand cannot be found\n", run("cmd alice stand tome"));
    }

    @Test
    void standGivesUsageToPlayersOnlyAndCompletesTheFirstArgument() {
        // fly gets the same usage line as no argument; "remove " ends in an empty second argument,
        // so it completes to nothing.
        assertEquals("[alice] remove/destroy/loc\n[alice] remove/destroy/loc\ncompletions: remove\ncompletions: \n",
                run("join alice", "cmd alice stand", "cmd alice stand fly", "tab alice stand r", "tab alice stand remove "));
        assertEquals("", run("cmd console stand", "cmd console stand loc"));
    }

    @Test
    void aBrokenStandDropsTheBindingAtOnceWhenItsOwnerIsOnlineElseAtTheNextJoin() {
        run(BIND);
        // With alice online the broken stand unbinds at once: her compass returns to spawn and the
        // chunk 2 2 ticket goes.
        assertEquals("particle EXPLOSION_LARGE x3 at world 40.0 64.0 40.0\n[alice] Your Armour stand was broken\n"
                + "compass alice points to world 0.0 64.0 0.0\n" + OFF, run("kill s1"));
        assertFalse(tagged());
        // alice quits while bound to s2, so its death prints nothing until she joins again.
        run("stand s2 world 40 64 40", "click alice s2", "quit alice");
        assertEquals("", run("kill s2"));
        assertEquals(OFF + "[alice] You have no saved Armour Stand now or it can't be found\n", run("join alice"));
    }

    @Test
    void theCompassPointsAtTheStandOnDeathAndATickAfterRespawn() {
        run(BIND);
        // Death and the first tick after respawn point the compass back at s1 at 40 64 40; respawn
        // itself only moves alice.
        assertEquals("compass alice points to world 40.0 64.0 40.0\n", run("die alice"));
        assertEquals("teleport alice to world 0.0 64.0 0.0\n", run("respawn alice"));
        assertEquals("compass alice points to world 40.0 64.0 40.0\n", run("tick 1"));
    }

    @Test
    void joiningReconnectsTheCompassAndQuittingClearsTheCooldown() {
        run(BIND);
        // The swap leaves s1 at 0 64 0 and starts a cooldown that the quit clears.
        run("use alice", "quit alice");
        assertEquals("[alice] You have saved Armour stand, compass connected to it\n", run("join alice"));
        assertEquals("compass alice points to world 0.0 64.0 0.0\n", run("tick 1"));
        assertTrue(run("use alice").contains("teleport s1"));
    }

    @Test
    void bindingsAreSavedAndStillWorkAfterAReload() throws Exception {
        run(BIND);
        assertTrue(run("reload").endsWith("ticket added world chunk 2 2 by ArmorStandSwap\n"));
        String config = Files.readString(folder.resolve("plugins/ArmorStandSwap/config.yml"));
        // Each binding keeps the stand id, the world name and x, y, z under its own key in the
        // stands section.
        assertTrue(config.contains(":\n    stand: " + s1() + "\n    world: world\n    x: 40.0\n    y: 64.0\n    z: 40.0\n"), config);
        assertTrue(run("use alice").contains("teleport s1 to world 0.0 64.0 0.0"));
        run("stop");
        Path file = folder.resolve("plugins/ArmorStandSwap/config.yml");
        // Adds a second entry for s1 in a world named gone, which does not exist, then restarts on
        // the edited file.
        Files.writeString(file, Files.readString(file).replace("stands:\n", "stands:\n  " + new UUID(0, 0) + ": {stand: " + s1() + ", world: gone}\n"));
        start();
        // The restart still loads and tickets chunk 0 0, where the use above left s1.
        assertTrue(printed.toString().endsWith("ticket added world chunk 0 0 by ArmorStandSwap\n"), printed::toString);
    }
}
