/*
 * Builds two display strings for one MBean attribute at construction; name, type and description
 * are read from the wrapped info on each call. The descriptor string is an HTML definition list of
 * descriptor field names when the attribute is a model MBean attribute with a descriptor, and
 * empty otherwise. The access string is one of "read/write", "read only", "write only" or "-".
 */
package com.rensafen.scheduler.infrastructure.jmx;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import javax.management.Descriptor;
import javax.management.MBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

/**
 * Wraps an MBeanAttributeInfo with an HTML list of descriptor fields and a read/write description.
 */
public class MBeanAttributeInfoWrapper {
    static final Versions VERSION_MBeanAttributeInfoWrapper = Versions.register(MBeanAttributeInfoWrapper.class, "(C) Copyright 2008-2015 Example Systems Inc., Sampletown", "$Id: MBeanAttributeInfoWrapper.java 80333 2015-01-01 21:40:00Z builder $");

    private final MBeanAttributeInfo attr;
    private String descriptors;
    private String readWrite;

    public MBeanAttributeInfoWrapper(MBeanAttributeInfo newAttr)
    {
        this.attr = newAttr;

        StringBuffer descriptorField = new StringBuffer();

        try
        {
            if (attr instanceof ModelMBeanAttributeInfo)
            {
                ModelMBeanAttributeInfo mbeanAttr = (ModelMBeanAttributeInfo)attr;

                Descriptor descriptor = mbeanAttr.getDescriptor();

                if (descriptor != null)
                {
                    String[] fieldNames = descriptor.getFieldNames();

                    descriptorField.append("<dl><dt>Descriptor Fields:</dt>");
                    for (int j = 0; j < fieldNames.length; j++)
                    {
                        // Only the field names are listed, not their values.
                        descriptorField.append("<dd>").append(fieldNames[j]).append("</dd>");
                    }
                    descriptorField.append("</dl>");
                }
            }
            descriptors = descriptorField.toString();

            if (attr.isReadable() && attr.isWritable())
            {
                readWrite = "read/write";
            }
            else if (attr.isReadable())
            {
                readWrite = "read only";
            }
            else if (attr.isWritable())
            {
                readWrite = "write only";
            }
            else
            {
                readWrite = "-";
            }
        }
        catch(Throwable e)
        {
           // After a failure, only values still unset are filled in: access falls back to "read
           // only" and the descriptor text to "Not Available". A descriptor list that was already
           // built is kept.
           if (readWrite == null)
            {
                readWrite = "read only";
            }

            if (descriptors==null)
            {
                descriptors = "Not Available";
            }
        }
    }

    public String getReadWriteDescription()
    {
        return readWrite;
    }
    public String getName()
    {
        return attr.getName();
    }

    public String getType()
    {
       return attr.getType();
    }

    public String getDescription()
    {
        return attr.getDescription();
    }

    public String getDescriptors()
    {
        return descriptors;
    }
}
