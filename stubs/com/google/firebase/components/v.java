package com.google.firebase.components;

/** Stand-in for Firebase's Dependency, kept here under its obfuscated name. */
public final class v {
    /** How the dependency is injected. */
    public enum Kind { REQUIRED, SET, PROVIDER }

    private final Object type;
    private final Kind kind;

    private v(Object type, Kind kind) {
        this.type = type;
        this.kind = kind;
    }

    /** required(Class) */
    public static v k(Class<?> type) {
        return new v(type, Kind.REQUIRED);
    }

    /** setOf */
    public static v m(Class<?> type) {
        return new v(type, Kind.SET);
    }

    /** requiredProvider */
    public static v l(Class<?> type) {
        return new v(type, Kind.PROVIDER);
    }

    /** required(Qualified) */
    public static v j(f0<?> type) {
        return new v(type, Kind.REQUIRED);
    }

    /** The Class or the f0 the dependency names. */
    public Object getType() {
        return type;
    }

    public Kind getKind() {
        return kind;
    }
}
