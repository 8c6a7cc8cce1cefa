// Stand-in for DataFixerUpper's Codec: encodes a value into a data format and decodes it back.
package com.mojang.serialization;

import java.util.Map;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer value) {
            return DataResult.success(ops.createInt(value));
        }
        @Override public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    };

    /** This codec as the field "name" of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T field = input.get(name);
                // The missing-field message names only the key, whereas DataFixerUpper's message
                // also shows the input map.
                return field == null ? DataResult.error(() -> "No key " + name) : self.parse(ops, field);
            }
            @Override public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> into) {
                return self.encodeStart(ops, value).map(t -> { into.put(name, t); return into; });
            }
        };
    }
}
