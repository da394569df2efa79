package com.rensafen.scheduler.infrastructure.naming;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Some methods used to deal with namings (the JNDI paths) in a JSP. <p> Used by JSPs to map a HTTP
 * request parameter to a JNDI path.
 */
public class JSPNaming
{
  /**
   * Returns the content of the request param &quot;_CONTEXT_TYPE&quot;, if not specified
   * &quot;CLUSTER&quot; or if not &quot;CLUSTER&quot; or &quot;LOCAL&quot; &quot;CLUSTER&quot;.
   * @param request HTTP request
   * @return one of following strings
   * CLUSTER : The corresponding naming-context is the cluster context 
   * LOCAL : The corresponding naming-context is the local context. 
   */
  public static String getNamingContextType(HttpServletRequest request)
  {
    String contextType = request.getParameter("_CONTEXT_TYPE");
    // Surrounding the value with commas makes only exact matches count, so "CLUST" is rejected.
    if ((contextType == null) || (",CLUSTER,LOCAL,".indexOf(new StringBuffer(",")
      .append(contextType).append(",").toString()) == -1))
    {
      contextType = "CLUSTER";
    }
    return contextType;
  }

  /**
   * Returns the initial context for the specified contextType.
   * @param contextType
   * CLUSTER : The corresponding naming-context is the cluster context 
   * LOCAL : The corresponding naming-context is the local context. 
   * @return InitialContext
   * @throws NamingException if the initial context cannot be created
   */
  public static Context getNamingContext(String contextType) throws NamingException
  {
    Context namingContext = null;
    if ("CLUSTER".equals(contextType))
    {
      Properties icConfiguration = new Properties();
      icConfiguration = new Properties();
      // These are provider-specific environment properties passed to the InitialContext for the
      // cluster context.
      icConfiguration.setProperty("domain", "true");
      icConfiguration.setProperty("Replicate", "true");
      namingContext = new InitialContext(icConfiguration);
    }
    else
    {
      // Any value other than "CLUSTER", including null, gets the default context.
      namingContext = new InitialContext();
    }
    return namingContext;
  }

}
