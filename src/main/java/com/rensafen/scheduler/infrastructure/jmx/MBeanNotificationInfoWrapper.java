package com.rensafen.scheduler.infrastructure.jmx;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import javax.management.MBeanNotificationInfo;

/**
 * This class wraps the MBeanNotificationInfo object.
 */
public class MBeanNotificationInfoWrapper {

    /** The version information. */
    static final Versions VERSION_MBeanNotificationInfoWrapper;

    static {
        Class c;

        try {
            // Looked up by name so the version registered below is tied to this class; failure
            // aborts class initialisation.
            c = Class.forName("com.rensafen.scheduler.infrastructure.jmx.MBeanNotificationInfoWrapper");
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        VERSION_MBeanNotificationInfoWrapper = Versions.register(c,
                                                                "(C) Copyright 2008-2015 Example Vendor Ltd., Sampletown",
                                                                "$Id: MBeanNotificationInfoWrapper.java 80333 2015-01-01 21:40:00Z builder $");
    }

    /**
     * Instantiates a new m bean notification info wrapper.
     *
     * @param newBeanNotificationInfo the new bean notification info
     */
    public MBeanNotificationInfoWrapper(MBeanNotificationInfo newBeanNotificationInfo) {
        notification = newBeanNotificationInfo;

        // Build an HTML definition list of the notification types
        StringBuffer noteTypes = new StringBuffer();
        // Each notification type becomes one dd entry; with no types the result is just the header
        // inside an empty definition list.
        String[] nt = notification.getNotifTypes();
        noteTypes.append("<dl><dt>Notify Types:</dt>");
        for (int j = 0; j < nt.length; j++) {
            // Type strings are inserted without HTML escaping, so the text is only well formed
            // when the types contain no markup characters.
            noteTypes.append("<dd>").append(nt[j]).append("</dd>");
        }

        noteTypes.append("</dl>");
        notifType = noteTypes.toString();
        // The types are fetched a second time rather than reusing nt, so this array and the HTML
        // text come from separate calls.
        notifTypes = notification.getNotifTypes();
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return notification.getName();
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        return notification.getDescription();
    }

    /**
     * Gets the notify types description.
     *
     * @return the notify types description
     */
    public String getNotifTypesDescription() {
        return notifType;
    }

    /**
     * Gets the notify types.
     *
     * @return the notify types
     */
    public String[] getNotifTypes() {
        return notifTypes;
    }

    /** The notification. */
    private final MBeanNotificationInfo notification;

    /** The notif type. */
    private final String notifType;

    /** The notif types. */
    private final String[] notifTypes;
}
