// Stand-in for the Bukkit API (see README.md): only the members that ParrotGlue and the stand-in server use.
package org.bukkit.util;

public interface Consumer<T> {
    void accept(T t);
}
