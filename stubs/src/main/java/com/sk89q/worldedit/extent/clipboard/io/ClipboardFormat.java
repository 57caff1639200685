// Stand-in for the WorldEdit 7 plug-in: the Sponge schematic format, the one the stand-in reads.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.InputStream;

public class ClipboardFormat {
    public static final ClipboardFormat SPONGE_SCHEMATIC = new ClipboardFormat();

    private ClipboardFormat() {}

    public ClipboardReader getReader(InputStream inputStream) { return new ClipboardReader(inputStream); }
}
