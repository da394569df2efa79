/*
 * Reads and writes per-catalog column settings and list views stored in the globalcolumn, listview
 * and columndef tables. Global columns are single rows whose format and key strings are resolved
 * through the ColumnConstants lookups. A list view's columns are columndef rows that point to
 * their listview by listviewid and to a global column by globalcolumnid. Saving a view upserts the
 * listview row, deletes its columndef rows, then re-inserts one row per custom column, so a save
 * replaces the column set rather than merging it. Before each statement runs, its string form is
 * put into the log4j MDC under "rwdao", and every SQLException is rethrown wrapped in
 * RWDBSQLException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.ListColumnBO;
import com.rensafen.r2w.domain.bo.ListViewBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultFormat;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultKey;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultListView;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.ListName;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.SortOrder;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.MDC;

public class ColumnViewDAOImpl implements ColumnViewDAO {
	private static Logger logger = LoggerFactory.getRegisteredLogger(
			ColumnViewDAOImpl.class,
			"(C) Copyright 2014-2017 Example Vendor Ltd., Sample City",
			"$Id$");
	/**
	 * Passed as the owning class to every PreparedStatementLoggable built here.
	 */
	private static final Class<ColumnViewDAOImpl> thisClass = ColumnViewDAOImpl.class;


	/**
	 * Builds one GlobalColumnBO per globalcolumn row of the catalog, or returns an empty list when
	 * there are none.
	 */
	@Override
	public List<GlobalColumnBO> getGlobalColumns(R2WConnection conn,
			int catalogId) throws R2WException {
		List<GlobalColumnBO> globalTextSettings = new ArrayList<GlobalColumnBO>();
		ResultSet rs;
		String query = "select id,name,displayname,format from globalcolumn where catalogid = ?";
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn,
				query)) {
			ps.setInt(1, catalogId);

			// Lets log lines written on this thread show the running statement; each later DAO
			// call on the thread overwrites the value.
			MDC.put("rwdao", ps.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				GlobalColumnBO setting = new GlobalColumnBO();

				setting.setDisplayValue(rs.getString("displayname"));
				setting.setFormat(ColumnConstants.DefaultFormat.findByValue(rs
						.getString("format")));
				setting.setKey(ColumnConstants.DefaultKey.findByName(rs
						.getString("name")));

				globalTextSettings.add(setting);
			}
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		return globalTextSettings;
	}

	/**
	 * Returns null when no row matches the key and catalog; if several rows match, the loop keeps
	 * only the last one.
	 */
	@Override
	public GlobalColumnBO getGlobalColumn(R2WConnection conn,
			String key, int catalogId) throws R2WException {
		String query = "select name,displayname,format from globalcolumn where catalogid = ? and name = ?";
		ResultSet rs;
		GlobalColumnBO setting = null;
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn,
				query)) {
			ps.setInt(1, catalogId);
			ps.setString(2, key);
			MDC.put("rwdao", ps.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				setting = new GlobalColumnBO();

				setting.setDisplayValue(rs.getString("displayname"));
				setting.setFormat(ColumnConstants.DefaultFormat.findByValue(rs
						.getString("format")));
				setting.setKey(ColumnConstants.DefaultKey.findByName(rs
						.getString("name")));

			}
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		return setting;
	}

	/**
	 * Fills in only the name and sort order of each view; column definitions are loaded by
	 * getListView.
	 */
	@Override
	public List<ListViewBO> getListViews(R2WConnection conn,
			int catalogId) throws R2WException {

		String query = "select name,catalogid,sort_order from listview where catalogid = ?";
		List<ListViewBO> customViews = new ArrayList<ListViewBO>();
		ResultSet rs;
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn,
				query);) {
			ps.setInt(1, catalogId);

			MDC.put("rwdao", ps.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				ListViewBO view = new ListViewBO();
				view.setName(ListName.findByName(rs.getString("name")));
				view.setSortOrder(SortOrder.findByValue(rs
						.getString("sort_order")));
				customViews.add(view);
			}
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		return customViews;
	}

	/**
	 * The left joins keep a view that has no columndef rows as a single row whose column fields
	 * are NULL, so the view is still found; the result is null only when no listview row matches
	 * the name and catalog.
	 */
	@Override
	public ListViewBO getListView(R2WConnection conn, String name,
			int catalogId) throws R2WException {

		String query = "SELECT"
				+ "    cv.sort_order"
				+ "    ,           cv.name"
				+ "          ,           cc.globalcolumnid"
				+ ",           cc.colwidth"
				+ "      ,           cc.link"
				+ "          ,           cc.issort"
				+ "        ,           cc.isfilter"
				+ "      ,           cc.position"
				+ "      ,           cc.isenabled"
				+ "     ,           gc.name as keyAsText"
				+ "         ,           gc.displayname" + " FROM"
				+ "      listview cv"
				+ "           LEFT JOIN columndef cc"
				+ "           ON        cc.listviewid = cv.id"
				+ "           LEFT JOIN globalcolumn gc"
				+ "           ON        cc.globalcolumnid = gc.id" + " WHERE"
				+ "     cv.catalogid = ? and cv.name = ?";
		ResultSet rs;
		ListViewBO view = null;
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass,
					conn, query);
			ps.setInt(1, catalogId);
			ps.setString(2, name);
			MDC.put("rwdao", ps.toString());
			rs = ps.executeQuery();

			List<ListColumnBO> cc = new ArrayList<ListColumnBO>();
			while (rs.next()) {

				// Every joined row repeats the view's own fields, so the view object is built
				// once, from the first row.
				if (view == null) {

					view = new ListViewBO();
					view.setCatalogId(catalogId);
					view.setSortOrder(SortOrder.findByValue(rs
							.getString("sort_order")));
					view.setName(ListName.findByName(rs
							.getString("name")));
				}
				// getInt reads SQL NULL as 0, so the lone row of a view without columns adds no
				// column. For example, a view with no columndef rows gives one row with NULL
				// globalcolumnid, cc stays empty, and the default below applies.
				if (rs.getInt("globalcolumnid") != 0) {
					ListColumnBO col = new ListColumnBO();
					col.setCatalogId(catalogId);
					col.setColumnWidth(rs.getInt("colwidth"));
					col.setEnabled(rs.getBoolean("isenabled"));
					col.setFilter(rs.getBoolean("isfilter"));
					col.setLink(rs.getBoolean("link"));
					col.setDisplayValue(rs.getString("displayname"));
					col.setKeyAsText(rs.getString("keyAsText"));
					col.setKey(DefaultKey.findByName(rs.getString("keyAsText")));
					col.setPosition(rs.getInt("position"));
					col.setSort(rs.getBoolean("issort"));
					cc.add(col);
				}

			}
			if (view != null) {
				// A stored view with no column rows takes its columns from the default view
				// definition of the same name.
				if (cc.isEmpty()) {
					DefaultListView defView = DefaultListView
							.findByName(name);
					cc.addAll(defView.getListViewObject()
							.getCustomColumns());
				}
				view.setListColumns(cc);
			}

		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			throw new RWDBSQLException(e);
		} finally {
			// The statement is closed here rather than by try-with-resources, so it is released on
			// both success and failure.
			BaseDB.quietClose(ps, null);
		}
		return view;

	}

	/**
	 * Update only: when no row matches the key and catalog, nothing is written and no error is
	 * raised. An empty display value is stored as NULL, a null format is stored as the NONE
	 * format's value, and key must not be null.
	 */
	@Override
	public void setGlobalColumn(R2WConnection conn,
			DefaultKey key, String displayValue,
			DefaultFormat format, int catalogId) throws R2WException {
		String sql = "update globalcolumn set displayname = ?, format = ? where name = ? and catalogid = ?";
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn,
				sql)) {
			ps.setString(1, (displayValue != null && displayValue.equals("")) ? null
					: displayValue);
			ps.setString(2, format != null ? format.getValue()
					: DefaultFormat.NONE.getValue());
			ps.setString(3, key.getKey());
			ps.setInt(4, catalogId);
			MDC.put("rwdao", ps.toString());
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RWDBSQLException(e);

		}
	}

	/**
	 * Does not commit, unlike deleteListView, so the caller controls the transaction. The name and
	 * sort order of customView must not be null.
	 */
	@Override
	public void setListView(R2WConnection conn,
			ListViewBO customView, int catalogId) throws R2WException {

		String custViewSql = "update listview set sort_order = ? where name = ? and catalogid=?";
		String deleteSql = "delete from columndef where listviewid = (select id from listview where name = ? and catalogid = ?)";
		try (PreparedStatementLoggable ps1 = new PreparedStatementLoggable(thisClass, conn,
				custViewSql); PreparedStatementLoggable ps2 = new PreparedStatementLoggable(thisClass, conn,
				deleteSql);) {
			ps1.setString(1, customView.getSortOrder().getValue());
			ps1.setString(2, customView.getName().getType());
			ps1.setInt(3, catalogId);
			MDC.put("rwdao", ps1.toString());
			int i = ps1.executeUpdate();
			// An update count of 0 means no listview row exists for this name and catalog, so one
			// is inserted before the delete and insert sub-selects below look up its id.
			if (i == 0) {
				String insertSql = "insert into listview (name,sort_order,catalogid) values(?,?,?)";
				try (PreparedStatementLoggable ps3 = new PreparedStatementLoggable(thisClass, conn,
						insertSql)) {
					ps3.setString(1, customView.getName().getType());
					ps3.setString(2, customView.getSortOrder().getValue());
					ps3.setInt(3, catalogId);
					i = ps3.executeUpdate();
				} catch (SQLException e) {
					throw new RWDBSQLException(e);
				}

			}
			// The existing columns are deleted after the view row is sure to exist and before the
			// new ones are added, so the stored columns end up matching the view object's custom
			// columns.
			ps2.setString(1, customView.getName().getType());
			ps2.setInt(2, catalogId);
			MDC.put("rwdao", ps2.toString());
			ps2.executeUpdate();
			addCustomColumns(customView, conn, catalogId);
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}

	}

	/**
	 * Delete list view and it's associated columns from database.
	 * 
	 * @param viewType
	 *            - type of list view.
	 * @param catalogId
	 *            - catalog id.
	 */
	@Override
	public void deleteListView(String viewType, int catalogId,
			R2WConnection conn) throws R2WException {

		String deleteFromColumnDef = "delete from columndef where listviewid = (select id from listview where name = ? and catalogid= ?)";
		String deleteFromListView = "delete from listview where name = ? and catalogid= ?";

		try (PreparedStatementLoggable ps1 = new PreparedStatementLoggable(thisClass, conn,
				deleteFromColumnDef);PreparedStatementLoggable ps2 = new PreparedStatementLoggable(thisClass, conn,
						deleteFromListView);) {
			ps1.setString(1, viewType);
			ps1.setInt(2, catalogId);
			// Delete from columndef table.
			ps1.executeUpdate();

			ps2.setString(1, viewType);
			ps2.setInt(2, catalogId);
			// Delete from listview.
			ps2.executeUpdate();

			// This class commits only here; the other write methods leave committing to the
			// caller.
			conn.commit();
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}

	}

	/**
	 * An INSERT ... SELECT resolves both the listview id and the globalcolumn id inside the
	 * database, from the view name, the column key and the catalog. It adds one batch entry per
	 * custom column and runs them as a single batch.
	 */
	private void addCustomColumns(ListViewBO customView,
			R2WConnection conn, int catalogId) throws R2WException {
		List<ListColumnBO> cols = customView.getCustomColumns();

		String sql = " INSERT INTO columndef (listviewid,globalcolumnid,colwidth,link,issort,isfilter,position,isenabled ) "
				+ " SELECT id,(SELECT id FROM globalcolumn  WHERE   name = ? and catalogid = ?),?,?,?,?,?,? "
				+ " FROM  listview WHERE name = ? and catalogid = ?";
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn,
				sql)) {
			for (ListColumnBO co : cols) {
				// The counter restarts for each column and binds parameters 1 to 10 in SQL order:
				// key name 1, catalog 2, width 3, link 4, sort 5, filter 6, position 7, enabled 8,
				// view name 9, catalog 10.
				int i = 1;
				ps.setString(i++, co.getKey().getKey());
				ps.setInt(i++, catalogId);
				ps.setInt(i++, co.getColumnWidth());
				ps.setBoolean(i++, co.isLink());
				ps.setBoolean(i++, co.isSort());
				ps.setBoolean(i++, co.isFilter());
				ps.setInt(i++, co.getPosition());
				ps.setBoolean(i++, co.isEnabled());
				ps.setString(i++, customView.getName().getType());
				ps.setInt(i++, catalogId);

				ps.addBatch();
			}
			// Logged once for the whole batch, after the last column has been bound.
			MDC.put("rwdao", ps.toString());
			ps.executeBatch();

		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}

	}

}
