/*
 * Stand-in for the external job scheduler's web service CronacleR2WInterfaceV1 (namespace
 * scheduler-r2w.rensafen.com), an outside program that cannot be had. It serves only what the
 * program calls: registerR2W, which keeps the registered callback URL and gives out the user and
 * password the program then uses with the scheduler. The other operations throw
 * UnsupportedOperationException.
 *
 * Start it with javax.xml.ws.Endpoint.publish(<r2w.system.scheduling.webservice.url> + "/ipi-r2w",
 * new CronacleR2WInterfaceV1Endpoint()), or run main with that setting's URL; the WSDL is then at
 * <url>/ipi-r2w?wsdl.
 */
package com.rensafen.scheduler.ipi_r2w;

import com.rensafen.r2w.CronacleConstants;
import com.rensafen.services.ws.ipi_r2w.ArrayOfCreateObjectResponse;
import com.rensafen.services.ws.ipi_r2w.ArrayOfJobField;
import com.rensafen.services.ws.ipi_r2w.ArrayOfString;
import com.rensafen.services.ws.ipi_r2w.CronacleR2WInterfaceV1;
import com.rensafen.services.ws.ipi_r2w.FilterList;
import com.rensafen.services.ws.ipi_r2w.JavaException;
import com.rensafen.services.ws.ipi_r2w.JavaExceptionFault;
import com.rensafen.services.ws.ipi_r2w.Job;
import com.rensafen.services.ws.ipi_r2w.LOVCollection;
import com.rensafen.services.ws.ipi_r2w.MapOfCreateObject;
import com.rensafen.services.ws.ipi_r2w.SchedulerEntityCollection;
import com.rensafen.services.ws.ipi_r2w.SetRemoteStatus;
import com.rensafen.services.ws.ipi_r2w.Version;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Holder;

@WebService(serviceName = "CronacleR2WInterfaceV1Service", portName = "CronacleR2WInterfaceV1",
		targetNamespace = "scheduler-r2w.rensafen.com",
		endpointInterface = "com.rensafen.services.ws.ipi_r2w.CronacleR2WInterfaceV1")
public class CronacleR2WInterfaceV1Endpoint implements CronacleR2WInterfaceV1 {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Registered callback URL -> the scheduler user given out for it. */
	private final Map<String, String> users = new HashMap<String, String>();

	/**
	 * Publishes the stand-in at args[0] (the program's r2w.system.scheduling.webservice.url) + "/ipi-r2w".
	 */
	public static void main(String[] args) {
		String address = args[0] + "/" + CronacleConstants.Constant.WS_EXT.getValue();
		Endpoint.publish(address, new CronacleR2WInterfaceV1Endpoint());
		System.out.println("Scheduler web service stand-in at " + address + "?wsdl");
	}

	/**
	 * Registers the program's callback URL. A URL seen before keeps its user and gets a new password.
	 */
	@Override
	public synchronized void registerR2W(String url, Holder<Boolean> registered, Holder<String> username,
			Holder<String> password) throws JavaExceptionFault {
		if (url == null || url.trim().isEmpty()) {
			JavaException faultInfo = new JavaException();
			faultInfo.setClazz(IllegalArgumentException.class.getName());
			throw new JavaExceptionFault("No callback URL given", faultInfo);
		}
		String user = users.get(url);
		if (user == null) {
			user = "r2w_" + (users.size() + 1);
			users.put(url, user);
		}
		byte[] secret = new byte[16];
		RANDOM.nextBytes(secret);
		StringBuilder newPassword = new StringBuilder();
		for (byte b : secret) {
			newPassword.append(String.format("%02x", b));
		}

		registered.value = Boolean.TRUE;
		username.value = user;
		password.value = newPassword.toString();
	}

	@Override
	public Object setRemoteStatus(SetRemoteStatus parameters) {
		throw new UnsupportedOperationException("setRemoteStatus");
	}

	@Override
	public Version getVersion() {
		throw new UnsupportedOperationException("getVersion");
	}

	@Override
	public SchedulerEntityCollection getReconciliationJobDefinitions(String username, Long startAt, Long maxSize,
			ArrayOfString extraFields) {
		throw new UnsupportedOperationException("getReconciliationJobDefinitions");
	}

	@Override
	public String getReconciliationJobDefinition(String businessKey) {
		throw new UnsupportedOperationException("getReconciliationJobDefinition");
	}

	@Override
	public String getSubmitWizardURL(String username, String businessKey) {
		throw new UnsupportedOperationException("getSubmitWizardURL");
	}

	@Override
	public String getJobOutputURL(String jobId) {
		throw new UnsupportedOperationException("getJobOutputURL");
	}

	@Override
	public String renameObject(String oldBusinessKey, String newName) {
		throw new UnsupportedOperationException("renameObject");
	}

	@Override
	public String deleteObject(String businessKey) {
		throw new UnsupportedOperationException("deleteObject");
	}

	@Override
	public String markAsReconciliation(String rpsId, String rpsURL) {
		throw new UnsupportedOperationException("markAsReconciliation");
	}

	@Override
	public ArrayOfCreateObjectResponse createObjects(MapOfCreateObject createObjectMap) {
		throw new UnsupportedOperationException("createObjects");
	}

	@Override
	public void checkToken(String checkTokenType, String checkTokenData, Holder<String> tokenUsernameEncryption,
			Holder<String> tokenUsernameEncrypted) {
		throw new UnsupportedOperationException("checkToken");
	}

	@Override
	public Job queryJob(String jobId, ArrayOfJobField jobFields, Boolean jobFiles, Boolean jobData,
			BigInteger waitForFinal) {
		throw new UnsupportedOperationException("queryJob");
	}

	@Override
	public FilterList getFilterList(String objectType, ArrayOfString extraFields) {
		throw new UnsupportedOperationException("getFilterList");
	}

	@Override
	public LOVCollection getJobParameterLOV(String submitXML, String jobParameterName, String query, Long startAt,
			Long maxSize) {
		throw new UnsupportedOperationException("getJobParameterLOV");
	}

	@Override
	public String prepareJob(String jobDefinitionBusinessKey) {
		throw new UnsupportedOperationException("prepareJob");
	}

	@Override
	public ArrayOfString submitJobs(String parentJobId, ArrayOfString submitXMLs) {
		throw new UnsupportedOperationException("submitJobs");
	}

	@Override
	public SchedulerEntityCollection getFilterLOV(String filterBusinessKey, String query, Long startAt, Long maxSize,
			ArrayOfString extraFields) {
		throw new UnsupportedOperationException("getFilterLOV");
	}
}
