// Stand-in for Brigadier's LiteralMessage: a message holding a plain string.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LiteralMessage other && java.util.Objects.equals(string, other.string);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(string);
    }
}
