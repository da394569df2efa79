/*
 * Implements ColumnViewManager by taking a control connection from the Spring-managed DBHandler
 * for each call, delegating to the ColumnViewDAO from its factory, and closing the connection in
 * finally. List-view reads fall back on the DefaultListView enum. getListViews appends a default
 * object for stored-missing defaults. getListView builds a default when nothing is stored and
 * fills its column display values from the catalog's global column settings. resetListView deletes
 * the stored view and returns the matching default, without global values applied.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.ListColumnBO;
import com.rensafen.r2w.domain.bo.ListViewBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultListView;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.persistence.dao.ColumnViewDAO;
import com.rensafen.r2w.persistence.dao.ColumnViewDAOFactory;
import com.rensafen.r2w.spring.configuration.SpringRootConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ColumnViewManagerImpl implements ColumnViewManager {
  
  @Override
  public List<GlobalColumnBO> getGlobalColumns(int catalogId) throws R2WException {
    DBHandler handler = getDBHandler();
    R2WConnection conn = handler.getControlConnection();
    List<GlobalColumnBO> globalSettings = null;
    try {
      globalSettings = getDAO().getGlobalColumns(conn, catalogId);
    } finally {
      handler.close(conn);
    }
    return globalSettings;
  }

  @Override
  public GlobalColumnBO getGlobalColumn(String key, int catalogId) throws R2WException {
    DBHandler handler = getDBHandler();
    R2WConnection conn = handler.getControlConnection();
    GlobalColumnBO setting = null;
    try {
      setting = getDAO().getGlobalColumn(conn, key, catalogId);
    } finally {
      handler.close(conn);
    }
    return setting;
  }

  @Override
  public List<ListViewBO> getListViews(int catalogId) throws R2WException {
    DBHandler handler = getDBHandler();
    R2WConnection conn = handler.getControlConnection();
    List<ListViewBO> customViews = null;
    try {
      customViews = getDAO().getListViews(conn, catalogId);
      // Merging runs only when the stored count differs from the number of defaults. For example,
      // with 5 defaults and 2 stored views matching two of them, 3 defaults are appended and 5
      // views are returned.
      EnumSet<ColumnConstants.DefaultListView> allLists = DefaultListView.allLists;
      if (customViews.size() != allLists.size()) {
        List<ListViewBO> defaults = addDefaults(customViews, allLists);
        customViews.addAll(defaults);
      }
    } finally {
      handler.close(conn);
    }
    return customViews;
  }

  @Override
  public ListViewBO getListView(String view_name, int catalogId) throws R2WException {
    DBHandler handler = getDBHandler();
    R2WConnection conn = handler.getControlConnection();
    ListViewBO view = null;
    try {
      view = getDAO().getListView(conn, view_name, catalogId);
      if (view == null) {
        // not found; let's check the default lists anyway
        DefaultListView defaultView = DefaultListView.findByName(view_name);
        if (defaultView != null) {
          view = defaultView.getListViewObject();
          // This runs while this method's connection is still open, and each global lookup inside
          // it opens and closes a connection of its own.
          setDefaultColumnSettings(view, catalogId); // this will populate values from global settings
        }
      }
    } finally {
      handler.close(conn);
    }
    return view;
  }

  @Override
  public void setGlobalColumn(int catalogId, GlobalColumnBO textSetting) throws R2WException {
    DBHandler handler = getDBHandler();
    R2WConnection conn = handler.getControlConnection();
    try {
      // The BO is unpacked into key, display value and format, so textSetting must not be null.
      getDAO().setGlobalColumn(conn, textSetting.getKey(), textSetting.getDisplayValue(), textSetting.getFormat(), catalogId);
    } finally {
      handler.close(conn);
    }
  }

  @Override
  public ListViewBO resetListView(String viewType, int catalogId) throws R2WException {
    DBHandler handler = getDBHandler();
    R2WConnection conn = handler.getControlConnection();
    ListViewBO view = null;
    try {
      // Auto-commit is turned off so the delete can be rolled back on failure. If switching fails,
      // the error is ignored and the delete runs in the connection's current mode.
      conn.setAutoCommit(false);
    } catch (SQLException e) {
      // do nothing
    }
    try {
      getDAO().deleteListView(viewType, catalogId, conn);
    } catch (R2WException e) {
      try {
        conn.rollback();
      } catch (SQLException e1) {
        throw new RWDBSQLException(e1);
      }
      throw e;
    } finally {
      handler.close(conn);
    }
    // return the default list
    DefaultListView defaultView = DefaultListView.findByName(viewType);
    if (defaultView != null) {
      view = defaultView.getListViewObject();
    }
    return view;
  }

  @Override
  public void setListView(ListViewBO customView, int catalogId) throws R2WException {
    DBHandler handler = getDBHandler();
    R2WConnection conn = handler.getControlConnection();
    try {
      getDAO().setListView(conn, customView, catalogId);
    } finally {
      handler.close(conn);
    }
  }
  
  /**
   * The DBHandler bean is looked up from the Spring root context on every call. The method is
   * protected, so a subclass can supply a different handler.
   */
  protected DBHandler getDBHandler () throws R2WException {
    return SpringRootConfiguration.getApplicationContext().getBean(DBHandler.class);
  }
  
  private ColumnViewDAO getDAO () {
    return ColumnViewDAOFactory.getInstance();
  }
  
  /**
   * Returns, in allLists iteration order, a new view object for each default whose type name
   * matches no stored view's name. The caller appends these to the stored list.
   */
  private List<ListViewBO> addDefaults (List<ListViewBO> customViews, EnumSet<DefaultListView> allLists) {
    List<ListViewBO> defaults = new ArrayList<>();
    for (DefaultListView view : allLists) {
      boolean foundIt = false;
      for (ListViewBO list : customViews) {
        // A default's name type is compared with the stored view's name, and the comparison is
        // case-sensitive.
        if (view.getName().getType().equals(list.getName())) {
          foundIt = true;
          break;
        }
      }
      if (!foundIt) {
        defaults.add(view.getListViewObject());
      }
    }
    return defaults;
  }

  private void setDefaultColumnSettings (ListViewBO view, int catalogId) throws R2WException {
    
    List<ListColumnBO> columns = view.getCustomColumns();
    // All global settings are loaded once for the scan below. Each column then also triggers its
    // own single-key lookup, with a separate connection.
    List<GlobalColumnBO> globalVals = getGlobalColumns(catalogId);
    for (ListColumnBO col : columns) {
      GlobalColumnBO bo = getGlobalColumn(col.getKeyAsText(), catalogId);
      for (GlobalColumnBO gbo : globalVals) {
        // Matches the global entry's key text against the column's key text.
        if (gbo.getKey().getKey().equals(col.getKeyAsText())) {
          // found a global value for this column
          col.setDisplayValue(gbo.getDisplayValue());
          break;
        }
      }
      // This runs after the scan for every column. The display value left on each column is
      // therefore the one from the single-key lookup.
      col.setDisplayValue(bo.getDisplayValue());
    }
    
  }
}
