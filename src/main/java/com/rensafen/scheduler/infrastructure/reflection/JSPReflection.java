/*
 * Reflection helpers that call public no-argument methods by name, describe a class as a delimited
 * string, and render objects as text. toString checks the runtime type and expands arrays, map
 * entries, maps, collections, iterators and enumerations element by element through private
 * helpers. Those helpers call toString again, so nested containers print recursively, and any
 * other object falls back to its own toString.
 */
package com.rensafen.scheduler.infrastructure.reflection;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

public class JSPReflection {
	
	/**
	 * A Class argument selects that class's methods, which suits static methods where the receiver
	 * is ignored; any other object uses its runtime class, and a null o throws
	 * NullPointerException at getClass.
	 */
	public static Object invoke(Object o, String methodName) 
		throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Class clazz;
		if (o instanceof Class) {
			clazz = (Class)o;
		} else {
			clazz = o.getClass();
		}
		
		// Null parameter types and null arguments mean a public method, possibly inherited, that
		// takes no arguments.
		Method method = clazz.getMethod(methodName, null);
		return method.invoke(o, null);
	}
	

	public static String describe(Object o, String delim) {
		if (o == null) {
			// Null still gets the delimiter so it lines up with describeClass output.
			return new StringBuffer("<null>").append(delim).toString();
		}
		return describeClass(o.getClass(), delim);
	}

	/**
	 * newClass must be a class whose superclass chain reaches java.lang.Object. Each class name is
	 * followed by delim, with "extends " placed before the next one, for example
	 * "java.lang.String;extends java.lang.Object;" for delim ";".
	 */
	public static String describeClass(Class newClass, String delim) {
		StringBuffer result = new StringBuffer();
		Class current = newClass;
		while (true) {
			result.append(current.getName());
			result.append(delim);
			// The walk stops only here; interfaces and method names are appended once, after the
			// whole chain.
			if ("java.lang.Object".equals(current.getName())) {
				// Only interfaces declared directly by newClass are listed, not those of its
				// superclasses; getMethods then adds every public method name, inherited ones
				// included.
				Class[] interfaces = newClass.getInterfaces();
				for (int i = 0; i < interfaces.length; ++i) {
					result.append(new StringBuffer("implements ").append(interfaces[i].getName()).append(delim).toString());
				}
				Method[] methods = newClass.getMethods();
				for (int i = 0; i < methods.length; ++i) {
					result.append(new StringBuffer(String.valueOf(methods[i].getName())).append(delim).toString());
				}
				return result.toString();
			}
			current = current.getSuperclass();
			result.append("extends ");
		}
	}


	/**
	 * Order matters: arrays come first because they are none of the collection types, and
	 * Map.Entry is checked before Map. Every element is followed by a comma, so an int array {1,2}
	 * gives "[1,2,]" and a map {a=1} gives "{(a => 1),}".
	 */
	public static String toString(Object o) {
		if (o == null) {
			return "<null>";
		}
		if (o.getClass().isArray()) {
			return arrayToString(o);
		}
		if (o instanceof Map.Entry) {
			Map.Entry entry = (Map.Entry)o;
			return new StringBuffer("(").append(toString(entry.getKey())).append(" => ").append(toString(entry.getValue())).append(")").toString();
		}
		if (o instanceof Map) {
			return iteratorToString(((Map)o).entrySet().iterator());
		}
		if (o instanceof Collection) {
			return iteratorToString(((Collection)o).iterator());
		}
		// Iterators and enumerations are consumed by printing them and cannot be reused
		// afterwards.
		if (o instanceof Iterator) {
			return iteratorToString((Iterator)o);
		}
		if (o instanceof Enumeration) {
			return enumerationToString((Enumeration)o);
		}
		return o.toString();
	}

	private static String arrayToString(Object o) {
		int length = Array.getLength(o);
		StringBuffer result = new StringBuffer();
		result.append("[");
		for (int i = 0; i < length; ++i) {
			// Array.get boxes primitive elements, so int[] and other primitive arrays print too.
			result.append(toString(Array.get(o, i)));
			result.append(",");
		}
		result.append("]");
		return result.toString();
	}

	private static String iteratorToString(Iterator i) {
		StringBuffer result = new StringBuffer();
		result.append("{");
		while (i.hasNext()) {
			result.append(toString(i.next()));
			result.append(",");
		}
		result.append("}");
		return result.toString();
	}

	private static String enumerationToString(Enumeration e) {
		StringBuffer result = new StringBuffer();
		result.append("{");
		while (e.hasMoreElements()) {
			result.append(toString(e.nextElement()));
			result.append(",");
		}
		result.append("}");
		return result.toString();
	}
}
