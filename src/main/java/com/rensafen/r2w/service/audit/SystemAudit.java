/*
 * Records who ran a process (member id, process id, role permission flags, catalog id, an
 * AuthorizedUser snapshot and a timestamp) along with its input values as a list of Parameter
 * entries, and converts that record to and from XML with JAXB. The main constructor fills
 * everything from a MemberBO and a map. Each map value becomes a Parameter, either directly or,
 * for BaseDomain values, through setDomainInfo. One JAXBContext is built when the class loads and
 * is shared, while each thread lazily gets its own Marshaller and Unmarshaller. Member id and
 * permission are marked transient, so they never appear in the XML.
 */
package com.rensafen.r2w.service.audit;

import com.rensafen.r2w.audit.BoItem;
import com.rensafen.r2w.audit.Parameter;
import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.util.AuthorizedUser;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Container class for auditable request data.
 */
@XmlRootElement(name = "audit_xml")
public class SystemAudit {
    private static Logger logger = LoggerFactory.getRegisteredLogger(SystemAudit.class,
            "(C) Copyright 2014 Example Corp., Sample City", "$Id$");

    /**
     * A value of -1 means not set. The no-arg constructor, and therefore fromXML, leaves memberId
     * and permission at -1 because their getters are excluded from the XML.
     */
    private int memberId = -1;
    private int processId = -1;
    private long permission = -1;
    private int catalogid = -1;
    /**
     * Defaults to true, so a record counts as successful unless setOperationStatus(false) is
     * called.
     */
    private boolean operationStatus = true;
    private AuthorizedUser authorizedUser;
    /**
     * Stays null for objects made with the no-arg constructor, unless the XML supplies a value.
     */
    private Long currentTimeInMillis;
    private ArrayList<Parameter> parameters = new ArrayList<Parameter>();

    private static JAXBContext context;
    /**
     * JAXB marshallers and unmarshallers are not thread-safe, so each thread gets its own instance
     * while the single JAXBContext is shared.
     */
    private static ThreadLocal<Marshaller> marshaller;
    private static ThreadLocal<Unmarshaller> unmarshaller;

    static {
        try {
            context = JAXBContext.newInstance(SystemAudit.class);
            marshaller = new ThreadLocal<Marshaller>() {
                // Runs on the first get() in each thread; a creation failure is rethrown as an
                // Error to that caller at that point, not while the class is loading.
                protected synchronized Marshaller initialValue() {
                    try {
                        return context.createMarshaller();
                    } catch (JAXBException jaxbe) {
                        throw new ExceptionInInitializerError(jaxbe);
                    }
                }
            };
            unmarshaller = new ThreadLocal<Unmarshaller>() {
                protected synchronized Unmarshaller initialValue() {
                    try {
                        return context.createUnmarshaller();
                    } catch (JAXBException jaxbe) {
                        throw new ExceptionInInitializerError(jaxbe);
                    }
                }
            };
        } catch (JAXBException e) {
            logger.error("system audit static initializer error", e);
        }
    }

    /**
     * Construct a SystemAudit container
     * 
     * @param authorizedUser
     * @param process
     * @param map
     */
    public SystemAudit(MemberBO authorizedUser, int process, HashMap<String, Object> map) {
        // Steps run in order inside one catch-all, so an early failure keeps the values already
        // set. For example, a null role stops the work after memberId and processId are set,
        // leaving permission and catalogid at -1 and the timestamp null.
        try {
            memberId = authorizedUser.getId();
            processId = process;
            setPermission(authorizedUser.getRole().getPermissionflags());
            catalogid = authorizedUser.getCatalog().getId();
            createParamters(map);
            createAuthorizedUser(authorizedUser);
            currentTimeInMillis = System.currentTimeMillis();
        } catch (Throwable e) {
            logger.error("audit error", e);
        }
    }

