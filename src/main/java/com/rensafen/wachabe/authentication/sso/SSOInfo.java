package com.rensafen.wachabe.authentication.sso;

import java.io.Serializable;

/**
 * Class contains the SSO information parsed from the request.
 * @see SSOConfiguration#getSSOInfo
 *
 */
public class SSOInfo implements Serializable {
  private static final long serialVersionUID = 8407074076369054343L;

  private String _catalog;
  /**
   * Null when the sign-on format has no PASSWORD_TOKEN.
   */
  private String _password;
  private String _userId;

  /**
   * Constructor for SSO information.
   * @param userId (optional) parsed from the SSO value.
   * @param password (optional) parsed from the SSO value.
   * @param catalog (optional) taken from the request or the default catalog.
   */
  public SSOInfo(String userId, String password, String catalog)
  {
    // Values are stored as given; none of them is checked for null.
    _catalog = catalog;
    _password = password;
    _userId = userId;
  }
  
  /**
   * Method returns the CATALOG taken from the request or the default catalog.
   */
  public String getCatalog()
  {
    return _catalog;
  }
  
  /**
   * Method returns the PASSWORD which may be provided in the SSO value.
   */
  public String getPassword()
  {
    return _password;
  }
  
  /**
   * Method returns the USER ID which may be provided in the SSO value.
   */
  public String getUserId() {
    return _userId;
  }
  
  /**
   * Method returns the USER ID which may be provided in the SSO value.
   * Same as getUserId.
   */
  public String getUsername()
  {
    // Alias so that callers asking for a username get the same value as getUserId.
    return getUserId();
  }
}
