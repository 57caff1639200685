/*
 * Builds a fresh test server for every test in a temporary folder. WorldGuard and the StickHWTnT
 * plugin come first, then MantiItems is loaded, the world gets its dirt floor, and Steve and Alex
 * join. The helpers let tests fill or read boxes of blocks, use an item, advance ticks, and reach
 * a world's WorldGuard regions. They also write the schematic files that the traps load.
 */
package org.ixnemex.mantiitems;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import stickdev.siynes.stickhwtnt.StickHWTnT;

/**
 * Starts the stand-in server as the console does and loads MantiItems from its plugin.yml. Steve
 * stands at (0.5, 64, 0.5) and Alex three blocks east, on two layers of dirt.
 */
abstract class ServerTestBase {
    /**
     * JUnit makes a new empty folder for each test, so config and plugin data never carry over
     * between tests.
     */
    @TempDir
    Path root;
    Server server;
    MantiItems plugin;
    World world;
    Player steve;
    Player alex;

    @BeforeEach
    void start() throws Exception {
        // No config is written, so the plugin creates its default one.
        start(null);
    }

    void start(String config) throws Exception {
        server = new Server(root.toFile());
        // WorldGuard exists before MantiItems loads, since loading registers the plugin's flag
        // with it.
        new WorldGuard();
        server.addPlugin(new StickHWTnT(), "StickHWTnT");
        if (config != null) {
            // The file is written before loadPlugin, so the plugin reads this text instead of
            // writing its default.
            Files.createDirectories(root.resolve("plugins/MantiItems"));
            Files.writeString(root.resolve("plugins/MantiItems/config.yml"), config);
        }
        plugin = (MantiItems) server.loadPlugin();
        world = server.createWorld("world");
        // Two layers of dirt at y 62 and 63, from x -10 to 60 and z -10 to 10, so players at y 64
        // stand on the top layer.
        fill(world, -10, 62, -10, 60, 63, 10, Material.DIRT);
        steve = server.join("Steve", new Location(world, 0.5, 64, 0.5));
        alex = server.join("Alex", new Location(world, 3.5, 64, 0.5));
    }

    /**
     * Bounds are inclusive on every axis; a lower bound above its upper bound fills nothing.
     */
    static void fill(World world, int x1, int y1, int z1, int x2, int y2, int z2, Material material) {
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) world.getBlockAt(x, y, z).setType(material);
    }

    /** The types of the box's blocks, in order. */
    static List<Material> box(World world, int x1, int y1, int z1, int x2, int y2, int z2) {
        List<Material> types = new ArrayList<>();
        // The loops run x outermost, then y, then z, so two lists compare equal only when read
        // with the same bounds.
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) types.add(world.getBlockAt(x, y, z).getType());
        return types;
    }

    /** Puts the item in the player's first slot and right-clicks with it. */
    PlayerInteractEvent use(Player player, ItemStack item) {
        // Replaces whatever slot 0 held, then right-clicks from that slot; the returned event
        // tells whether the plugin cancelled the use.
        player.getInventory().setItem(0, item);
        return server.use(player, 0);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    RegionManager regions(World world) {
        // The region container takes WorldEdit's world type, so the server world is converted
        // first.
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(com.sk89q.worldedit.bukkit.BukkitAdapter.adapt(world));
    }

    /**
     * Writes plugins/WorldEdit/schematics/NAME.schem: 3x3x3 blocks, layer y all of layers[y], with
     * its origin in the middle of the second layer.
     */
    static void schematic(String name, int version, String... layers) throws IOException {
        // Palette ids are given in order of first use: for obsidian, cobweb, obsidian the palette
        // is obsidian 0 and cobweb 1, and data is nine 0s, nine 1s and nine 0s.
        CompoundBinaryTag.Builder palette = CompoundBinaryTag.builder();
        List<String> states = new ArrayList<>();
        byte[] data = new byte[27];
        // i / 9 picks the layer, because each 3x3 layer holds nine blocks; all blocks of a layer
        // are the same, so the order inside it does not matter.
        for (int i = 0; i < data.length; i++) {
            String state = "minecraft:" + layers[i / 9];
            if (!states.contains(state)) {
                palette.putInt(state, states.size());
                states.add(state);
            }
            // One byte per block is a valid varint while there are fewer than 128 palette entries;
            // these files hold at most two.
            data[i] = (byte) states.indexOf(state);
        }
        // Version 3 nests Palette and Data under Blocks; version 2 keeps Palette and BlockData at
        // the top level.
        CompoundBinaryTag blocks = CompoundBinaryTag.builder().put("Palette", palette.build()).putByteArray(version == 3 ? "Data" : "BlockData", data).build();
        // WEOffset of -1 on each axis puts the minimum corner one block back from the origin:
        // pasted at block (0, 64, 0), the box runs from (-1, 63, -1) to (1, 65, 1).
        CompoundBinaryTag schematic = CompoundBinaryTag.builder().putInt("Version", version)
                .putShort("Width", (short) 3).putShort("Height", (short) 3).putShort("Length", (short) 3)
                .putIntArray("Offset", new int[] {10, 20, 30})
                .put("Metadata", CompoundBinaryTag.builder().putInt("WEOffsetX", -1).putInt("WEOffsetY", -1).putInt("WEOffsetZ", -1).build())
                .put(version == 3 ? CompoundBinaryTag.builder().put("Blocks", blocks).build() : blocks).build();
        // A relative path resolves against the working directory, not the test's temporary folder,
        // so files written once in a @BeforeAll stay for every test.
        Path file = Path.of("plugins/WorldEdit/schematics/" + name + ".schem");
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            // Version 3 writes an unnamed root that holds Schematic; version 2 names the root
            // Schematic itself.
            if (version == 3) BinaryTagIO.writer().write(CompoundBinaryTag.builder().put("Schematic", schematic).build(), out, BinaryTagIO.Compression.GZIP);
            else BinaryTagIO.writer().writeNamed(Map.entry("Schematic", schematic), out, BinaryTagIO.Compression.GZIP);
        }
    }
}
