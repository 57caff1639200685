// Stand-in for the Paper 1.20 server API: the materials MantiItems, its traps and their ground
// use. The stair, slab and wall variants are those the game has for the twelve trap skins.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.SimpleBlockData;

/**
 * Bukkit's Material holds every block and item of the game; only these exist here, so valueOf
 * throws and getMaterial gives null for any other name.
 */
public enum Material {
    AIR(Kind.AIR), CAVE_AIR(Kind.AIR), VOID_AIR(Kind.AIR),
    WATER(Kind.LOOSE), LAVA(Kind.LOOSE), SEAGRASS(Kind.LOOSE), TALL_SEAGRASS(Kind.LOOSE), COBWEB(Kind.LOOSE),
    STONE, DIRT, GRASS_BLOCK, SAND, SANDSTONE, GRAVEL, IRON_ORE, DIORITE, ANDESITE, GRANITE,
    SNOW_BLOCK, ICE, END_STONE, BEDROCK, OBSIDIAN, GLASS, GLASS_PANE, CLAY, JACK_O_LANTERN,
    CHEST, BARREL, DISPENSER,
    NETHER_BRICKS, NETHER_BRICK_STAIRS, NETHER_BRICK_SLAB, NETHER_BRICK_WALL,
    RED_NETHER_BRICKS, RED_NETHER_BRICK_STAIRS, RED_NETHER_BRICK_SLAB, RED_NETHER_BRICK_WALL,
    POLISHED_BLACKSTONE, POLISHED_BLACKSTONE_STAIRS, POLISHED_BLACKSTONE_SLAB, POLISHED_BLACKSTONE_WALL,
    QUARTZ_BLOCK, CRIMSON_PLANKS, WARPED_PLANKS, SPRUCE_PLANKS,
    RED_SANDSTONE, RED_SANDSTONE_STAIRS, RED_SANDSTONE_SLAB, RED_SANDSTONE_WALL,
    PRISMARINE, PRISMARINE_STAIRS, PRISMARINE_SLAB, PRISMARINE_WALL,
    PURPUR_BLOCK, PURPUR_STAIRS, PURPUR_SLAB,
    STONE_BRICKS, STONE_BRICK_STAIRS, STONE_BRICK_SLAB, STONE_BRICK_WALL,
    END_STONE_BRICKS, END_STONE_BRICK_STAIRS, END_STONE_BRICK_SLAB, END_STONE_BRICK_WALL,
    PRISMARINE_SHARD(Kind.ITEM), POPPED_CHORUS_FRUIT(Kind.ITEM), NETHER_STAR(Kind.ITEM), FIRE_CHARGE(Kind.ITEM),
    EXPERIENCE_BOTTLE(Kind.ITEM), SNOWBALL(Kind.ITEM), BLAZE_POWDER(Kind.ITEM), REDSTONE(Kind.ITEM),
    NETHERITE_SCRAP(Kind.ITEM), SPIDER_EYE(Kind.ITEM), ENDER_PEARL(Kind.ITEM), CHORUS_FRUIT(Kind.ITEM),
    DIAMOND_HELMET(Kind.ITEM), DIAMOND_CHESTPLATE(Kind.ITEM), DIAMOND_LEGGINGS(Kind.ITEM), DIAMOND_BOOTS(Kind.ITEM);

    private enum Kind { SOLID, LOOSE, AIR, ITEM }

    private final Kind kind;

    Material() { this(Kind.SOLID); }

    Material(Kind kind) { this.kind = kind; }

    public boolean isAir() { return kind == Kind.AIR; }

    public boolean isSolid() { return kind == Kind.SOLID; }

    public BlockData createBlockData() {
        if (kind == Kind.ITEM) throw new IllegalArgumentException(this + " is not a block");
        return SimpleBlockData.of(this);
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
