/*
 * Each test starts from the fresh server, world and players that ServerTestBase builds. It drives
 * one item through use, dispense, throwItem, eat, click or attack. It then reads the outcome from
 * potion effects, cooldowns, velocities, inventory slots, server.output and the players' messages.
 * Effects and locks that the plugin leaves for later only show once ticks() has advanced the
 * server, so several tests check the immediate result first and the later one after a tick.
 * Cooldowns are in ticks, so 600 is 30 seconds.
 */
package org.ixnemex.mantiitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Stan, explosive stuff, the bottle, Jake's lantern, the snowball and melee damage. */
class ItemsTest extends ServerTestBase {

    @Test
    void stanSlowsTheOthersInsideItsCubeForFifteenSeconds() throws Exception {
        // Far, twenty blocks east of Steve, stands outside the cube, while Alex, three blocks
        // east, is inside it.
        Player far = server.join("Far", new Location(world, 20.5, 64, 0.5));
        // A stack of two lets the test see that one star is spent and one is left.
        ItemStack stan = plugin.getStan(2);
        use(steve, stan);
        assertEquals(1, stan.getAmount());
        // 600 ticks, so Stan cannot be used again for 30 seconds.
        assertEquals(600, steve.getCooldown(Material.NETHER_STAR));
        // server.output logs the updatepvp command the plugin dispatches, naming the target Alex
        // and the user Steve, and the beacon sound at Steve's feet.
        assertTrue(server.output.containsAll(List.of("Unknown command: updatepvp Alex Steve", "Sound BLOCK_BEACON_DEACTIVATE at world 0.5 64.0 0.5")));
        ticks(1);
        assertNotNull(alex.getPotionEffect(PotionEffectType.SLOW));
        // The user is spared: of the three players, only Alex is slowed.
        assertNull(steve.getPotionEffect(PotionEffectType.SLOW));
        assertNull(far.getPotionEffect(PotionEffectType.SLOW));
        // Ticking every 50 ms keeps server ticks and the wall clock roughly in step, so the cube's
        // rule is seen still live at 14 s and gone by 17 s, around its fifteen-second life.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 14_000) {
            server.tick();
            Thread.sleep(50);
        }
        assertTrue(use(alex, new ItemStack(Material.ENDER_PEARL)).isCancelled());
        while (System.currentTimeMillis() - start < 17_000) {
            server.tick();
            Thread.sleep(50);
        }
        assertFalse(use(alex, new ItemStack(Material.ENDER_PEARL)).isCancelled());
        // More than 17 s have passed; twenty more ticks later, Alex's slowness is gone.
        ticks(20);
        assertNull(alex.getPotionEffect(PotionEffectType.SLOW));
    }

    @Test
    void stanFromADispenserSlowsEveryoneInsideAndSpendsTheStar() {
        steve.getInventory().setItem(0, plugin.getStan(2));
        // stan is the stack read from slot 0, and the amount check below expects it to show what
        // the dispenser took.
        ItemStack stan = steve.getInventory().getItem(0);
        // The dispense event is cancelled, yet one star is still taken from Steve's stack, 2 down
        // to 1.
        assertTrue(server.dispense(steve, 0, new Location(world, 1, 64, 1)).isCancelled());
        assertEquals(1, stan.getAmount());
        // From a dispenser, the dispatched updatepvp carries Steve and 30 instead of a target and
        // a user.
        assertTrue(server.output.contains("Unknown command: updatepvp Steve 30"));
        ticks(1);
        // Unlike a use by hand, the dispenser's cube slows Steve too.
        assertNotNull(steve.getPotionEffect(PotionEffectType.SLOW));
        assertNotNull(alex.getPotionEffect(PotionEffectType.SLOW));
    }

    @Test
    void pearlsAndChorusAreStoppedOnlyInsideALiveCube() {
        Player far = server.join("Far", new Location(world, 20.5, 64, 0.5));
        use(steve, plugin.getStan(1));
        // Alex, three blocks from Steve, is inside the live cube; Far, at twenty blocks, is not.
        assertTrue(use(alex, new ItemStack(Material.ENDER_PEARL)).isCancelled());
        assertFalse(use(far, new ItemStack(Material.ENDER_PEARL)).isCancelled());
        alex.getInventory().setItem(1, new ItemStack(Material.CHORUS_FRUIT));
        far.getInventory().setItem(1, new ItemStack(Material.CHORUS_FRUIT));
        // server.eat eats from slot 1, so the chorus fruit is put there and slot 0 is left to
        // use().
        assertTrue(server.eat(alex, 1).isCancelled());
        assertFalse(server.eat(far, 1).isCancelled());
    }

    @Test
    void explosiveStuffExplodesAndPushes() {
        ItemStack stuff = plugin.getExplosive(1);
        use(steve, stuff);
        // The single explosive is used up, 1 down to 0.
        assertEquals(0, stuff.getAmount());
        assertTrue(server.output.contains("Explosion of power 3.0 at world 0.5 64.0 0.5"));
        // Steve is launched straight up at 1.2; Alex, three blocks east, gets an eastward push of
        // 0.6 times the square root of 2, about 0.849.
        assertEquals(1.2, steve.getVelocity().getY(), 1e-9);
        assertEquals(0.6 * Math.sqrt(2), alex.getVelocity().getX(), 1e-9);
        // 900 ticks is 45 seconds.
        assertEquals(900, steve.getCooldown(Material.FIRE_CHARGE));
    }

    @Test
    void theBottleRepairsWornArmourThenWaitsTenMinutes() {
        // Slots 36 to 39 are a player inventory's armour slots; each gets boots with 100 damage,
        // since only durability is checked.
        for (int slot = 36; slot < 40; slot++) {
            ItemStack armour = new ItemStack(Material.DIAMOND_BOOTS);
            armour.setDurability((short) 100);
            steve.getInventory().setItem(slot, armour);
        }
        ItemStack bottle = plugin.getBottle(2);
        use(steve, bottle);
        // Every piece is back to 0 damage.
        for (int slot = 36; slot < 40; slot++) assertEquals(0, steve.getInventory().getItem(slot).getDurability());
        // The second use falls inside the ten-minute wait, so it is refused and the stack stays at
        // 1.
        use(steve, bottle);
        assertEquals(1, bottle.getAmount());
        // 600000 ms left, less what the two clicks took, counted in whole seconds plus one.
        assertTrue(steve.messages.get(0).matches("▶ Повторно активировать Пузырь опыта возможно через 60[01] секунд\\."));
    }

    @Test
    void jakeCrownsTheHelmetlessNearbyAndLocksTheirHelmet() {
        // Helmeted stands five blocks south of Steve and already wears a helmet; Far is twenty
        // blocks east.
        Player helmeted = server.join("Helmeted", new Location(world, 0.5, 64, 5.5));
        Player far = server.join("Far", new Location(world, 20.5, 64, 0.5));
        ItemStack helmet = new ItemStack(Material.DIAMOND_HELMET);
        helmeted.getInventory().setItem(39, helmet);
        steve.setCooldown(Material.NETHER_STAR, 100);
        use(steve, plugin.getJake(1));
        // server.particles counts spawned particles by type: this use spawns 80 EXPLOSION_NORMAL.
        assertEquals(80, server.particles.get(Particle.EXPLOSION_NORMAL));
        // Slot 39 is the helmet slot: helmetless Alex now wears a jack o'lantern, Helmeted keeps
        // the diamond helmet, and neither Far nor the user Steve gets one.
        assertEquals(Material.JACK_O_LANTERN, alex.getInventory().getItem(39).getType());
        assertEquals(helmet, helmeted.getInventory().getItem(39));
        assertNull(far.getInventory().getItem(39));
        assertNull(steve.getInventory().getItem(39));
        assertEquals(148, alex.getCooldown(Material.NETHER_STAR));
        // Alex also gets mining fatigue at amplifier 5, that is level VI.
        assertEquals(5, alex.getPotionEffect(PotionEffectType.SLOW_DIGGING).getAmplifier());
        // Helmeted, who is not crowned, is blinded instead.
        assertNotNull(helmeted.getPotionEffect(PotionEffectType.BLINDNESS));
        assertTrue(server.output.contains("Unknown command: updatepvp Helmeted Steve"));
        ticks(1);
        // After a tick the lantern is locked: clicking slot 39 is refused and Alex is told 15
        // seconds remain.
        assertTrue(server.click(alex, 39).isCancelled());
        assertEquals("▶ Вы не можете снять светильник еще 15 секунд.", alex.messages.get(0));
        assertFalse(server.click(helmeted, 39).isCancelled());
        // 15 * 20 ticks is the fifteen-second lock, after which the lantern can be taken off.
        ticks(15 * 20);
        assertFalse(server.click(alex, 39).isCancelled());
    }

    @Test
    void theMarkedSnowballSlowsAndBlindsOnceEveryThirtySeconds() {
        steve.getInventory().setItem(1, new ItemStack(Material.SNOWBALL));
        // A plain snowball thrown at Alex carries no effect; only the plugin's snowball does.
        server.throwItem(steve, 1, alex);
        assertNull(alex.getPotionEffect(PotionEffectType.SLOW));
        steve.getInventory().setItem(1, plugin.getSnowball(2));
        server.throwItem(steve, 1, alex);
        // Slowness at amplifier 5 for 200 ticks (10 s), and blindness for 40 ticks (2 s).
        assertEquals(5, alex.getPotionEffect(PotionEffectType.SLOW).getAmplifier());
        assertEquals(200, alex.getPotionEffect(PotionEffectType.SLOW).getDuration());
        assertEquals(40, alex.getPotionEffect(PotionEffectType.BLINDNESS).getDuration());
        ticks(20);
        // One second later the second throw is refused, the stack stays at 1 of the 2 given, and
        // Steve is told 30 seconds.
        assertTrue(server.throwItem(steve, 1, alex).isCancelled());
        assertEquals(1, steve.getInventory().getItem(1).getAmount());
        assertEquals("▶ Повторно активировать Ком снега возможно через 30 секунд.", steve.messages.get(0));
    }

    @Test
    void aMeleeHitDealsAQuarterMore() {
        // 8 damage times 1.25 is 10 for a hit by the player; a projectile from Steve's location
        // keeps its 8.
        assertEquals(10, server.attack(steve, alex, 8).getDamage());
        assertEquals(8, server.attack(new Projectile(steve.getLocation()), alex, 8).getDamage());
    }

    @Test
    void theHighestPriorityRegionDecidesPvpItems() {
        // Both regions cover the same box, which holds Steve and Alex; low denies PvP and high
        // allows it.
        ProtectedCuboidRegion low = new ProtectedCuboidRegion("low", BlockVector3.at(-5, 0, -5), BlockVector3.at(5, 100, 5));
        ProtectedCuboidRegion high = new ProtectedCuboidRegion("high", BlockVector3.at(-5, 0, -5), BlockVector3.at(5, 100, 5));
        low.setFlag(Flags.PVP, StateFlag.State.DENY);
        high.setFlag(Flags.PVP, StateFlag.State.ALLOW);
        // At priority 1, above low's default of 0, high's ALLOW wins, so Stan works and is used
        // up.
        high.setPriority(1);
        regions(world).addRegion(low);
        regions(world).addRegion(high);
        ItemStack stan = plugin.getStan(1);
        use(steve, stan);
        assertEquals(0, stan.getAmount());
        // At -1, high falls below low, so DENY rules: each PvP item is refused, with its stack
        // kept and no cooldown started.
        high.setPriority(-1);
        for (ItemStack item : List.of(plugin.getStan(1), plugin.getExplosive(1), plugin.getJake(1))) {
            assertTrue(use(alex, item).isCancelled());
            assertEquals(1, item.getAmount());
            assertEquals(0, alex.getCooldown(item.getType()));
        }
    }

    @Test
    void cooldownMessagesCountWholeSecondsUp() {
        // Tracing Stan's 600-tick cooldown: after 1 tick, 599 ticks is 29.95 s and the message
        // says 30; after 580 more ticks, 19 ticks is 0.95 s and it says 1.
        use(steve, plugin.getStan(2));
        ticks(1);
        use(steve, plugin.getStan(1));
        ticks(580);
        use(steve, plugin.getStan(1));
        assertEquals(List.of("▶ Вы сможете повторно использовать этот предмет только через 30 секунд.",
                "▶ Вы сможете повторно использовать этот предмет только через 1 секунд."), steve.messages);
    }
}
