/*
 * Axis server skeleton for the indexer SOAP binding: it describes the seven operations of
 * Indexer_PortType as OperationDesc metadata and forwards each call to a wrapped Indexer_PortType.
 * The static block runs once at class load and fills two shared registries, a list of all
 * descriptors in the order they are added and a map from operation name to the descriptors with
 * that name, both read through the two static getters. Each instance holds only the delegate. The
 * forwarding methods add no checks, so results and exceptions come straight from the delegate.
 */
package com.rensafen.webservices.indexer;

public class IndexerSOAPBindingSkeleton implements com.rensafen.webservices.indexer.Indexer_PortType, org.apache.axis.wsdl.Skeleton {
    /**
     * Receives every forwarded call; set once, in a constructor.
     */
    private com.rensafen.webservices.indexer.Indexer_PortType impl;
    /**
     * Maps an operation name to a List of OperationDesc, so several descriptors sharing one name
     * can sit under one key; shared by all instances.
     */
    private static java.util.Map _myOperations = new java.util.Hashtable();
    /**
     * Every OperationDesc in the order the static block adds them: indexDocument,
     * reIndexDocuments, searchIndex, startIndexer, stopIndexer, deleteIndex, validateWebService.
     */
    private static java.util.Collection _myOperationsList = new java.util.ArrayList();

    /**
    * Returns List of OperationDesc objects with this name
    */
    public static java.util.List getOperationDescByName(java.lang.String methodName) {
        // Gives null for a name the static block did not register; otherwise the stored list
        // itself.
        return (java.util.List)_myOperations.get(methodName);
    }

    /**
    * Returns Collection of OperationDescs
    */
    public static java.util.Collection getOperationDescs() {
        // Gives the shared collection itself, not a copy.
        return _myOperationsList;
    }

