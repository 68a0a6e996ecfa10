// Stand-in for Minecraft: a chat text, literal or translated from the lang file.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;

public final class Component {
    public static final Map<String, String> LANG = new HashMap<>();
    private final String text;
    private final boolean translate;
    private ChatFormatting style;

    private Component(String text, boolean translate) { this.text = text; this.translate = translate; }
    public static Component literal(String text) { return new Component(text, false); }
    public static Component translatable(String key) { return new Component(key, true); }
    public static Component empty() { return literal(""); }
    /**
     * Keeps only the last formatting given, where Minecraft merges each into the style.
     */
    public Component withStyle(ChatFormatting style) { this.style = style; return this; }
    public boolean missingTranslation() { return translate && !LANG.containsKey(text); }
    public String getString() { return translate ? LANG.getOrDefault(text, text) : text; }
    @Override public String toString() { return getString(); }
}
