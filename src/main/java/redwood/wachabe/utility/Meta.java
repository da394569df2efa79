/*
 * Reads a meta.properties file from the meta folder under the home directory once, when the class
 * loads, into a shared Properties object whose values name the metadata keys to look for. The
 * static methods use those configured names, or built-in defaults, to pull numbered report links
 * and one optional keyword-based link out of a caller's metadata map. Other methods add or strip
 * the "r2w." prefix on metadata keys and render maps as name=value lines.
 */
package redwood.wachabe.utility;

import com.rensafen.r2w.infrastructure.exception.data.KeywordNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.VersionManager;
import com.rensafen.utility.FileUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Meta
{
  public static String getMetaPrefix()
  {
    return META_PREFIX;
  }

  public static String getDynaReportLinkPrefix()
  {
    return props.getProperty("meta.dyna.report.prefix");
  }

  public static String getDynaReportLinkKeyword()
  {
    return props.getProperty("meta.dyna.report.keyword");
  }

  public static String getDynaReportLinkName()
  {
    return props.getProperty("meta.dyna.report.name");
  }
  
  public static String getMetaWorkflowUser()
  {
    return props.getProperty("meta.workflow.user");
  }

  public static String getReportURLLink()
  {
    return props.getProperty(META_REPORT_LINK_URL,R2W_REPORT_LINK_URL);
  }

  public static String getReportURLName()
  {
    return props.getProperty(META_REPORT_LINK_NAME,R2W_REPORT_LINK_NAME);
  }
  
  public static String getRecognizedPrefix()
  {
    // Defaults to r2w,scheduler when the key is absent; the key is read exactly as spelled here,
    // so the properties file must use the same spelling.
    return props.getProperty("meta.recoginzed.prefix","r2w,scheduler");
  }

  /**
   * Runs from the static block; if the file is missing or unreadable, the failure is only logged
   * and props stays empty, so the getters return their defaults or null.
   */
  private static void init()
  {
    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(FileUtil.getHomeDir()+"/meta/meta.properties");
      props.load(fis);
    }
    catch(Exception e)
    {
      logger.warn("meta.properties not found.");
    }
    finally
    {
      if (fis != null)
      try
      {
        fis.close();
      }
      catch(IOException ioe1)
      {
      }
    }
    knownMetaData.addAll(props.values());
  }

  /**
   * Link names become map keys, so a later link with the same name replaces the earlier URL.
   */
  public static Map<String,String> getReportLinks(String catalogName, Map<String,String> metaprops, int versionId) throws KeywordNotFoundException
  {
    int i=1;
    Map<String,String> result = new HashMap<String,String>();
    while (true)
    {
      // Links are numbered from 1 and read until the first index that lacks either its URL or its
      // name; with url.1, url.2 and name.1 present, only link 1 is returned.
      String url = metaprops.get(getReportURLLink()+"."+i);
      String name = metaprops.get(getReportURLName()+"."+i);
      if (url != null && name != null)
        result.put(name, url);
      else break;
      i++;
    }
    
    // dynamic links
    if (getDynaReportLinkKeyword() != null && getDynaReportLinkName() != null && getDynaReportLinkPrefix() != null
         && metaprops.containsKey(getDynaReportLinkKeyword()) 
         && metaprops.containsKey(getDynaReportLinkName())
         && metaprops.containsKey(getDynaReportLinkPrefix())
         ) {
      String keyWordValue = null;
      try {
        // The configured keyword property names a metadata key whose value is looked up for this
        // catalog and version; a lookup failure is only logged, and the numbered links are still
        // returned.
        keyWordValue = VersionManager.getKeywordValueForVersion(catalogName, versionId, metaprops.get(getDynaReportLinkKeyword()));
      } catch (VersionServiceException e) {
        logger.error(e.getMessage(), e);
      }
      if(keyWordValue != null)
      {
				StringBuffer urlBuf = new StringBuffer();
				// The URL is the metadata value under the configured prefix key followed directly
				// by the keyword value, with no separator added.
				urlBuf.append(metaprops.get(getDynaReportLinkPrefix()));
				urlBuf.append(keyWordValue);
				result.put(metaprops.get(getDynaReportLinkName()), urlBuf.toString());
      }
    }
    return result;
  }
  
  /**
   * Uses the same numbering and stopping rule as getReportLinks; each link becomes one name=url
   * line ending in a newline, and a map with no link 1 gives an empty string.
   */
  public static String getReportLinksAsString(Map<String,String> metaprops)
  {
    StringBuffer sbuf = new StringBuffer();
    int i=1;
    while (true)
    {
      String url = metaprops.get(getReportURLLink()+"."+i);
      String name = metaprops.get(getReportURLName()+"."+i);
      if (url == null || name == null)
        break;
      sbuf.append(name);
      sbuf.append("=");
      sbuf.append(url);
      sbuf.append("\n");
      i++;
    }
    return sbuf.toString();
  }

  public static Map<String,String> getRecognizedMetaData(Map<String,String> metaprops)
  {
    Map<String,String> metaData = new HashMap<String,String>();
    
    for (Iterator<String> it = metaprops.keySet().iterator(); it.hasNext();)
    {
      String key = it.next();
      String prefix = "";
      if (!key.startsWith(META_PREFIX))
      {
        prefix = META_PREFIX;
      }
      // Keys lacking "r2w." gain it, so "author" becomes "r2w.author"; if both forms are present
      // they collide, and the input map's iteration order decides which value survives.
      metaData.put(prefix+key, metaprops.get(key));
    }

    return metaData;
  }
  
  public static Map<String,String> getViewableMetaData(Map<String,String> metaPropsData)
  {
    Map<String,String> metaProps = getRecognizedMetaData(metaPropsData);
    Map<String,String> answer = new HashMap<String,String>();
    for (Iterator<String> it = metaProps.keySet().iterator(); it.hasNext();)
    {
      String key = it.next();
      // Drops any key that contains the default link name or URL key anywhere, such as
      // r2w.report.link.url.1; the configured link key names are not checked here.
      if (key.indexOf(R2W_REPORT_LINK_NAME) == -1 &&
    	  key.indexOf(R2W_REPORT_LINK_URL) == -1 )
    	  {
    	      // strip prefix r2w
    	      String keyWithoutPrefix = null;
    	      if (key.startsWith(META_PREFIX))
    	      {
    		      keyWithoutPrefix = key.substring(META_PREFIX.length());
    	      }
    	      else
    	      {
    		      keyWithoutPrefix = key;
    	      }
    		  answer.put(keyWithoutPrefix, metaProps.get(key));
    	  }
    }
    return answer;
  }
  
  public static boolean isRecognizedPrefix(String key)
  {
    boolean retVal = false;
    String prefix = getRecognizedPrefix();
    String prefixes[] = prefix.split(",");
    for (int i=0;i<prefixes.length;++i)
    {
      // A match needs the prefix plus a dot, so with the defaults "scheduler.job" matches but
      // "schedulerjob" does not; key must not be null.
      if (key.startsWith(prefixes[i].trim()+"."))
      {
          retVal = true;
          break;
      }
    }
    
    return retVal;
  }

  public static String getRecognizedMetaDataAsString(Map<String,String> metaprops)
  {
    StringBuffer sbuf = new StringBuffer();
    // A null map is treated as empty and yields an empty string.
    metaprops = metaprops!=null ? metaprops : new HashMap<String,String>();

    for (Iterator<String> it = metaprops.keySet().iterator(); it.hasNext();)
    {
      String key = it.next();

      if (!key.startsWith(META_PREFIX))
      {
        sbuf.append(META_PREFIX);
      }
      sbuf.append(key);
      sbuf.append("=");
      sbuf.append(metaprops.get(key));
      // Newlines only separate entries, so unlike getReportLinksAsString there is no trailing
      // newline.
      if (it.hasNext())
      sbuf.append("\n");
    }
    return sbuf.toString();
  }

  private static final String META_PREFIX = "r2w.";
  private static final String META_REPORT_LINK_URL = "meta.report.link.url";
  private static final String META_REPORT_LINK_NAME = "meta.report.link.name";
  private static List<Object> knownMetaData = new ArrayList<Object>();
  private static Properties props = new Properties();
  private static final String R2W_REPORT_LINK_URL = META_PREFIX + "report.link.url";
  private static final String R2W_REPORT_LINK_NAME = META_PREFIX + "report.link.name";

  private static Logger logger = LoggerFactory.getRegisteredLogger(Meta.class,
      "(C) Copyright 2014 Example Vendor Ltd., Sampleton",
      "$Id$");
  
  static {
    // This block comes after the props, knownMetaData and logger initializers, which must already
    // have run before init uses them; moving it above them would leave those fields null.
    init();
  }

}
