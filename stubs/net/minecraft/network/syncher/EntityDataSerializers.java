// Stand-in for the host (Minecraft/Forge/Brigadier): the synced field types the mod uses.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Long> f_244073_ = new EntityDataSerializer<>() {};
}
