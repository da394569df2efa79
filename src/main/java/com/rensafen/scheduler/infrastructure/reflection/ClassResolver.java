/*
 * Resolves a class name to a Class; MethodSignature resolves its argument type names through it.
 */
package com.rensafen.scheduler.infrastructure.reflection;

public interface ClassResolver {
	Class resolveClass(String className);
}
