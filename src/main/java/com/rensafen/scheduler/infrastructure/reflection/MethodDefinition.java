package com.rensafen.scheduler.infrastructure.reflection;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.lang.reflect.Method;

/**
 * Describes a java method.
 * 
 */
public class MethodDefinition {
	
	private static final Logger log = LoggerFactory.getRegisteredLogger(MethodDefinition.class,
			"(C) Copyright 2002-2015 Example Systems Ltd., Sampletown",
			"$Id: MethodDefinition.java 80333 2015-01-01 21:40:00Z jdoe $");

	private String name;

	private Class returnType;

	private Class[] argTypes;

	/** The default return value (null means "return null") */
	private Object defaultValue;

	/**
	 * Creates a new method definition.
	 * @param newReturnType return type. If null, void is assumed.
	 * @param newName method's name
	 * @param newArgTypes array of arguments (null is ok: no arguments).
	 */
	public MethodDefinition(final Class newReturnType, final String newName, final Class[] newArgTypes) {
		this(newReturnType, newName, newArgTypes, null);
	}

	/**
	 * Creates a new method definition.
	 * @param newReturnType return type. If null, void is assumed.
	 * @param newName method's name
	 * @param newArgs array of arguments (null is ok: no arguments).
	 * @param newDefaultValue default return value (null for null).
	 */
	public MethodDefinition(final Class newReturnType, final String newName, final Class[] newArgs, final Object newDefaultValue) {
		returnType = newReturnType;
		name = newName;
		argTypes = newArgs;
		defaultValue = newDefaultValue;
		// A null return type becomes void.class, the primitive void type.
		if (returnType == null) {
			returnType = void.class;
		}
	}

	public String getName() {
		return name;
	}

	public Object call(final Object target, final Object[] args) {
		return call(target, args, null);
	}

	/**
	 * Calls method defined by this MethodDefinition on the object passed.
	 * 
	 * If the object does not have such a method, the defaultValue is returned.
	 * @param target the object reference or a Class object.
	 * @param args invocation arguments.
	 * @param methodFound set to true if method was found on the target object.
	 * @return result returned by the method (or defaultValue if method was not found)
	 * @throws RuntimeException when invoking the method fails.
	 */
	public Object call(final Object target, final Object[] args, final MethodFound methodFound) {
		return callInternal(target, args, methodFound);
	}

	/**
	 * This is the actual call implementation. See call(Object target, Object[] args)
	 * for the API.
	 * 
	 * @param target the object on which to invoke this method.
	 * @param args invocation arguments.
	 * @param methodFound set if method was found on the object passed.
	 * @return the return value, or defaultValue if the method was not found
	 * @throws RuntimeException when invoking the method fails.
	 */
	protected Object callInternal(final Object target, final Object[] args, final MethodFound methodFound) {
		Class targetClass;

		Object localTarget = target;

		/* See if the target is a Class object */
		if (localTarget instanceof Class) {
			targetClass = (Class)localTarget;
			// With a Class target only static methods can be invoked, so the receiver is passed as
			// null.
			localTarget = null;
		} else {
			// A null target fails here with a NullPointerException before any lookup.
			targetClass = localTarget.getClass();
		}

		Method method;
		/* See if the target class has this method. */
		try {
			method = targetClass.getMethod(name, argTypes);
			/* lookup succeeded, make sure we have the right return type */
			Class methodReturnType = method.getReturnType();
			// A wrong return type throws inside this try block, so the catch below turns it into
			// defaultValue, and methodFound stays unset.
			if (!returnType.equals(methodReturnType)) {
				throw new RuntimeException(new StringBuffer("Expected return type ").append(returnType).append(" type, got ").append(
						method.getReturnType()).toString());
			}
			if (methodFound != null) {
				methodFound.setFound(true);
			}
		} catch (Exception e) { //NOSONAR
			log.debug(new StringBuffer("Class ").append(targetClass).append(" does not have a ").append(this).append(" method").toString());
			return defaultValue;
		}

		/* Invoke the method */
		try {
			return method.invoke(localTarget, args);
		} catch (Exception e) {
			log.error(new StringBuffer("Exception invoking ").append(this).append(" on ").append(localTarget).toString(), e);
			throw new RuntimeException( //NOSONAR
					new StringBuffer("Exception invoking ").append(this).append(" on ").append(localTarget).toString(), e);
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("public ");
		sb.append(returnType.toString());
		sb.append(" ");
		sb.append(name);
		sb.append("(");
		if (argTypes != null && argTypes.length > 0) {
			// Leaves out the last type so that no trailing ", " is added.
			for (int i = 0; i < argTypes.length - 1; ++i) {
				sb.append(argTypes[i].getName());
				sb.append(", ");
			}
			sb.append(argTypes[argTypes.length - 1].getName());
		}
		sb.append(")");
		return sb.toString();
	}

}
