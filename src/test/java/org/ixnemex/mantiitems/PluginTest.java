/*
 * Covers the plugin's lifecycle on the test server. Loading registers MantiItems.FLAG with
 * WorldGuard, enabling writes config.yml and adds three recipes, and disabling removes them. The
 * holyliteitems give command hands out tagged items or answers with an error. The oldmeta test
 * restarts with its own config so the plugin reads oldmeta: true on enable.
 */
package org.ixnemex.mantiitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

/** Loading, enabling, the command and disabling. */
class PluginTest extends ServerTestBase {

    @Test
    void loadingRegistersTheFlag() {
        assertInstanceOf(StateFlag.class, MantiItems.FLAG);
        // The registry returns this same flag object under the name holyliteitems.
        assertSame(MantiItems.FLAG, WorldGuard.getInstance().getFlagRegistry().get("holyliteitems"));
    }

    @Test
    void enablingWritesTheConfigAndAddsTheRecipes() throws Exception {
        // With no config written beforehand, the default file holds just oldmeta: false.
        assertEquals("oldmeta: false", Files.readString(root.resolve("plugins/MantiItems/config.yml")).trim());
        assertTrue(server.getRecipe(new NamespacedKey(plugin, "stan")).getResult().isSimilar(plugin.getStan(1)));
        // The trapka recipe makes the purple trap; the explosivetrap recipe makes getTrapka's
        // trap, with the plugin's TNT block as ingredient B.
        assertTrue(server.getRecipe(new NamespacedKey(plugin, "trapka")).getResult().isSimilar(plugin.getPurpleTrapka(1)));
        var explosiveTrap = server.getRecipe(new NamespacedKey(plugin, "explosivetrap"));
        assertTrue(explosiveTrap.getResult().isSimilar(plugin.getTrapka(1)));
        assertTrue(((ItemStack) explosiveTrap.getIngredient('B')).isSimilar(plugin.getTnTBlock(1)));
    }

    @Test
    void giveHandsOutEachItem() {
        // Command names are on the left and the item-type tags they must give are on the right;
        // trap gives the explosive trap.
        Map<String, String> types = Map.of("stan", "stan", "trap", "explosive_trap", "alternativetrap", "alternative_trap",
                "snowball", "snowball", "explosive", "explosive_stuff", "bottle", "bottle", "jake", "jake");
        List<String> given = new ArrayList<>();
        types.keySet().forEach(type -> server.dispatchCommand(server.getConsoleSender(), "holyliteitems give steve " + type + " 2"));
        // Map order is not fixed, so all seven slots are read and the tags are compared as a set
        // rather than slot by slot.
        for (int slot = 0; slot < 7; slot++) {
            ItemStack item = steve.getInventory().getItem(slot);
            assertEquals(2, item.getAmount());
            // An item without the item-type tag reads as none and fails the check.
            given.add(item.getItemMeta().getPersistentDataContainer().getOrDefault(new NamespacedKey(plugin, "item-type"), PersistentDataType.STRING, "none"));
        }
        assertTrue(given.containsAll(types.values()));
    }

    @Test
    void theCommandAnswersItsUsageAndAnUnknownPlayer() {
        // said::add serves as the sender and collects each reply.
        List<String> said = new ArrayList<>();
        server.dispatchCommand(said::add, "holyliteitems give Steve stan");
        server.dispatchCommand(said::add, "holyliteitems give Nobody stan 1");
        // A missing amount gives the usage line, an unknown name gives the not-found reply, and a
        // non-numeric amount throws, which the server reports as an internal error.
        server.dispatchCommand(said::add, "holyliteitems give Steve stan many");
        assertEquals("Использование: /holyliteitems give [ник] [stan/trap/alternativetrap/snowball/explosive/bottle/jake] [количество]", said.get(0));
        assertEquals("Игрок не найден", said.get(1));
        assertTrue(said.get(2).startsWith("An internal error occurred"));
        // None of the three commands gave Steve anything.
        assertNull(steve.getInventory().getItem(0));
    }

    @Test
    void disablingRemovesTheRecipes() {
        server.disablePlugins();
        for (String key : List.of("stan", "trapka", "explosivetrap")) assertNull(server.getRecipe(new NamespacedKey(plugin, key)));
    }

    @Test
    void oldmetaTurnsTheTrapsAndThePearlRuleOff() throws Exception {
        // Builds a new server whose config.yml says oldmeta: true before the plugin loads.
        start("oldmeta: true");
        use(steve, plugin.getStan(1));
        // Even inside Steve's Stan cube, neither trap nor the pearl is refused, and nothing is
        // spent.
        for (ItemStack item : List.of(plugin.getPurpleTrapka(1), plugin.getTrapka(1), new ItemStack(Material.ENDER_PEARL))) {
            assertFalse(use(alex, item).isCancelled());
            assertEquals(1, item.getAmount());
        }
        alex.getInventory().setItem(1, new ItemStack(Material.CHORUS_FRUIT));
        assertFalse(server.eat(alex, 1).isCancelled());
        // No trap was built, so neither list of live traps holds an entry.
        assertTrue(plugin.traps.isEmpty() && plugin.altTraps.isEmpty());
    }
}
