// Stand-in for the host (Minecraft/Forge/Brigadier): plays client sounds; here one printed line each.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import standin.Log;

public class SoundManager {
    public void m_120367_(SimpleSoundInstance sound) {
        Log.line("[sound] " + sound.sound() + " volume " + sound.volume() + " pitch " + sound.pitch());
    }
}
