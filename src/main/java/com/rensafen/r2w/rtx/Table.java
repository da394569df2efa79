/*
 * A JAXB model of a table document. The metadata always comes before the data, because propOrder
 * fixes that order. The metadata describes the source documents and the columns, and the data
 * holds rows, each row an optional key plus a list of values. Field access means JAXB reads and
 * writes the protected fields directly, not through the accessors. Each list is exposed only
 * through a getter that creates it on first use and returns the live list. Callers add items to
 * that returned list, since no list has a setter.
 */
package com.rensafen.r2w.rtx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "metadata", "data" })
@XmlRootElement(name = "table")
public class Table {

	// Marked required for the generated schema, but setMetadata and setData accept null without
	// any check.
	@XmlElement(required = true)
	protected Metadata metadata;
	@XmlElement(required = true)
	protected Data data;

	public Metadata getMetadata() {
		return metadata;
	}

	public void setMetadata(Metadata value) {
		this.metadata = value;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data value) {
		this.data = value;
	}

	// Wraps the repeated row elements. An empty name in @XmlType makes this an anonymous type
	// nested inside its parent element.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "r" })
	public static class Data {
		@XmlElement(required = true)
		protected List<R> r;

		// Never returns null. The first call stores a new ArrayList, and later calls return that
		// same list, so adding rows to it changes this object.
		public List<R> getR() {
			if (r == null) {
				r = new ArrayList<R>();
			}
			return this.r;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "k", "v" })
		public static class R {

			// Has no required flag, so a row may have no key at all. Its value then stays null
			// after unmarshalling.
			protected String k;
			@XmlElement(required = true)
			protected List<String> v;

			public String getK() {
				return k;
			}

			public void setK(String value) {
				this.k = value;
			}

