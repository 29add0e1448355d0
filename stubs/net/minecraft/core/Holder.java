// Stand-in for the host (Minecraft/Forge/Brigadier): a reference to a registered value.
package net.minecraft.core;

@FunctionalInterface
public interface Holder<T> {
    /** value */
    T m_203334_();
}
