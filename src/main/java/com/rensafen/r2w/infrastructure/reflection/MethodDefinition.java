package com.rensafen.r2w.infrastructure.reflection;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.lang.reflect.Method;

/**
 * A method definition given by return type, name and argument types, which
 * can be called reflectively on a class or an object.
 */
public class MethodDefinition {
    
    private static final Logger log = LoggerFactory.getRegisteredLogger(
            MethodDefinition.class,
            "(C) Copyright 2002-2015 Acme Software Inc., Sampleville",
            "$Id: MethodDefinition.java 80318 2015-01-01 15:44:34Z jdoe $");

    private String name;
    private Class[] argTypes;
    private Object defaultValue;
    private Class returnType;

    public MethodDefinition(Class newReturnType, String newName,
            Class[] newArgTypes) {
        this(newReturnType, newName, newArgTypes, null);
    }

    /**
     * A null return type is stored as void.class; the default value is what a call returns when
     * the method cannot be found.
     */
    public MethodDefinition(Class newReturnType, String newName,
            Class[] newArgs, Object newDefaultValue) {
        returnType = newReturnType;
        name = newName;
        argTypes = newArgs;
        defaultValue = newDefaultValue;
        
        if (returnType == null)
            returnType = void.class;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Call the method on the given class or an object of this class. Finds the
     * method each time.
     * 
     * @param target Class or Object instance.
     * @param args Method arguments.
     * @return Result value from method.
     */
    public Object call(Object target, Object[] args) {
        return call(target, args, null);
    }

    /**
     * Call the method on the given class or an object of this class. Finds the
     * method each time.
     * 
     * @param target Class or Object instance.
     * @param args Method arguments.
     * @param methodFound the method found indicator to set
     * @return Result value from method.
     */
    public Object call(Object target, Object[] args, MethodFound methodFound) {
        return callInternal(target, args, methodFound);
    }

    /**
     * A Class target means a static call, so the invoke target becomes null; any other target is
     * called as an instance, and a null target throws a NullPointerException.
     */
    protected Object callInternal(Object target, Object[] args,
            MethodFound methodFound) {
        Class targetClass;
        if (target instanceof Class) {
            targetClass = (Class) target;
            target = null;
        } else {
            targetClass = target.getClass();
        }
        
        Method method;
        try {
            // The lookup only sees public methods, inherited ones included, and argTypes must
            // match exactly; a null argTypes means no arguments.
            method = targetClass.getMethod(name, argTypes);
            
            Class methodReturnType = method.getReturnType();
            // A method with the right name and arguments but a different return type counts as
            // absent, so the default value is returned. A void method reports void.class, which is
            // what a null return type is stored as.
            if (!returnType.equals(methodReturnType)) {
                throw new RuntimeException(
                    "Expected return type " + returnType + " type, got " +
                        method.getReturnType());
            }
            
            // The indicator is only ever set to true here, so a reused instance must be reset by
            // the caller.
            if (methodFound != null) {
                methodFound.setFound(true);
            }
        } catch (Exception e) {
            log.debug("Class " + targetClass + " does not have a " + this +
                    " method");
            // Lookup failures are logged only at debug level and yield the default value, which is
            // null unless one was given.
            return defaultValue;
        }
        
        try {
            // Failures inside the invoked method, or wrong arguments, are wrapped and rethrown
            // rather than turned into the default value.
            return method.invoke(target, args);
        } catch (Exception e) {
            log.error("Exception invoking " + this + " on " + target, e);
            throw new RuntimeException(
                    "Exception invoking " + this + " on " + target, e);
        }
    } // callInternal()

    /**
     * Produces text such as "public class java.lang.String getName(int, java.lang.String)", used
     * in the log messages.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("public ");
        sb.append(returnType.toString());
        sb.append(" ");
        sb.append(name);
        sb.append("(");
        if (argTypes != null && argTypes.length > 0) {
            for (int i = 0; i < argTypes.length - 1; i++) {
                sb.append(argTypes[i].getName());
                sb.append(", ");
            }
            sb.append(argTypes[argTypes.length - 1].getName());
        }
        sb.append(")");
        return sb.toString();
    }

} // MethodDefinition
