/*
 * Turns each indexer operation into a SOAP 1.1 document/literal request through Axis and converts
 * the reply back into Java objects. A static table holds one OperationDesc per operation; each
 * public method passes its table index, SOAP action and argument to invoke, which builds a
 * configured Call, sends it and maps faults. The constructor records bean mappings for the request
 * and response types in four parallel lists, and createCall registers them on the first call.
 * invoke refuses to send until cachedEndpoint is set, which the URL constructor does.
 */
package com.rensafen.webservices.indexer;

/**
 * Client stub of the indexer service (document/literal over SOAP 1.1).
 */
public class IndexerSOAPBindingStub extends org.apache.axis.client.Stub implements com.rensafen.webservices.indexer.Indexer_PortType {
    /**
     * The four lists are parallel: entry i of each describes one type mapping, and addMapping is
     * the only place that appends, which keeps them in step.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * One description per operation, built once when the class loads; the array index is the
     * number each public method passes to invoke, so reordering entries means changing those
     * numbers.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        _operations = new org.apache.axis.description.OperationDesc[7];
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("indexDocument");
        // The request is a single body part named indexDocumentRequest, passed in and carried
        // neither in a request header nor a response header.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexDocumentRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexDocumentRequest"), com.rensafen.webservices.indexer.IndexDocumentRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerResponse"));
        oper.setReturnClass(com.rensafen.webservices.indexer.IndexerResponse.class);
        // The reply element is named after the operation, while its type is the shared
        // indexerResponse.
        oper.setReturnQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexDocumentResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // A fault detail named indexDocumentException maps to IndexerException; every operation
        // that declares a fault maps its fault element to that same class.
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexDocumentException"),
                      "com.rensafen.webservices.indexer.IndexerException",
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"), 
                      true
                     ));
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("reIndexDocuments");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "reIndexDocumentsRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "reIndexDocumentsRequest"), com.rensafen.webservices.indexer.ReIndexDocumentsRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerResponse"));
        oper.setReturnClass(com.rensafen.webservices.indexer.IndexerResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "reIndexDocumentsResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "reIndexDocumentsException"),
                      "com.rensafen.webservices.indexer.IndexerException",
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"), 
                      true
                     ));
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("searchIndex");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexRequest"), com.rensafen.webservices.indexer.SearchIndexRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexResponse"));
        // The result is an array; each searchHit child of the reply becomes one element of it.
        oper.setReturnClass(com.rensafen.webservices.indexer.SearchHit[].class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexResponse"));
        param = oper.getReturnParamDesc();
        // Array items are unqualified, with no namespace.
        param.setItemQName(new javax.xml.namespace.QName("", "searchHit"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexException"),
                      "com.rensafen.webservices.indexer.IndexerException",
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"), 
                      true
                     ));
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("startIndexer");
        // Void return and no return class, so invoke returns null for this operation.
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "startIndexerException"),
                      "com.rensafen.webservices.indexer.IndexerException",
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"), 
                      true
                     ));
        _operations[3] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("stopIndexer");
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "stopIndexerException"),
                      "com.rensafen.webservices.indexer.IndexerException",
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"), 
                      true
                     ));
        _operations[4] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("deleteIndex");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "deleteIndexRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "deleteIndexRequest"), com.rensafen.webservices.indexer.DeleteIndexRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerResponse"));
        oper.setReturnClass(com.rensafen.webservices.indexer.IndexerResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "deleteIndexResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "deleteIndexException"),
                      "com.rensafen.webservices.indexer.IndexerException",
                      new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexerException"), 
                      true
                     ));
        _operations[5] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // The only operation without a declared fault; its boolean answer is read from an
        // unqualified status element.
        oper.setName("validateWebService");
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "status"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[6] = oper;
    }

    /**
     * Sets the endpoint after the common setup so invoke can send; every later call uses this URL.
     */
    public IndexerSOAPBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    public IndexerSOAPBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A null service is replaced by a new Axis Service, so the stub always has one.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        // Each bean is mapped to a QName in the indexer namespace; these names must match the XML
        // types in each class's own TypeDesc.
        addBean(com.rensafen.webservices.indexer.IndexDocumentRequest.class, "http://rensafen.com/webservices/indexer", "indexDocumentRequest");
        addBean(com.rensafen.webservices.indexer.ReIndexDocumentsRequest.class, "http://rensafen.com/webservices/indexer", "reIndexDocumentsRequest");
        addBean(com.rensafen.webservices.indexer.SearchIndexRequest.class, "http://rensafen.com/webservices/indexer", "searchIndexRequest");
        addBean(com.rensafen.webservices.indexer.DeleteIndexRequest.class, "http://rensafen.com/webservices/indexer", "deleteIndexRequest");
        addBean(com.rensafen.webservices.indexer.IndexerResponse.class, "http://rensafen.com/webservices/indexer", "indexerResponse");
        addBean(com.rensafen.webservices.indexer.SearchHit.class, "http://rensafen.com/webservices/indexer", "searchHit");
    }

    /**
     * Pairs a bean serializer factory and a bean deserializer factory for the same class and
     * QName.
     */
    private void addBean(java.lang.Class cls, java.lang.String namespace, java.lang.String localPart) {
        javax.xml.namespace.QName qName = new javax.xml.namespace.QName(namespace, localPart);
        addMapping(cls, qName, new org.apache.axis.encoding.ser.BeanSerializerFactory(cls, qName),
                new org.apache.axis.encoding.ser.BeanDeserializerFactory(cls, qName));
    }

    private void addMapping(java.lang.Class cls, javax.xml.namespace.QName qName,
            org.apache.axis.encoding.SerializerFactory sf, org.apache.axis.encoding.DeserializerFactory df) {
        // Append to all four lists together so index i stays aligned across them.
        cachedSerClasses.add(cls);
        cachedSerQNames.add(qName);
        cachedSerFactories.add(sf);
        cachedDeserFactories.add(df);
    }

    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            // Each call starts fresh and copies the stub's session flag, credentials, endpoint,
            // timeout, port name and custom properties, each only when set.
            org.apache.axis.client.Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            // The type mapping information is actually registered in
            // the TypeMappingRegistry of the service, which
            // is the reason why registration is only needed for the first call.
            synchronized (this) {
                // Synchronizing on the stub lets only one thread at a time check and register the
                // mappings.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(null);
                    // Walks the parallel lists by shared index, registering each mapping in the
                    // order the constructor added it.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        _call.registerTypeMapping((java.lang.Class) cachedSerClasses.get(i),
                                (javax.xml.namespace.QName) cachedSerQNames.get(i),
                                (org.apache.axis.encoding.SerializerFactory) cachedSerFactories.get(i),
                                (org.apache.axis.encoding.DeserializerFactory) cachedDeserFactories.get(i),
                                false);
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any failure, checked or not, is wrapped in an AxisFault, which is a RemoteException,
            // so callers see a single exception type.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends one operation with its arguments and returns its result; a fault declared by the
     * operation is thrown as its own class.
     */
    private java.lang.Object invoke(int index, java.lang.String soapAction, java.lang.Object[] args) throws java.rmi.RemoteException {
        // Without an endpoint nothing is sent.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        // index must be 0 to 6; the public methods pass fixed values.
        org.apache.axis.description.OperationDesc oper = _operations[index];
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(oper);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI(soapAction);
        // No encoding style, no xsi:type attributes and no multi-ref encoding keep the message
        // literal, as the operations declare.
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The operation name is sent unqualified.
        _call.setOperationName(new javax.xml.namespace.QName("", oper.getName()));

        // Headers and attachments set on the stub are added before sending, and attachments in the
        // reply are read back afterwards.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            java.lang.Object _resp = _call.invoke(args);
            // A RemoteException returned as the value, rather than thrown, is thrown here.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)_resp;
            }
            extractAttachments(_call);
            // startIndexer and stopIndexer have no return class and get null.
            if (oper.getReturnClass() == null) {
                return null;
            }
            // Converts the raw reply to the declared class, for example into SearchHit[] for
            // searchIndex.
            return org.apache.axis.utils.JavaUtils.convert(_resp, oper.getReturnClass());
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // When Axis has put a declared fault object such as an IndexerException in detail,
            // that object is thrown in place of the wrapper; IndexerException extends AxisFault,
            // so it is a RemoteException.
            if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) axisFaultException.detail;
            }
            throw axisFaultException;
        }
    }

    public com.rensafen.webservices.indexer.IndexerResponse indexDocument(com.rensafen.webservices.indexer.IndexDocumentRequest indexDocumentRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException {
        // Index 0 and this SOAP action select the indexDocument description; the converted reply
        // is cast to IndexerResponse.
        return (com.rensafen.webservices.indexer.IndexerResponse) invoke(0, "http://rensafen.com/webservices/indexer/indexDocument", new java.lang.Object[] {indexDocumentRequest});
    }

    public com.rensafen.webservices.indexer.IndexerResponse reIndexDocuments(com.rensafen.webservices.indexer.ReIndexDocumentsRequest reIndexDocumentsRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException {
        return (com.rensafen.webservices.indexer.IndexerResponse) invoke(1, "http://rensafen.com/webservices/indexer/reIndexDocuments", new java.lang.Object[] {reIndexDocumentsRequest});
    }

    public com.rensafen.webservices.indexer.SearchHit[] searchIndex(com.rensafen.webservices.indexer.SearchIndexRequest searchIndexRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException {
        // Index 2; the converted reply is cast to SearchHit[].
        return (com.rensafen.webservices.indexer.SearchHit[]) invoke(2, "http://rensafen.com/webservices/indexer/searchIndex", new java.lang.Object[] {searchIndexRequest});
    }

    public void startIndexer() throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException {
        // No arguments are sent, and the null result is discarded.
        invoke(3, "http://rensafen.com/webservices/indexer/startIndexer", new java.lang.Object[] {});
    }

    public void stopIndexer() throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException {
        invoke(4, "http://rensafen.com/webservices/indexer/stopIndexer", new java.lang.Object[] {});
    }

    public com.rensafen.webservices.indexer.IndexerResponse deleteIndex(com.rensafen.webservices.indexer.DeleteIndexRequest deleteIndexRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException {
        return (com.rensafen.webservices.indexer.IndexerResponse) invoke(5, "http://rensafen.com/webservices/indexer/deleteIndex", new java.lang.Object[] {deleteIndexRequest});
    }

    public boolean validateWebService() throws java.rmi.RemoteException {
        // The Boolean result is unboxed, so the reply must carry a status value.
        return ((java.lang.Boolean) invoke(6, "http://rensafen.com/webservices/indexer/validateWebService", new java.lang.Object[] {})).booleanValue();
    }

}
