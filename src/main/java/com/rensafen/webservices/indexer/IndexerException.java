package com.rensafen.webservices.indexer;

/**
 * Fault of the indexer operations.
 */
public class IndexerException extends org.apache.axis.AxisFault implements java.io.Serializable {
}
