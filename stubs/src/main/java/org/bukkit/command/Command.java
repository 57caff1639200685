// Stand-in for the Paper 1.20 server API: a command by its name.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }
}
