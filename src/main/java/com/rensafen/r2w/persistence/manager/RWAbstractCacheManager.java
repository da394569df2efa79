/*
 * Base for managers that keep a whole paged result in a cache and serve windows of it. Callers
 * pass 1-based, inclusive from and to positions, which getPagedItemsFromCache turns into 0-based
 * indexes before reading the CachedPagedResultDTO held in RWCacheManager under a catalog id and
 * cache id. setCounterValues fills four instance counters that subclasses read, so each instance
 * carries its own paging window.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.domain.bo.CachedPagedResultDTO;
import com.rensafen.r2w.domain.bo.PagedItemBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.infrastructure.exception.data.MissingCacheException;
import com.rensafen.r2w.infrastructure.exception.service.CacheInvalidException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class RWAbstractCacheManager {
	private static Logger logger = LoggerFactory
		.getRegisteredLogger(
				RWAbstractCacheManager.class,
				"(C) Copyright 2014 Example Software Ltd., Sampletown",
				"$Id$");

	
	protected static final int queryRetrieveSize = 500;
	
	protected static String cacheManagerId = "NONSEARCH";
	
	// cache counters
	int cachedFrom = 0;
	int cachedTo = 0;
	int loopFrom = 0;
	int loopTo = 0;
	
	protected void setCounterValues (int totalResultSize, int from, int to, boolean newCache) 
	{
		cachedFrom = (newCache) ? 1 : from;
		cachedTo = to;
		loopFrom = 0;
		loopTo = 0;
		// Replaces the value taken from to just above: cachedTo becomes the last index,
		// totalResultSize - 1, except that totals of 0 and 1 are kept as they are.
		cachedTo = ((totalResultSize != 0) && (totalResultSize != 1)) ? (totalResultSize - 1) : totalResultSize;
		// Steps back 100 and rounds down to a multiple of 100. With from 351 and no new cache: 351
		// - 100 = 251, minus 251 % 100 = 51 gives 200; anything under 100 becomes 0.
		cachedFrom = cachedFrom - 100;
		if (cachedFrom < 100)
		{
			cachedFrom = 0;
		} else {
			int moddif = cachedFrom % 100;
			cachedFrom = cachedFrom - moddif;
		}
		
		// Continuing that example with to 400: loopFrom = 351 - 200 = 151 and loopTo = (151 - 351)
		// + 400 = 200, so the loop spans as many positions as from..to. A new cache always takes
		// the else branch, giving from - 1 to to - 1.
		if ((cachedFrom != (from - 1)) && !newCache)
		{
			loopFrom = from - cachedFrom;
			loopTo = (loopFrom - from) + to;
		} else 
		{
			loopFrom = from - 1;
			loopTo = to - 1;
		}
		
		if (loopTo > ((cachedTo) - cachedFrom))
		{
			loopTo = (cachedTo - cachedFrom);
		}
	}
	
	protected PagedResultDTO getPagedItemsFromCache (RWCacheManager cacheManager,  String cacheManagerId, int catalogId, String cacheId, int from, int to) throws CacheInvalidException
	{
		CachedPagedResultDTO cachedPagedResultDTO = new CachedPagedResultDTO();
		PagedResultDTO returnPagedResultDTO = new PagedResultDTO();
		try 
		{
			cachedPagedResultDTO = (CachedPagedResultDTO) cacheManager.retrieveFromCache (cacheManagerId, catalogId, cacheId);
		} catch (MissingCacheException e) {
			logger.info("Class Name: RWAbstractCacheManager | Method: protected PagedResultDTO getPagedItemsFromCache | Unable to access cache manager:" + cacheManagerId);
			cachedPagedResultDTO = null;
		}
		
		// adjust counters
		from = from <= 0 ? 0 : from - 1;
		to = to <= 0 ? 0 : to - 1;
		
		// An unknown manager, a missing catalog cache and a missing key all end here as
		// CacheInvalidException.
		if (cachedPagedResultDTO == null) {throw new CacheInvalidException();}
		
		// A start past the end is not an error: it returns an empty page carrying the cached
		// total.
		if (cachedPagedResultDTO.getTotalResultSize() <= from) 
		{
			returnPagedResultDTO.setCacheId (cachedPagedResultDTO.getCacheId());
			returnPagedResultDTO.setItems(new ArrayList<PagedItemBO>(1));
			returnPagedResultDTO.setTotalResultSize(cachedPagedResultDTO.getTotalResultSize());
			
			return returnPagedResultDTO;	
		}
		
		if (to >= cachedPagedResultDTO.getTotalResultSize()) {to = cachedPagedResultDTO.getTotalResultSize() - 1;}
		
		// The cached item list is read by absolute index, so the window must lie inside the
		// fromCount..toCount range the entry covers; otherwise the caller gets
		// CacheInvalidException.
		if ((from >= cachedPagedResultDTO.getFromCount()) && (to <= cachedPagedResultDTO.getToCount()))
		{
			List<PagedItemBO> fullList = cachedPagedResultDTO.getItems();
			List<PagedItemBO> subListPagedItems = getSubList (fullList, from, to);
			returnPagedResultDTO.setCacheId (cacheId);
			returnPagedResultDTO.setItems(subListPagedItems);
			returnPagedResultDTO.setTotalResultSize(cachedPagedResultDTO.getTotalResultSize());
			
			return returnPagedResultDTO;
		} else 
		{
			throw new CacheInvalidException();
		}
	}
	
	/**
	 * from and to are 0-based inclusive indexes into ids; indexes at or past ids.size() are
	 * skipped rather than failing.
	 */
	protected List<PagedItemBO> getPagedItems (List<Integer> ids, int from, int to, Class<?> clazz)
	{
		List<PagedItemBO> items = new ArrayList<PagedItemBO>();
		for (int i = from; i <= to; i++) 
		{
			if (i < ids.size()) 
			{
				PagedItemBO item = new PagedItemBO (ids.get(i));
				item.setInstanceOf (clazz);
				items.add(item);
			} 
		}
		return items;
	}
	
	private static List<PagedItemBO> getSubList(List<PagedItemBO> list, int from, int to)
	{
		List<PagedItemBO> items = new ArrayList<PagedItemBO>();
		for (int i = from; i <= to; i++) 
		{
			items.add(list.get(i)); 
		}
		return items;
	}
	
	protected PagedResultDTO getEmptyPagedResultDTO(int totalResultSize)
	{
		PagedResultDTO returnPagedResultDTO = new PagedResultDTO();
		returnPagedResultDTO.setCacheId ("");
		returnPagedResultDTO.setItems(new ArrayList<PagedItemBO>(1));
		returnPagedResultDTO.setTotalResultSize(totalResultSize);
		return returnPagedResultDTO;	
	}
}
