// Stand-in for Minecraft's Holder: a registry entry with its id and tags.
package net.minecraft.core;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Stream<TagKey<T>> tags();

    boolean is(TagKey<T> tag);

    /**
     * Makes a Reference with a null id, while Minecraft returns a separate Direct holder that has
     * no key.
     */
    static <T> Holder<T> direct(T value) { return new Reference<>(null, value); }

    final class Reference<T> implements Holder<T> {
        private final ResourceLocation id;
        private final T value;
        private final Set<TagKey<T>> tags = new LinkedHashSet<>();

        public Reference(ResourceLocation id, T value) { this.id = id; this.value = value; }

        public ResourceLocation id() { return id; }
        @Override public T value() { return value; }
        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        void addTag(TagKey<T> tag) { tags.add(tag); }
    }
}
