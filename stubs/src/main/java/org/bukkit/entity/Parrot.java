// Stand-in for the Bukkit API (see README.md): only the members that ParrotGlue and the stand-in server use.
package org.bukkit.entity;

public interface Parrot extends LivingEntity {
    int getAge();

    void setAge(int age);

    boolean canBreed();

    void setBreed(boolean breed);

    boolean isAdult();

    void setAdult();

    void setBaby();

    AnimalTamer getOwner();

    void setOwner(AnimalTamer tamer);

    boolean isTamed();

    void setTamed(boolean tame);

    Variant getVariant();

    void setVariant(Variant variant);

    enum Variant {
        RED, BLUE, GREEN, CYAN, GRAY
    }
}
