package com.rensafen.scheduler.infrastructure.car;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.text.SafeName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/** Utility class that defines the location for different objects files:
 * CUSTOMPACKAGE: the package we use for all custom code.
 * 
 * We focus on the JobDefinition and the Library as both correspond with 
 * custom code.
 */
public class CARSourceLocations
{
    static final Versions VERSION_CARSourceLocations = Versions.register(CARSourceLocations.class, "(C) Copyright 2014-2015 Example Corp., Sampleville", "$Id: CARSourceLocations.java 82840 2015-06-03 06:13:34Z asmith $");

    /** The name of the base directory for the source files in the CAR. */
    public static final String BASEDIR             = "src" + File.separator;

    /** The name of the extra lib directory in the CAR. */
    public static final String EXTRALIBLOCATION    = "lib" + File.separator;

    /** The name of the directory containing the java source files the Library object. */
    public static final String LIBRARYJAVA         = "java" + File.separator;

    /** The package under which all custom java code is kept. Note that this
     * package translates to a directory path in a CAR file.
     */
    public static final String CUSTOMPACKAGE = "com.rensafen.scheduler.custom";

    /** The custom code path corresponding with the custom code package. */
    private static final String CUSTOMPACKAGELOCATION = CUSTOMPACKAGE.replace('.', File.separatorChar);

    /** The directory name where Java sources are located. */
    private static final String JAVALOCATION = "java" + File.separator;

    /** The directory name where Java stubs for the sources are located. */
    private static final String STUBLOCATION = "stub" + File.separator;

    /** The directory name where text files are located. */
    private static final String TEXTLOCATION = "text" + File.separator;

    /** The directory name where XMLs are located. */
    private static final String XMLLOCATION = "xml" + File.separator;

    /** The directory name where documents are located in the CAR. */
    private static final String DOCUMENTLOCATION = "document" + File.separator;

    /** The directory name where Library related packages are located. */
    private static final String LIBRARYLOCATION = "library" + File.separator;

    /** Identifier for EXTENSIONPOINT xml type. */
    public static final String EXTENSIONPOINT = "ExtensionPoint";

    /** Identifier for JOBDEFINITION xml type. */
    public static final String JOBDEFINITION = "JobDefinition";

    /** Identifier for LIBRARY xml type. */
    public static final String LIBRARY = "Library";

    /** Identifier for TRIGGER xml type. */
    public static final String TRIGGER = "Trigger";

    /** Identifier for DOCUMENT xml type. */
    public static final String DOCUMENT = "Document";

    /** Mapping key for the name of the location of our class. */
    public static final String SOURCE       = "source";

    /** Mapping key for the name of the location of our stub class. */
    public static final String SOURCESTUB   = "sourceStub";

    /** Mapping key prefix for an action class source file. */
    public static final String SOURCEACTION = "sourceAction";

    /** Mapping key for the name of the stub of an action class source file. */
    public static final String SOURCEACTIONSTUB = "sourceStubAction";

    /** key prefix indicating a location in the map stored in the XML. */
    private static final String LOCATION = "Location=";
    
    /** extension used for java type files for all objects. */
    private static final String EXTENSIONJAVA = ".java";
    
    /** extension used for xml files for all objects. */
    private static final String EXTENSIONXML = ".xml";

    /** Return the preferred class name to be given to a generated JobDefinition based on
     * the name as it is given in the XML. This name is safe, and no name clash can occur.
     * @param objectType  the folder in which the xml source is found (e.g. xml/JobDefinition)
     * @param objectName  name of the object as specified in the XML (e.g. CreateVirtualMachine)
     * @return the name to give to this JobDefinition (e.g. JobDefinition_CreateVirtualMachine)
     */
    public static String getPreferredClassName(String objectType, String objectName)
    {
        String ot = objectType.substring(0, 1).toUpperCase() + objectType.substring(1).toLowerCase();

        return SafeName.toSafeName(ot + "_" + objectName);
    }

    /** Return the preferred class name to be given to a generated Action based on
     * the name as it is given in the XML. This name is safe, and no name clash can occur.
     * @param objectType  the folder in which the xml source is found (e.g. xml/JobDefinition)
     * @param objectName  name of the object as specified in the XML (e.g. CreateVirtualMachine)
     * @param actionName name of the Action as specified in the XML (e.g. Data)
     */
    public static String getPreferredClassName(String objectType, String objectName, String actionName)
    {
        String result = getPreferredClassName(objectType, objectName);
        String an = actionName.substring(0, 1).toUpperCase() + actionName.substring(1).toLowerCase();

        return result + an + "Action";
    }