    /**
     * Entries are visited in HashMap iteration order, so the order of the parameters is not
     * predictable. Each non-domain entry gets its own Parameter holding one item.
     */
    private void createParamters(HashMap<String, Object> map) {
        for (Object key : map.keySet()) {
            Object value = map.get(key);

            // A domain object is expanded by setDomainInfo, which adds its own single Parameter in
            // place of a key/value item; the map key is not recorded.
            if (value instanceof BaseDomain) {
                setDomainInfo((BaseDomain) value);
            } else {
                Parameter parameter = new Parameter();
                BoItem item = new BoItem();
                item.setKey(key.toString());
                // A null value is stored as an empty string with class name java.lang.Object. A
                // value of Integer 5 under key "count" gives item count="5" with class name
                // java.lang.Integer.
                String val = (value == null ? "" : value.toString());
                item.setValue(val);
                parameter.addEntry(item);

                String className = (value == null ? Object.class.getName() : value.getClass().getName());
                parameter.setClassName(className);
                parameters.add(parameter);
            }
        }
    }

    /**
     * Needed by JAXB to unmarshal; all fields keep their defaults.
     */
    public SystemAudit() {};

    /**
     * Extracts various fields from {@link BaseDomain} and inserts into SystemAudit container.
     * 
     * @param bo
     */
    public void setDomainInfo(BaseDomain bo) {
        
        Serialize annotation = bo.getClass().getAnnotation(Serialize.class);
        Parameter parameter = new Parameter();
        
        // With a Serialize annotation, each listed method name is looked up as a public no-arg
        // method and invoked. Otherwise the whole object becomes one item keyed "value".
        if (annotation != null) {
            
            String methods[] = annotation.methods();
            
            for (String method : methods) {

                try {
                    Method m = bo.getClass().getMethod(method);
                    Object value = m.invoke(bo);

                    // The key is the lowercased method name with every "get" removed, so getTitle
                    // gives "title" and getBudget gives "bud".
                    String attr = m.getName().toLowerCase();
                    attr = attr.replace("get", "");

                    BoItem item = new BoItem();
                    item.setKey(attr);
                    
                    // A null result is written as the text "null", unlike the empty string used in
                    // createParamters; a nested domain object is written through its own
                    // serialize().
                    if(value==null) {
                        item.setValue("null");
                    } else if(value instanceof BaseDomain) {
                        item.setValue(((BaseDomain)value).serialize());
                    } else {
                        item.setValue(value.toString());
                    }

                    parameter.addEntry(item);

                    // The class name is set only after a method succeeds, so if every listed
                    // method fails it is never set here.
                    parameter.setClassName(bo.getClass().getName());
                } catch (SecurityException e) {
                    logger.error("system audit error", e);
                } catch (IllegalArgumentException e) {
                    logger.error("system audit error", e);
                } catch (IllegalAccessException e) {
                    logger.error("system audit error", e);
                } catch (InvocationTargetException e) {
                    logger.error("system audit error", e);
                } catch (Exception e) {
                    logger.error("system audit error", e);
                }
            }

        } else {
            BoItem item = new BoItem();
            item.setKey("value");
            item.setValue(bo.toString());

            parameter.addEntry(item);

            parameter.setClassName(bo.getClass().getName());
        }
        // The Parameter is always added, even when it holds no items.
        parameters.add(parameter);
    }

    /**
     * Set the memberId.
     * 
     * @param memberId The memberId.
     */
    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * Get the memberId.
     * 
     * @return the memberId.
     */
    @XmlTransient
    public int getMemberId() {
        return memberId;
    }

    /**
     * Set the processId.
     * 
     * @param processId The processId.
     */
    public void setProcessId(int processId) {
        this.processId = processId;
    }

    /**
     * Set the permission.
     * 
     * @param permission The permission.
     */
    public void setPermission(long permission) {
        this.permission = permission;
    }

    /**
     * Get the permission.
     * 
     * @return the permission.
     */
    @XmlTransient
    public long getPermission() {
        return permission;
    }

    /**
     * Set the catalogid.
     * 
     * @param catalogid The catalogid.
     */
    public void setCatalogId(int catalogid) {
        this.catalogid = catalogid;
    }

