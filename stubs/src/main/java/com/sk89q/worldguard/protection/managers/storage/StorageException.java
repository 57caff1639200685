// Stand-in for the WorldGuard 7 plug-in: regions could not be saved.
package com.sk89q.worldguard.protection.managers.storage;

public class StorageException extends Exception {
    public StorageException(String message) { super(message); }
}