    /** Get the name of the class used for the Stub definition of the jobdefinition of the
     * given XML tag.
     * @param objectType  the folder in which the xml source is found (e.g. xml/JobDefinition)
     * @param objectName  name of the object as specified in the XML (e.g. CreateVirtualMachine)
     * @return the name the preferred stub uses
     */
    public static String getPreferredStubClassName(String objectType, String objectName)
    {
        return getPreferredClassName(objectType, objectName) + "Stub";
    }

    /** Get the name of the class used for the Stub definition of the given Action.
     * @param objectType  the folder in which the xml source is found (e.g. xml/JobDefinition)
     * @param objectName  name of the object as specified in the XML (e.g. CreateVirtualMachine)
     * @param actionName  name of the Action as specified in the XML (e.g. Data)
     * @return the name the preferred stub uses
     */
    public static String getPreferredStubClassName(String objectType, String objectName, String actionName)
    {
        return getPreferredClassName(objectType, objectName, actionName) + "Stub";
    }

    /** Get the path to the xml file used for the object.
     */
    public static String getXMLLocation(String objectType, String partition, String name)
    {
        return getXMLLocation(objectType, partition, null, name);
    }

    /** Get the path to the xml file used for the object.
     */
    public static String getXMLLocation(String objectType, String partition, String parentApplication, String name)
    {
        StringBuffer ret = new StringBuffer();

        ret.append(XMLLOCATION).append(objectType).append(File.separator);

        if (partition != null)
        {
            ret.append(partition).append(File.separator);
        }

        if (parentApplication != null)
        {
            ret.append(parentApplication).append(File.separator);
        }

        ret.append(SafeName.toSafeName(name)).append(EXTENSIONXML);

        return ret.toString();
    }

    /** Get the extension for files in the text directory.
     * @param type
     * @return the extension
     */
    public static String getTextExtension(String type) 
    {
        return type.replaceAll("[^.]*[.]", "").toLowerCase();
    }

    /** Get the name and location of a text file, given a name, a type and the used
     * partition.
     * @param type the type, in NUModel.countries = csv, the type is csv
     * @param partition the partition the text file is used in
     * @param name the name of the text file (without extension)
     * @return the location of the text file, and the extension used
     */
    public static String getTextLocation(String type, String partition, String name) 
    {
        String extension = getTextExtension(type);

        return TEXTLOCATION + CARSourceLocations.JOBDEFINITION + File.separator + partition + File.separator + name + "." + extension;
    }

    /** Retrieve the path of the directory in which all files for the given library
     * reside.
     * @param partition    the partition the library is in.
     * @param name         the name of the library
     * @return the path of the directory in which all files for the given library
     * reside.
     */

    public static String getLibraryPath(String partition, String name)
    {
        return LIBRARYLOCATION + partition + File.separator + name + File.separator;
    }

    /** Retrieve the path where the java-files of the given library should reside.
     * This is where custom code is.
     * @param partition    the partition the library is in.
     * @param name         the name of the library
     * @return  the path where the java-files of the given library should reside.
     */

    public static String getPreferedLibraryJavaLocation(String partition, String name)
    {
        return getLibraryPath(partition, name) + JAVALOCATION + File.separator;
    }

    /** Return the preferred Java name and path of the Java file for a JobDefinition-type
     * based on the name as it is given in the XML.
     * @param objectType  name of the type object we have e.g. JobDefinition or Trigger.
     * @param partition   the partition the object is defined under.
     * @param objectName  name of the object as specified in the XML (e.g. CreateVirtualMachine)
     * @return the path to the Java file for the JobDefinition corresponding with the given name.
     */

    public static String getPreferredJavaLocation(String objectType, String partition, String objectName)
    {
        return getPreferredLocation(JAVALOCATION, partition, getPreferredClassName(objectType, objectName));
    }

    /** Return the preferred stub Java name and path of the Java file for a JobDefinition-type
     * based on the name as it is given in the XML.
     * @param objectType  name of the type object we have e.g. JobDefinition or Trigger.
     * @param partition   the partition the object is defined under.
     * @param objectName  name of the object as specified in the XML (e.g. CreateVirtualMachine)
     * @return the path to the stub java file for the JobDefinition corresponding with the given name.
     */
    public static String getPreferredStubLocation(String objectType, String partition, String objectName)
    {
        return getPreferredLocation(STUBLOCATION, partition, getPreferredStubClassName(objectType, objectName));
    }

