/*
 * Splits a textual signature such as "f(int, String)" into its method name and argument classes,
 * turning each argument name into a class through the supplied ClassResolver.
 */
package com.rensafen.r2w.infrastructure.reflection;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates a textual method signature to simplify method subpart
 * extraction.
 */
public class MethodSignature {
    static final Versions VERSION_RELEntryPointMethodImpl =
        Versions.register(MethodSignature.class,
            "(C) Copyright 2008-2015 Acme Software Inc., Sampleville",
            "$Id: MethodSignature.java 80318 2015-01-01 15:44:34Z jdoe $");

    private String signature;
    
    private ClassResolver classResolver;

    public MethodSignature(String newSignature, ClassResolver newClassResolver) {
        signature = newSignature;
        classResolver = newClassResolver;
    }

    public String getName() {
        // The name is everything before the first '('; with no '(' indexOf returns -1 and
        // substring throws.
        return signature.substring(0, signature.indexOf('('));
    }

    public Class[] getArgumentTypes() {
        List classes = new ArrayList();
        // The argument list runs from after the first '(' to just before the last character, which
        // is taken to be ')'; "f(int, String)" gives "int, String".
        String argList = signature.substring(signature.indexOf('(') + 1,
            signature.length() - 1).trim();
        
        // An empty or blank list yields a zero-length array.
        if (argList.length() > 0) {
            String[] args = argList.split(",");
            for (int i = 0; i < args.length; i++) {
                // Pieces are not trimmed, so for "f(int, String)" the resolver receives "int" and
                // " String" with its leading space.
                classes.add(classResolver.resolveClass(args[i]));
            }
        }

        Class[] ret = new Class[classes.size()];
        classes.toArray(ret);
        return ret;
    }
}
