// Stand-in for the host (Minecraft/Forge/Brigadier): world-wide data saved under a name.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    /** save: writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: the host saves all data on save, so nothing to mark. */
    public void m_77762_() {}
}
