// Stand-in for the Paper 1.20 server API: the one implementation of BlockData, a material with
// its properties as the game writes them. *_STAIRS, *_SLAB and *_WALL get the Stairs, Slab and
// Wall kinds.
package org.bukkit.block.data;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.block.data.type.Wall;

public class SimpleBlockData implements BlockData {
    private final Material material;
    private TreeMap<String, String> properties = new TreeMap<>();

    SimpleBlockData(Material material) { this.material = material; }

    public static SimpleBlockData of(Material material) {
        String name = material.name();
        if (name.endsWith("_STAIRS")) return new StairsData(material);
        if (name.endsWith("_SLAB")) return new SlabData(material);
        if (name.endsWith("_WALL")) return new WallData(material);
        return new SimpleBlockData(material);
    }

    /** Reads what getAsString writes: minecraft:name, then [key=value,...] where there are any. */
    public static SimpleBlockData parse(String data) {
        String[] parts = data.replaceFirst("^minecraft:", "").split("[\\[\\],]");
        Material material = Material.getMaterial(parts[0].toUpperCase(Locale.ROOT));
        if (material == null) throw new IllegalArgumentException("Unknown block: " + data);
        SimpleBlockData blockData = of(material);
        for (int i = 1; i < parts.length; i++) {
            String[] property = parts[i].split("=", 2);
            // Any key and value is stored unchecked; Paper throws IllegalArgumentException for a
            // property the block does not have.
            blockData.set(property[0], property[1]);
        }
        return blockData;
    }

    void set(String key, Object value) { properties.put(key, value.toString().toLowerCase(Locale.ROOT)); }

    @Override
    public Material getMaterial() { return material; }

    @Override
    public String getAsString() {
        String name = "minecraft:" + material.name().toLowerCase(Locale.ROOT);
        // Only properties set on this object are written; Paper writes every property, defaults
        // included, such as waterlogged=false.
        if (properties.isEmpty()) return name;
        return properties.entrySet().stream().map(Map.Entry::toString).collect(Collectors.joining(",", name + "[", "]"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public SimpleBlockData clone() {
        try {
            SimpleBlockData copy = (SimpleBlockData) super.clone();
            copy.properties = (TreeMap<String, String>) properties.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() { return getAsString(); }

    static class StairsData extends SimpleBlockData implements Stairs {
        StairsData(Material material) { super(material); }

        @Override
        public void setFacing(BlockFace facing) { set("facing", facing); }

        @Override
        public void setShape(Shape shape) { set("shape", shape); }

        @Override
        public void setHalf(Half half) { set("half", half); }
    }

    static class SlabData extends SimpleBlockData implements Slab {
        SlabData(Material material) { super(material); }

        @Override
        public void setType(Type type) { set("type", type); }
    }

    static class WallData extends SimpleBlockData implements Wall {
        WallData(Material material) { super(material); }

        /**
         * The key is the upper-case face name, so this writes NORTH=low where the game writes
         * north=low.
         */
        @Override
        public void setHeight(BlockFace face, Height height) { set(face.name(), height); }

        @Override
        public void setUp(boolean up) { set("up", up); }
    }
}
