// Stand-in for the Paper 1.20 server API: the type of a persistent value.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new PersistentDataType<>() {};
}
