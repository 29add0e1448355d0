// Stand-in for the host (Minecraft/Forge): the console's output, one line per event.
package standin;

public final class Log {
    private Log() {}

    /** Prints one line of what the host shows: chat, action bar, feedback, sounds, particles. */
    public static void line(String text) {
        System.out.println(text);
    }
}
