package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Firebase's Component, kept here under its obfuscated name: the types a component
 * is registered under, what it depends on and the factory that builds it from a container.
 */
public final class n_2<T> {
    /** ComponentFactory */
    public interface Factory<T> {
        T create(Container container);
    }

    /** ComponentContainer: what the Firebase runtime hands a factory. */
    public interface Container {
        /** get */
        <T> T a(Class<T> type);

        /** setOf */
        <T> Set<T> g(Class<T> type);

        /** getProvider */
        <T> com.google.firebase.r.b_2<T> c(Class<T> type);

        /** get(Qualified) */
        <T> T f(f0<T> type);
    }

    /** Component.Builder */
    public static final class Builder<T> {
        private final Set<Class<?>> providedInterfaces = new LinkedHashSet<>();
        private final List<v> dependencies = new ArrayList<>();
        private Factory<T> factory;

        private Builder(Class<T> type, Class<? super T>[] more) {
            providedInterfaces.add(type);
            providedInterfaces.addAll(Arrays.asList(more));
        }

        /** add */
        public Builder<T> b(v dependency) {
            if (providedInterfaces.contains(dependency.getType())) {
                throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
            }
            dependencies.add(dependency);
            return this;
        }

        /** factory */
        public Builder<T> f(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        /** build */
        public n_2<T> d() {
            if (factory == null) throw new IllegalStateException("Missing required property: factory.");
            return new n_2<>(this);
        }
    }

    private final Set<Class<?>> providedInterfaces;
    private final List<v> dependencies;
    private final Factory<T> factory;

    private n_2(Builder<T> builder) {
        providedInterfaces = Collections.unmodifiableSet(builder.providedInterfaces);
        dependencies = Collections.unmodifiableList(builder.dependencies);
        factory = builder.factory;
    }

    /** builder */
    @SafeVarargs
    public static <T> Builder<T> d(Class<T> type, Class<? super T>... more) {
        return new Builder<>(type, more);
    }

    public Set<Class<?>> getProvidedInterfaces() {
        return providedInterfaces;
    }

    public List<v> getDependencies() {
        return dependencies;
    }

    public Factory<T> getFactory() {
        return factory;
    }
}
