package com.rensafen.r2w.webservices;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.service.ServiceFactory;

import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * What the SOAP tests share: a plain Axis call for the services that have no generated client in
 * the program, and a local member with a known password made through the member service on the
 * running server's database.
 */
public final class SoapTestSupport {

    private SoapTestSupport() {
    }

    /**
     * Sends one rpc/encoded operation with its arguments; the beans among them and among the
     * results are sent and read by their generated type metadata.
     */
    public static Object call(String url, String namespace, String operation, Class<?>[] beans, Object... args) throws Exception {
        // A new Service per call, so registered type mappings do not carry over from one call to
        // the next.
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(new URL(url));
        call.setOperationName(new QName(namespace, operation));
        for (Class<?> bean : beans) {
            // Each bean class must carry generated type metadata; its XML type names the mapping
            // on both the send and read side.
            QName type = TypeDesc.getTypeDescForClass(bean).getXmlType();
            call.registerTypeMapping(bean, type, new BeanSerializerFactory(bean, type), new BeanDeserializerFactory(bean, type));
        }
        return call.invoke(args);
    }

    /** The catalog's first super administrator, as the program's own web services act. */
    public static MemberBO superAdmin(String catalogName) throws Exception {
        // Takes the first super administrator the member service lists, so the catalog must have
        // at least one.
        return ServiceFactory.getInstance().getMemberService().getSuperAdmins(catalogName).get(0);
    }

    /** A new local user of the catalog with the given role and password. */
    public static MemberBO createMember(String catalogName, String name, String roleName, String password) throws Exception {
        MemberService members = ServiceFactory.getInstance().getMemberService();
        MemberBO admin = superAdmin(catalogName);
        MemberBO member = new MemberBO();
        member.setName(name);
        member.setFullName(name);
        // The address is on localhost so a local SMTP server receives the member's mail.
        member.setEmail(name + "@localhost");
        member.setType(1);
        member.setAuthsource(MemberBO.AUTH_SOURCE_APP);
        member.setRole(members.getRole(admin, roleName));
        member.setPassword(password);
        members.createMember(admin, member);
        // Read back by name in the "local" domain so the returned member carries the id the
        // database gave it.
        return members.getMember(admin, name, "local");
    }
}
