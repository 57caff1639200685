/*
 * Tests the two trap items. The purple trap (getPurpleTrapka) builds a hollow brick cube around
 * its user. The explosive trap (getTrapka) pastes a schematic chosen from the ground and the
 * world, then pushes players up and clears it. Each test snapshots the block types around the site
 * with box, uses a trap and advances ticks. It then compares the world, the trap's WorldGuard
 * region, and plugin.traps or plugin.altTraps with what they were. Schematic files are written
 * once, before any server starts.
 */
package org.ixnemex.mantiitems;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stickdev.siynes.stickhwcustom.api.CustomAPI;

/** The alternative and the explosive trap, their rules, and putting the world back. */
class TrapsTest extends ServerTestBase {

    @BeforeAll
    static void schematics() throws Exception {
        // The explosive trap's main schematic, in version 3: obsidian floor, cobweb middle,
        // obsidian top.
        schematic("trap", 3, "obsidian", "cobweb", "obsidian");
        // Six version-2 schematics, each of one block type throughout; assertDoesNotThrow wraps
        // the call because forEach's lambda cannot throw the checked IOException.
        Map.of("trapair", "glass", "trapend", "end_stone", "traprg", "clay", "trapsand", "sandstone", "trapsnow", "ice", "trapstone", "gravel")
                .forEach((name, block) -> assertDoesNotThrow(() -> schematic(name, 2, block, block, block)));
    }

    /** The shell's block types of an alternative trap used at (x + 0.5, 64, 0.5). */
    Set<Material> shell(World world, int x) {
        // The 5x5 floor at y 63, the 5x5 roof at y 67, and only the west wall at x - 2 for y 64 to
        // 66.
        Set<Material> types = new HashSet<>(box(world, x - 2, 63, -2, x + 2, 63, 2));
        types.addAll(box(world, x - 2, 67, -2, x + 2, 67, 2));
        types.addAll(box(world, x - 2, 64, -2, x - 2, 66, 2));
        return types;
    }

    @Test
    void theAlternativeTrapBuildsACubeAndPutsItAllBack() {
        // A 7x7x7 snapshot from y 62 to 68 around Steve, covering the cube and a margin.
        List<Material> terrain = box(world, -3, 62, -3, 3, 68, 3);
        ItemStack trap = plugin.getPurpleTrapka(1);
        assertTrue(use(steve, trap).isCancelled());
        assertEquals(0, trap.getAmount());
        // The 3x3x3 inside, y 64 to 66, is cleared to air.
        assertEquals(Set.of(Material.AIR), new HashSet<>(box(world, -1, 64, -1, 1, 66, 1)));
        // A prefix match takes in the bricks and any of their stair, slab or wall forms.
        assertTrue(shell(world, 0).stream().allMatch(type -> type.name().startsWith("END_STONE_BRICK")));
        // The region is named after the user's block, (0, 64, 0), and denies the holyliteitems
        // flag.
        assertEquals(StateFlag.State.DENY, regions(world).getRegion("alternativetrap_0_64_0").getFlag(MantiItems.FLAG));
        assertNotNull(alex.getPotionEffect(PotionEffectType.BLINDNESS));
        assertNull(steve.getPotionEffect(PotionEffectType.BLINDNESS));
        // 500 ticks is a 25-second cooldown.
        assertEquals(500, steve.getCooldown(Material.PRISMARINE_SHARD));
        // After 240 ticks, 12 seconds, every block is back, the region is gone, and the list of
        // live alternative traps is empty.
        ticks(240);
        assertEquals(terrain, box(world, -3, 62, -3, 3, 68, 3));
        assertNull(regions(world).getRegion("alternativetrap_0_64_0"));
        assertTrue(plugin.altTraps.isEmpty());
    }

    @Test
    void theExplosiveTrapPlacesItsSchematicStansAndPushes() {
        List<Material> terrain = box(world, -3, 62, -3, 3, 68, 3);
        // Steve's block is (0, 64, 0), so the schematic, with its origin in the middle, lands from
        // (-1, 63, -1) to (1, 65, 1); the power-2 explosion is one block below his feet.
        use(steve, plugin.getTrapka(1));
        assertTrue(server.output.contains("Explosion of power 2.0 at world 0.5 63.0 0.5"));
        assertEquals(Set.of(Material.OBSIDIAN), new HashSet<>(box(world, -1, 63, -1, 1, 63, 1)));
        assertEquals(Set.of(Material.COBWEB), new HashSet<>(box(world, -1, 64, -1, 1, 64, 1)));
        assertEquals(Set.of(Material.OBSIDIAN), new HashSet<>(box(world, -1, 65, -1, 1, 65, 1)));
        assertNotNull(regions(world).getRegion("explosivetrap_0_64_0"));
        ticks(1);
        // Alex is slowed one tick after the use.
        assertNotNull(alex.getPotionEffect(PotionEffectType.SLOW));
        // 219 ticks in there is no push yet; the 220th tick clears the cobwebs and pushes Steve
        // and Alex up at 1.5.
        ticks(218);
        assertEquals(0, steve.getVelocity().getY());
        ticks(1);
        assertEquals(Set.of(Material.AIR), new HashSet<>(box(world, -1, 64, -1, 1, 64, 1)));
        assertEquals(1.5, steve.getVelocity().getY());
        assertEquals(1.5, alex.getVelocity().getY());
        // Twenty ticks more, 240 in all, restores the blocks and removes both the region and the
        // trap from plugin.traps.
        ticks(20);
        assertEquals(terrain, box(world, -3, 62, -3, 3, 68, 3));
        assertNull(regions(world).getRegion("explosivetrap_0_64_0"));
        assertTrue(plugin.traps.isEmpty());
    }

