package me.Melvelin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The jobs, acted out on the stand-in server's console, which loads the plugin from plugin.yml. */
class ArmorStandSwapTest {
    private static final String CRAFT =
            "craft alice ENDER_PEARL ENDER_EYE ENDER_PEARL PURPLE_BED COMPASS RESPAWN_ANCHOR ENDER_PEARL ENDER_EYE ENDER_PEARL";
    @TempDir
    Path folder;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception { server = new Server(folder.toFile(), new PrintStream(printed, true)); }

    /** Runs console lines and returns what they printed, which holds no complaint. */
    private String run(String... lines) {
        printed.reset();
        for (String line : lines) server.run(line);
        assertFalse(printed.toString().contains("cannot run:"), printed::toString);
        return printed.toString();
    }

    @Test
    void standGivesUsageAndTheFirstArgumentCompletes() {
        assertEquals("[alice] remove/destroy/loc\ncompletions: remove\n", run("join alice", "cmd alice stand", "tab alice stand r"));
    }

    @Test
    void theRecipeGivesACompassThatBindsAndOtherGridsNothing() {
        assertTrue(run("join alice", CRAFT.replace("COMPASS", "STONE")).contains("alice crafted nothing"));
        String out = run("stand s1 world 5 64 5", CRAFT, "click alice s1");
        assertTrue(out.contains("COMPASS Bound Compass [Linked to a distant Armour stand, Right Click to swap positions]"), out);
        assertTrue(out.contains("[alice] You successfully saved Armour stand"), out);
    }
}
