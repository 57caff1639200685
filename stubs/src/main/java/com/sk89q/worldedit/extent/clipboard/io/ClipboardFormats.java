// Stand-in for the WorldEdit 7 plug-in: finds a file's schematic format.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.File;
import java.io.FileInputStream;

public final class ClipboardFormats {
    private ClipboardFormats() {}

    /** The Sponge format for a file that reads as a Sponge schematic, else null. */
    public static ClipboardFormat findByFile(File file) {
        try (ClipboardReader reader = new ClipboardReader(new FileInputStream(file))) {
            reader.read();
            return ClipboardFormat.SPONGE_SCHEMATIC;
        } catch (Exception e) {
            return null;
        }
    }
}
