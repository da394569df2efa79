/*
 * Base class for the SDK command classes. The constructor reads the login and endpoint settings
 * from SDKConfigManager once. Subclasses then use those settings to open a service proxy and to
 * build the Member that authorizes each request. It also splits pipe-delimited input lines into
 * fields.
 */
package com.rensafen.r2w.sdk;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.sysdate.TimeUnits;
import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.r2w.webservices.rwSDK.RwSDKSoapBindingStub;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_ServiceLocator;

import java.net.URL;

public class AbstractManagement {
  protected static Logger logger = LoggerFactory.getRegisteredLogger(AbstractManagement.class,
      "(C) Copyright 2016 Example Corp., Sampletown", "$Id$");
  /**
   * Set only by loadProperties during construction; getMember reads userName, password and
   * loginDomain, and the service getters read url.
   */
  protected String userName;
  protected String loginDomain;
  protected String password;
  protected String url;
  
  public AbstractManagement() {
    loadProperties();
  }

  private void loadProperties() {
    SDKConfigManager sdkConfigManager = new SDKConfigManager();
    this.userName = sdkConfigManager.getLoginId();
    this.loginDomain = sdkConfigManager.getLoginDomain();
    this.password = sdkConfigManager.getLoginPassword();
    this.url = sdkConfigManager.getSDKWebServiceUrl();
  }
  
  public RwSDK_PortType getRwSDK_PortType() {
    RwSDK_ServiceLocator locator = new RwSDK_ServiceLocator();
    RwSDK_PortType service = null;
    try {
          // Any failure creating the proxy, including a malformed url, is logged and ends the
          // process with exit code -1 instead of returning to the caller.
          service = locator.getrwSDK(new URL(url));
    } catch (Exception e) { 
      logger.error("Exception getting WSSecurity with url:" + url, e);
      System.exit(-1);
    }
    return service;
  }

  public RwSDKSoapBindingStub getRwSDKSoapBindingStub() {

    // The cast requires the locator to return a RwSDKSoapBindingStub; only the stub exposes
    // setTimeout, which sets the call timeout to TimeUnits.MILLIS_1_HOUR.
    RwSDKSoapBindingStub service = (RwSDKSoapBindingStub) getRwSDK_PortType();
    service.setTimeout(TimeUnits.MILLIS_1_HOUR);
    return service;
  }

  public Member getMember(String catalogName) {
    Member authorizedMember = new Member();
    // The id is fixed at -1, and the login name fills both name and ra; password must be non-null,
    // and getBytes encodes it with the platform default charset.
    authorizedMember.setId(new Integer(-1));
    authorizedMember.setName(userName);
    authorizedMember.setPassword(password.getBytes());
    authorizedMember.setRa(userName);
    authorizedMember.setRole("");
    authorizedMember.setCatalogName(catalogName);
    authorizedMember.setDomain(loginDomain);
    return authorizedMember;
  }
  
  public String[] splitString (String stringToSplit) {
    // The pipe is escaped because split takes a regex; String.split drops trailing empty fields,
    // so "a|b||" yields two elements, not four.
    return stringToSplit.split("\\|");
  }
}
