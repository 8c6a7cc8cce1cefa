// Stand-in for DataFixerUpper's DynamicOps: how a codec reads and writes one data format.
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
    T empty();
    T createInt(int value);
    T createString(String value);
    T createMap(Map<String, T> entries);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Map<String, T>> getMap(T input);
}
