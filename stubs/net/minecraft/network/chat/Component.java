// Stand-in for the host (Minecraft/Forge/Brigadier): chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown, translations and arguments filled in. */
    String getString();

    /** copy */
    MutableComponent m_6881_();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments for %s, %d and %1$s; a placeholder without an argument stays as written. */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
