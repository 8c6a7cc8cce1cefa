// Stand-in for Minecraft's RegistryAccess: the registries of a running world (built-in plus data).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {

    final class Frozen implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> data = new HashMap<>();

        /** Data registries (placed features) of this world; the built-in ones are always there. */
        public Frozen(Registry<?>... dataRegistries) {
            for (Registry<?> r : dataRegistries) data.put(r.key(), r);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
            Registry<?> r = data.get(key);
            if (r == null) r = BuiltInRegistries.byKey(key);
            return Optional.ofNullable((HolderLookup.RegistryLookup<T>) r);
        }
    }
}
