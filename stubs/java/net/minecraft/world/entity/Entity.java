// Stand-in for Minecraft 26.1.2's Entity (the game is not served here): a position, a size and a
// look direction, which is all the mod reads.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Vec3 position;
    private final float width;
    private final float height;
    private final Vec3 lookAngle;

    /** Feet at {@code position}, eyes at 0.85 of the height, looking along {@code lookAngle}. */
    public Entity(Vec3 position, float width, float height, Vec3 lookAngle) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.lookAngle = lookAngle.normalize();
    }

    public Vec3 getPosition(float partialTick) { return position; }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(position.x, position.y + height * 0.85, position.z);
    }

    public Vec3 getLookAngle() { return lookAngle; }

    public AABB getBoundingBox() {
        double half = width / 2.0;
        return new AABB(position.x - half, position.y, position.z - half,
                position.x + half, position.y + height, position.z + half);
    }
}
