/*
 * Maps catalogs between three forms: the persistence object, the business object and the
 * web-service Catalog. The persistence and business forms exchange id, name, dialect, display name
 * and hive. The web-service form carries only id, name and dialect. A business object taken to
 * Catalog and back therefore loses its display name and hive, which stay at whatever CatalogBO's
 * constructor leaves. Every method returns null for a null input, and the list methods turn null
 * elements into null entries.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.ws.wso.Catalog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CatalogTransformer
{
    public static List<CatalogBO> getCatalogBOList(List<CatalogDBO> catalogDBOList)
    {
        if (catalogDBOList == null)
        {
            return null;
        }

        Iterator<CatalogDBO> iter = catalogDBOList.iterator();

        // Capacity is preset to the input size because exactly one entry is added per element,
        // null elements included.
        List<CatalogBO> catalogBOList = new ArrayList<CatalogBO>(catalogDBOList.size());

        while(iter.hasNext())
        {
            catalogBOList.add(getCatalogBO(iter.next()));
        }

        return catalogBOList;
    }

    public static CatalogBO getCatalogBO(CatalogDBO catalogDBO)
    {
        if (catalogDBO == null)
        {
            return null;
        }

        CatalogBO catalogBO = new CatalogBO();
        catalogBO.setId(catalogDBO.getId());
        catalogBO.setName(catalogDBO.getName());
        catalogBO.setDialect(catalogDBO.getDialect());
        catalogBO.setDisplayName(catalogDBO.getDisplayName());
        catalogBO.setHive(catalogDBO.getHive());
        
        return catalogBO;
    }

    public static CatalogDBO getCatalogDBO(CatalogBO catalogBO)
    {
        if (catalogBO == null)
        {
            return null;
        }

        CatalogDBO catalogDBO = new CatalogDBO();
        catalogDBO.setId(catalogBO.getId());
        catalogDBO.setName(catalogBO.getName());
        catalogDBO.setDialect(catalogBO.getDialect());
        catalogDBO.setDisplayName(catalogBO.getDisplayName());
        catalogDBO.setHive(catalogBO.getHive());

        return catalogDBO;
    }

    /**
     * Only id, name and dialect are carried into the web-service Catalog; display name and hive
     * are dropped.
     */
    public static Catalog getCatalog(CatalogBO catalogBO) {

    	if (catalogBO==null)
    		return null;

    	Catalog catalog = new Catalog(catalogBO.getId());
    	catalog.setName(catalogBO.getName());
    	catalog.setDialect(catalogBO.getDialect());
    	
    	return catalog;
    } 

    /**
     * A null list gives null. The result keeps order and size, with a null entry for each null
     * element.
     */
    public static List<Catalog> getCatalogs(List<CatalogBO> catalogBOList) {
    	
    	if (catalogBOList==null)
    		return null;

    	List<Catalog> catalogs = new ArrayList<Catalog>(catalogBOList.size());
    	
    	for (CatalogBO catalogBO : catalogBOList) {
    		Catalog catalog = getCatalog(catalogBO);
    		catalogs.add(catalog);
    	}
    	
    	return catalogs;
    } 

    /**
     * Overloads getCatalogBO(CatalogDBO); Java picks the version by the argument's static type, so
     * a null literal argument needs a cast.
     */
    public static CatalogBO getCatalogBO(Catalog catalog) {

    	if (catalog==null)
    		return null;

    	CatalogBO catalogBO = new CatalogBO();
    	catalogBO.setId(catalog.getId());
    	catalogBO.setName(catalog.getName());
    	catalogBO.setDialect(catalog.getDialect());
    
    	return catalogBO;
    } 
    
}
