// Stand-in for the host (Minecraft/Forge/Brigadier): the sounds a block makes (not played by the stand-in).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType();
    public static final SoundType f_56742_ = new SoundType();
    public static final SoundType f_56743_ = new SoundType();
}
