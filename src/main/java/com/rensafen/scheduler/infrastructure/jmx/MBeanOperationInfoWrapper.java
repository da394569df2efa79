package com.rensafen.scheduler.infrastructure.jmx;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

/**
 * This class wraps the MBeanOperationInfo object.
 */
public class MBeanOperationInfoWrapper {

    /** The version information. */
    static final Versions VERSION_MBeanOperationInfoWrapper;

    static {
        Class c;

        try {
            // Looked up by name so the version registered below is tied to this class; failure
            // aborts class initialisation.
            c = Class.forName("com.rensafen.scheduler.infrastructure.jmx.MBeanOperationInfoWrapper");
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        VERSION_MBeanOperationInfoWrapper = Versions.register(c,
                                                             "(C) Copyright 2008-2015 Example Vendor Ltd., Sampletown",
                                                             "$Id: MBeanOperationInfoWrapper.java 80333 2015-01-01 21:40:00Z builder $");
    }

    /**
     * Instantiates a new m bean operation info wrapper.
     *
     * @param newBeanOperationInfo the new bean operation info
     */
    public MBeanOperationInfoWrapper(MBeanOperationInfo newBeanOperationInfo) {
        operation = newBeanOperationInfo;

        // Convert the impact from an int to a readable value
        switch (operation.getImpact()) {
            case MBeanOperationInfo.INFO:
                impact = "INFO";
                break;

            case MBeanOperationInfo.ACTION:
                impact = "ACTION";
                break;

            case MBeanOperationInfo.ACTION_INFO:
                impact = "ACTION_INFO";
                break;

            default:
                impact = "UNKNOWN";
                break;
        }

        // Build the signature text and the HTML parameter description
        StringBuffer signatureBuf = new StringBuffer();
        StringBuffer parametersBuf = new StringBuffer();
        MBeanParameterInfo[] sig = operation.getSignature();

        // With no parameters both strings stay empty, so an operation without arguments gets an
        // empty signature and no parameter list.
        if (sig.length > 0) {
            parametersBuf.append("<dl><dt>Parameters:</dt>");

            for (int j = 0; j < sig.length; j++) {
                // Separators go before every entry except the first, so two parameters (int a,
                // String b) give the signature "int a, String b".
                if (j != 0) {
                    signatureBuf.append(", ");
                    // The line break sits between dd elements inside the definition list, after
                    // each entry but the first.
                    parametersBuf.append("<br/>");
                }

                signatureBuf.append(sig[j].getType()).append(" ").append(sig[j].getName());
                // Names and descriptions are inserted without HTML escaping, and a null
                // description appears as the text "null".
                parametersBuf.append("<dd><code>").append(sig[j].getName()).append("</code> - ")
                .append(sig[j].getDescription()).append("</dd>");
            }

            parametersBuf.append("</dl>");
        }

        signature = signatureBuf.toString();
        parameters = parametersBuf.toString();
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return operation.getName();
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        return operation.getDescription();
    }

    /**
     * Gets the return type.
     *
     * @return the return type
     */
    public String getReturnType() {
        return operation.getReturnType();
    }

    /**
     * Gets the impact.
     *
     * @return the impact
     */
    public String getImpact() {
        return impact;
    }

    /**
     * Gets the signature.
     *
     * @return the signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Gets the parameters description.
     *
     * @return the parameters description
     */
    public String getParametersDescription() {
        return parameters;
    }

    /** The operation. */
    private final MBeanOperationInfo operation;

    /** The impact. */
    private final String impact;

    /** The signature. */
    private final String signature;

    /** The parameters. */
    private final String parameters;
}