    @Test
    void disablingPutsBackEveryLiveTrap() {
        // Steve at x 0, Alex moved to 20 and Carl at 40 keep the three traps apart, and the
        // snapshot spans all of them.
        Player carl = server.join("Carl", new Location(world, 40.5, 64, 0.5));
        alex.teleport(new Location(world, 20.5, 64, 0.5));
        List<Material> terrain = box(world, -3, 62, -3, 43, 68, 3);
        use(steve, plugin.getTrapka(1));
        use(alex, plugin.getTrapka(1));
        use(carl, plugin.getPurpleTrapka(1));
        // This shows the traps changed the world, so the equality after disabling means something.
        assertNotEquals(terrain, box(world, -3, 62, -3, 43, 68, 3));
        // Disabling puts all three back at once, with no ticks run.
        server.disablePlugins();
        assertEquals(terrain, box(world, -3, 62, -3, 43, 68, 3));
        assertTrue(plugin.traps.isEmpty() && plugin.altTraps.isEmpty());
    }

    @Test
    void overlappingAlternativeTrapsLeaveTheTerrainAsItWas() {
        // This stone, inside Steve's cube, must come back after both traps end.
        world.getBlockAt(1, 64, 0).setType(Material.STONE);
        List<Material> terrain = box(world, -3, 62, -3, 6, 68, 3);
        use(steve, plugin.getPurpleTrapka(1));
        // Alex at x 3.7 is in block 3, so his cube, from x 1 to 5, overlaps Steve's, from -2 to 2.
        alex.teleport(new Location(world, 3.7, 64, 0.2, 90, 10));
        use(alex, plugin.getPurpleTrapka(1));
        // 240 ticks ends both traps; the snapshot, stone included, must be unchanged.
        ticks(240);
        assertEquals(terrain, box(world, -3, 62, -3, 6, 68, 3));
    }

    /** Where the explosive trap is used by a new player standing on below2, then below. */
    String explosiveTrapOver(World world, double x, Material feet, Material below, Material below2) {
        // Each call adds its own player, named P plus x, standing at block x in row z 0.
        Player player = server.join("P" + x, new Location(world, x, 64, 0.5));
        world.getBlockAt((int) x, 64, 0).setType(feet);
        world.getBlockAt((int) x, 63, 0).setType(below);
        world.getBlockAt((int) x, 62, 0).setType(below2);
        // A stone beside the feet shows whether the paste overwrites solid blocks.
        world.getBlockAt((int) x + 1, 64, 0).setType(Material.STONE);
        use(player, plugin.getTrapka(1));
        // 220 ticks reaches the push, as the explosive trap test shows.
        ticks(220);
        Material keptStone = world.getBlockAt((int) x + 1, 64, 0).getType();
        // The block at y 65 names the schematic used, since each one-block schematic repeats one
        // type on every layer. " push" is added when the player moved up, and " only air" when the
        // stone survived, as in CLAY only air.
        return world.getBlockAt((int) x, 65, 0).getType() + (player.getVelocity().getY() > 0 ? " push" : "") + (keptStone == Material.STONE ? " only air" : "");
    }

    @Test
    void theExplosiveTrapReadsTheGroundInOrder() {
        World end = server.createWorld("world_the_end");
        // Each row uses its own x. In the end, water at the feet still gives glass, and all air
        // gives glass. End sand gives end stone and a push. Worlds named spawn or deatharea give
        // clay with no push, filling only air. Otherwise, stone over sand gives sandstone, stone
        // over snow gives ice, and dirt over iron ore gives gravel, each with a push.
        assertEquals("GLASS", explosiveTrapOver(end, 100.5, Material.WATER, Material.SAND, Material.SAND));
        assertEquals("GLASS", explosiveTrapOver(world, 110.5, Material.AIR, Material.AIR, Material.AIR));
        assertEquals("END_STONE push", explosiveTrapOver(end, 120.5, Material.AIR, Material.SAND, Material.SAND));
        assertEquals("CLAY only air", explosiveTrapOver(server.createWorld("spawn"), 130.5, Material.AIR, Material.SAND, Material.STONE));
        assertEquals("CLAY only air", explosiveTrapOver(server.createWorld("deatharea"), 140.5, Material.AIR, Material.STONE, Material.STONE));
        assertEquals("SANDSTONE push", explosiveTrapOver(world, 150.5, Material.AIR, Material.STONE, Material.SAND));
        assertEquals("ICE push", explosiveTrapOver(world, 160.5, Material.AIR, Material.STONE, Material.SNOW_BLOCK));
        assertEquals("GRAVEL push", explosiveTrapOver(world, 170.5, Material.AIR, Material.DIRT, Material.IRON_ORE));
    }

