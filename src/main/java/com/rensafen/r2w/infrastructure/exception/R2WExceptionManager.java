package com.rensafen.r2w.infrastructure.exception;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class is used to dynamically discover, create an instance of and format all
 * the exceptions that are contained within the R2W Core Platform to format them for
 * reporting purposes.
 */
public class R2WExceptionManager {

    /** The exception logger. */
    private static final Logger logger = LoggerFactory.getRegisteredLogger(R2WExceptionManager.class,"(C) Copyright 2014 Acme Software B.V., Exampletown","$Id$");

    /** Constants for parsing source files. */
    private static final String ROOT_EXCEPTION_PACKAGE = "/com/rensafen/r2w/infrastructure/exception";
    private static final String FILE_SEPARATOR = String.valueOf(File.separatorChar);

    /**
     * The source-code directory where the rwcore java exception classes 
     * can be parsed out of.  
     */
    private File rwcoreProjectSourceDirectory;

    /**
     * This is for instantiation of generic R2WException instances.
     * @param rwcoreProjectSourceDirectory The source-code directory of the project that contains the java source for rwcore.
     */
    public R2WExceptionManager(File rwcoreProjectSourceDirectory) {
        this.rwcoreProjectSourceDirectory = rwcoreProjectSourceDirectory;
    }

    /**
     * This method will loop through the rwcore-platform project root 
     * directory looking for java classes that end in "Exception.java".
     * Once found the method will compile a list of all detected classes.
     *
     * @return Set<Class<?>>
     */
    public Set<Class<?>> getExceptionClasses() {
        Set<Class<?>> classes = new HashSet<Class<?>>();
        Set<File> subpackages = new HashSet<File>();
        File exceptionDirectory = new File(rwcoreProjectSourceDirectory.getAbsolutePath(), ROOT_EXCEPTION_PACKAGE);
        recursiveFind(exceptionDirectory, classes, subpackages);
        return classes;
    }

    /**
     * Search for exception classes in the directory.
     * @param dir The directory to search for classes in.
     * @param outputClasses The discovered classes to add to.
     */
    private void recursiveFind(File dir, Set<Class<?>> outputClasses, Set<File> subpackages) {
        // Every directory found along the way goes into the shared pending set, and regular files
        // are checked as source files.
        File[] files = dir.listFiles();
        // A directory that is missing, unreadable or empty stops this branch without an error.
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                subpackages.add(file);
            } else {
                sourceFile2Classname(file, outputClasses);
            }
        }

        //
        // Loop through the subpackages as well.
        //
        if (subpackages.size() > 0) {
            File subpackage = subpackages.iterator().next();
            subpackages.remove(subpackage);
            recursiveFind(subpackage, outputClasses, subpackages);
        }
    }

    /**
     * Convert from source file name to java class name.
     * @param file The source file.
     * @param classes The java classes to add to.
     */
    private void sourceFile2Classname(File file, Set<Class<?>> classes) {
        String fileName = file.getName();
        String classname = null;
        if (fileName.endsWith("Exception.java")) {
            // Only the local name loses its last six characters here, so "FooException.java"
            // becomes "FooException"; the class name is built from the full path below.
            fileName = fileName.substring(0, fileName.length() - 6);
            try {
                // The absolute path minus the source root, with ".java" removed and separators
                // turned into dots, gives "/com/x/AException", which becomes "com.x.AException"
                // once the leading dot is cut.
                classname = file.getAbsolutePath().replace(rwcoreProjectSourceDirectory.getAbsolutePath(), "");
                classname = classname.replace(".java", "");
                classname = classname.replace(FILE_SEPARATOR, ".");
                classname = classname.substring(1, classname.length());
                // Class.forName also initializes the class, so static initializers run during
                // discovery.
                classes.add(Class.forName(classname));
            } catch (ClassNotFoundException e) {
                logger.warn(classname + " does not appear to be a valid class.", e);
            }
        }
    }

    /**
     * This method will return a List of all instances for each client-type of the
     * known-exception class format.
     * @param aClass The class to instantiate.
     */
    public List<R2WException> createInstances(Class<?> aClass) {
        List<R2WException> classInstances = new ArrayList<R2WException>();
        // Only public constructors are tried, and each one that works adds one instance.
        for (Constructor<?> constructor : aClass.getConstructors()) {

            //
            // Resolve the method arguments.
            //
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            Object[] argumentValues = getArgumentValues(parameterTypes);
            try {
                // Create the instance.
                Object ob = createObject(constructor, argumentValues);
                // A failed construction makes createObject return null, so a null element can be
                // added here, while a non-R2WException result fails the cast and is logged.
                classInstances.add((R2WException) ob);
            } catch (Throwable t) {
                logger.error("Error creating an instance of " + aClass + " using constructor " + constructor + " with parameters " + parameterTypes, t);
            }
        }
        return classInstances;
    }

    /**
     * Get the arguments for the object constructor.
     * @param parameterTypes The types of the arguments.
     * @return Object[] The array of Objects.
     */
    private Object[] getArgumentValues(Class<?>[] parameterTypes) {
        // Each parameter type gets one sample value by assignability, and the first matching
        // check wins, so every parameter takes exactly one slot.
        Object[] values = new Object[parameterTypes.length];
        int param = 0;
        // A type that matches no check leaves a null slot.
        for (Class<?> parameterType : parameterTypes) {

            // int, long, String, Throwable, DatabaseInfo and File get fixed sample values; any
            // other type gets null.
            if (parameterType.isAssignableFrom(int.class)) {
                values[param] = new Integer(2);
            } else if (parameterType.isAssignableFrom(long.class)) {
                values[param] = new Long(3);
            } else if (parameterType.isAssignableFrom(String.class)) {
                values[param] = new String("<StringArg>");
            } else if (parameterType.isAssignableFrom(Throwable.class)) {
                values[param] = new Throwable("<ThrowableArg>");
            } else if (parameterType.isAssignableFrom(DatabaseInfo.class)) {
                values[param] = new DatabaseInfo();
            } else if(parameterType.isAssignableFrom(File.class)) {
                values[param] = new File("/some/file");
            }
            param++;
        }
        return values;
    }
    
    /**
     * This method will take a constructor and the argument array,
     * create an instance of the class and return it.
     */
    public static Object createObject(Constructor<?> constructor, Object[] arguments) {

        logger.debug("Constructor: " + constructor.toString());
        Object object = null;

        // Construction errors are logged and yield null instead of being thrown to the caller.
        try {
            object = constructor.newInstance(arguments);
            logger.debug("Object: " + object.toString());
            return object;
        }//end try
        catch (Exception e) {
            logger.error(e.getMessage(), e);
        }//end catch
        return object;
    }//end createObject()

}
