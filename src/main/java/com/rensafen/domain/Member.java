/*
 * Declares a serializable contract for a member record whose id can only be read, while its
 * descriptive text, role, type and catalog name each have a getter and setter pair.
 */
package com.rensafen.domain;

import java.io.Serializable;

public interface Member extends Serializable
{

  public Integer getId();

  public String getName();

  public void setName(final String name);

  public String getFullname();

  public void setFullname(final String fullname);

  public String getEmail();

  public void setEmail(final String email);

  public Integer getRoleid();

  public void setRoleid(final Integer roleid);

  public abstract Integer getType();

  public abstract void setType(final Integer type);
  
  public String getCatalogName();
  
  public void setCatalogName(final String catalogName);

}