    /** The shell's base names of an alternative trap Steve uses at (x + 0.5, 64, 0.5) with that skin. */
    Set<String> skinAt(int x, String skin) {
        // Each call moves Steve ten blocks further so the cubes do not overlap, and clears that
        // cooldown so repeated uses in one test go through.
        steve.teleport(new Location(world, x + 0.5, 64, 0.5));
        steve.setCooldown(Material.POPPED_CHORUS_FRUIT, 0);
        CustomAPI.setPlayerData(steve, "trap_skin", skin);
        use(steve, plugin.getPurpleTrapka(1));
        // Strips one trailing S, _BLOCK, _STAIRS, _SLAB or _WALL, so NETHER_BRICKS and
        // NETHER_BRICK_STAIRS both give NETHER_BRICK.
        return shell(world, x).stream().map(type -> type.name().replaceAll("(S|_BLOCK|_STAIRS|_SLAB|_WALL)$", "")).collect(Collectors.toSet());
    }

    @Test
    void theSkinPicksTheBlocksAndMissingVariantsFallBackToTheBaseBlock() {
        // For the cube at x 10, the bedrock sits in the east wall at (12, 65, 0) and the chest
        // sits inside; both must survive.
        world.getBlockAt(12, 65, 0).setType(Material.BEDROCK);
        world.getBlockAt(10, 65, 0).setType(Material.CHEST);
        assertEquals(Set.of("NETHER_BRICK"), skinAt(10, "nether"));
        // Stairs are among the shell's blocks with the nether skin.
        assertTrue(shell(world, 10).contains(Material.NETHER_BRICK_STAIRS));
        assertEquals(Set.of("QUARTZ"), skinAt(20, "quartz"));
        assertEquals(Set.of("PURPUR"), skinAt(30, "purpur"));
        // The sandstone skin gives the same end stone bricks as the default.
        assertEquals(Set.of("END_STONE_BRICK"), skinAt(40, "sandstone"));
        // random picks one set of blocks for the whole shell.
        assertEquals(1, skinAt(50, "random").size());
        assertEquals(Material.BEDROCK, world.getBlockAt(12, 65, 0).getType());
        assertEquals(Material.CHEST, world.getBlockAt(10, 65, 0).getType());
    }

    @Test
    void aHolyliteitemsDenyStopsBothTrapsAndAroundItTheyFillOnlyAir() {
        // The region spans x 2 to 30, taking in Alex at 3.5 but not Steve at 0.5.
        ProtectedCuboidRegion deny = new ProtectedCuboidRegion("deny", BlockVector3.at(2, 0, -10), BlockVector3.at(30, 100, 10));
        deny.setFlag(MantiItems.FLAG, StateFlag.State.DENY);
        regions(world).addRegion(deny);
        for (ItemStack trap : List.of(plugin.getPurpleTrapka(1), plugin.getTrapka(1))) {
            // Inside the deny region both traps are refused and nothing is spent.
            assertTrue(use(alex, trap).isCancelled());
            assertEquals(1, trap.getAmount());
        }
        // Steve's cube reaches x 2, inside the region; its column there, y 63 to 65, starts as
        // dirt, air and this stone.
        world.getBlockAt(2, 65, 0).setType(Material.STONE);
        use(steve, plugin.getPurpleTrapka(1));
        List<Material> column = box(world, 2, 63, 0, 2, 65, 0);
        // Only the air at y 64 became brick while the dirt floor and the stone stayed, so inside
        // the region the cube fills only air.
        assertEquals(List.of(Material.DIRT, Material.STONE), List.of(column.get(0), column.get(2)));
        assertTrue(column.get(1).name().startsWith("END_STONE_BRICK"));
        // Carl's explosive trap at block (1, 64, 5) reaches x 2: there the obsidian floor leaves
        // the dirt, while the air above gets its cobweb.
        use(server.join("Carl", new Location(world, 1.5, 64, 5.5)), plugin.getTrapka(1));
        assertEquals(List.of(Material.DIRT, Material.COBWEB), box(world, 2, 63, 5, 2, 64, 5));
    }

    @Test
    void bothTrapsShareOneCooldown() {
        use(steve, plugin.getTrapka(1));
        ticks(1);
        ItemStack trap = plugin.getPurpleTrapka(1);
        assertTrue(use(steve, trap).isCancelled());
        assertEquals(1, trap.getAmount());
        // If the shared cooldown is the 500 ticks the alternative trap sets, 499 ticks left is
        // 24.95 s, shown as 25 seconds.
        assertEquals("▶ Вы сможете повторно использовать этот предмет только через 25 секунд.", steve.messages.get(0));
    }
}
