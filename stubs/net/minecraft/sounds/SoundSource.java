// Stand-in for the host (Minecraft/Forge/Brigadier): the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
