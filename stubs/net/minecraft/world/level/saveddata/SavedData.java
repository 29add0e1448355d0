// Stand-in for the host (Minecraft/Forge/Brigadier): world-wide data saved under a name.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save: writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() { dirty = true; }

    /** setDirty(value) */
    public void m_77760_(boolean value) { dirty = value; }

    /** isDirty */
    public boolean m_77764_() { return dirty; }
}
