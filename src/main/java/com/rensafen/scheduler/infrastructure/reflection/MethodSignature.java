package com.rensafen.scheduler.infrastructure.reflection;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the signature of a method entry point.
 * Supports name and argument type extraction.
 * 
 */
public class MethodSignature {
	
	static final Versions VERSION_RELEntryPointMethodImpl = Versions.register(MethodSignature.class,
			"(C) Copyright 2008-2015 Example Systems Ltd., Sampletown",
			"$Id: MethodSignature.java 80333 2015-01-01 21:40:00Z jdoe $");

	private String signature;
	private ClassResolver classResolver;
	
	/**
	 * Stores the signature and the class resolver to resolve class name references. 
	 * @param newSignature the method signature
	 * @param newClassResolver a class resolver.
	 */
	public MethodSignature(final String newSignature, final ClassResolver newClassResolver) {
		signature = newSignature;
		classResolver = newClassResolver;
	}

	/** @return the method name, extracted from the signature */
	public String getName() {
		// Expects a form like "run(java.lang.String,int)"; without '(' this throws
		// StringIndexOutOfBoundsException.
		return signature.substring(0, signature.indexOf('('));
	}

	/** @return the array of method argument types. An empty array if no arguments. */
	public Class[] getArgumentTypes() {
		List classes = new ArrayList();
		// Drops the final character, assumed to be ')'. "m()" and "m( )" both give an empty list.
		String argList = signature.substring(
			signature.indexOf('(')+1,
			signature.length()-1).trim();
		if (argList.length() > 0) {
			String[] args = argList.split(",");
			for (int i = 0; i < args.length; ++i) {
				// Each piece goes to the resolver untrimmed, so "a, b" passes " b" with its
				// leading space.
				classes.add(classResolver.resolveClass(args[i]));
			}
		}
		Class[] ret = new Class[classes.size()];
		classes.toArray(ret);
		return ret;
	}	
}