    /** Return the preferred Java name and path of the Java file for a JobDefinition-type
     * based on the name as it is given in the XML.
     * @param objectType  name of the type object we have e.g. JobDefinition or Trigger.
     * @param partition   the partition the object is defined under.
     * @param objectName  name of the object as specified in the XML (e.g. CreateVirtualMachine)
     * @param actionName  name of the action for which the Java class is returned
     * @return the path to the Java file for the JobDefinition corresponding with the given name.
     */
    public static String getPreferredJavaLocation(String objectType, String partition, String objectName, String actionName)
    {
        return getPreferredLocation(JAVALOCATION, partition, getPreferredClassName(objectType, objectName, actionName));
    }

    /** Return the preferred stub Java name and path of the Java file for a JobDefinition action
     * based on the name as it is given in the XML.
     * @param objectType  name of the type object we have e.g. JobDefinition or Trigger.
     * @param partition   the partition the object is defined under.
     * @param objectName  name of the object as specified in the XML (e.g. CreateVirtualMachine)
     * @param actionName  name of the action for which the Java class is returned
     * @return the path to the stub java file for the JobDefinition corresponding with the given name.
     */
    public static String getPreferredStubLocation(String objectType, String partition, String objectName, String actionName)
    {
        return getPreferredLocation(STUBLOCATION, partition, getPreferredStubClassName(objectType, objectName, actionName));
    }
 
    /** Get the preferred location of a java source (or stub) file.
     * @param base the first part of the path (java or stub)
     * @param partition the partition this object is defined in
     * @param className the name of the class to generate
     * @return the full path to the java source (or stub) representing this object.
     */
    private static String getPreferredLocation(String base, String partition, String className)
    {
        return base + partition + File.separator + CUSTOMPACKAGELOCATION + File.separator + className + EXTENSIONJAVA;
    }

    /** Get the name of the directory in which java files are stored for the
     * the given partition.
     * This is the preferred directory from a developers point of view.
     * @param partition  the partition we want the location for.
     * @return the name of the directory in which java files are stored for the
     * the given partition.
     */

    public static final String getJavaDirectory(String partition)
    {
        return JAVALOCATION + partition + File.separator;
    }

    /** Get the name of the directory in which stub java files are stored for the
     * the given partition.
     * This is the preferred directory from a developers point of view.
     * @param partition  the partition we want the location for.
     * @return the name of the directory in which stub java files are stored for the
     * the given partition.
     */

    public static final String getStubDirectory(String partition)
    {
        return STUBLOCATION + partition + File.separator;
    }

    /** Get the relative path of a JobDefinition source. This path always
     * starts with java/.
     *
     * @param partition   the partition the JobDefinition is defined under
     * @param packageName the package the JobDefinition is defined under
     * @param className   the name of the JobDefinition to look for.
     * @return the relative path to the source.
     */
    public static String getJavaLocation(String partition, String packageName, String className)
    {
        return getLocation(JAVALOCATION, partition, packageName, className);
    }

    /** Get the relative path of a stub JobDefinition source. This path always
     * starts with stub/.
     *
     * @param partition   the partition the JobDefinition is defined under
     * @param packageName the package the JobDefinition is defined under
     * @param className   the name of the JobDefinition to look for.
     * @return the relative path to the source.
     */
    public static String getStubLocation(String partition, String packageName, String className)
    {
        return getLocation(STUBLOCATION, partition, packageName, className);
    }

    /** Get the location of the java source file with the given name and package.
     *
     * @param base        the first part of the path (java or stub)
     * @param partition   the partition the JobDefinition is defined under
     * @param packageName the package the JobDefinition is defined under
     * @param className   the name of the JobDefinition to look for.
     * @return the relative path to the java or stub source.
     */
    private static String getLocation(String base, String partition, String packageName, String className)
    {
        String fqPackagePath = packageName.replace('.', File.separatorChar);

        return base + partition + File.separatorChar + fqPackagePath + File.separator + className + EXTENSIONJAVA;
    }

    /** Get the java source for the JobDefinition or Library with the given name, or look
     * up the mapping in the archive and return the source file.
     *
     * @param base the directory where we search (src or lib)
     * @param objectName the name of the JobDefinition or Library
     * @return the java source file.
     */
    public static File getJavaFile(String base, String objectType, String partition, String objectName, File xmlFile)
    {
        return getJavaFile(base, objectType, partition, objectName, null, false, xmlFile);
    }

    /** Get the java stub source for the JobDefinition or Library with the given name, or look
     * up the mapping in the archive and return the source file.
     *
     * @param base the directory where we search (src or lib)
     * @param objectName the name of the JobDefinition or Library
     * @return the java source file of the stub.
     */
    public static File getStubFile(String base, String objectType, String partition, String objectName, File xmlFile)
    {
        return getJavaFile(base, objectType, partition, objectName, null, true, xmlFile);
    }

