// Stand-in for Architectury's DeferredRegister: entries a mod declares, put into the game's registry
// (in declaration order) when register() runs.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredRegister<T> {
    private final String modId;
    private final Registry<T> registry;
    private final List<Entry<? extends T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, Registry<T> registry) {
        this.modId = modId;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.byKey(key);
        if (registry == null) throw new IllegalArgumentException("Unknown registry " + key);
        return new DeferredRegister<>(modId, registry);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(ResourceLocation.fromNamespaceAndPath(modId, name), supplier);
        entries.add(entry);
        if (registered) entry.register();
        return entry;
    }

    /**
     * Puts every entry into the registry at once. With Architectury on NeoForge, entries are added
     * later, during the loader's registry event.
     */
    public void register() {
        if (registered) throw new IllegalStateException("Already registered: " + modId + " " + registry.key());
        registered = true;
        for (Entry<? extends T> e : entries) e.register();
    }

    private final class Entry<R extends T> implements RegistrySupplier<R> {
        private final ResourceLocation id;
        private final Supplier<? extends R> supplier;
        private R value;

        Entry(ResourceLocation id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        void register() { value = registry.register(id, supplier.get()); }

        @Override public ResourceLocation getId() { return id; }
        @Override public boolean isPresent() { return value != null; }
        @Override public R get() {
            if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
            return value;
        }
    }
}
