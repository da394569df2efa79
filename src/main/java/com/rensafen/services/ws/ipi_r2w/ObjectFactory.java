/*
 * Registers with JAXB the request, response and nested types of the scheduler web-service package,
 * so a JAXBContext built from this package can map each XML element to its Java class. Each plain
 * create method returns a fresh instance whose fields stay null until they are set or
 * unmarshalled. The three annotated methods at the end work differently: each wraps a value in a
 * JAXBElement named by one of the static QNames, for elements that have no class of their own.
 * Those QNames use the same namespace that package-info declares for the package, so marshalled
 * names stay qualified and consistent.
 */
package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.rensafen.services.ws.ipi_r2w package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java
 * representation of XML content can consist of schema derived interfaces and classes representing the binding of schema
 * type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Immutable element name for the reply to setRemoteStatus, read only by
     * createSetRemoteStatusResponse.
     */
    private static final QName _SetRemoteStatusResponse_QNAME = new QName("scheduler-r2w.rensafen.com", "setRemoteStatusResponse");
    /**
     * Element name for the startAt child. It is scoped below to GetReconciliationJobDefinitions,
     * so the same local name inside another type does not resolve to this declaration.
     */
    private static final QName _GetReconciliationJobDefinitionsStartAt_QNAME = new QName("scheduler-r2w.rensafen.com", "startAt");
    /**
     * Follows the same namespace and scope rule as startAt, for the maxSize child.
     */
    private static final QName _GetReconciliationJobDefinitionsMaxSize_QNAME = new QName("scheduler-r2w.rensafen.com", "maxSize");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.rensafen.services.ws.ipi_r2w
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AuthHeader }
     * 
     */
    public AuthHeader createAuthHeader() {
	// Each call builds a new object that the caller owns. Nothing is cached or shared between
	// calls.
	return new AuthHeader();
    }

    /**
     * CheckToken and CheckTokenResponse, like the other request/response pairs below, are created
     * separately, and nothing here links a request to its reply.
     */
    public CheckToken createCheckToken() {
	return new CheckToken();
    }

    public CheckTokenResponse createCheckTokenResponse() {
	return new CheckTokenResponse();
    }

    public GetFilterList createGetFilterList() {
	return new GetFilterList();
    }

    /**
     * ArrayOfString is the container type that SubmitJobs uses for submitXMLs and
     * SubmitJobsResponse uses for submitJobsReturn.
     */
    public ArrayOfString createArrayOfString() {
	return new ArrayOfString();
    }

    public GetFilterListResponse createGetFilterListResponse() {
	return new GetFilterListResponse();
    }

    public FilterList createFilterList() {
	return new FilterList();
    }

    public GetFilterLOV createGetFilterLOV() {
	return new GetFilterLOV();
    }

    public GetFilterLOVResponse createGetFilterLOVResponse() {
	return new GetFilterLOVResponse();
    }

    /**
     * SchedulerEntityCollection has a named XmlType but no XmlRootElement, so it marshals as a
     * nested value rather than as a top-level document of its own.
     */
    public SchedulerEntityCollection createSchedulerEntityCollection() {
	return new SchedulerEntityCollection();
    }

    public GetJobParameterLOV createGetJobParameterLOV() {
	return new GetJobParameterLOV();
    }

    public GetJobParameterLOVResponse createGetJobParameterLOVResponse() {
	return new GetJobParameterLOVResponse();
    }

    public LOVCollection createLOVCollection() {
	return new LOVCollection();
    }

    public GetVersion createGetVersion() {
	return new GetVersion();
    }

    public GetVersionResponse createGetVersionResponse() {
	return new GetVersionResponse();
    }

    /**
     * Version, like SchedulerEntityCollection, has no root element annotation. Its three string
     * fields are all schema-required, yet they start null here.
     */
    public Version createVersion() {
	return new Version();
    }

    public MarkAsReconciliation createMarkAsReconciliation() {
	return new MarkAsReconciliation();
    }

    /**
     * The response string is marked required, but a freshly created instance holds null until
     * setResponse is called.
     */
    public MarkAsReconciliationResponse createMarkAsReconciliationResponse() {
	return new MarkAsReconciliationResponse();
    }

    public PrepareJob createPrepareJob() {
	return new PrepareJob();
    }

    public PrepareJobResponse createPrepareJobResponse() {
	return new PrepareJobResponse();
    }

    /**
     * The schema defaults false, false and 0 do not apply to a created QueryJob. isJobFiles,
     * isJobData and getWaitForFinal return null until set, so callers must handle null.
     */
    public QueryJob createQueryJob() {
	return new QueryJob();
    }

    public ArrayOfJobField createArrayOfJobField() {
	return new ArrayOfJobField();
    }

    public QueryJobResponse createQueryJobResponse() {
	return new QueryJobResponse();
    }

    public Job createJob() {
	return new Job();
    }

    public SubmitJobs createSubmitJobs() {
	return new SubmitJobs();
    }

    public SubmitJobsResponse createSubmitJobsResponse() {
	return new SubmitJobsResponse();
    }

    public CreateObjects createCreateObjects() {
	return new CreateObjects();
    }

    public MapOfCreateObject createMapOfCreateObject() {
	return new MapOfCreateObject();
    }

    public CreateObjectsResponse createCreateObjectsResponse() {
	return new CreateObjectsResponse();
    }

    public ArrayOfCreateObjectResponse createArrayOfCreateObjectResponse() {
	return new ArrayOfCreateObjectResponse();
    }

    /**
     * SetRemoteStatus holds four optional strings. Its reply element is built as a JAXBElement
     * through createSetRemoteStatusResponse rather than by a create method here.
     */
    public SetRemoteStatus createSetRemoteStatus() {
	return new SetRemoteStatus();
    }

    public GetReconciliationJobDefinitions createGetReconciliationJobDefinitions() {
	return new GetReconciliationJobDefinitions();
    }

    public GetReconciliationJobDefinitionsResponse createGetReconciliationJobDefinitionsResponse() {
	return new GetReconciliationJobDefinitionsResponse();
    }

    public GetReconciliationJobDefinition createGetReconciliationJobDefinition() {
	return new GetReconciliationJobDefinition();
    }

    public GetReconciliationJobDefinitionResponse createGetReconciliationJobDefinitionResponse() {
	return new GetReconciliationJobDefinitionResponse();
    }

    public GetSubmitWizardURL createGetSubmitWizardURL() {
	return new GetSubmitWizardURL();
    }

    public GetSubmitWizardURLResponse createGetSubmitWizardURLResponse() {
	return new GetSubmitWizardURLResponse();
    }

    public GetJobOutputURL createGetJobOutputURL() {
	return new GetJobOutputURL();
    }

    public GetJobOutputURLResponse createGetJobOutputURLResponse() {
	return new GetJobOutputURLResponse();
    }

    public RegisterR2W createRegisterR2W() {
	return new RegisterR2W();
    }

    public RegisterR2WResponse createRegisterR2WResponse() {
	return new RegisterR2WResponse();
    }

    public RenameObject createRenameObject() {
	return new RenameObject();
    }

    /**
     * newBusinessKey in RenameObjectResponse is optional in the schema, so it can be null after
     * unmarshalling.
     */
    public RenameObjectResponse createRenameObjectResponse() {
	return new RenameObjectResponse();
    }

    public DeleteObject createDeleteObject() {
	return new DeleteObject();
    }

    public DeleteObjectResponse createDeleteObjectResponse() {
	return new DeleteObjectResponse();
    }

    public JavaException createJavaException() {
	return new JavaException();
    }

    public LOVRow createLOVRow() {
	return new LOVRow();
    }

    public ArrayOfLOVRow createArrayOfLOVRow() {
	return new ArrayOfLOVRow();
    }

    public ArrayOfSchedulerEntity createArrayOfSchedulerEntity() {
	return new ArrayOfSchedulerEntity();
    }

    public SchedulerEntity createSchedulerEntity() {
	return new SchedulerEntity();
    }

    public ArrayOfField createArrayOfField() {
	return new ArrayOfField();
    }

    public Field createField() {
	return new Field();
    }

    public CreateObject createCreateObject() {
	return new CreateObject();
    }

    public CreateObjectResponse createCreateObjectResponse() {
	return new CreateObjectResponse();
    }

    public JobFieldValue createJobFieldValue() {
	return new JobFieldValue();
    }

    public ArrayOfJobFieldValue createArrayOfJobFieldValue() {
	return new ArrayOfJobFieldValue();
    }

    public JobParameterValue createJobParameterValue() {
	return new JobParameterValue();
    }

    public ArrayOfJobParameterValue createArrayOfJobParameterValue() {
	return new ArrayOfJobParameterValue();
    }

    public JobFile createJobFile() {
	return new JobFile();
    }

    public ArrayOfJobFile createArrayOfJobFile() {
	return new ArrayOfJobFile();
    }

    public JobDatum createJobDatum() {
	return new JobDatum();
    }

    public ArrayOfJobDatum createArrayOfJobDatum() {
	return new ArrayOfJobDatum();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "scheduler-r2w.rensafen.com", name = "setRemoteStatusResponse")
    public JAXBElement<Object> createSetRemoteStatusResponse(Object value) {
	// A null scope makes this a global element declaration. The declared type Object lets any
	// value be wrapped, and the constructor accepts a null value.
	return new JAXBElement<Object>(_SetRemoteStatusResponse_QNAME, Object.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "scheduler-r2w.rensafen.com", name = "startAt", scope = GetReconciliationJobDefinitions.class)
    public JAXBElement<Long> createGetReconciliationJobDefinitionsStartAt(Long value) {
	// Scope GetReconciliationJobDefinitions binds startAt to Long only inside that type's content.
	// For example, createGetReconciliationJobDefinitionsStartAt(0L) yields a startAt element
	// holding 0 within that scope.
	return new JAXBElement<Long>(_GetReconciliationJobDefinitionsStartAt_QNAME, Long.class, GetReconciliationJobDefinitions.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "scheduler-r2w.rensafen.com", name = "maxSize", scope = GetReconciliationJobDefinitions.class)
    public JAXBElement<Long> createGetReconciliationJobDefinitionsMaxSize(Long value) {
	// Built the same way as startAt except for the QName, so a caller that sets both gets two
	// distinct elements in the same scope.
	return new JAXBElement<Long>(_GetReconciliationJobDefinitionsMaxSize_QNAME, Long.class, GetReconciliationJobDefinitions.class, value);
    }

}
