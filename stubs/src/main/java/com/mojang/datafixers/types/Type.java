// Stand-in for DataFixerUpper's Type: the data type a block entity type is upgraded with (unused here).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
