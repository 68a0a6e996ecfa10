// Stand-in for Minecraft: the camera of a frame.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public record Camera(Vec3 getPosition, Vec3 look) {}
