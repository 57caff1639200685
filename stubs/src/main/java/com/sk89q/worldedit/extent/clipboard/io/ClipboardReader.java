// Stand-in for the WorldEdit 7 plug-in: reads a Sponge schematic (.schem, gzip-compressed NBT,
// version 2 or 3) with adventure-nbt: Width, Height, Length, Offset, the Palette of block states
// and the blocks as varints (under Blocks in version 3).
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

/**
 * WorldEdit's ClipboardReader is an interface with one implementation per format, and its Sponge
 * readers also load block entities, biomes and entities; this class reads only the block palette
 * and the block data.
 */
public class ClipboardReader implements Closeable {
    private final InputStream inputStream;

    public ClipboardReader(InputStream inputStream) { this.inputStream = inputStream; }

    public Clipboard read() throws IOException {
        CompoundBinaryTag root = BinaryTagIO.reader().read(inputStream, BinaryTagIO.Compression.GZIP);
        CompoundBinaryTag schematic = root.keySet().contains("Schematic") ? root.getCompound("Schematic") : root;
        if (!schematic.keySet().contains("Width")) throw new IOException("Not a Sponge schematic");
        boolean version3 = schematic.keySet().contains("Blocks");
        CompoundBinaryTag blocks = version3 ? schematic.getCompound("Blocks") : schematic;
        BlockVector3 size = BlockVector3.at(schematic.getShort("Width") & 0xFFFF, schematic.getShort("Height") & 0xFFFF, schematic.getShort("Length") & 0xFFFF);
        int[] offset = schematic.getIntArray("Offset", new int[3]);
        BlockVector3 min = BlockVector3.at(offset[0], offset[1], offset[2]);

        CompoundBinaryTag palette = blocks.getCompound("Palette");
        BlockState[] states = new BlockState[palette.size()];
        for (String state : palette.keySet()) states[palette.getInt(state)] = new BlockState(state);
        byte[] data = blocks.getByteArray(version3 ? "Data" : "BlockData");
        BlockState[] cells = new BlockState[size.x() * size.y() * size.z()];
        for (int i = 0, position = 0; i < cells.length; i++) {
            int value = 0;
            int shift = 0;
            byte b;
            do {
                b = data[position++];
                value |= (b & 0x7F) << shift;
                shift += 7;
            } while ((b & 0x80) != 0);
            cells[i] = states[value];
        }

        CompoundBinaryTag metadata = schematic.getCompound("Metadata");
        BlockVector3 origin = !metadata.keySet().contains("WEOffsetX") ? min : BlockVector3.at(min.x() - metadata.getInt("WEOffsetX"),
                min.y() - metadata.getInt("WEOffsetY"), min.z() - metadata.getInt("WEOffsetZ"));
        return new Clipboard(min, size, origin, cells);
    }

    @Override
    public void close() throws IOException { inputStream.close(); }
}
