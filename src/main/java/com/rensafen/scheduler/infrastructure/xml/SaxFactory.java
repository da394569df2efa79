package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;

public final class SaxFactory {
	static final Versions VERSION = Versions
			.register(
					SaxFactory.class,
					"(C) Copyright 2008-2015 Example Vendor Ltd., Sampletown, Exampleland",
					"$Id: SaxFactory.java 80333 2015-01-01 21:40:00Z jdoe $");
	/**
	 * Shared factory; configured once when the class loads.
	 */
	public static final SAXParserFactory FACTORY = buildSaxParserFactory();

	private static final boolean NAMESPACE_AWARE = true;
	private static final boolean VALIDATING = false;

	private static SAXParserFactory buildSaxParserFactory() {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(NAMESPACE_AWARE);
		// Validating is off, since a validating parser ignores the external DTD switch below
		// and would load external DTDs regardless.
		factory.setValidating(VALIDATING);
		// Do not resolve external entities or load external DTDs
		setFeatureIfSupported(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// Each feature is applied separately so one unsupported feature does not prevent the
		// others.
		setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			// Some factory implementations throw here, so failure keeps their default.
			factory.setXIncludeAware(false);
		} catch (Exception e) {
			// not supported by this parser; keep defaults
		}
		return factory;
	}

	private static void setFeatureIfSupported(final SAXParserFactory factory,
			final String feature, final boolean value) {
		try {
			factory.setFeature(feature, value);
		} catch (Exception e) {
			// feature not supported by this parser; keep defaults
		}
	}
}
