// Stand-in for the host (Minecraft/Forge/Brigadier): the sounds the mod plays, named by how it uses them.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    private static final SoundEvent CLICK = new SoundEvent(new ResourceLocation("click"));
    /** Clicks: spins, reveals, orders. */
    public static final Holder<SoundEvent> f_12490_ = () -> CLICK;
    /** A win on a screen. */
    public static final SoundEvent f_12275_ = new SoundEvent(new ResourceLocation("win_chime"));
    /** A prize machine paid out. */
    public static final SoundEvent f_11871_ = new SoundEvent(new ResourceLocation("prize_chime"));
    /** A supply crate was delivered. */
    public static final SoundEvent f_11747_ = new SoundEvent(new ResourceLocation("crate_drop"));
}
