// Stand-in for a Minecraft server's living entity (see README.md): the caller sets its state.
package standin.v1_14_R1;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pose;
import org.bukkit.util.Vector;

public abstract class StandInEntity extends StandInSender implements LivingEntity {
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private Pose pose = Pose.STANDING;
    private boolean gliding;
    private boolean swimming;
    private boolean ai = true;
    private String customName;
    private boolean customNameVisible;

    /**
     * Every entity here, players included, is a sender that is not an operator, and nothing in
     * this class can make one an operator.
     */
    protected StandInEntity(String name, EntityType type, Location location) {
        super(name, false);
        this.type = type;
        this.location = location;
    }

    // A copy, as on a real server.
    @Override
    public Location getLocation() {
        return location.clone();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    @Override
    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    @Override
    public boolean hasAI() {
        return ai;
    }

    @Override
    public void setAI(boolean ai) {
        this.ai = ai;
    }

    @Override
    public boolean isGliding() {
        return gliding;
    }

    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }

    @Override
    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }
}
