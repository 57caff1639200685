// Stand-in for the StickHWCustom plug-in's API: values stored for each player by key, such as
// trap_skin and stan_skin.
package stickdev.siynes.stickhwcustom.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class CustomAPI {
    private static final Map<UUID, Map<String, String>> data = new HashMap<>();

    /** The value stored for the player and key, or null. */
    public String getPlayerData(Player player, String key) { return data.getOrDefault(player.getUniqueId(), Map.of()).get(key); }

    /** Stores a value for the player and key, as the plug-in itself would from its players' choices. */
    public static void setPlayerData(Player player, String key, String value) {
        data.computeIfAbsent(player.getUniqueId(), id -> new HashMap<>()).put(key, value);
    }
}
