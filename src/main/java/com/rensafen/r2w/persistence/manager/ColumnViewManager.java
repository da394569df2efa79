/*
 * Declares catalog-scoped operations for reading and saving global column settings and list views,
 * and for resetting a list view. Every method takes the catalog id and can throw R2WException.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.ListViewBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;

import java.util.List;

public interface ColumnViewManager {
  List<GlobalColumnBO> getGlobalColumns (int catalogId) throws R2WException;
  public GlobalColumnBO getGlobalColumn (String key, int catalogId) throws R2WException;
  
  List<ListViewBO> getListViews (int catalogId) throws R2WException;
  public ListViewBO getListView (String view_name, int catalogId)  throws R2WException;
  
  void setGlobalColumn (int catalogId, GlobalColumnBO textSetting) throws R2WException;
  void setListView (ListViewBO customView, int catalogId) throws R2WException;
  
  public ListViewBO resetListView(String viewType, int catalogId) throws R2WException;
}
