package com.rensafen.scheduler.infrastructure.car;

import java.io.IOException;
import java.io.InputStream;

/** Callback interface to be used in case a duplicate is found with the same
 * type, partition and name.
 */
public interface DuplicateResolverCallback 
{
    /** Resolve the duplicate between the existing content and the new content.
     * All parameters are written for XML
     * content, but can be used for other also, when applicable
     * @param type the type
     * @param partition the partition this type is found in
     * @param name the name
     * @param extension the extension used or null if none is used, for java file
     *                  "java" would be used.
     * @param existingContent an input stream with the existing content
     * @param newContent an input stream with the new content
     * @return the action to take for merging 
     */
    ResolveAction resolveDuplicate(String type, 
            String partition, 
            String name, 
            String extension, 
            InputStream existingContent, 
            InputStream newContent)
    throws IOException;
}
