package com.rensafen.r2w.infrastructure.reflection;

/**
 * Class-name to class instance resolver.
 */
public interface ClassResolver {

    /**
     * Resolve class from the given name.
     *
     * @param className the class name to resolve.
     * @return Class (Type) instance.
     */
    java.lang.Class resolveClass(final String className);
}