    /**
     * Get the catalogid.
     * 
     * @return the catalogid.
     */
    @XmlElement(name = "catalog_id")
    public int getCatalogId() {
        return catalogid;
    }

    /**
     * Set the operationStatus.
     * 
     * @param operationStatus The operationStatus.
     */
    public void setOperationStatus(boolean operationStatus) {
        this.operationStatus = operationStatus;
    }

    /**
     * Is the operationStatus.
     * 
     * @return true if the operationStatus.
     */
    public boolean isOperationStatus() {
        return operationStatus;
    }

    /**
     * create the authorized user
     * 
     * @param member authorized user BO
     */
    public void createAuthorizedUser(MemberBO member) {
        // Wraps the member in a new AuthorizedUser and replaces any existing one.
        setAuthorizedUser(new AuthorizedUser(member));
    }

    /**
     * Set the authorizedUser.
     * 
     * @param authorizedUser The authorizedUser.
     */
    public void setAuthorizedUser(AuthorizedUser authorizedUser) {
        this.authorizedUser = authorizedUser;
    }

    /**
     * Get the authorizedUser.
     * 
     * @return the authorizedUser.
     */
    public AuthorizedUser getAuthorizedUser() {
        return authorizedUser;
    }

    /**
     * Set the currentTimeInMillis.
     * 
     * @param currentTimeInMillis The currentTimeInMillis.
     */
    public void setCurrentTimeInMillis(Long currentTimeInMillis) {
        this.currentTimeInMillis = currentTimeInMillis;
    }

    /**
     * Get the currentTimeInMillis.
     * 
     * @return the currentTimeInMillis.
     */
    public Long getCurrentTimeInMillis() {
        return currentTimeInMillis;
    }

    /**
     * Get the processId.
     * 
     * @return the processId.
     */
    @XmlElement(name = "application_process")
    public int getProcessId() {
        return processId;
    }

    /**
     * Marshal to xml.
     * 
     * @return Xml string.
     */
    public String toXML() {

        long starttime = System.currentTimeMillis();
        StringWriter writer = new StringWriter();
        try {
            // If marshalling fails, the error is logged and whatever was already written to the
            // writer is returned, possibly an empty string.
            getMarshaller().marshal(this, writer);
        } catch (JAXBException e) {
            logger.error(e.getMessage(), e);
        }
        long endtime = System.currentTimeMillis();
        logger.debug("Time taken for SystemAudit.toXML : " + (endtime - starttime));
        return writer.toString();

    }

    /**
     * Set the parameters.
     * 
     * @param parameters The parameters.
     */
    public void setParameters(ArrayList<Parameter> parameters) {
        // Replaces the list reference, so later constructor or setDomainInfo calls append to the
        // list passed in here.
        this.parameters = parameters;
    }

    /**
     * Get the parameters.
     * 
     * @return the parameters.
     */
    @XmlElementWrapper(name = "input_parameters")
    @XmlElement(name = "parameter")
    public ArrayList<Parameter> getParameters() {
        return parameters;
    }

    /**
     * Take an xml string and return a SystemAudit object.
     * 
     * @param xml Xml string to unmarshall.
     * @return SystemAudit object.
     */
    public static SystemAudit fromXML(String xml) {
        long starttime = System.currentTimeMillis();
        StringReader reader = new StringReader(xml);
        SystemAudit sa = null;
        try {
            // parse without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(reader);
            sa = (SystemAudit) getUnmarshaller().unmarshal(xsr);
        } catch (JAXBException e) {
            logger.error(e.getMessage(), e);
        } catch (XMLStreamException e) {
            logger.error(e.getMessage(), e);
        }

        long endtime = System.currentTimeMillis();
        logger.debug("Time taken for SystemAudit.fromXML : " + (endtime - starttime));
        // Returns null when parsing or unmarshalling fails; the error is only logged.
        return sa;
    }

    private static Marshaller getMarshaller() {
        return marshaller.get();
    }

    private static Unmarshaller getUnmarshaller() {
        return unmarshaller.get();
    }
}
