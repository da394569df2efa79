/*
 * A JAXB registry for the classes of the table document. Each method returns a new, empty instance
 * of one of those classes, with no fields set. JAXB can call these methods to create objects while
 * unmarshalling. A list field stays null until its getter is first called.
 */
package com.rensafen.r2w.rtx;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	/**
	 * Returns a root object with no metadata and no data. The caller must fill both before
	 * marshalling, because both are declared as required elements.
	 */
	public Table createTable() {
		return new Table();
	}

	public Table.Data createTableData() {
		return new Table.Data();
	}

	public Table.Metadata createTableMetadata() {
		return new Table.Metadata();
	}

	public Table.Metadata.Columns createTableMetadataColumns() {
		return new Table.Metadata.Columns();
	}

	public Table.Metadata.Columns.Column createTableMetadataColumnsColumn() {
		return new Table.Metadata.Columns.Column();
	}

	public Table.Metadata.Columns.Column.Number createTableMetadataColumnsColumnNumber() {
		return new Table.Metadata.Columns.Column.Number();
	}

	public Table.Metadata.Source createTableMetadataSource() {
		return new Table.Metadata.Source();
	}

	public Table.Metadata.Source.DocumentInformation createTableMetadataSourceDocumentInformation() {
		return new Table.Metadata.Source.DocumentInformation();
	}

	public Table.Metadata.Source.DocumentInformation.DocumentPairs createTableMetadataSourceDocumentInformationDocumentPairs() {
		return new Table.Metadata.Source.DocumentInformation.DocumentPairs();
	}

	/**
	 * A row created here has a null key, and its value list is created only when getV is first
	 * called.
	 */
	public Table.Data.R createTableDataR() {
		return new Table.Data.R();
	}

	public Table.Metadata.Columns.Column.Number.FixedNumberOutputFormat createTableMetadataColumnsColumnNumberFixedNumberOutputFormat() {
		return new Table.Metadata.Columns.Column.Number.FixedNumberOutputFormat();
	}

	public Table.Metadata.Source.DocumentInformation.Key createTableMetadataSourceDocumentInformationKey() {
		return new Table.Metadata.Source.DocumentInformation.Key();
	}

	public Table.Metadata.Source.DocumentInformation.DocumentPairs.DocumentPair createTableMetadataSourceDocumentInformationDocumentPairsDocumentPair() {
		return new Table.Metadata.Source.DocumentInformation.DocumentPairs.DocumentPair();
	}
}
