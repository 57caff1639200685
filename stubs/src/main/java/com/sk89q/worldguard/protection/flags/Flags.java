// Stand-in for the WorldGuard 7 plug-in: the built-in flags MantiItems reads and sets.
package com.sk89q.worldguard.protection.flags;

import java.util.List;

public final class Flags {
    public static final StateFlag PVP = new StateFlag("pvp", false);
    public static final StateFlag TNT = new StateFlag("tnt", false);
    public static final StateFlag OTHER_EXPLOSION = new StateFlag("other-explosion", false);
    public static final StateFlag CHEST_ACCESS = new StateFlag("chest-access", false);
    public static final StateFlag USE = new StateFlag("use", false);
    public static final StateFlag INTERACT = new StateFlag("interact", false);
    /**
     * WorldGuard has many more built-in flags; only these six exist here.
     */
    public static final List<Flag<?>> INBUILT_FLAGS = List.of(PVP, TNT, OTHER_EXPLOSION, CHEST_ACCESS, USE, INTERACT);

    private Flags() {}
}
