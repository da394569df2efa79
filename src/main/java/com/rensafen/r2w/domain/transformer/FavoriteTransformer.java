/*
 * Maps favorites between business and database objects, one at a time or as lists. It copies the
 * id, the publication, member, folder, format and version ids, and the multiple-versions flag. The
 * list methods call the single-item methods for each element in input order.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.FavoriteBO;
import com.rensafen.r2w.domain.dbo.FavoriteDBO;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTransformer {

  public static FavoriteDBO getFavoriteDBO(FavoriteBO favoriteBO) {
    if (favoriteBO == null) {
      return null;
    }
    FavoriteDBO favoriteDBO = new FavoriteDBO();
    favoriteDBO.setId(favoriteBO.getId());
    favoriteDBO.setPublicationId(favoriteBO.getPublicationId());
    favoriteDBO.setMemberId(favoriteBO.getMemberId());
    favoriteDBO.setFolderId(favoriteBO.getFolderId());
    favoriteDBO.setFormatId(favoriteBO.getFormatId());
    favoriteDBO.setVersionId(favoriteBO.getVersionId());
    favoriteDBO.setHasMultipleVersions(favoriteBO.hasMultipleVersions());
    return favoriteDBO;
  }

  public static FavoriteBO getFavoriteBO(FavoriteDBO favoriteDBO) {
    if (favoriteDBO == null) {
      return null;
    }
    // The id goes in through the FavoriteBO constructor, and the flag is read with
    // hasMultipleVersions on both sides.
    FavoriteBO favoriteBO = new FavoriteBO(favoriteDBO.getId());
    favoriteBO.setPublicationId(favoriteDBO.getPublicationId());
    favoriteBO.setMemberId(favoriteDBO.getMemberId());
    favoriteBO.setFolderId(favoriteDBO.getFolderId());
    favoriteBO.setFormatId(favoriteDBO.getFormatId());
    favoriteBO.setVersionId(favoriteDBO.getVersionId());
    favoriteBO.setHasMultipleVersions(favoriteDBO.hasMultipleVersions());
    return favoriteBO;
  }

  /**
   * A null input list gives an empty list rather than null. A null element becomes a null entry,
   * because getFavoriteBO returns null for it.
   */
  public static List<FavoriteBO> getFavoriteBOs(List<FavoriteDBO> favoriteDBOs) {
    List<FavoriteBO> favoriteBOs = new ArrayList<FavoriteBO>();
    if (favoriteDBOs != null) {
      int size = favoriteDBOs.size();
      for (int i = 0; i < size; i++) {
        FavoriteDBO favoriteDBO = favoriteDBOs.get(i);
        favoriteBOs.add(getFavoriteBO(favoriteDBO));
      }
    }
    return favoriteBOs;
  }

  /**
   * Unlike getFavoriteBOs, a null input list here yields null, so callers must handle both
   * results. Elements map in order, and null elements give null entries.
   */
  public static List<FavoriteDBO> getFavoriteDBOs(List<FavoriteBO> favoriteBOs) {
    if (favoriteBOs == null) {
      return null;
    }
    int size = favoriteBOs.size();
    List<FavoriteDBO> favoriteDBOs = new ArrayList<FavoriteDBO>();
    for (int i = 0; i < size; i++) {
      FavoriteBO favoriteBO = favoriteBOs.get(i);
      favoriteDBOs.add(getFavoriteDBO(favoriteBO));
    }
    return favoriteDBOs;
  }
}
