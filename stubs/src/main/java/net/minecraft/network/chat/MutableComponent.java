// Stand-in for Minecraft's MutableComponent: a component with siblings and a style, savable as NBT.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final String text;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    /** Colours and styles are not rendered here. */
    public MutableComponent withStyle(ChatFormatting... formats) { return this; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : translate());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    private String translate() {
        String pattern = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                rep = i >= 0 && i < args.length ? argString(args[i]) : m.group();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String argString(Object o) { return o instanceof Component c ? c.getString() : String.valueOf(o); }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, fallback, args.clone());
        c.siblings.addAll(siblings);
        return c;
    }

    @Override public String toString() { return getString(); }
    @Override public boolean equals(Object o) { return o instanceof MutableComponent c && c.save().equals(save()); }
    @Override public int hashCode() { return save().hashCode(); }

    /** Saved form, kept in item data. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        if (text != null) tag.putString("text", text);
        else {
            tag.putString("translate", key);
            if (fallback != null) tag.putString("fallback", fallback);
            ListTag with = new ListTag();
            // Every argument that is not a component is saved as a literal component, so after
            // load a number argument comes back as text, whereas the game saves plain strings,
            // numbers and booleans as they are.
            for (Object a : args) with.add((a instanceof Component c ? c.copy() : Component.literal(String.valueOf(a))).save());
            tag.put("with", with);
        }
        ListTag extra = new ListTag();
        for (Component c : siblings) extra.add(c.copy().save());
        if (!extra.isEmpty()) tag.put("extra", extra);
        return tag;
    }

    public static MutableComponent load(CompoundTag tag) {
        MutableComponent c;
        if (tag.contains("text")) c = Component.literal(tag.getString("text"));
        else {
            ListTag with = tag.getList("with", Tag.TAG_COMPOUND);
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = load(with.getCompound(i));
            c = new MutableComponent(null, tag.getString("translate"),
                    tag.contains("fallback") ? tag.getString("fallback") : null, args);
        }
        ListTag extra = tag.getList("extra", Tag.TAG_COMPOUND);
        for (int i = 0; i < extra.size(); i++) c.append(load(extra.getCompound(i)));
        return c;
    }
}
