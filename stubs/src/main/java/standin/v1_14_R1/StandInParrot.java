// Stand-in for a Minecraft server's parrot (see README.md). A negative age is a baby.
package standin.v1_14_R1;

import org.bukkit.Location;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Parrot;

public class StandInParrot extends StandInEntity implements Parrot {
    private static final int BABY_AGE = -24000;

    private int age;
    private boolean breed = true;
    private AnimalTamer owner;
    private boolean tamed;
    private Variant variant = Variant.RED;

    public StandInParrot(Location location) {
        super("Parrot", EntityType.PARROT, location);
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Here the breed flag is kept apart from age, unlike a real server, where a parrot can breed
     * only at age 0 and setBreed changes its age.
     */
    @Override
    public boolean canBreed() {
        return breed;
    }

    @Override
    public void setBreed(boolean breed) {
        this.breed = breed;
    }

    @Override
    public boolean isAdult() {
        return age >= 0;
    }

    @Override
    public void setAdult() {
        if (age < 0) {
            age = 0;
        }
    }

    @Override
    public void setBaby() {
        if (age >= 0) {
            age = BABY_AGE;
        }
    }

    @Override
    public AnimalTamer getOwner() {
        return owner;
    }

    @Override
    public void setOwner(AnimalTamer tamer) {
        owner = tamer;
    }

    @Override
    public boolean isTamed() {
        return tamed;
    }

    @Override
    public void setTamed(boolean tame) {
        tamed = tame;
    }

    @Override
    public Variant getVariant() {
        return variant;
    }

    @Override
    public void setVariant(Variant variant) {
        this.variant = variant;
    }
}
