/*
 * Holds the CollistionResolution enum, whose constants each carry a fixed integer id that
 * getResolution maps back to its constant.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.infrastructure.exception.service.NewInvalidVersionConstantException;

public class VersionConstants
{
    public static enum CollistionResolution
    {
       NONE(1),
       REPLACE(2),
       KEEP_ALL(3), 
       NOT_SET(-1);

       private final int id;

       CollistionResolution(int id)
       {
          this.id=id;
       }

       public int getId()
       {
          return id;
       }

       /**
        * Tests ids in the order 1, 2, 3 and -1. Any other id, such as 0, throws
        * NewInvalidVersionConstantException instead of returning null.
        */
       public static CollistionResolution getResolution(int id) throws NewInvalidVersionConstantException
       {
          if (id == NONE.getId())
          {
             return CollistionResolution.NONE;
          }
          else if (id == REPLACE.getId())
          {
             return CollistionResolution.REPLACE;
          }
          else if (id == KEEP_ALL.getId())
          {
             return CollistionResolution.KEEP_ALL;
          }
          else if(id == NOT_SET.getId()){
             return CollistionResolution.NOT_SET;
          }
          else
          {
             throw new NewInvalidVersionConstantException();
          }
       }
    }
}
