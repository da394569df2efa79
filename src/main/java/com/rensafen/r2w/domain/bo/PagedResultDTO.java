/*
 * Holds one page of results: the items, a total size and a cache id string, with the three
 * matching getters named in the @Serialize annotation.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.List;

@Serialize(methods = {
	"getCacheId",
	"getItems",
	"getTotalResultSize"
})
public class PagedResultDTO extends BaseDomain {

	private static final long serialVersionUID = 5482380271112718445L;

	private String cacheId = null;
	private List<PagedItemBO> items = null;
	// Reads -1 until setTotalResultSize is called, which tells an unset size apart from an empty
	// result of 0.
	private int totalResultSize = -1;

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
}
