// Stand-in for the host (Minecraft/Forge/Brigadier): chat text that can be appended to; translations come from assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    private static final Pattern VANILLA = Pattern.compile("(?:item|block)\\.minecraft\\.([a-z0-9]+(?:_[a-z0-9]+)*)");
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** append a literal */
    public MutableComponent m_130946_(String more) {
        return m_7220_(Component.m_237113_(more));
    }

    /** append */
    public MutableComponent m_7220_(Component more) {
        siblings.add(more);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : format(translate(key), args));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Looks the key up, loading the lang file of each namespace the key's segments may name. */
    private static synchronized String translate(String key) {
        // Minecraft loads every namespace's lang file at once; here a key sees only files named by
        // one of its segments or already loaded for earlier keys.
        for (String ns : key.split("\\.")) {
            if (!LOADED.add(ns)) continue;
            InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json");
            if (in == null) continue;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
                if (entries != null) LANG.putAll(entries);
            } catch (Exception e) {
                throw new IllegalStateException("bad lang file for " + ns, e);
            }
        }
        if (LANG.containsKey(key)) return LANG.get(key);
        // No vanilla lang file here: a missing item./block.minecraft.oak_log reads as "Oak Log".
        Matcher vanilla = VANILLA.matcher(key);
        if (!vanilla.matches()) return key;
        return Arrays.stream(vanilla.group(1).split("_"))
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" "));
    }

    private static String format(String pattern, Object[] args) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String value = "%";
            if (!m.group(2).equals("%")) {
                // Minecraft accepts only %s and %%; a %d, or an index with no argument, makes it
                // show the whole translated text with nothing substituted.
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = i < args.length ? args[i] : m.group();
                value = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return m.appendTail(out).toString();
    }
}
