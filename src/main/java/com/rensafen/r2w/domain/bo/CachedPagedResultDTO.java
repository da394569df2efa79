/*
 * Describes one page taken from a cached result set: the cache id, the page's items, the total and
 * retrieved sizes, and the from/to positions. The getters listed in @Serialize are the members
 * exposed to serialization.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;

import java.util.List;

/**
 * The trailing comma inside the array initializer is legal Java and adds no extra entry.
 */
@Serialize (methods = {"getCacheId", "getItems", "getTotalResultSize", "getRetrievedResultSize", "getFromCount", "getToCount", })
public class CachedPagedResultDTO {
	private String cacheId = null;
	private List<PagedItemBO> items = null;
	// Every count starts at -1 until its setter runs, so -1 separates an unset value from a real
	// zero.
	private int totalResultSize = -1;
	private int retrievedResultSize = -1;
	private int fromCount = -1;
	private int toCount = -1;
	
	
	public String getCacheId() {
		return cacheId;
	}
	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}
	public List<PagedItemBO> getItems() {
		return items;
	}
	public void setItems(List<PagedItemBO> items) {
		this.items = items;
	}
	public int getTotalResultSize() {
		return totalResultSize;
	}
	public void setTotalResultSize(int totalResultSize) {
		this.totalResultSize = totalResultSize;
	}
	public int getRetrievedResultSize() {
		return retrievedResultSize;
	}
	public void setRetrievedResultSize(int retrievedResultSize) {
		this.retrievedResultSize = retrievedResultSize;
	}
	public int getFromCount() {
		return fromCount;
	}
	public void setFromCount(int fromCount) {
		this.fromCount = fromCount;
	}
	public int getToCount() {
		return toCount;
	}
	public void setToCount(int toCount) {
		this.toCount = toCount;
	}
}
