package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.text.SearchName;

import java.util.Locale;

/**
 * A Mapping attempts to link an {@link Object Object} to another one.  These two {@link Object objects}
 * can be of the same type.  However, typically these {@link Object objects} are of different types.
 */
public interface Mapping<A, B>
{
  public static Mapping<Object, Object> IDENTITY = new Mapping<Object, Object>() {
    public Object map(Object original) { return original; }
  };

  /**
   * Locale.US keeps lowercasing independent of the default locale, which can map letters
   * differently.
   */
  public static Mapping<String, String> TO_US_LOWERCASE = new Mapping<String, String>()
  {
    public String map(String original)
    {
      // Throws NullPointerException on a null original.
      return original.toLowerCase(Locale.US);
    }
  };

  /**
   * Delegates to SearchName.MAPPING.
   */
  public static Mapping<String, String> TO_SEARCH_CASE = SearchName.MAPPING;

  /**
   * Determine the mapping of the given {@link Object object}.
   *
   * @param original the original {@link Object object} to determine the map from.
   *
   * @return the target {@link Object object} to which the map will be made or <code>null</code> if no such map is found.
   */
  public B map(A original);
}
