/*
 * Resolves one registered MBean from its object name string and exposes its metadata and current
 * attribute values as strings, lists and a map. The constructor parses the name and fetches the
 * MBeanInfo once from the server returned by SystemId.getMBeanServer(). Most getters then read
 * that cached snapshot, while getNotifications and getAttributeValues query the server again.
 * Attributes, constructors, operations and notifications become the sibling wrapper types.
 * Failures in the getters are logged at debug level and swallowed, so callers get null, an empty
 * or partial list, or a placeholder value instead of an exception, and attributes whose read fails
 * are remembered per instance.
 */
package com.rensafen.scheduler.infrastructure.jmx;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.systemid.SystemId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.management.Descriptor;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.modelmbean.ModelMBeanInfo;

/**
 * This class wraps the MBeanInfo object of a registered MBean.
 */
public class MBeanInfoWrapper {

    /**
     * Instantiates a new m bean info wrapper.
     *
     * @param newMbean the new mbean
     *
     * @throws MalformedObjectNameException the malformed object name exception
     * @throws InstanceNotFoundException the instance not found exception
     * @throws IntrospectionException the introspection exception
     * @throws ReflectionException the reflection exception
     */
    public MBeanInfoWrapper(String newMbean) throws MalformedObjectNameException, InstanceNotFoundException,
                                                    IntrospectionException, ReflectionException {
        // The constructor lets every JMX checked exception propagate, so a wrapper only exists for
        // a name that parsed and was registered when it was built.
        mbean = newMbean;
        objectName = new ObjectName(mbean);
        // The canonical form sorts the key properties, so "d:b=2,a=1" becomes "d:a=1,b=2"; it is
        // also the prefix of the unreadable-attribute keys.
        cName = objectName.getCanonicalName();
        // Fetched once here, so attributes or operations the MBean exposes later are not seen by
        // the getters that use this snapshot.
        info = SystemId.getMBeanServer().getMBeanInfo(objectName);
        className = info.getClassName();
        // Snapshot of the attribute metadata that both getAttributes and getAttributeValues
        // iterate.
        attr = info.getAttributes();
        // Starts empty for each instance; getAttributeValues adds a key for each attribute whose
        // read fails.
        unReadableAttributes = new ArrayList();
    }

    /**
     * Gets the canonical name.
     *
     * @return the canonical name
     */
    public String getCanonicalName() {
        return cName;
    }

    /**
     * Gets the class name.
     *
     * @return the class name
     */
    public String getClassName() {
        // className was set in the constructor; only when it came back null is the info asked
        // again, and a failure there is logged and null returned.
        if (className == null) {
            try {
                return info.getClassName();
            } catch (Throwable t) {
                // The message joins the mbean string, the throwable's message and its cause; the
                // same pattern is used by each getter below.
                log.debug(new StringBuffer("Ignoring exception when getting className for mbean ").append(mbean)
                                                                                                  .append(" : ")
                                                                                                  .append(t.getMessage())
                                                                                                  .append(" : ")
                                                                                                  .append(t.getCause())
                                                                                                  .toString());
            }
        }

        return className;
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        // Stays null if the info throws, so callers must handle a null description.
        String description = null;
        try {
            description = info.getDescription();
        } catch (Throwable t) {
            log.debug(new StringBuffer("Ignoring exception when getting description for mbean ").append(mbean)
                                                                                                 .append(" : ")
                                                                                                 .append(t.getMessage())
                                                                                                 .append(" : ")
                                                                                                 .append(t.getCause())
                                                                                                 .toString());
        }

        return description;
    }

    /**
     * Gets the model m bean fields.
     *
     * @return the model m bean fields
     */
    public List getModelMBeanFields() {
        List mbeanfields = new LinkedList();
        // Only Model MBeans carry descriptors here; for any other MBeanInfo the result is an empty
        // list.
        if (info instanceof ModelMBeanInfo) {
            ModelMBeanInfo modelInfo = (ModelMBeanInfo) info;

            Descriptor[] descriptors = new Descriptor[0];
            try {
                // Asks only for descriptors of type "mbean"; JMX returns each field as a
                // "name=value" string, and the fields of every descriptor are appended in order
                // into one flat list.
                descriptors = modelInfo.getDescriptors("mbean");
                for (int j = 0; j < descriptors.length; j++) {
                    String[] fields = descriptors[j].getFields();
                    mbeanfields.addAll(Arrays.asList(fields));

                }
            } catch (Throwable t) {
                // A failure mid-loop keeps the fields already added, so the returned list can be
                // partial.
                log.debug(new StringBuffer("Ignoring exception when getting descriptors for mbean ").append(mbean)
                                                                                                     .append(" : ")
                                                                                                     .append(t
                                                                                                             .getMessage())
                                                                                                     .append(" : ")
                                                                                                     .append(t.getCause())
                                                                                                     .toString());
            }
        }

        return mbeanfields;
    }

