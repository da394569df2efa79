/*
 * Declares the column and list-view operations for one catalog. They read its global columns and
 * list views, save a list view or a global column with a default key and format, and delete a list
 * view by name. Each method takes the catalog id and an R2WConnection and reports failure as
 * R2WException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.ListViewBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.persistence.PersistenceConstants;

import java.util.List;

public interface ColumnViewDAO extends PersistenceConstants {

	public List<GlobalColumnBO> getGlobalColumns(R2WConnection conn, int catalogid) throws R2WException;

	public GlobalColumnBO getGlobalColumn(R2WConnection conn, String name, int catalogid) throws R2WException;

	public List<ListViewBO> getListViews(R2WConnection conn, int catalogid) throws R2WException;
	
	public ListViewBO getListView(R2WConnection conn, String lvname, int catalogid) throws R2WException;
	
	public void setListView(R2WConnection conn, ListViewBO listview, int catalogid) throws R2WException;
	
	public void setGlobalColumn(R2WConnection conn, ColumnConstants.DefaultKey type, String name, ColumnConstants.DefaultFormat format, int catalogid) throws R2WException;

	/**
	 * Unlike the other methods, this one takes the connection as its last parameter.
	 */
	public void deleteListView(String name, int catalogid, R2WConnection conn) throws R2WException;

}
