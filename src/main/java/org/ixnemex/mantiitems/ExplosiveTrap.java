/*
 * Sets off a short-lived trap at a location. Construction runs spawn at once: a small blast that
 * breaks no blocks, a WorldGuard cuboid around the spot, blindness for other nearby players, and a
 * WorldEdit schematic pasted over the area. Every block state it overwrites goes into resetList,
 * and its position goes into BlocksMemory. Delayed tasks clear cobwebs and, if push is set, launch
 * nearby players. At twelve seconds delete restores every saved state, removes the region and
 * drops the trap from plugin.traps.
 */
package org.ixnemex.mantiitems;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.managers.storage.StorageException;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ExplosiveTrap {

    private final MantiItems plugin;
    private final Location location;
    private final Player player;
    private final boolean onlyAir;
    private final boolean push;
    private final String schematicName;
    private String regionName;
    /**
     * Block states captured before the schematic overwrote them. delete writes them back and
     * empties the list, so a second delete restores nothing.
     */
    private List<BlockState> resetList = new ArrayList<>();


    /**
     * The Boolean arguments are unboxed on assignment, so passing null for push or onlyAir throws
     * a NullPointerException. Because spawn runs here, the whole trap sequence starts as soon as
     * the object is built.
     */
    public ExplosiveTrap(MantiItems plugin, Location location, Player player, String schematicName, Boolean push, Boolean onlyAir) {
        this.plugin = plugin;
        this.location = location;
        this.player = player;
        this.schematicName = schematicName;
        this.onlyAir = onlyAir;
        this.push = push;
        spawn();
    }

    private void spawn() {
        // The id uses floored block coordinates, so 10.7, 64, -3.2 gives explosivetrap_10_64_-4.
        // Two traps in the same block share one id. It must be set before rg and
        // placeSchematicBlocks, which both depend on it.
        regionName = "explosivetrap_" + location.getBlockX() + "_" + location.getBlockY() + "_" + location.getBlockZ();
        // Power 2 with fire and block breaking both off, one block below the trap, so the blast
        // damages but leaves terrain intact.
        location.clone().subtract(0, 1, 0).createExplosion(2, false, false);
        rg(location);
        for (Player p : location.getWorld().getPlayers()) {
            if (p == player) continue;
            // Measures straight-line distance to the trap point. Only players within 5 blocks are
            // affected, and the trap owner is skipped by the check above.
            if (p.getLocation().toVector().distance(location.toVector())<=5) {
                // 20*4 ticks is four seconds of blindness at level 0, with the ambient, particle
                // and icon options all off.
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20*4, 0, false, false, false));
            }
        }
        plugin.createStan(player, location, 30, 15L);
        // If the schematic is missing or fails to load, the list is empty and nothing is placed,
        // but the region and timers still run.
        placeSchematicBlocks(loadSchematic(location, schematicName), regionName);
        // At 20 ticks per second, the cobwebs clear at tick 220, the pushes fire at ticks 220 and
        // 230, and cleanup runs at tick 240.
        new BukkitRunnable() {
            @Override
            public void run() {
                removeWeb();
            }
        }.runTaskLater(plugin,  20L * 11);
        new BukkitRunnable() {
            @Override
            public void run() {
                push();
            }
        }.runTaskLater(plugin,  20L * 11);
        new BukkitRunnable() {
            @Override
            public void run() {
                push();
            }
        }.runTaskLater(plugin,  20L * 11 + 10);
        new BukkitRunnable() {
            @Override
            public void run() {
                delete();
            }
        }.runTaskLater(plugin,  20L * 12);
    }

    /**
     * Only checks positions this trap changed. A cobweb there becomes air without touching
     * resetList, so delete still restores the original block later.
     */
    public void removeWeb() {
        for (BlockState state : resetList) {
            if (state.getLocation().getBlock().getType() == Material.COBWEB) {
                state.getLocation().getBlock().setType(Material.AIR);
            }
        }
    }

    public void push() {
        if (push) {
            for (Player p : location.getWorld().getPlayers()) {
                // The distance is taken to a point two blocks below the trap, within 5 blocks.
                // Setting the velocity replaces any horizontal motion with a straight upward 1.5.
                if (p.getLocation().toVector().distance(location.clone().subtract(0, 2, 0).toVector()) <= 5) {
                    p.setVelocity(new Vector(0, 1.5, 0));
                }
            }
        }
    }

    public void delete() {
        for (Iterator<BlockState> iterator = resetList.iterator(); iterator.hasNext();) {
            BlockState state = iterator.next();
            // The position leaves BlocksMemory before its state is restored, so later traps can
            // use it again.
            BlocksMemory.remove(state.getLocation());
            // With force true the saved type is written back even if the block has changed since
            // the trap placed it.
            state.update(true);
            iterator.remove();
        }
        RegionManager regionManager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(location.getWorld()));
        if (regionManager != null) {
            try {
                regionManager.removeRegion(regionName);
                // Saving is needed for the removal to persist. A StorageException is only printed,
                // and cleanup continues.
                regionManager.save();
            } catch (StorageException e) {
                e.printStackTrace();
            }
        }
        plugin.traps.remove(this);
    }

    private void rg(Location center) {
        World world = center.getWorld();
        if (world == null) return;

        // The cuboid reaches 6 blocks from the centre on every axis, which covers the push and
        // blindness radii.
        BlockVector3 min = BlockVector3.at(center.getX() - 6, center.getY() - 6, center.getZ() - 6);
        BlockVector3 max = BlockVector3.at(center.getX() + 6, center.getY() + 6, center.getZ() + 6);
        ProtectedRegion region = new ProtectedCuboidRegion(regionName, min, max);


        StateFlag holyStateFlag = (StateFlag) WorldGuard.getInstance().getFlagRegistry().get("holyliteitems");
        StateFlag physicsFlag = (StateFlag) WorldGuard.getInstance().getFlagRegistry().get("physics");

        // Denies explosions, container access, use and interaction inside the area while keeping
        // PVP allowed.
        region.setFlag(Flags.TNT, StateFlag.State.DENY);
        region.setFlag(Flags.OTHER_EXPLOSION, StateFlag.State.DENY);
        region.setFlag(Flags.CHEST_ACCESS, StateFlag.State.DENY);

        region.setFlag(Flags.USE, StateFlag.State.DENY);
        region.setFlag(Flags.INTERACT, StateFlag.State.DENY);
        region.setFlag(Flags.PVP, StateFlag.State.ALLOW);

        region.setFlag(holyStateFlag, StateFlag.State.DENY);

        if (physicsFlag != null) {
            region.setFlag(physicsFlag, StateFlag.State.DENY);
        }

        // Priority 5 lets these flags win over overlapping regions of lower priority.
        region.setPriority(5);

        RegionManager regionManager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
        if (regionManager != null) {
            regionManager.addRegion(region);
        }
    }

    private List<SchematicBlock> loadSchematic(Location location, String schematicName) {
        List<SchematicBlock> blocks = new ArrayList<>();
        if (schematicName == null || schematicName.equalsIgnoreCase("none")) {
            return blocks; // Возвращаем пустой список, если схема не указана
        }
        // The path is relative to the server's working directory. The name is used as given, with
        // .schem appended.
        File schematicFile = new File("plugins/WorldEdit/schematics/" + schematicName + ".schem");
        if (!schematicFile.exists()) {
            Bukkit.getLogger().warning("Схематика " + schematicName + " не найдена!");
            return blocks;
        }
        ClipboardFormat format = ClipboardFormats.findByFile(schematicFile);
        if (format == null) {
            Bukkit.getLogger().warning("Не удалось определить формат схематики " + schematicName);
            return blocks;
        }
        try (ClipboardReader reader = format.getReader(new FileInputStream(schematicFile))) {
            Clipboard clipboard = reader.read();
            BlockVector3 min = clipboard.getMinimumPoint();
            BlockVector3 max = clipboard.getMaximumPoint();
            BlockVector3 origin = clipboard.getOrigin();
            // Сбор блоков в список, используя origin как начало координат
            for (int x = min.getBlockX(); x <= max.getBlockX(); x++) {
                for (int y = min.getBlockY(); y <= max.getBlockY(); y++) {
                    for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++) {
                        BlockVector3 worldPos = BlockVector3.at(x, y, z);
                        com.sk89q.worldedit.world.block.BlockState blockState = clipboard.getBlock(worldPos);
                        // Вычисляем позицию блока относительно origin схемы
                        int relX = x - origin.getBlockX();
                        int relY = y - origin.getBlockY();
                        int relZ = z - origin.getBlockZ();
                        // With origin (100,64,200), a block stored at (101,63,200) lands at the
                        // trap location offset by +1, -1, 0.
                        Location blockLocation = location.clone().add(relX, relY, relZ);
                        Material material = BukkitAdapter.adapt(blockState.getBlockType());
                        BlockData blockData = BukkitAdapter.adapt(blockState);
                        blocks.add(new SchematicBlock(blockLocation, material, blockData));
                    }
                }
            }
        } catch (Exception e) {
            Bukkit.getLogger().severe("Ошибка при загрузке схематики: " + e.getMessage());
            e.printStackTrace();
        }
        return blocks;
    }

    private void placeSchematicBlocks(List<SchematicBlock> blocks, String trapRegionId) {
        for (SchematicBlock block : blocks) {
            // Skips empty schematic cells and never replaces bedrock in the world.
            if (block.getMaterial() == Material.AIR
                    || block.getMaterial() == Material.CAVE_AIR
                    || block.getMaterial() == Material.VOID_AIR
                    || block.getLocation().getBlock().getType() == Material.BEDROCK) {
                continue;
            }

            Location loc = block.getLocation();

            if (!shouldPlaceBlock(loc, trapRegionId))
                continue;

            // Positions already claimed in BlocksMemory, by this or another trap, are left alone
            // so their saved states are not overwritten.
            if (BlocksMemory.contains(loc)) continue;

            // This snapshot keeps the block's original state and goes into resetList.
            BlockState blockState = loc.getBlock().getState();

            // Не ломаем инвентарные контейнеры
            if (blockState instanceof InventoryHolder)
                continue;

            // Если включена опция onlyAir, пропускаем любые блоки, кроме AIR
            if (onlyAir && blockState.getType() != Material.AIR &&
                    blockState.getType() != Material.CAVE_AIR &&
                    blockState.getType() != Material.VOID_AIR) {
                continue;
            }

            resetList.add(blockState);
            Material material = block.getMaterial();
            BlockData blockData = block.getBlockData();
            // A fresh state object is fetched so the snapshot saved in resetList is not altered.
            blockState = loc.getBlock().getState();
            blockState.setType(material);
            blockState.setBlockData(blockData);
            // Forced, with physics off, so neighbouring blocks do not react to the pasted blocks.
            blockState.update(true, false);
            BlocksMemory.add(loc);
        }
    }

    /**
     * Decides from the region with the highest priority other than the trap's own. If several
     * share that priority, the first one found wins.
     */
    private boolean shouldPlaceBlock(Location loc, String trapRegionId) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionQuery query = container.createQuery();
        Collection<ProtectedRegion> regions = query.getApplicableRegions(BukkitAdapter.adapt(loc)).getRegions();

        if (regions.isEmpty()) {
            return true; // если нет регионов — можно ставить блок
        }

        ProtectedRegion highestPriority = null;
        boolean result = true;

        for (ProtectedRegion region : regions) {
            if (region.getId().equals(trapRegionId)) continue; // пропускаем свой регион

            if (highestPriority == null || region.getPriority() > highestPriority.getPriority()) {
                highestPriority = region;
            }
        }

        if (highestPriority != null) {
            StateFlag holyFlag = (StateFlag) WorldGuard.getInstance().getFlagRegistry().get("holyliteitems");
            if (holyFlag != null) {
                // Если флаг установлен в DENY — запрещаем установку блока
                result = highestPriority.getFlag(holyFlag) != StateFlag.State.DENY;
            }
        }
        // Air targets are always allowed. For example, a priority-10 region that denies
        // holyliteitems stops the trap from replacing stone there, but not from filling air.
        return result || loc.getBlock().getType().isAir();
    }
}
