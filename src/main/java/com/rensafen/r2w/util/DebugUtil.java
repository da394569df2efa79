/*
 * Builds short pipe-delimited strings that describe domain objects or named values for log
 * messages. Each typed info overload picks an id and a name from its object and passes them to
 * infoNotNull, or calls infoNull when the object is null. The primitive, collection and map
 * overloads turn the value into text and all end in info(String, String). Every result has the
 * shape |Type ID id=name| or |label=value|, so several results can be concatenated in one log
 * line.
 */
package com.rensafen.r2w.util;

import com.rensafen.domainImpl.Pubprofile;
import com.rensafen.r2w.component.reporting.SystemReportDefinition;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.domain.bo.SchedulerJobBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.domain.dto.VersionDTO;

import java.util.Collection;
import java.util.Map;

public class DebugUtil
{

    /**
     * 
     * Use in logging e.g. log.info(DebugUtil.info(catalog));
     */
    public static String info(CatalogBO obj)
    {

        // The simple class name is used as the label, so a null catalog gives |CatalogBO=null|.
        String type = CatalogBO.class.getSimpleName();

        return obj != null
                ? infoNotNull(type, obj.getId(), obj.getName())
                : infoNull(type);
    }

    public static String info(MemberBO obj)
    {

        String type = MemberBO.class.getSimpleName();

        return obj != null
                ? infoNotNull(type, obj.getId(), obj.getName())
                : infoNull(type);
    }

    public static String info(SubscriptionBO obj)
    {

        String type = SubscriptionBO.class.getSimpleName();

        // A subscription is described by its publication when present, otherwise by its folder, so
        // the name part nests a second delimited string, e.g. |SubscriptionBO ID 5=|PublicationBO
        // ID 9=Weekly||, or |FolderBO=null| inside when both are absent.
        return obj != null
                ? infoNotNull(type, obj.getId(), obj.getPublication() != null ? info(obj.getPublication()) : info(obj.getFolder()))
                : infoNull(type);
    }

    public static String info(FolderBO obj)
    {

        String type = FolderBO.class.getSimpleName();

        return obj != null
                ? infoNotNull(type, obj.getId(), obj.getName())
                : infoNull(type);
    }

    public static String info(PublicationBO obj)
    {

        String type = PublicationBO.class.getSimpleName();

        return obj != null
                ? infoNotNull(type, obj.getId(), obj.getName())
                : infoNull(type);
    }

    public static String info(PubprofileBO obj)
    {

        String type = PubprofileBO.class.getSimpleName();

        return obj != null
                ? infoNotNull(type, obj.getId(), obj.getProfileName())
                : infoNull(type);
    }

    public static String info(SchedulerJobBO obj)
    {

        String type = SchedulerJobBO.class.getSimpleName();

        return obj != null
                ? infoNotNull(type, obj.getId(), obj.getTaskName())
                : infoNull(type);
    }

    public static String info(VersionDTO obj)
    {

        String type = VersionDTO.class.getSimpleName();

        return obj != null
                ? infoNotNull(type, obj.getVersionId(), obj.getFileName())
                : infoNull(type);
    }

    public static String info(Pubprofile obj)
    {

        String type = Pubprofile.class.getSimpleName();

        return obj != null
                ? infoNotNull(type, obj.getId(), obj.getName())
                : infoNull(type);
    }

    public static String info(SystemReportDefinition obj)
    {

        String type = SystemReportDefinition.class.getSimpleName();

        return obj != null
                ? infoNotNull(type, obj.getReportId(), obj.getReportName())
                : infoNull(type);
    }

    /**
     * Boolean, long and int values are converted with String.valueOf and then formatted like
     * string values.
     */
    public static String info(String typeName, boolean value)
    {

        return info(typeName, String.valueOf(value));

    }

    public static String info(String typeName, long value)
    {

        return info(typeName, String.valueOf(value));
    }

    public static String info(String typeName, int value)
    {

        return info(typeName, String.valueOf(value));
    }

    public static String info(String typeName, Collection<?> value)
    {

        // The label records whether the value was null: a list of three gives |items Collection
        // Size=3|, and a null one gives |items Collection=null|.
        typeName += value != null ? " Collection Size" : " Collection";
        String val = value != null ? "" + value.size() : "null";

        return info(typeName, val);
    }

   public static String info(String typeName, Map<?, ?> value)
   {

       typeName += value != null ? " Map Size" : " Map";
       // Same scheme as the collection overload: an empty map gives |m Map Size=0|.
       String val = value != null ? "" + value.size() : "null";

       return info(typeName, val);
   }

    public static String info(String typeName, String value)
    {
        StringBuffer sb = new StringBuffer();

        // Format for named values: info("count", 4) gives |count=4|.
        return sb.append("|").append(typeName).append("=").append(value).append("|").toString();

    }


    private static String infoNull(String typeName)
    {
        StringBuffer sb = new StringBuffer();

        // Matches the output of info(typeName, "null"), so null objects and null named values read
        // the same in logs.
        return sb.append("|").append(typeName).append("=").append("null").append("|").toString();
    }

    /**
     * The long and int overloads convert the id to text, so each typed info method can pass its id
     * without casting.
     */
    private static String infoNotNull(String typeName, long objId, String objName)
    {

        return infoNotNull(typeName, String.valueOf(objId), objName);

    }

    private static String infoNotNull(String typeName, int objId, String objName)
    {

        return infoNotNull(typeName, String.valueOf(objId), objName);

    }

    private static String infoNotNull(String typeName, String objId, String objName)
    {
        StringBuffer sb = new StringBuffer();

        // Produces |Type ID id=name|; a null name is appended as the text null by StringBuffer.
        return sb.append("|").append(typeName).append(" ID ").append(objId).append("=").append(objName).append("|").toString();
    }
}
