package com.google.firebase.components;

import java.util.Objects;

/** Stand-in for Firebase's Qualified, kept here under its obfuscated name: a type under a qualifier annotation. */
public final class f0<T> {
    private final Class<?> qualifier;
    private final Class<T> type;

    private f0(Class<?> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    /** qualified */
    public static <T> f0<T> a(Class<?> qualifier, Class<T> type) {
        return new f0<>(qualifier, type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof f0 && ((f0<?>) o).qualifier == qualifier && ((f0<?>) o).type == type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }
}
