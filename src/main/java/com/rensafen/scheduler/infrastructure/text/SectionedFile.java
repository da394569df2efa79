package com.rensafen.scheduler.infrastructure.text;

import com.rensafen.scheduler.infrastructure.collections.Mapping;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.math.RWInteger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates a file which composes of sections of
 * key=value stuff
 */
public class SectionedFile
{
    private static final Logger log =
    	LoggerFactory.getRegisteredLogger(SectionedFile.class,
    		"(C) Copyright 2008-2015 Example Software B.V., Sampletown, Exampleland",
    		"$Id: SectionedFile.java 80333 2015-01-01 21:40:00Z dev1 $");
    
    /**
     * Creates the sectioned file. Each section
     * has a map of string=string sequences
     *
     * The sections names of equal sections are enumerated.
     */
    public SectionedFile(Reader in)
        throws IOException
    {
        this(in, null, null, Mapping.IDENTITY, Mapping.IDENTITY, Mapping.IDENTITY, null);
    }

    /**
     * Creates the sectioned file. Each section
     * has a map of string=string sequences
     *
     * All keys and values of sections are mapped
     * by their corresponding mappings.
     *
     * The sections names of equal sections are enumerated.
     */
    public SectionedFile(Reader in, String defaultSectionName, String defaultSectionKey, final Mapping sectionMapping, final Mapping keyMapping, final Mapping valueMapping)
        throws IOException
    {
        this(in, defaultSectionName, defaultSectionKey, sectionMapping, keyMapping, valueMapping, null);
    }

    /**
     * Creates the sectioned file. Each section
     * has a map of string=string sequences
     *
     * All keys and values of sections are mapped
     * by their corresponding mappings.
     *
     * The sections names of equal sections are enumerated.
     */
    public SectionedFile(Reader in, String defaultSectionName, String defaultSectionKey, final Mapping sectionMapping, final Mapping keyMapping, final Mapping valueMapping, DuplicateKeyCallback duplicateKeyCallback)
        throws IOException
    {
        if (duplicateKeyCallback == null) { duplicateKeyCallback = OVERRIDE_DUPLICATEKEYCALLBACK; }

        // Parse the file

        parse(in, defaultSectionName, defaultSectionKey, sectionMapping, keyMapping, valueMapping, duplicateKeyCallback);
    }

