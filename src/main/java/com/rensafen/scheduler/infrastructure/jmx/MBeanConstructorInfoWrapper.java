/*
 * Turns an MBean constructor's parameters into two strings once, at construction: a Java-style
 * signature and an HTML definition list of parameter descriptions. The name and description are
 * read from the wrapped info on each call.
 */
package com.rensafen.scheduler.infrastructure.jmx;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import javax.management.MBeanConstructorInfo;
import javax.management.MBeanParameterInfo;

public class MBeanConstructorInfoWrapper {
    static final Versions VERSION_MBeanConstructorInfoWrapper = Versions.register(MBeanConstructorInfoWrapper.class, "(C) Copyright 2008-2015 Example Systems Inc., Sampletown", "$Id: MBeanConstructorInfoWrapper.java 80333 2015-01-01 21:40:00Z builder $");

    private final MBeanConstructorInfo constructor;
	private final String signature;
	private final String parameters;

    public MBeanConstructorInfoWrapper(MBeanConstructorInfo newBeanConstructorInfo)
	{
		super();
		this.constructor = newBeanConstructorInfo;

		StringBuffer signatureBuf = new StringBuffer();
		StringBuffer parametersBuf = new StringBuffer();
		MBeanParameterInfo[] sig = constructor.getSignature();
		if (sig.length>0)
		{
			parametersBuf.append("<dl><dt>Parameters:</dt>");
		}
		// Parameters (int count, java.lang.String label) give the signature "int count,
		// java.lang.String label" and one dd entry for each parameter. A constructor without
		// parameters yields two empty strings, because the dl wrapper is added only when
		// parameters exist.
		for(int j=0;j<sig.length;j++)
		{
			if (j!=0)
			{
				signatureBuf.append(", ");
			}
			signatureBuf.append(sig[j].getType()).append(" ").append(sig[j].getName());

			parametersBuf.append("<dd><code>").append(sig[j].getName()).append("</code> - ").append(sig[j].getDescription()).append("</dd>");

		}

		if (sig.length>0)
		{
			parametersBuf.append("</dl>");
		}

		this.signature = signatureBuf.toString();
		this.parameters = parametersBuf.toString();
	}

	public String getName()
	{
		return constructor.getName();
	}

	public String getDescription()
	{
		return constructor.getDescription();
	}

	public String getSignature()
	{
		return signature;
	}

	public String getParametersDescription()
	{
		return parameters;
	}
}
