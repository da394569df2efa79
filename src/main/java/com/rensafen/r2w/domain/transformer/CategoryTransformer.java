/*
 * Maps categories between the persistence object, the business object and the web-service
 * Category, and can wrap business objects in DocumentCategoryBO. Unlike the other transformers,
 * these list methods drop elements that map to null, so the output can be shorter than the input.
 * The web-service form carries only id, parent id, name and path; document ids and the
 * has-children flag do not reach it.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.CategoryBO;
import com.rensafen.r2w.domain.bo.DocumentCategoryBO;
import com.rensafen.r2w.domain.dbo.CategoryDBO;
import com.rensafen.r2w.ws.wso.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryTransformer 
{
	public static CategoryBO getCategoryBO(CategoryDBO dbo)
	{
	    if (dbo == null)
	    {
	        return null;
	    }
	    
	    // Document ids are passed over as returned by the getter, so both objects may share the
	    // same collection.
	    CategoryBO cbo = new CategoryBO(dbo.getId());
	    cbo.setDocumentIds(dbo.getDocumentIds());
	    cbo.setName(dbo.getName());
	    cbo.setParentid(dbo.getParentid());
	    cbo.setPath(dbo.getPath());
	    cbo.setHasChildren(dbo.hasChildren());
	    
	    return cbo;
	}

    public static CategoryDBO getCategoryDBO(CategoryBO bo)
    {
        if (bo == null)
        {
            return null;
        }
        
        CategoryDBO dbo = new CategoryDBO();
        dbo.setDocumentIds(bo.getDocumentIds());
        dbo.setName(bo.getName());
        dbo.setParentid(bo.getParentid());
        dbo.setPath(bo.getPath());
        dbo.setHasChildren(bo.hasChildren());
        
        // The persistence object has no id constructor in use here, so the id is set last through
        // its setter; the order does not affect the result.
        dbo.setId(bo.getId());
        
        return dbo;
    }

    public static List<CategoryBO> getCategoryBOs(List<CategoryDBO> dboList)
    {
        if (dboList == null)
        {
            return null;
        }
        
        List<CategoryBO> boList = new ArrayList<CategoryBO>();
        
        for (int x = 0, n = dboList.size(); x < n; x++)
        {
            CategoryDBO dbo = dboList.get(x);
            CategoryBO bo = getCategoryBO(dbo);
            
            // A null element maps to null and is skipped, so three inputs with one null give two
            // outputs.
            if (bo != null)
            {
                boList.add(bo);
            }
        }
        
        return boList;
    }

	public static List<DocumentCategoryBO> getDocumentCategoryBOs(List<CategoryDBO> dboList)
	{
	    if (dboList == null)
	    {
	        return null;
	    }
	    
	    List<DocumentCategoryBO> boList = new ArrayList<DocumentCategoryBO>();
	    
	    for (int x = 0, n = dboList.size(); x < n; x++)
	    {
	        CategoryDBO dbo = dboList.get(x);
	        CategoryBO bo = getCategoryBO(dbo);
	        
	        if (bo != null)
	        {
	            // Each converted business object is wrapped via the DocumentCategoryBO(CategoryBO)
	            // constructor, and null elements are skipped as in getCategoryBOs.
	            boList.add(new DocumentCategoryBO(bo));
	        }
	    }
	    
	    return boList;
	}
	
	public static List<CategoryDBO> getCategoryDBOs(List<CategoryBO> boList)
	{
	    if (boList == null)
	    {
	        return null;
	    }
	    
	    List<CategoryDBO> dboList = new ArrayList<CategoryDBO>();
	    
	    for (int x = 0, n = boList.size(); x < n; x++)
	    {
	        CategoryBO bo = boList.get(x);
	        CategoryDBO dbo = getCategoryDBO(bo);
	        
	        if (dbo != null)
	        {
	            dboList.add(dbo);
	        }
	    }
	    
	    return dboList;
	}

	/**
	 * Builds each Category inline with the same fields as getCategory. Because the null check from
	 * getCategory is not repeated here, a null element throws NullPointerException at getId().
	 */
	public static List<Category> getCategories(List<CategoryBO> categoriesBO) {

		if (categoriesBO==null)
			return null;

		List<Category> categories = new ArrayList<Category>(categoriesBO.size());

		for (CategoryBO aCategory : categoriesBO) 
		{
			Category category = new Category(aCategory.getId());
			category.setParentid(aCategory.getParentid());
			category.setName(aCategory.getName());
			category.setPath(aCategory.getPath());
			categories.add(category);

		}

		return categories;
	}

	/**
	 * A null category gives null. Otherwise only id, parent id, name and path are copied.
	 */
	public static Category getCategory(CategoryBO aCategory) {

		if (aCategory==null)
			return null;

		Category category = new Category(aCategory.getId());
		category.setParentid(aCategory.getParentid());
		category.setName(aCategory.getName());
		category.setPath(aCategory.getPath());
		
		return category;

	}

}
