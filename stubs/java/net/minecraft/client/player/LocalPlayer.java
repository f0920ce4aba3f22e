// Stand-in for Minecraft 26.1.2's LocalPlayer (the game is not served here): the player as an entity.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Entity {
    public LocalPlayer(Vec3 position, Vec3 lookAngle) {
        super(position, 0.6f, 1.8f, lookAngle);
    }
}
