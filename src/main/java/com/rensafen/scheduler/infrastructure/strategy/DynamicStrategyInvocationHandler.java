package com.rensafen.scheduler.infrastructure.strategy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Lets a strategy class that has the methods of a strategy interface, without implementing it,
 * stand behind a dynamic proxy: each call goes to the target's public method of the same name and
 * parameter types.
 */
class DynamicStrategyInvocationHandler implements InvocationHandler {

	private final Object target;

	DynamicStrategyInvocationHandler(final Object newTarget) {
		target = newTarget;
	}

	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		// Any method declared by DynamicProxyStrategy is answered with the target's class,
		// whatever its name.
		if (method.getDeclaringClass() == DynamicProxyStrategy.class) {
			return target.getClass();
		}
		try {
			// The method is looked up on every call. If the target lacks it, the checked
			// NoSuchMethodException reaches the proxy caller as an UndeclaredThrowableException.
			return target.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(target, args);
		} catch (InvocationTargetException e) {
			// Unwrapping lets callers see the exception thrown by the target method itself.
			throw e.getCause();
		}
	}
}