    /**
     * Gets the attributes.
     *
     * @return the attributes
     */
    public List getAttributes() {
        List lAttributes = new LinkedList();

        try {
            for (int i = 0; i < attr.length; i++) {
                // Write-only attributes are skipped and never appear in the list.
                if (attr[i].isReadable()) {
                    try {
                        lAttributes.add(new MBeanAttributeInfoWrapper(attr[i]));
                    } catch (Throwable t) {
                        // A wrapper that fails to build is dropped and logged with the object
                        // name, while the loop goes on with the next attribute.
                        log.debug(new StringBuffer("Ignoring exception when getting MBeanAttributeInfo for  ")
                                                                                                            .append(objectName)
                                                                                                            .append(" : ")
                                                                                                            .append(t
                                                                                                                    .getMessage())
                                                                                                            .append(" : ")
                                                                                                            .append(t
                                                                                                                    .getCause())
                                                                                                            .toString());
                    }
                }
            }
        } catch (Throwable t) {
            // Reached only for a failure outside a single wrapper, which ends the loop and returns
            // what was collected so far.
            log.debug(new StringBuffer("Ignoring exception when getting attributes for mbean ").append(mbean) //$NON-NLS-1$
                                                                                                             .append(" : ") //$NON-NLS-1$
                                                                                                             .append(t
                                                                                                                     .getMessage())
                                                                                                             .append(" : ") //$NON-NLS-1$
                                                                                                             .append(t
                                                                                                                     .getCause())
                                                                                                             .toString());
        }

        // Never null; empty when no readable attribute was wrapped successfully.
        return lAttributes;
    }

    /**
     * Gets the constructors.
     *
     * @return the constructors
     */
    public List getConstructors() {
        List lConstructors = new LinkedList();

        try {
            MBeanConstructorInfo[] cons = info.getConstructors();
            for (int i = 0; i < cons.length; i++) {
                // One failing constructor wrapper ends the loop, so the list holds only the
                // entries before it.
                lConstructors.add(new MBeanConstructorInfoWrapper(cons[i]));
            }
        } catch (Throwable t) {
            log.debug(new StringBuffer("Ignoring exception when getting constructors for mbean ").append(mbean)
                                                                                                  .append(" : ")
                                                                                                  .append(t
                                                                                                          .getMessage())
                                                                                                  .append(" : ")
                                                                                                  .append(t.getCause())
                                                                                                  .toString());
        }

        return lConstructors;
    }

    /**
     * Gets the operations.
     *
     * @return the operations
     */
    public List getOperations() {
        List lOperations = new LinkedList();

        try {
            MBeanOperationInfo[] ops = info.getOperations();
            for (int i = 0; i < ops.length; i++) {
                // As with constructors, a failing operation wrapper ends the loop and the earlier
                // entries are returned.
                lOperations.add(new MBeanOperationInfoWrapper(ops[i]));
            }
        } catch (Throwable t) {
            log.debug(new StringBuffer("Ignoring exception when getting operation for mbean ").append(mbean)
                                                                                              .append(" : ")
                                                                                              .append(t.getMessage())
                                                                                              .append(" : ")
                                                                                              .append(t.getCause())
                                                                                              .toString());
        }

        return lOperations;
    }

    /**
     * Gets the notifications.
     *
     * @return the notifications
     */
    public List getNotifications() {
        // Starts as an empty array so that, if the lookup below fails, the loop adds nothing and
        // an empty list is returned.
        MBeanNotificationInfo[] notes = new MBeanNotificationInfo[0];
        List lNotifications = new LinkedList();

        try {
            // Unlike the other getters this queries the server again instead of using the cached
            // info, so it reflects the MBean's current notifications and fails if the MBean is no
            // longer registered.
            notes = SystemId.getMBeanServer().getMBeanInfo(objectName).getNotifications();
        } catch (Throwable t) {
            log.debug(new StringBuffer("Ignoring exception when getting notifications for mbean ").append(mbean)
                                                                                                  .append(" : ")
                                                                                                  .append(t
                                                                                                          .getMessage())
                                                                                                  .append(" : ")
                                                                                                  .append(t.getCause())
                                                                                                  .toString());
        }
        // A failure building a wrapper ends the loop and keeps the earlier entries.
        try {
            for (int i = 0; i < notes.length; i++) {
                lNotifications.add(new MBeanNotificationInfoWrapper(notes[i]));
            }
        } catch (Throwable t) {
            log.debug(new StringBuffer("Ignoring exception when getting notifications for mbean ").append(mbean)
                                                                                                  .append(" : ")
                                                                                                  .append(t
                                                                                                          .getMessage())
                                                                                                  .append(" : ")
                                                                                                  .append(t.getCause())
                                                                                                  .toString());
        }

        return lNotifications;
    }