    /** For parsing the source file */
    private void parse(Reader in, String defaultSectionName, String defaultSectionKey, final Mapping sectionMapping, final Mapping keyMapping, final Mapping valueMapping, final DuplicateKeyCallback duplicateKeyCallback)
        throws IOException
    {
        Map section = null;
        String sectionName = null;
        
        BufferedReader br = new BufferedReader(in);

        String line = "";
        String[] lineSplit;

        boolean doRead = false;
        int lineNumber = 1;

        sections = new LinkedHashMap();
        sectionLineNumbers = new HashMap();

        StringBuffer preludes = new StringBuffer();

        // Eat and stringbuffer lines until the first header.

        while ((line = br.readLine()) != null)
        {
            // lineNumber is incremented before the header test, so on break it is one past the
            // header's line; with no prelude, a header on line 1 is recorded as 2.
            lineNumber ++;
            line = trim(line);
            // The header line stays in line and is handled by the first pass of the loop below,
            // which skips its read through doRead.
            if (line.startsWith("[")) break;
            preludes.append(line);
            preludes.append("\n");
        }

        // Trim the preludes

        String preludesStr = trim(preludes.toString());

        // First section without name?

        if (preludesStr.length() > 0)
        {
            // A default section was supplied?

            if (defaultSectionName == null)
            {
                // Text before the first header is only accepted when a default section name is
                // given; otherwise parsing fails here.
                throw new IOException("Line 1: Text before first header");
            }
            else
            {
                // Yes, so we add it as a default section

                log.debug("Found default section");

                // Create the section map

                section = new HashMap();

                // Put the prelude in it

                section.put(keyMapping.map(defaultSectionKey), valueMapping.map(preludesStr));

                // And at it to the sections map

                sectionName = (String) sectionMapping.map(defaultSectionName);
                // The default section gets no entry in sectionLineNumbers, so getSectionLineNumber
                // returns -1 for it.
                sections.put(sectionName, section);

                // Reset the section

                section = null;
            }
        }

        // No header? -> done

        if (line == null) return;

        // There was a header, so we have to continue parsing

        do
		{
            if (doRead)
            {
				// trim passes null through, so end of stream reaches the break below.
				line = trim(br.readLine());
				lineNumber ++;
            }
            else
            {
                doRead = true;
            }

            if (line == null) break;

            if (line.length() == 0) continue;
            if (line.startsWith("#")) continue;
            if (line.startsWith("["))
            {
            	String baseSectionName = line;
                // Only one leading '[' and one trailing ']' are stripped; a header without ']' is
                // still accepted.
                baseSectionName = baseSectionName.replaceAll("^\\[", "");
                baseSectionName = baseSectionName.replaceAll("\\]$", "");
                baseSectionName = trim(baseSectionName);

                log.debug("Found section " + baseSectionName);

                baseSectionName = (String) sectionMapping.map(baseSectionName);
                sectionName = baseSectionName;

                Map existingSection = (Map) sections.get(sectionName);
                int index = 0;
                // Repeated names are numbered in file order: a second "[job]" becomes "job:1", a
                // third "job:2". Numbering starts from the mapped name, so duplicates are detected
                // after sectionMapping is applied.
                while (existingSection != null)
                {
                    index++;
                    sectionName = baseSectionName + ":" + index;
                    existingSection = (Map) sections.get(sectionName);
                }

                log.debug("Adding section as " + sectionName);

                section = new HashMap();
                sections.put(sectionName, section);

				sectionLineNumbers.put(sectionName, RWInteger.valueOf(lineNumber));
			}
			else
			{
				// The limit of 2 splits only at the first '=', so "a=b=c" gives key "a" and value
				// "b=c".
				lineSplit = line.split("=", 2);
				if (lineSplit.length == 1) throw new IOException("Line " + lineNumber + ": Line contains no '='.");

				String key = trim(lineSplit[0]);
				String value = trim(lineSplit[1]);

				// Also reached for key lines after a default section, since section is reset to
				// null once the prelude is stored.
				if (section == null) throw new IOException("Line " + lineNumber + ": No section defined yet.");
				Object newKey = keyMapping.map(key);
				Object newValue = valueMapping.map(value);

				Object oldValue = section.get(newKey);
				// A key whose stored value is null is not treated as a duplicate. The callback may
				// return another key; if that key also exists, put silently replaces its value.
				if (oldValue != null)
				{
					// There is already an old value stored under this key
					// Ask the callback what to do (key = old key or key = new key etc..)
					newKey = duplicateKeyCallback.resolveDuplicateKey(sectionName, newKey, newValue, oldValue);
				}
				section.put(newKey, newValue);
			}
        } while (line != null);
    }

    private String trim(String in)
    {
        if (in == null) return null;
        // Only space, newline and tab are stripped; '\r' is kept, so CRLF input keeps nothing
        // extra since readLine removes it, but other whitespace stays.
        String tempVal = in.replaceAll("^[ \\n\\t]*", "");
        return tempVal.replaceAll("[ \\n\\t]*$", "");
    }

    /** Returns the sections */
    public Iterator getSectionNames() { return sections.keySet().iterator(); }

    /**
     * Returns the section by name. If the section
     * didn't exists, an empty map is returned.
     */
    public Map getSection(String sectionName)
    {
        Map result = (Map) sections.get(sectionName);
        // A fresh map is returned for a missing section, so changes to it are not kept in this
        // file.
        if (result == null) return new HashMap();
        return result;
    }

    /**
     * Returns the section start by name. If the section
     * didn't exists, -1 is returned.
     */
	public int getSectionLineNumber(String sectionName)
	{
		Integer result = (Integer) sectionLineNumbers.get(sectionName);
		if (result == null) return -1;
		return result.intValue();
	}

    /** The sections map */
    private Map sections;
    private Map sectionLineNumbers;

    public interface DuplicateKeyCallback
    {
        public Object resolveDuplicateKey(String sectionName, Object newKey, Object newValue, Object oldValue);
    }

    public static final DuplicateKeyCallback OVERRIDE_DUPLICATEKEYCALLBACK = new DuplicateKeyCallback()
    {
        public Object resolveDuplicateKey(String sectionName, Object newKey, Object newValue, Object oldValue)
        {
            // Returning the same key makes the later value replace the earlier one.
            return newKey;
        }
    };

}
