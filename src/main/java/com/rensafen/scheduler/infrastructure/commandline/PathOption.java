package com.rensafen.scheduler.infrastructure.commandline;

import java.io.File;

/**
 * A Option class that has String value and can check for existence of a file
 * or directory.
 */
public class PathOption
extends ValueOption {
    /** The type of Option value for a directory. */
    public static final String DIRECTORY = "dir";
    /** The type of Option value for a file. */
    public static final String FILE = "file";


    boolean directory;
    boolean exist;

    /**
     * Contructor.
     * @param newName The name for the option
     * @param newDescription The description for the option
     * @param newOptional If true, the option is not required
     * @param newDirectory If true, the Option value is a directory otherwise it
     *                     is a file.
     * @param newExist If true the directory or file must exist.
     */
    public PathOption(final String newName,
                      final String newDescription,
                      final boolean newOptional,
                      final boolean newDirectory,
                      final boolean newExist) {
        // The printable type in the usage text comes from the directory flag: "dir" or "file".
        super(newName, newDescription, newDirectory ? DIRECTORY : FILE, newOptional);
        directory = newDirectory;
        exist = newExist;
    }

    /**
     * Contructor.
     * @param newName The name for the option
     * @param newDescription The description for the option
     * @param newDefaultValue The default value for the Option.
     * @param newDirectory If true, the Option value is a directory otherwise it
     *                     is a file.
     * @param newExist If true the directory or file must exist.
     */
    public PathOption(final String newName,
                      final String newDescription,
                      final String newDefaultValue,
                      final boolean newDirectory,
                      final boolean newExist) {
        super(newName, newDescription, newDirectory ? DIRECTORY : FILE, newDefaultValue);
        directory = newDirectory;
        exist = newExist;
    }

    /**
     * Gets the value for this Option. A leading <code>~</code> is replaced
     * by the user's home directory, and a directory value always ends with
     * the file separator.
     * @return the value of the Option
     */
    @Override
    public String getValue() {
        String result = super.getValue();
        if (result != null) {
            // Only a leading ~ is replaced with the home directory. For example, "~/logs" becomes
            // the home directory followed by "/logs", and a ~ anywhere else in the path stays as
            // it is.
            if (result.startsWith("~")) {
                result = new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(result.substring(1)).toString();
            }
            // This runs after the ~ expansion, so a bare "~" given for a directory option still
            // ends with a separator.
            if (directory && !result.endsWith(File.separator)) {
                result = new StringBuffer(result).append(File.separator).toString();
            }
        }
        return result;
    }

    /**
     * Validates the Option after parsing the command line. If the Option is
     * used and the path must exist, an Exception is thrown when it does not
     * exist or is not of the expected kind.
     * @exception com.rensafen.scheduler.infrastructure.commandline.ParseException
     *            The path does not exist, a directory is specified
     *            instead of a file or the other way around.
     */
    @Override
    public void validate()
    throws ParseException {
        super.validate();
        if (isUsed()) {
            if (exist) {
                // getValue() is used rather than the raw field, so the check sees the path after
                // the ~ expansion and the added trailing separator, and an unused option falls
                // back to its default value.
                final File test = new File(getValue());
                if (!test.exists()) {
                    throw new ParseException(new StringBuffer("The path [").append(getValue()).append("], expanded to [").append(test.getAbsolutePath()).append("], provided for Option [").append(getName()).append("] does not exist.").toString());
                }
                // Each check reports one failure and stops. A path that does not exist never gets
                // this far, so a missing directory is always reported as "does not exist" and not
                // as "is not a directory".
                if (!test.isDirectory() && directory) {
                    throw new ParseException(new StringBuffer("The path [").append(getValue()).append("], expanded to [").append(test.getAbsolutePath()).append("], provided for Option [").append(getName()).append("] is not a directory.").toString());
                }
                // A path that exists but is neither a regular file nor a directory fails this
                // check when a file is expected.
                if (!test.isFile() && !directory) {
                    throw new ParseException(new StringBuffer("The path [").append(getValue()).append("], expanded to [").append(test.getAbsolutePath()).append("], provided for Option [").append(getName()).append("] is not a file.").toString());
                }
            }
        }
    }

}