    static {
        // The three locals are reused for each operation in turn; reassigning them does not touch
        // descriptors already registered, since the list and the map keep their own references.
        org.apache.axis.description.OperationDesc _oper;
        org.apache.axis.description.FaultDesc _fault;
        org.apache.axis.description.ParameterDesc [] _params;
        // Each request is a single IN parameter whose element name and XML type are both the
        // request's QName, bound to the matching Java class; the two false flags keep it out of
        // the SOAP header, in the body.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexDocumentRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexDocumentRequest"), com.rensafen.webservices.indexer.IndexDocumentRequest.class, false, false), 
        };
        // The third argument is the response element's QName; setReturnType then gives the XML
        // type of the value, indexerResponse for each of the three operations that return
        // IndexerResponse.
        _oper = new org.apache.axis.description.OperationDesc("indexDocument", _params, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexDocumentResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerResponse"));
        // The operation's body element is unqualified (empty namespace), while parameters,
        // responses and faults use the indexer namespace.
        _oper.setElementQName(new javax.xml.namespace.QName("", "indexDocument"));
        // Each operation gets its own SOAPAction value, built from the namespace and the operation
        // name.
        _oper.setSoapAction("http://rensafen.com/webservices/indexer/indexDocument");
        _myOperationsList.add(_oper);
        // Creates the list for this name on first use, so the add just below always has a target;
        // the same three steps repeat for every operation.
        if (_myOperations.get("indexDocument") == null) {
            _myOperations.put("indexDocument", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("indexDocument")).add(_oper);
        // Declares IndexerException as this operation's fault; the fault element QName is specific
        // to each operation, while the XML type indexerException is shared by the six operations
        // that declare a fault.
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        _fault.setQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexDocumentException"));
        _fault.setClassName("com.rensafen.webservices.indexer.IndexerException");
        _fault.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "reIndexDocumentsRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "reIndexDocumentsRequest"), com.rensafen.webservices.indexer.ReIndexDocumentsRequest.class, false, false), 
        };
        // reIndexDocuments is described the same way as indexDocument, with its own request type,
        // response element, SOAPAction and fault element.
        _oper = new org.apache.axis.description.OperationDesc("reIndexDocuments", _params, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "reIndexDocumentsResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "reIndexDocuments"));
        _oper.setSoapAction("http://rensafen.com/webservices/indexer/reIndexDocuments");
        _myOperationsList.add(_oper);
        if (_myOperations.get("reIndexDocuments") == null) {
            _myOperations.put("reIndexDocuments", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("reIndexDocuments")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        _fault.setQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "reIndexDocumentsException"));
        _fault.setClassName("com.rensafen.webservices.indexer.IndexerException");
        _fault.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexRequest"), com.rensafen.webservices.indexer.SearchIndexRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("searchIndex", _params, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexResponse"));
        // Unlike the other request operations, searchIndex uses searchIndexResponse as its return
        // type, matching the SearchHit array that the Java method returns.
        _oper.setReturnType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "searchIndex"));
        _oper.setSoapAction("http://rensafen.com/webservices/indexer/searchIndex");
        _myOperationsList.add(_oper);
        if (_myOperations.get("searchIndex") == null) {
            _myOperations.put("searchIndex", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("searchIndex")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        _fault.setQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexException"));
        _fault.setClassName("com.rensafen.webservices.indexer.IndexerException");
        _fault.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"));
        _oper.addFault(_fault);
        // startIndexer takes no parameters, and the null return QName marks it as returning
        // nothing, as its void Java signature does.
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        _oper = new org.apache.axis.description.OperationDesc("startIndexer", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("", "startIndexer"));
        _oper.setSoapAction("http://rensafen.com/webservices/indexer/startIndexer");
        _myOperationsList.add(_oper);
        if (_myOperations.get("startIndexer") == null) {
            _myOperations.put("startIndexer", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("startIndexer")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        _fault.setQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "startIndexerException"));
        _fault.setClassName("com.rensafen.webservices.indexer.IndexerException");
        _fault.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        // stopIndexer is described like startIndexer: no parameters, no return value, and an
        // IndexerException fault with its own element name.
        _oper = new org.apache.axis.description.OperationDesc("stopIndexer", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("", "stopIndexer"));
        _oper.setSoapAction("http://rensafen.com/webservices/indexer/stopIndexer");
        _myOperationsList.add(_oper);
        if (_myOperations.get("stopIndexer") == null) {
            _myOperations.put("stopIndexer", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("stopIndexer")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        _fault.setQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "stopIndexerException"));
        _fault.setClassName("com.rensafen.webservices.indexer.IndexerException");
        _fault.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "deleteIndexRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "deleteIndexRequest"), com.rensafen.webservices.indexer.DeleteIndexRequest.class, false, false), 
        };
        // deleteIndex returns indexerResponse like the index operations and is the last one with a
        // request parameter.
        _oper = new org.apache.axis.description.OperationDesc("deleteIndex", _params, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "deleteIndexResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "deleteIndex"));
        _oper.setSoapAction("http://rensafen.com/webservices/indexer/deleteIndex");
        _myOperationsList.add(_oper);
        if (_myOperations.get("deleteIndex") == null) {
            _myOperations.put("deleteIndex", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("deleteIndex")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        _fault.setQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "deleteIndexException"));
        _fault.setClassName("com.rensafen.webservices.indexer.IndexerException");
        _fault.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        // validateWebService returns an xsd:boolean in an unqualified element named status and
        // registers no fault, matching its interface method, which declares only RemoteException.
        _oper = new org.apache.axis.description.OperationDesc("validateWebService", _params, new javax.xml.namespace.QName("", "status"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "validateWebService"));
        _oper.setSoapAction("http://rensafen.com/webservices/indexer/validateWebService");
        _myOperationsList.add(_oper);
        if (_myOperations.get("validateWebService") == null) {
            _myOperations.put("validateWebService", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("validateWebService")).add(_oper);
    }

    /**
     * Calls made through a skeleton created without arguments reach IndexerSOAPBindingImpl.
     */
    public IndexerSOAPBindingSkeleton() {
        this.impl = new IndexerSOAPBindingImpl();
    }

    /**
     * Accepts any Indexer_PortType as the delegate; with a null impl every forwarded call throws
     * NullPointerException.
     */
    public IndexerSOAPBindingSkeleton(com.rensafen.webservices.indexer.Indexer_PortType impl) {
        this.impl = impl;
    }
    public com.rensafen.webservices.indexer.IndexerResponse indexDocument(com.rensafen.webservices.indexer.IndexDocumentRequest indexDocumentRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException
    {
        // Passes the request through unchanged and returns whatever the delegate returns, null
        // included; IndexerException and RemoteException reach the caller as thrown.
        com.rensafen.webservices.indexer.IndexerResponse ret = impl.indexDocument(indexDocumentRequest);
        return ret;
    }

    public com.rensafen.webservices.indexer.IndexerResponse reIndexDocuments(com.rensafen.webservices.indexer.ReIndexDocumentsRequest reIndexDocumentsRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException
    {
        com.rensafen.webservices.indexer.IndexerResponse ret = impl.reIndexDocuments(reIndexDocumentsRequest);
        return ret;
    }

    public com.rensafen.webservices.indexer.SearchHit[] searchIndex(com.rensafen.webservices.indexer.SearchIndexRequest searchIndexRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException
    {
        // The delegate's array, or null, is returned as is, without copying.
        com.rensafen.webservices.indexer.SearchHit[] ret = impl.searchIndex(searchIndexRequest);
        return ret;
    }

    public void startIndexer() throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException
    {
        // No return value; only exceptions from the delegate reach the caller.
        impl.startIndexer();
    }

    public void stopIndexer() throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException
    {
        impl.stopIndexer();
    }

    public com.rensafen.webservices.indexer.IndexerResponse deleteIndex(com.rensafen.webservices.indexer.DeleteIndexRequest deleteIndexRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException
    {
        com.rensafen.webservices.indexer.IndexerResponse ret = impl.deleteIndex(deleteIndexRequest);
        return ret;
    }

    public boolean validateWebService() throws java.rmi.RemoteException
    {
        // Can fail only with RemoteException, since this operation declares no IndexerException.
        boolean ret = impl.validateWebService();
        return ret;
    }

}
