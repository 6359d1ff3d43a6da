/*
 * Holds two values of any types; a pair can be built only through the static factories.
 */
package com.xiaomi.gamecenter.channel.st;

/**
 * An immutable pair of two values.
 */
public class Pair<A, B> {
    private final A first;
    private final B second;

    /**
     * The constructor is private, so of and create are the only ways to build a pair, and both do
     * the same.
     */
    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<>(first, second);
    }

    /**
     * first and getFirst, and second and getSecond, are aliases that return the same fields.
     */
    public A first() {
        return first;
    }

    public B second() {
        return second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
