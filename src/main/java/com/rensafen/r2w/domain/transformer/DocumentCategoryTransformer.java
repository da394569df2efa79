/*
 * Converts document categories between the business form and the web-service Category, copying id,
 * name, parent id and path both ways. The public list methods map each element in order through
 * the private helpers. There are no null checks anywhere, so a null list or a null element throws
 * NullPointerException.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.DocumentCategoryBO;
import com.rensafen.r2w.ws.wso.Category;

import java.util.ArrayList;
import java.util.List;

public class DocumentCategoryTransformer
{
	/**
	 * Builds through the no-argument constructor and setId, while the reverse helper passes the id
	 * to Category's constructor.
	 */
	private static DocumentCategoryBO getBOfromWSO(Category cat){
		DocumentCategoryBO docCat = new DocumentCategoryBO();
		
		docCat.setId(cat.getId());
		docCat.setName(cat.getName());
		docCat.setParentid(cat.getParentid());
		docCat.setPath(cat.getPath());
		return docCat;
		
	}
	
	private static Category getWSOfromBO(DocumentCategoryBO docCat)
	{
		Category cat = new Category(docCat.getId());
		cat.setName(docCat.getName());
		cat.setParentid(docCat.getParentid());
		cat.setPath(docCat.getPath());
		return cat;
		
	}
	/**
	 * Output order and size match the input; an empty list gives an empty list.
	 */
	public static List<Category> getListWSOfromBOList(List<DocumentCategoryBO> docCats)
	{
		List<Category> cats = new ArrayList<Category>();
		
		for (DocumentCategoryBO docCat : docCats){
			cats.add(getWSOfromBO(docCat));
		}
		return cats;
	}
	
	public static List<DocumentCategoryBO> getListBOfromWSOlist(List<Category> cats)
	{
		List<DocumentCategoryBO> docCats = new ArrayList<DocumentCategoryBO>();
		
		for (Category cat : cats){
			docCats.add(getBOfromWSO(cat));
		}
		return docCats;
	}

}