    /** Get the java source for the Action of the JobDefinition or Library with the given name, 
     * or look up the mapping in the archive and return the source file.
     *
     * @param base the directory where we search (src or lib)
     * @param objectName the name of the JobDefinition or Library
     * @return the java source file.
     */
    public static File getJavaFile(String base, String objectType, String partition, String objectName, String actionName, File xmlFile)
    {
        return getJavaFile(base, objectType, partition, objectName, actionName, false, xmlFile);
    }

    /** Get the java stub source for the JobDefinition or Library with the given name, or look
     * up the mapping in the archive and return the source file.
     *
     * @param base the directory where we search (src or lib)
     * @param objectName the name of the JobDefinition or Library
     * @return the java source file of the stub.
     */
    public static File getStubFile(String base, String objectType, String partition, String objectName, String actionName, File xmlFile)
    {
        return getJavaFile(base, objectType, partition, objectName, actionName, true, xmlFile);
    }

    /** Get the java (stub) source for the JobDefinition or Library with the given name, or look
     * up the mapping in the archive and return the source file.
     *
     * @param base the directory where we search (src or lib)
     * @param objectName the name of the JobDefinition or Library
     * @return the java source file, or null if it cannot be found.
     * @throws RuntimeException a directory with the name of the value to return is not allowed
     */
    private static File getJavaFile(String base, String objectType, String partition, String objectName, String actionName, boolean stub, File xmlFile)
    {
        String path;
        String mappingKey;

        if (actionName != null)
        {
            if (stub)
            {
                path = getPreferredStubLocation(objectType, partition, objectName, actionName);
                mappingKey = CARSourceLocations.SOURCEACTIONSTUB + actionName;
            }
            else
            {
                path = getPreferredJavaLocation(objectType, partition, objectName, actionName);
                mappingKey = CARSourceLocations.SOURCEACTION     + actionName;
            }
        }
        else
        {
            if (stub)
            {
                path = getPreferredStubLocation(objectType, partition, objectName);
                mappingKey = CARSourceLocations.SOURCESTUB;
            }
            else
            {
                path = getPreferredJavaLocation(objectType, partition, objectName);
                mappingKey = CARSourceLocations.SOURCE;
            }
        }

        File file = new File(base + path);

        if (!file.exists())
        {
            path = getMapping(xmlFile, mappingKey);

            if (path == null)
            {
                return null;
            }

            file = new File(base + path);

            if (!file.exists())
            {
                return null;
            }
        }

        if (file.isDirectory())
        {
            throw new RuntimeException("The path to [" + base + path + "] is not a file but a directory.");
        }

        return file;
    }

    /** Get the source of the JobDefinition given via the XML-file.
     * @param xmlFile the XML file
     * @param mappingName the "name" looked for
     * @return the source of the JobDefinition
     */
    public static String getMapping(File xmlFile, String mappingName)
    {
        String key = mappingName + LOCATION;
        BufferedReader reader = null;

        try
        {
            reader = new BufferedReader(new FileReader(xmlFile));
            String line = reader.readLine();

            while (line != null)
            {
                // Mapping lines have the form <mappingName>Location=<path>
                if (line.startsWith(key))
                {
                    return line.substring(key.length());
                }
                line = reader.readLine();
            }
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException e)
            {
                //ignore silently
            }
        }

        return null;
    }


    /** Convert a sourceSet to a String.
     * This string can be added to a JobDefinition to indicate the source file used for
     * the JobDefinition in case something is missing.
     * @param sources the source map
     * @return the string
     */
    public static final String sourceMapToString(Map sources)
    {
        if ((sources == null) || (sources.size() == 0))
        {
            return "";
        }

        StringBuffer result = new StringBuffer("\n<!--\nDo not edit these lines. They are needed to find the sources\n");
        Iterator it = sources.keySet().iterator();

        while (it.hasNext())
        {
            String name = (String) it.next();
            String path = (String) sources.get(name);
            result.append(name);
            result.append(LOCATION);
            result.append(path);
            result.append("\n");
        }

        result.append("-->");

        return result.toString();
    }

    /** Get the path to the file where the document is located.
     */
    public static String getDocumentLocation(String partition, String parentApplication, String name, String extension)
    {
        StringBuffer ret = new StringBuffer();

        ret.append(DOCUMENTLOCATION);

        if (partition != null)
        {
            ret.append(partition).append(File.separator);
        }

        if (parentApplication != null)
        {
            ret.append(parentApplication).append(File.separator);
        }

        ret.append(SafeName.toSafeName(name));

        if ((extension != null) && (! "".equals(extension)))
        {
            ret.append(".").append(extension);
        }

        return ret.toString();
    }

}
