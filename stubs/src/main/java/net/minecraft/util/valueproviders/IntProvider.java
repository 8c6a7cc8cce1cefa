// Stand-in for Minecraft's IntProvider: a constant or uniform int range; its codec writes a constant as a
// plain number and a range as {type, min_inclusive, max_inclusive}.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class IntProvider {
    public static final Codec<IntProvider> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, IntProvider value) {
            if (value instanceof ConstantInt c) return DataResult.success(ops.createInt(c.getValue()));
            Map<String, T> map = new LinkedHashMap<>();
            map.put("type", ops.createString("minecraft:uniform"));
            map.put("min_inclusive", ops.createInt(value.getMinValue()));
            map.put("max_inclusive", ops.createInt(value.getMaxValue()));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<IntProvider> parse(DynamicOps<T> ops, T input) {
            DataResult<Number> n = ops.getNumberValue(input);
            if (n.isSuccess()) return n.map(v -> ConstantInt.of(v.intValue()));
            return ops.getMap(input).flatMap(m -> {
                String type = m.containsKey("type") ? ops.getStringValue(m.get("type")).result().orElse("") : "";
                // Only the uniform type parses here; Minecraft also reads constant, clamped and
                // other typed forms.
                if (!type.equals("minecraft:uniform")) return DataResult.error(() -> "Unknown int provider type " + type);
                DataResult<Number> min = ops.getNumberValue(m.get("min_inclusive"));
                DataResult<Number> max = ops.getNumberValue(m.get("max_inclusive"));
                // Here a max below min throws instead of giving an error result.
                return min.flatMap(a -> max.map(b -> UniformInt.of(a.intValue(), b.intValue())));
            });
        }
    };

    public abstract int getMinValue();

    public abstract int getMaxValue();
}
