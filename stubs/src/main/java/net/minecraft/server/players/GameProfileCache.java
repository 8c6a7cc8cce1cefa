// Stand-in for Minecraft's GameProfileCache: every player who joined once, by id and by name.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class GameProfileCache {
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<>();

    public void add(GameProfile profile) { byId.put(profile.getId(), profile); }

    public Optional<GameProfile> get(UUID id) { return Optional.ofNullable(byId.get(id)); }

    public Optional<GameProfile> get(String name) {
        return byId.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst();
    }

    public Collection<GameProfile> all() { return byId.values(); }

    /**
     * This stub returns the profiles as an NBT list; Minecraft's GameProfileCache writes them to a
     * JSON file instead.
     */
    public ListTag save() {
        ListTag list = new ListTag();
        for (GameProfile p : byId.values()) {
            CompoundTag t = new CompoundTag();
            t.putUUID("id", p.getId());
            t.putString("name", p.getName());
            list.add(t);
        }
        return list;
    }

    public void load(ListTag list) {
        for (Tag t : list) {
            CompoundTag c = (CompoundTag) t;
            add(new GameProfile(c.getUUID("id"), c.getString("name")));
        }
    }
}
