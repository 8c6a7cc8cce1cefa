// Stand-in for Minecraft's registries: ids to entries in registration order, with holders and tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T>, HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * No freeze check: Minecraft refuses registrations once a registry is frozen, while this stub
     * accepts them at any time.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        Holder.Reference<T> ref = new Holder.Reference<>(id, value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return value;
    }

    /** The entry's id, or the default id (air) for an unregistered value. */
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.id() : defaultId;
    }

    /** Unknown ids give the default entry (air), or null in a registry without one. */
    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.value();
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    public Holder.Reference<T> holderOf(T value) { return byValue.get(value); }

    /** Adds tag membership from the game's data. */
    public void bindTag(TagKey<T> tag, ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        if (ref != null) ref.addTag(tag);
    }

    public List<T> getTagMembers(TagKey<T> tag) {
        List<T> out = new ArrayList<>();
        for (Holder.Reference<T> ref : byId.values()) if (ref.is(tag)) out.add(ref.value());
        return out;
    }

    @Override public Stream<Holder.Reference<T>> listElements() { return byId.values().stream(); }

    @Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }
}
