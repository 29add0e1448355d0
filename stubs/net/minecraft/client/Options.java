// Stand-in for the host (Minecraft/Forge/Brigadier): the client's options.
package net.minecraft.client;

public class Options {
    /** The HUD is hidden (F1). */
    public boolean f_92062_;
}
