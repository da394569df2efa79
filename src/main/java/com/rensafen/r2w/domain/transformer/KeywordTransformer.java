/*
 * Converts keywords and their value lists between database objects, business objects and the
 * web-service Keyword and KeywordValue types. A keyword's values are converted one by one: by
 * getKeywordValueBO on the way in, and by an inline copy on the way out. Each value carries its
 * own id, the id of its keyword and its text. The field called keywordNameId in the database
 * object maps to keywordId in the business object.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.KeywordValueBO;
import com.rensafen.r2w.domain.dbo.KeywordDBO;
import com.rensafen.r2w.domain.dbo.KeywordValueDBO;
import com.rensafen.r2w.ws.wso.Keyword;
import com.rensafen.r2w.ws.wso.KeywordValue;

import java.util.ArrayList;
import java.util.List;

public class KeywordTransformer {

  /**
   * A null or empty list gives a new empty list. Each keyword is built as in the single-item
   * overload below. Its values list is set only when the row has at least one value, so a keyword
   * with no values keeps whatever values a new KeywordBO starts with.
   */
  public static List<KeywordBO> getKeywordNameBO(List<KeywordDBO> keywordNameDBOs) {
    if (keywordNameDBOs == null || keywordNameDBOs.size() == 0) {
      return new ArrayList<KeywordBO>();
    }
    List<KeywordBO> keywordNameBOs = new ArrayList<KeywordBO>(keywordNameDBOs.size());
    for (KeywordDBO keywordNameDBO : keywordNameDBOs) {

      KeywordBO keywordNameBO = new KeywordBO(keywordNameDBO.getId());
      keywordNameBO.setName(keywordNameDBO.getName());

      if (keywordNameDBO.getValues() != null && keywordNameDBO.getValues().size() > 0) {
        List<KeywordValueBO> keywordValueBOs = new ArrayList<KeywordValueBO>(keywordNameDBO.getValues().size());
        for (KeywordValueDBO keywordValueDBO : keywordNameDBO.getValues()) {
          KeywordValueBO keywordValueBO = getKeywordValueBO(keywordValueDBO);
          keywordValueBOs.add(keywordValueBO);
        }
        keywordNameBO.setValues(keywordValueBOs);
      }

      keywordNameBOs.add(keywordNameBO);
    }
    return keywordNameBOs;
  }

  /**
   * Null input gives null; otherwise this applies the same conversion that the list version
   * applies to each element.
   */
  public static KeywordBO getKeywordNameBO(KeywordDBO keywordNameDBO) {
    if (keywordNameDBO == null) {
      return null;
    }
    KeywordBO keywordNameBO = new KeywordBO(keywordNameDBO.getId());
    keywordNameBO.setName(keywordNameDBO.getName());

    if (keywordNameDBO.getValues() != null && keywordNameDBO.getValues().size() > 0) {
      List<KeywordValueBO> keywordValueBOs = new ArrayList<KeywordValueBO>(keywordNameDBO.getValues().size());
      for (KeywordValueDBO keywordValueDBO : keywordNameDBO.getValues()) {
        KeywordValueBO keywordValueBO = getKeywordValueBO(keywordValueDBO);
        keywordValueBOs.add(keywordValueBO);
      }
      keywordNameBO.setValues(keywordValueBOs);
    }

    return keywordNameBO;
  }

  public static KeywordValueBO getKeywordValueBO(KeywordValueDBO keywordValueDBO) {
    if (keywordValueDBO == null) {
      return null;
    }
    KeywordValueBO keywordValueBO = new KeywordValueBO(keywordValueDBO.getId());
    keywordValueBO.setKeywordId(keywordValueDBO.getKeywordNameId());
    keywordValueBO.setValue(keywordValueDBO.getValue());
    return keywordValueBO;
  }

  public static KeywordValueDBO getKeywordValueDBO(KeywordValueBO keywordValueBO) {
    if (keywordValueBO == null) {
      return null;
    }

    KeywordValueDBO keywordValueDBO = new KeywordValueDBO();
    keywordValueDBO.setId(keywordValueBO.getId());
    keywordValueDBO.setKeywordNameId(keywordValueBO.getKeywordId());
    keywordValueDBO.setValue(keywordValueBO.getValue());
    return keywordValueDBO;
  }

  /**
   * Keywords that are null or have an id of 0 or less are left out, so a list holding ids 5, 0 and
   * 7 gives two keywords. A null values list leaves the keyword's values unset, while an empty one
   * sets an empty list. A null input list gives null.
   */
  public static List<Keyword> getKeywordsList(List<KeywordBO> keywordNameBOs) {
    if (keywordNameBOs == null) {
      return null;
    }
    List<Keyword> keywords = new ArrayList<Keyword>(keywordNameBOs.size());
    for (KeywordBO keywordNameBO : keywordNameBOs) {
      if (keywordNameBO != null && keywordNameBO.getId() > 0) {
        Keyword keyword = new Keyword(keywordNameBO.getId());
        keyword.setName(keywordNameBO.getName());
        List<KeywordValueBO> valueBOs = keywordNameBO.getValues();
        if (valueBOs != null) {
          List<KeywordValue> values = new ArrayList<KeywordValue>();
          for (KeywordValueBO valueBO : valueBOs) {
            KeywordValue value = new KeywordValue(valueBO.getId());
            value.setKeywordId(valueBO.getKeywordId());
            value.setValue(valueBO.getValue());
            values.add(value);
          }
          keyword.setValues(values);
        }
        keywords.add(keyword);
      }
    }
    return keywords;
  }

  /**
   * Does the same copy as one element of getKeywordsList, but without the id check, so a keyword
   * with id 0 is still converted.
   */
  public static Keyword getKeyword(KeywordBO keywordNameBO) {
    if (keywordNameBO == null) {
      return null;
    }
    Keyword keyword = new Keyword(keywordNameBO.getId());
    keyword.setName(keywordNameBO.getName());
    List<KeywordValueBO> valueBOs = keywordNameBO.getValues();
    if (valueBOs != null) {
      List<KeywordValue> values = new ArrayList<KeywordValue>();
      for (KeywordValueBO valueBO : valueBOs) {
        KeywordValue value = new KeywordValue(valueBO.getId());
        value.setKeywordId(valueBO.getKeywordId());
        value.setValue(valueBO.getValue());
        values.add(value);
      }
      keyword.setValues(values);
    }
    return keyword;
  }

}
