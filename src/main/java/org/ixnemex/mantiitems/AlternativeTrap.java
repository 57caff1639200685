/*
 * Builds a temporary hollow cube of blocks around a location, guards it with a WorldGuard region,
 * and puts the old blocks back after a delay. The constructor runs spawn at once, which does five
 * things in order: a non-breaking explosion, placeBlocks to clear the inside and build the shell,
 * rg to add the region, blindness for nearby players, and a delete scheduled 240 ticks later.
 * placeBlocks records each changed block's earlier state in resetList and claims its position in
 * the shared static BlocksMemory, so overlapping traps leave each other's blocks alone. delete
 * replays those states and releases the positions. Shell blocks are stairs, walls or slabs derived
 * by name from the base material, chosen partly at random.
 */
package org.ixnemex.mantiitems;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.storage.StorageException;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.block.data.type.Wall;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class AlternativeTrap {
    private final MantiItems plugin;
    private final Location location;
    private final Player player;
    /**
     * When true, only AIR, CAVE_AIR or VOID_AIR positions are claimed, both for the hollow and for
     * the shell, so existing non-air blocks stay as they are.
     */
    private final boolean onlyAir;

    private final Material baseMaterial;
    /**
     * Half-width of the cube, which spans 2*radius+1 blocks per axis. For example, radius 2 gives
     * a 5x5x5 shell around a 3x3x3 hollow.
     */
    private final int radius;
    /**
     * Set in spawn and read by rg, shouldPlaceBlock and delete. Two traps centred in the same
     * block get the same id.
     */
    private String regionName;
    /**
     * Holds the pre-change state of every block this trap altered. delete consumes and empties it,
     * so a second delete restores nothing.
     */
    private List<BlockState> resetList = new ArrayList<>();

    public AlternativeTrap(MantiItems plugin, Location location, Player player,
                                  Material baseMaterial, int radius, boolean onlyAir) {
        this.plugin = plugin;
        this.location = location;
        this.player = player;
        this.baseMaterial = baseMaterial;
        this.radius = radius;
        this.onlyAir = onlyAir;

        // Must run after every field above is set, because placeBlocks and rg read radius,
        // baseMaterial and onlyAir.
        spawn();
    }

    private void spawn() {
        // Built from floored coordinates. For example, a centre at (10.7, 64.0, -3.2) yields
        // alternativetrap_10_64_-4.
        regionName = "alternativetrap_" + location.getBlockX() +
                "_" + location.getBlockY() +
                "_" + location.getBlockZ();

        // Power 2 one block below the centre, with fire and block breaking both off, so terrain is
        // unchanged before block states are captured.
        location.clone().subtract(0,1,0).createExplosion(2.0f, false, false);

        // Blocks are placed before the region exists, and shouldPlaceBlock also ignores any region
        // with this id, so the trap's own flags cannot veto its own placement.
        placeBlocks(regionName);
        rg(location);

        // Only players in the centre's world are checked. The caster is skipped by reference, and
        // each other player within 5 blocks gets 80 ticks of blindness at amplifier 0, with no
        // ambient flag, particles or icon.
        for (Player p : location.getWorld().getPlayers()) {
            if (p == player) continue;
            if (p.getLocation().toVector().distance(location.toVector()) <= 5) {
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 80, 0, false, false, false));
            }
        }

        // Restoration runs once, 240 ticks later. delete is public, so if it was called earlier
        // this run finds resetList already empty.
        new BukkitRunnable() {
            @Override
            public void run() {
                delete();
            }
        }.runTaskLater(plugin, 240L);
    }

    /**
     * Puts every saved block state back, frees those positions in BlocksMemory, removes the region
     * and unregisters the trap from plugin.altTraps.
     */
    public void delete() {
        var iterator = resetList.iterator();
        while (iterator.hasNext()) {
            var blockState = iterator.next();
            // Frees the position before restoring it so other traps may claim it again. A block
            // state's location is block-aligned, matching the key BlocksMemory stores.
            BlocksMemory.remove(blockState.getLocation());
            // update(true) forces the saved type and data back even if the block has since become
            // a different type.
            blockState.update(true);
            iterator.remove();
        }

        var regionContainer = WorldGuard.getInstance().getPlatform().getRegionContainer();
        var regionManager = regionContainer.get(BukkitAdapter.adapt(location.getWorld()));
        if (regionManager != null) {
            try {
                // A StorageException is only printed, and the trap is still removed from
                // plugin.altTraps below.
                regionManager.removeRegion(regionName);
                regionManager.save();
            } catch (StorageException e) {
                e.printStackTrace();
            }
        }

        plugin.altTraps.remove(this);
    }

    /**
     * The cuboid covers exactly the rows placeBlocks uses, since blocks sit at centre y+1+dy. With
     * radius 2 and centre y 64 the cube spans y 63 to 67, matching min 64-(2-1)=63 and max
     * 64+(2+1)=67.
     */
    private void rg(Location spawnLoc) {
        World world = spawnLoc.getWorld();
        if (world == null) return;

        BlockVector3 min = BlockVector3.at(
                spawnLoc.getX() - radius,
                spawnLoc.getY() - (radius - 1),
                spawnLoc.getZ() - radius
        );
        BlockVector3 max = BlockVector3.at(
                spawnLoc.getX() + radius,
                spawnLoc.getY() + (radius + 1),
                spawnLoc.getZ() + radius
        );

        ProtectedRegion region = new ProtectedCuboidRegion(regionName, min, max);

        // Custom flags are looked up by name. holyliteitems is the same flag shouldPlaceBlock
        // reads from surrounding regions.
        StateFlag holyLiteItemsFlag = (StateFlag) WorldGuard.getInstance()
                .getFlagRegistry()
                .get("holyliteitems");

        StateFlag physicsFlag = (StateFlag) WorldGuard.getInstance()
                .getFlagRegistry()
                .get("physics");

        region.setFlag(Flags.TNT, StateFlag.State.DENY);
        region.setFlag(Flags.OTHER_EXPLOSION, StateFlag.State.DENY);
        region.setFlag(Flags.CHEST_ACCESS, StateFlag.State.DENY);
        region.setFlag(Flags.USE, StateFlag.State.DENY);
        region.setFlag(Flags.INTERACT, StateFlag.State.DENY);
        region.setFlag(Flags.PVP, StateFlag.State.ALLOW);
        region.setFlag(holyLiteItemsFlag, StateFlag.State.DENY);
        
        // Set only when the registry knows a flag named physics.
        if (physicsFlag != null) {
            region.setFlag(physicsFlag, StateFlag.State.DENY);
        }
        // Priority 5 makes these flags prevail over overlapping regions of lower priority.
        region.setPriority(5);

        var regionContainer = WorldGuard.getInstance().getPlatform().getRegionContainer();
        var regionManager = regionContainer.get(BukkitAdapter.adapt(world));
        // Without a region manager for the world no region is created, and delete's own null check
        // then skips removal.
        if (regionManager != null) {
            regionManager.addRegion(region);
        }
    }

    /**
     * Walks every position of the cube. Positions with no coordinate at plus or minus radius form
     * the hollow and become air, while the rest form the shell. Both paths run the same skip
     * checks in the same order. A position enters resetList and BlocksMemory only after passing
     * all of them, so skipped blocks are neither changed nor restored.
     */
    private void placeBlocks(String regionName) {
        Random random = new Random();
        Location spawnLoc = location.clone();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // dy+1 lifts the cube one block, so the hollow's centre is the block above the
                    // centre location. With radius 1, the floor layer is the centre location's own
                    // block.
                    Location blockLoc = spawnLoc.clone().add(dx, dy + 1, dz);

                    if (dx != radius && dx != -radius && 
                        dy != radius && dy != -radius && 
                        dz != radius && dz != -radius) {

                        Block checkBlock = blockLoc.getBlock();
                        // Bedrock is never captured or replaced.
                        if (checkBlock.getType() == Material.BEDROCK) continue;

                        if (!shouldPlaceBlock(blockLoc, regionName)) continue;

                        // A position held by another live trap is skipped so this trap doesn't
                        // record that trap's block as an original state.
                        if (BlocksMemory.contains(blockLoc)) {
                            continue;
                        }

                        BlockState originalState = blockLoc.getBlock().getState();
                        
                        // Any block whose state holds an inventory is left untouched.
                        if (originalState instanceof org.bukkit.inventory.InventoryHolder) {
                            continue;
                        }
                        
                        if (onlyAir && (originalState.getType() != Material.AIR && 
                                       originalState.getType() != Material.CAVE_AIR && 
                                       originalState.getType() != Material.VOID_AIR)) {
                            continue;
                        }
                        
                        // The state is captured before the change so delete can restore it.
                        this.resetList.add(originalState);

                        // false suppresses the physics update that this change would otherwise
                        // send to neighbours.
                        blockLoc.getBlock().setType(Material.AIR, false);
                        BlocksMemory.add(blockLoc);
                        
                    } else {
                        Block checkBlock = blockLoc.getBlock();
                        if (checkBlock.getType() == Material.BEDROCK) continue;

                        if (!shouldPlaceBlock(blockLoc, regionName)) continue;

                        if (BlocksMemory.contains(blockLoc)) {
                            continue;
                        }

                        BlockState originalState = blockLoc.getBlock().getState();
                        
                        if (originalState instanceof org.bukkit.inventory.InventoryHolder) {
                            continue;
                        }
                        
                        if (onlyAir && (originalState.getType() != Material.AIR && 
                                       originalState.getType() != Material.CAVE_AIR && 
                                       originalState.getType() != Material.VOID_AIR)) {
                            continue;
                        }
                        
                        this.resetList.add(originalState);

                        BlockData blockData = null;

                        // The if chain below sorts every shell position into four groups. The
                        // first is edges and corners of the top and bottom layers. The second is
                        // vertical corner columns of the middle layers, the third is the inner
                        // part of the top and bottom faces, and the fourth is the inner part of
                        // the side faces. For radius 1 that is 16, 4, 2 and 4 positions, 26 in
                        // all.
                        boolean isEdge = (dy == radius || dy == -radius) && (dx == radius || dx == -radius || dz == radius || dz == -radius);
                        boolean isCornerVertical = dy != radius && dy != -radius && (dx == radius || dx == -radius) && (dz == radius || dz == -radius);
                        boolean isTopBottomWall = (dy == radius || dy == -radius) && dx != radius && dx != -radius && dz != radius && dz != -radius;
                        boolean isSideWall = (dy != radius && dy != -radius) && ((dx == radius || dx == -radius) && dz != radius && dz != -radius) || ((dz == radius || dz == -radius) && dx != radius && dx != -radius);

                        if (isEdge) {
                            Material stairsMat = getStairsMaterial();
                            if (stairsMat != null) {
                                blockData = stairsMat.createBlockData();
                                if (blockData instanceof Stairs) {
                                    Stairs stairs = (Stairs) blockData;
                                    stairs.setFacing(getOppositeFacingFromCenter(blockLoc, spawnLoc));
                                    stairs.setShape(getStairShapeForCorner(blockLoc, spawnLoc));
                                    // Top-layer edges get bottom-half stairs and bottom-layer
                                    // edges upside-down ones.
                                    stairs.setHalf(dy == radius ? Bisected.Half.BOTTOM : Bisected.Half.TOP);
                                }
                            }
                        } else if (isCornerVertical) {
                            // About two thirds of column blocks become a wall post, the rest plain
                            // base material.
                            if (random.nextDouble() < 0.66) {
                                Material wallMat = getWallMaterial();
                                if (wallMat != null) {
                                    blockData = wallMat.createBlockData();
                                    if (blockData instanceof Wall) {
                                        Wall wall = (Wall) blockData;
                                        wall.setUp(true);
                                        configureWallConnections(wall, blockLoc);
                                    }
                                }
                            } else {
                                blockData = baseMaterial.createBlockData();
                            }
                        } else if (isTopBottomWall) {
                            // A quarter of face blocks become a slab of random half.
                            if (random.nextDouble() < 0.25) {
                                Material slabMat = getSlabMaterial();
                                if (slabMat != null) {
                                    blockData = slabMat.createBlockData();
                                    if (blockData instanceof Slab) {
                                        Slab slab = (Slab) blockData;
                                        slab.setType(random.nextBoolean() ? Slab.Type.TOP : Slab.Type.BOTTOM);
                                    }
                                }
                            } else {
                                blockData = baseMaterial.createBlockData();
                            }
                        } else if (isSideWall) {
                            // A single draw splits side blocks into 75% base material, 12.5%
                            // stairs (0.75 up to 0.875) and 12.5% slab.
                            double randomValue = random.nextDouble();
                            if (randomValue < 0.75) {
                                blockData = baseMaterial.createBlockData();
                            } else if (randomValue < 0.875) {
                                Material stairsMat = getStairsMaterial();
                                if (stairsMat != null) {
                                    blockData = stairsMat.createBlockData();
                                    if (blockData instanceof Stairs) {
                                        Stairs stairs = (Stairs) blockData;
                                        stairs.setFacing(getFacingForSideFace(blockLoc, spawnLoc));
                                        // Stairs here face outward but take a random shape and
                                        // half.
                                        stairs.setShape(Stairs.Shape.values()[random.nextInt(Stairs.Shape.values().length)]);
                                        stairs.setHalf(random.nextBoolean() ? Bisected.Half.TOP : Bisected.Half.BOTTOM);
                                    }
                                }
                            } else {
                                Material slabMat = getSlabMaterial();
                                if (slabMat != null) {
                                    blockData = slabMat.createBlockData();
                                    if (blockData instanceof Slab) {
                                        Slab slab = (Slab) blockData;
                                        slab.setType(random.nextBoolean() ? Slab.Type.TOP : Slab.Type.BOTTOM);
                                    }
                                }
                            }
                        }
                        
                        // Reached when a lookup returned null, for example a _BRICKS base whose
                        // derived name is no Material. A lookup that fell back to baseMaterial
                        // already yields a plain block, because that data is not Stairs, Wall or
                        // Slab.
                        if (blockData == null) {
                            blockData = baseMaterial.createBlockData();
                        }
                        
                        // checkBlock is the same position, and false again skips physics.
                        checkBlock.setBlockData(blockData, false);
                        BlocksMemory.add(blockLoc);
                    }
                }
            }
        }
    }

    /**
     * Only the vertical-edge positions, where both dx and dz are at plus or minus radius, can get
     * an outer shape. All others stay STRAIGHT, and dy is ignored. At a corner the two offsets are
     * equal in size, so the facing is taken on the z axis. At dx=dz=radius that gives NORTH and
     * OUTER_LEFT; at dx=radius, dz=-radius it gives SOUTH and OUTER_RIGHT.
     */
    private Stairs.Shape getStairShapeForCorner(Location blockLoc, Location center) {
        int dx = blockLoc.getBlockX() - center.getBlockX();
        int dz = blockLoc.getBlockZ() - center.getBlockZ();
        
        BlockFace mainDirection = getOppositeFacingFromCenter(blockLoc, center);
        
        if (dx == radius && dz == radius) {
            if (mainDirection == BlockFace.NORTH) {
                return Stairs.Shape.OUTER_LEFT;
            } else if (mainDirection == BlockFace.EAST) {
                return Stairs.Shape.OUTER_RIGHT;
            }
            return Stairs.Shape.STRAIGHT;
        }
        
        if (dx == radius && dz == -radius) {
            if (mainDirection == BlockFace.SOUTH) {
                return Stairs.Shape.OUTER_RIGHT;
            } else if (mainDirection == BlockFace.WEST) {
                return Stairs.Shape.OUTER_LEFT;
            }
            return Stairs.Shape.STRAIGHT;
        }
        
        if (dx == -radius && dz == radius) {
            if (mainDirection == BlockFace.NORTH) {
                return Stairs.Shape.OUTER_RIGHT;
            } else if (mainDirection == BlockFace.WEST) {
                return Stairs.Shape.OUTER_LEFT;
            }
            return Stairs.Shape.STRAIGHT;
        }
        
        if (dx == -radius && dz == -radius) {
            if (mainDirection == BlockFace.SOUTH) {
                return Stairs.Shape.OUTER_LEFT;
            } else if (mainDirection == BlockFace.EAST) {
                return Stairs.Shape.OUTER_RIGHT;
            }
            return Stairs.Shape.STRAIGHT;
        }
        
        return Stairs.Shape.STRAIGHT;
    }

    /**
     * Each neighbour is read as it stands when this wall is placed. Placement runs dx, then dy,
     * then dz ascending, so some neighbours may not yet hold their shell block.
     */
    private void configureWallConnections(Wall wall, Location blockLoc) {
        World world = blockLoc.getWorld();
        if (world == null) return;

        BlockFace[] checkFaces = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};
        
        for (BlockFace face : checkFaces) {
            Location checkLoc = blockLoc.getBlock().getRelative(face).getLocation();
            Block checkBlock = checkLoc.getBlock();
            Material checkType = checkBlock.getType();
            
            // Any solid non-air type except GLASS and GLASS_PANE connects. Connections are LOW,
            // never TALL.
            boolean shouldConnect = !checkType.isAir() && 
                                  checkType.isSolid() && 
                                  checkType != Material.GLASS &&
                                  checkType != Material.GLASS_PANE;
            
            if (shouldConnect) {
                wall.setHeight(face, Wall.Height.LOW);
            } else {
                wall.setHeight(face, Wall.Height.NONE);
            }
        }
        
        wall.setUp(true);
    }

    /**
     * A _BRICKS base swaps that suffix, for example STONE_BRICKS to STONE_BRICK_STAIRS, and
     * returns null if no such material exists. Other bases try NAME_STAIRS, for example
     * COBBLESTONE to COBBLESTONE_STAIRS, and otherwise fall back to baseMaterial, which callers
     * place as a full block.
     */
    private Material getStairsMaterial() {
        String baseName = baseMaterial.name();
        
        if (baseName.endsWith("_BRICKS")) {
            return Material.getMaterial(baseName.replace("_BRICKS", "_BRICK_STAIRS"));
        }
        
        if (baseName.equals("PURPUR_BLOCK")) {
            return Material.PURPUR_STAIRS;
        }
        
        if (baseName.equals("PRISMARINE")) {
            return Material.PRISMARINE_STAIRS;
        }
        
        if (baseName.equals("RED_SANDSTONE")) {
            return Material.RED_SANDSTONE_STAIRS;
        }
        
        Material stairs = Material.getMaterial(baseName + "_STAIRS");
        return stairs != null ? stairs : baseMaterial;
    }

    /**
     * Mirrors getStairsMaterial, including a null result for a _BRICKS base without a matching
     * slab.
     */
    private Material getSlabMaterial() {
        String baseName = baseMaterial.name();
        
        if (baseName.endsWith("_BRICKS")) {
            return Material.getMaterial(baseName.replace("_BRICKS", "_BRICK_SLAB"));
        }
        
        if (baseName.equals("PURPUR_BLOCK")) {
            return Material.PURPUR_SLAB;
        }
        
        if (baseName.equals("PRISMARINE")) {
            return Material.PRISMARINE_SLAB;
        }
        
        if (baseName.equals("RED_SANDSTONE")) {
            return Material.RED_SANDSTONE_SLAB;
        }
        
        Material slab = Material.getMaterial(baseName + "_SLAB");
        return slab != null ? slab : baseMaterial;
    }

    /**
     * Every branch here falls back to baseMaterial, so this lookup never returns null.
     * NETHER_BRICKS, for example, resolves through the first branch to NETHER_BRICK_WALL.
     */
    private Material getWallMaterial() {
        String baseName = baseMaterial.name();
        
        if (baseName.endsWith("_BRICKS")) {
            Material wall = Material.getMaterial(baseName.replace("_BRICKS", "_BRICK_WALL"));
            return wall != null ? wall : baseMaterial;
        }
        
        if (baseName.equals("PURPUR_BLOCK")) {
            Material wall = Material.getMaterial("PURPUR_WALL");
            return wall != null ? wall : baseMaterial;
        }
        
        if (baseName.equals("PRISMARINE")) {
            Material wall = Material.getMaterial("PRISMARINE_WALL");
            return wall != null ? wall : baseMaterial;
        }
        
        if (baseName.equals("RED_SANDSTONE")) {
            Material wall = Material.getMaterial("RED_SANDSTONE_WALL");
            return wall != null ? wall : baseMaterial;
        }
        
        if (baseName.equals("END_STONE_BRICKS")) {
            return Material.END_STONE_BRICK_WALL;
        }
        
        if (baseName.equals("STONE_BRICKS")) {
            return Material.STONE_BRICK_WALL;
        }
        
        if (baseName.equals("NETHER_BRICKS")) {
            return Material.NETHER_BRICK_WALL;
        }
        
        if (baseName.equals("RED_NETHER_BRICKS")) {
            Material wall = Material.getMaterial("RED_NETHER_BRICK_WALL");
            return wall != null ? wall : baseMaterial;
        }
        
        Material wall = Material.getMaterial(baseName + "_WALL");
        return wall != null ? wall : baseMaterial;
    }

    /**
     * Points back toward the centre along the axis with the larger offset, and a tie goes to the z
     * axis. The offsets are whole numbers because the block location is the centre plus integers.
     * dx=2, dz=1 gives WEST; dx=0, dz=-2 gives SOUTH.
     */
    private BlockFace getOppositeFacingFromCenter(Location blockLoc, Location center) {
        Vector direction = blockLoc.toVector().subtract(center.toVector());
        
        double dx = direction.getX();
        double dz = direction.getZ();

        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0 ? BlockFace.WEST : BlockFace.EAST; 
        } else {
            return dz > 0 ? BlockFace.NORTH : BlockFace.SOUTH; 
        }
    }

    /**
     * Uses the same axis choice as getOppositeFacingFromCenter but points away from the centre, so
     * dx=2, dz=0 gives EAST.
     */
    private BlockFace getFacingForSideFace(Location blockLoc, Location center) {
        Vector direction = blockLoc.toVector().subtract(center.toVector());
        
        double dx = direction.getX();
        double dz = direction.getZ();

        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0 ? BlockFace.EAST : BlockFace.WEST;
        } else {
            return dz > 0 ? BlockFace.SOUTH : BlockFace.NORTH;
        }
    }

    /**
     * Decides by the highest-priority region covering the position other than this trap's own; on
     * equal priority the first one returned wins.
     */
    private boolean shouldPlaceBlock(Location location, String regionName) {
        var regionContainer = WorldGuard.getInstance().getPlatform().getRegionContainer();
        var regionQuery = regionContainer.createQuery();
        var set = regionQuery.getApplicableRegions(BukkitAdapter.adapt(location));

        var regions = set.getRegions();
        // A position outside every region may always be taken.
        if (regions.isEmpty()) return true;


        ProtectedRegion highestPriorityRegion = null;
        for (ProtectedRegion region : regions) {
            if (!region.getId().equals(regionName)) {
                if (highestPriorityRegion == null || region.getPriority() > highestPriorityRegion.getPriority()) {
                    highestPriorityRegion = region;
                }
            }
        }

        boolean canPlaceBlock = true;
        if (highestPriorityRegion != null) {
            StateFlag holyLiteItemsFlag = (StateFlag) WorldGuard.getInstance().getFlagRegistry().get("holyliteitems");
            if (holyLiteItemsFlag != null) {
                // An unset flag reads as null, not DENY, so it allows placement, as does an
                // unregistered flag.
                canPlaceBlock = highestPriorityRegion.getFlag(holyLiteItemsFlag) != StateFlag.State.DENY;
            }
        }

        if (!canPlaceBlock) {
            // A denying region still lets the trap claim air, so the shell can fill gaps there
            // while existing blocks stay.
            if (!location.getBlock().getType().isAir()) {
                return false;
            }
        }

        return true;
    }
}