			// Lazily created in the same way as getR. The values stay in document order, so the
			// first v element becomes index 0.
			public List<String> getV() {
				if (v == null) {
					v = new ArrayList<String>();
				}
				return this.v;
			}
		}
	}

	// propOrder writes source before columns, whatever order the setters were called in.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "source", "columns" })
	public static class Metadata {
		@XmlElement(required = true)
		protected Source source;
		@XmlElement(required = true)
		protected Columns columns;

		public Source getSource() {
			return source;
		}

		public void setSource(Source value) {
			this.source = value;
		}

		public Columns getColumns() {
			return columns;
		}

		public void setColumns(Columns value) {
			this.columns = value;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "column" })
		public static class Columns {
			// Not marked required, so a document may declare no columns, and getColumn then
			// returns an empty list.
			protected List<Column> column;

			public List<Column> getColumn() {
				if (column == null) {
					column = new ArrayList<Column>();
				}
				return this.column;
			}

			// Only name is required. Number and string are both optional child elements, so either
			// or both may be null after reading.
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "name", "number", "string" })
			public static class Column {
				@XmlElement(required = true)
				protected String name;
				protected Number number;
				protected String string;

				public String getName() {
					return name;
				}

				public void setName(String value) {
					this.name = value;
				}

				public Number getNumber() {
					return number;
				}

				public void setNumber(Number value) {
					this.number = value;
				}

				public String getString() {
					return string;
				}

				public void setString(String value) {
					this.string = value;
				}

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "fixedNumberOutputFormat" })
				public static class Number {
					protected FixedNumberOutputFormat fixedNumberOutputFormat;

					public FixedNumberOutputFormat getFixedNumberOutputFormat() {
						return fixedNumberOutputFormat;
					}

					public void setFixedNumberOutputFormat(FixedNumberOutputFormat value) {
						this.fixedNumberOutputFormat = value;
					}

					// Carries all its data as attributes and has no child elements. For that
					// reason its @XmlType lists no propOrder.
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "")
					public static class FixedNumberOutputFormat {
						@XmlAttribute(name = "grouping", required = true)
						protected String grouping;
						@XmlAttribute(name = "decimal", required = true)
						protected String decimal;
						/**
						 * The schema type unsignedByte covers 0 to 255. That range needs a Java
						 * short, because a signed byte only reaches 127. The setter does not check
						 * the range.
						 */
						@XmlAttribute(name = "precision", required = true)
						@XmlSchemaType(name = "unsignedByte")
						protected short precision;

						public String getGrouping() {
							return grouping;
						}

						public void setGrouping(String value) {
							this.grouping = value;
						}

						public String getDecimal() {
							return decimal;
						}

						public void setDecimal(String value) {
							this.decimal = value;
						}

						public short getPrecision() {
							return precision;
						}

						public void setPrecision(short value) {
							this.precision = value;
						}
					}
				}
			}
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "documentInformation" })
		public static class Source {
			// A source holds one or more document entries in document order. The list itself is
			// created lazily by the getter below.
			@XmlElement(required = true)
			protected List<DocumentInformation> documentInformation;

			public List<DocumentInformation> getDocumentInformation() {
				if (documentInformation == null) {
					documentInformation = new ArrayList<DocumentInformation>();
				}
				return this.documentInformation;
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "id", "key", "description", "documentFilename", "documentURL",
					"documentSystemURL", "documentPairs" })
			public static class DocumentInformation {
				// A primitive int, so it is 0 when the element is absent and it is always written
				// out on marshalling, unlike the nullable String fields.
				protected int id;
				@XmlElement(required = true)
				protected Key key;
				protected String description;
				protected String documentFilename;
				protected String documentURL;
				protected String documentSystemURL;
				// Optional, so it stays null when the element is missing, and callers must check
				// it before use.
				protected DocumentPairs documentPairs;

				public int getId() {
					return id;
				}

				public void setId(int value) {
					this.id = value;
				}

				public Key getKey() {
					return key;
				}

				public void setKey(Key value) {
					this.key = value;
				}

				public String getDescription() {
					return description;
				}

				public void setDescription(String value) {
					this.description = value;
				}

				public String getDocumentFilename() {
					return documentFilename;
				}

				public void setDocumentFilename(String value) {
					this.documentFilename = value;
				}

				/**
				 * Gets the value of the documentURL property.
				 * @return value.
				 */
				public String getDocumentURL() {
					return documentURL;
				}

				/**
				 * Sets the value of the documentURL property.
				 * @param value
				 */
				public void setDocumentURL(String value) {
					this.documentURL = value;
				}

				/**
				 * Gets the value of the documentSystemURL property.
				 * @return value.
				 */
				public String getDocumentSystemURL() {
					return documentSystemURL;
				}

				/**
				 * Sets the value of the documentSystemURL property.
				 * @param value
				 */
				public void setDocumentSystemURL(String value) {
					this.documentSystemURL = value;
				}

				public DocumentPairs getDocumentPairs() {
					return documentPairs;
				}

				public void setDocumentPairs(DocumentPairs value) {
					this.documentPairs = value;
				}

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "documentPair" })
				public static class DocumentPairs {
					@XmlElement(required = true)
					protected List<DocumentPair> documentPair;

					// Lazily created and returned live, in the same way as the other list getters.
					public List<DocumentPair> getDocumentPair() {
						if (documentPair == null) {
							documentPair = new ArrayList<DocumentPair>();
						}
						return this.documentPair;
					}

					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = { "documentPairKey", "documentPairValue" })
					public static class DocumentPair {
						@XmlElement(required = true)
						protected String documentPairKey;
						@XmlElement(required = true)
						protected String documentPairValue;

						public String getDocumentPairKey() {
							return documentPairKey;
						}

						public void setDocumentPairKey(String value) {
							this.documentPairKey = value;
						}

						public String getDocumentPairValue() {
							return documentPairValue;
						}

						public void setDocumentPairValue(String value) {
							this.documentPairValue = value;
						}
					}
				}

				// Holds no text content, only the required format attribute, so it serializes as
				// an empty element.
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class Key {
					@XmlAttribute(name = "format", required = true)
					protected String format;

					public String getFormat() {
						return format;
					}

					public void setFormat(String value) {
						this.format = value;
					}
				}
			}
		}
	}
}
