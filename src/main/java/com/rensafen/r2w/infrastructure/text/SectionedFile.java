/*
 * Parses INI-style text into named sections of key/value maps, keeping section order and the line
 * where each header was read. The constructors differ only in their defaults, and all of them
 * funnel into parse, which fills the two maps that getSectionNames, getSection and
 * getSectionLineNumber later read. Section names, keys and values each pass through their own
 * Mapping before they are stored. A repeated key within a section is settled by a
 * DuplicateKeyCallback.
 */
package com.rensafen.r2w.infrastructure.text;

import com.rensafen.r2w.infrastructure.collections.Mapping;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.math.RWInteger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedFile {
    private static final Logger log               = LoggerFactory.getRegisteredLogger(SectionedFile.class,
            "(C) Copyright 2008-2015 Example Software Ltd., Sampletown, Exampleland",
            "$Id: SectionedFile.java 80318 2015-01-01 15:44:34Z jdoe $");

    /**
     * Maps each section name to its section map, in the order sections were first added, so
     * getSectionNames follows file order.
     */
    private Map                 sections;
    /**
     * Holds the header line counter for each stored section name; the default section gets no
     * entry.
     */
    private Map                 sectionLineNumbers;

    /**
     * With no default section name, any non-blank text before the first header makes parsing fail.
     */
    public SectionedFile(Reader r) throws IOException {
        this(r, null, null, Mapping.IDENTITY, Mapping.IDENTITY, Mapping.IDENTITY, null);
    }

    public SectionedFile(Reader r, final String defaultSectionName, final String defaultSectionKey, Mapping sectionMapping, Mapping keyMapping, Mapping valueMapping) throws IOException {
        this(r, defaultSectionName, defaultSectionKey, sectionMapping, keyMapping, valueMapping, null);
    }

    public SectionedFile(Reader r, final String defaultSectionName, final String defaultSectionKey, Mapping sectionMapping, Mapping keyMapping, Mapping valueMapping,
            DuplicateKeyCallback duplicateKeyCallback) throws IOException {
        // A null callback falls back to OVERRIDE_DUPLICATEKEYCALLBACK, so a repeated key replaces
        // the earlier value.
        if (duplicateKeyCallback == null) {
            duplicateKeyCallback = OVERRIDE_DUPLICATEKEYCALLBACK;
        }
        parse(r, defaultSectionName, defaultSectionKey, sectionMapping, keyMapping, valueMapping, duplicateKeyCallback);
    }

    private void parse(Reader r, final String defaultSectionName, final String defaultSectionKey, Mapping sectionMapping, Mapping keyMapping, Mapping valueMapping,
            DuplicateKeyCallback duplicateKeyCallback) throws IOException {
        Map section = null;
        String sectionName = null;
        BufferedReader bufReader = new BufferedReader(r);
        String line;
        boolean doRead = false;
        int lineNumber = 1;
        sections = new LinkedHashMap();
        sectionLineNumbers = new HashMap();

        // Get Default section
        {
            // Everything up to the first '[' line is gathered verbatim, including '#' lines, and
            // becomes one value rather than key/value pairs.
            StringBuffer buf = new StringBuffer();
            while (true) {
                line = bufReader.readLine();
                if (line == null)
                    break;
                lineNumber++;
                line = trim(line);
                if (line.startsWith("["))
                    break;
                buf.append(line);
                buf.append("\n");
            }
            String s = trim(buf.toString());
            if (s.length() > 0) {
                // With identity mappings, the text hello before [a], with default name main and
                // key text, yields a section main holding text=hello.
                if (defaultSectionName == null)
                    throw new IOException("Line 1: Text before first header");
                log.debug("Found default section");
                section = new HashMap();
                section.put(keyMapping.map(defaultSectionKey), valueMapping.map(s));
                sectionName = (String) sectionMapping.map(defaultSectionName);
                sections.put(sectionName, section);
                section = null;
            }
        }

        // Line is now the first line to be parsed.
        if (line == null) // No lines left, return
            return;

        // The first pass stops while holding the header line, so doRead starts false and the first
        // iteration handles that line without reading another.
        while (true) {
            if (doRead) {
                line = trim(bufReader.readLine());
                lineNumber++;
            }
            if (line == null)
                break;
            doRead = true;
            if (line.length() == 0)
                continue;
            if (line.startsWith("#"))
                continue;
            // The brackets are stripped by regex, and a missing closing bracket is tolerated; the
            // name is mapped before any suffix is added.
            if (line.startsWith("[")) {
                String baseSectionName = line;
                baseSectionName = baseSectionName.replaceAll("^\\[", "");
                baseSectionName = baseSectionName.replaceAll("\\]$", "");
                baseSectionName = trim(baseSectionName);
                log.debug("Found section " + baseSectionName);
                baseSectionName = (String) sectionMapping.map(baseSectionName);
                sectionName = baseSectionName;
                Map existingSection = (Map) sections.get(sectionName);
                int index = 0;
                // Repeated names get a counter suffix: three [a] headers are stored as a, a:1 and
                // a:2, and the suffixed name does not go through sectionMapping.
                while (existingSection != null) {
                    index++;
                    sectionName = baseSectionName + ":" + index;
                    existingSection = (Map) sections.get(sectionName);
                }
                log.debug("Adding section as " + sectionName);
                section = new HashMap();
                sections.put(sectionName, section);
                sectionLineNumbers.put(sectionName, RWInteger.valueOf(lineNumber));
                continue;
            }
            // Splitting only at the first '=' keeps any later '=' in the value: k=a=b gives key k
            // and value a=b.
            String[] lineSplit = line.split("=", 2);
            if (lineSplit.length == 1)
                throw new IOException("Line " + lineNumber + ": Line contains no '='.");
            String key = trim(lineSplit[0]);
            String value = trim(lineSplit[1]);
            if (section == null)
                throw new IOException("Line " + lineNumber + ": No section defined yet.");
            Object mappedKey = keyMapping.map(key);
            Object mappedValue = valueMapping.map(value);
            Object oldValue = section.get(mappedKey);
            // The callback runs only when the stored value is non-null; the new value goes under
            // whatever key it returns, so returning a different key keeps both entries.
            if (oldValue != null) {
                mappedKey = duplicateKeyCallback.resolveDuplicateKey(sectionName, mappedKey, mappedValue, oldValue);
            }
            section.put(mappedKey, mappedValue);
        }
    }

    /**
     * Strips only spaces, tabs and newlines at both ends; other whitespace stays.
     */
    private String trim(String value) {
        if (value == null)
            return null;
        String result = value.replaceAll("^[ \\n\\t]*", "");
        result = result.replaceAll("[ \\n\\t]*$", "");
        return result;
    }

    public interface DuplicateKeyCallback {
        public Object resolveDuplicateKey(String sectionName, Object mappedKey, Object mappedValue, Object oldValue);
    }

    public Iterator getSectionNames() {
        return sections.keySet().iterator();
    }

    /**
     * Unknown names give a fresh empty map, never null; a known name gives the stored map itself,
     * so changes to it alter this object's contents.
     */
    public Map getSection(String name) {
        Map result = (Map) sections.get(name);
        if (result == null)
            return new HashMap();
        return result;
    }

    /**
     * Returns -1 for unknown names and for the default section, which has no recorded header line.
     */
    public int getSectionLineNumber(String name) {
        Integer result = (Integer) sectionLineNumbers.get(name);
        if (result == null)
            return -1;
        return result.intValue();
    }

    /**
     * Returning the new key unchanged makes the later value overwrite the earlier one.
     */
    public static final DuplicateKeyCallback OVERRIDE_DUPLICATEKEYCALLBACK = new DuplicateKeyCallback() {

                                                                               @Override
                                                                            public Object resolveDuplicateKey(String sectionName, Object newKey, Object newValue, Object oldValue) {
                                                                                   return newKey;
                                                                               }
                                                                           };

}