    /**
     * Gets the attribute values.
     *
     * @return the attribute values
     */
    public Map getAttributeValues() {
        Object value = null;
        String name = null;

        MBeanServer mbServer = SystemId.getMBeanServer();

        // Keys are trimmed attribute names; a later attribute with the same trimmed name replaces
        // an earlier entry, and a null attribute value is stored as a null map value.
        Map mValues = new HashMap();

        // Now for all of the attributes retrieve the values
        MBeanAttributeInfo attrInfo = null;
        for (int i = 0; i < attr.length; i++) {
            // Null entries and write-only attributes are left out of the map entirely.
            if ((objectName != null) && (attr[i] != null) && attr[i].isReadable()) {
                try {
                    attrInfo = attr[i];
                    name = attrInfo.getName().trim();
                    // The skip key is the canonical name followed directly by the attribute name,
                    // so "d:type=T" and "Count" give "d:type=TCount"; a hit means an earlier call
                    // on this wrapper failed to read it, so the server is not asked again.
                    if (unReadableAttributes.contains(new StringBuffer(String.valueOf(cName)).append(name).toString())) {
                        log.debug(new StringBuffer("Skipping unreadable MBeanAttributeInfo for  ")
                                                                                                  .append(objectName)
                                                                                                  .toString());
                        value = "Unreadable Attribute Value"; //$NON-NLS-1$
                    } else {
                        // Live read from the server on each call, so values reflect the moment of
                        // the call rather than construction time.
                        value = mbServer.getAttribute(objectName, name);
                    }
                } catch (Throwable t) {
                    // On any failure the attribute is still listed, with the placeholder text, and
                    // its key is recorded so later calls skip it.
                    mValues.put(name, "Unreadable Attribute Value"); //$NON-NLS-1$
                    // The list is never cleared, so an attribute that fails once keeps showing the
                    // placeholder for the rest of this wrapper's life.
                    unReadableAttributes.add(new StringBuffer(String.valueOf(cName)).append(name).toString());
                    log.debug(new StringBuffer("Ignoring exception when getting MBeanAttributeInfo for  ")
                                                                                                          .append(objectName)
                                                                                                          .append(" : ")
                                                                                                          .append(t
                                                                                                                  .getMessage())
                                                                                                          .append(" : ")
                                                                                                          .append(t
                                                                                                                  .getCause())
                                                                                                          .toString());
                    // Skips the put below, which would otherwise overwrite the placeholder with
                    // the value left over from an earlier attribute.
                    continue;
                }

                mValues.put(name, value);
            }
        }

        // Holds one entry per distinct readable attribute name, either its value or the
        // placeholder.
        return mValues;
    }
    /**
     * Shared by all instances; assigned once in the static initializer below.
     */
    private static final Logger log;

    static {
        Class c;

        try {
            // Loads this class by its own name to obtain the Class object passed to the logger
            // factory.
            c = Class.forName("com.rensafen.scheduler.infrastructure.jmx.MBeanInfoWrapper");
        } catch (final ClassNotFoundException e) {
            // Rethrown as an error so class initialization fails instead of leaving log unset.
            throw new NoClassDefFoundError(e.getMessage());
        }

        // Registers the logger with this class and two identifying strings; every debug message in
        // this class goes through the returned logger.
        log = LoggerFactory.getRegisteredLogger(c,
                                               "(C) Copyright 2008-2015 Example Vendor Ltd., Sampletown",
                                               "$Id: MBeanInfoWrapper.java 80333 2015-01-01 21:40:00Z builder $");
    }

    /** The info. */
    private final MBeanInfo info;

    /** The mbean. */
    private final String mbean;

    /** The canonical name. */
    private final String cName;

    /** The attr. */
    private final MBeanAttributeInfo[] attr;

    /** The object name. */
    private final ObjectName objectName;

    /** The class name. */
    private final String className;

    /** The unreadable attributes. */
    private final List unReadableAttributes;
}
