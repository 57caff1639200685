// Stand-in for the Paper 1.20 server API: whoever sends a command and reads the answer.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
