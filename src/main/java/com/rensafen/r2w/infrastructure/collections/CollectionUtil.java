package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.math.RWInteger;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * Utility class for frequent uses with Collections and other standard Java classes.
 */

@SuppressWarnings("unchecked")
public class CollectionUtil {

  /**
   * Converts a Collection into a String with default start and end tokens
   * 
   * @param c
   *          Collection to convert
   * @return String representation
   */
  static public String collectionToString(Collection c) {
    return collectionToString(c, "[", "]");
  }

  static public String collectionToString(Collection list, boolean brackets) {
    if (brackets) {
      return collectionToString(list);
    }
    else {
      return collectionToString(list, null, null);
    }
  }

  /**
   * Converts a Collection into a String of the elements separated by ", ".
   * 
   * @param c
   *          Collection to convert
   * @return String representation
   */
  static public String collectionToString(Collection c, String start, String end) {
    return collectionToString(c, start, end, Mapping.IDENTITY);
  }

  static public String collectionToString(Collection c, String start, String end, Mapping mapping) {
    return collectionToString(c, start, end, null, mapping);
  }

  static public String collectionToString(Collection c, String start, String end, String token, Mapping mapping) {
    return collectionToString(c, start, end, token, false, mapping);
  }

  static public String collectionToString(Collection c, String start, String end, String token, boolean appendLastToken, Mapping mapping) {
    return collectionToString(new StringBuffer(), c, start, end, token, appendLastToken, mapping).toString();
  }

  static public StringBuffer collectionToString(StringBuffer sb, Collection c, String token) {
    return collectionToString(sb, c, token, false);
  }

  static public StringBuffer collectionToString(StringBuffer sb, Collection c, String token, boolean appendLastToken) {
    return collectionToString(sb, c, null, null, token, appendLastToken, Mapping.IDENTITY);
  }

  static public StringBuffer collectionToString(StringBuffer sb, Collection c, String start, String end, String token) {
    return collectionToString(sb, c, start, end, token, false);
  }

  static public StringBuffer collectionToString(StringBuffer sb, Collection c, String start, String end, String token, boolean appendLastToken) {
    return collectionToString(sb, c, start, end, token, appendLastToken, Mapping.IDENTITY);
  }

  static public StringBuffer collectionToString(StringBuffer sb, Collection c, String start, String end, String token, Mapping mapping) {
    return collectionToString(sb, c, start, end, token, false, mapping);
  }

  /**
   * Core formatter that every collectionToString overload delegates to. A null collection appends
   * the text "null" with no start or end. A null token becomes ", ". The token goes between
   * elements, and also after the last one when appendLastToken is true, giving [a, b, ] instead of
   * [a, b].
   */
  static public StringBuffer collectionToString(StringBuffer sb, Collection c, String start, String end, String token, boolean appendLastToken, Mapping mapping) {
    if (c == null) {
      return sb.append("null");
    }
    if (token == null) {
      token = ", ";
    }
    Iterator it = c.iterator();
    if (start != null) {
      sb.append(start);
    }
    if ((it != null) && it.hasNext()) {
      while (it.hasNext()) {
        Object o = it.next();
        // A Map.Entry element is written as key => value, wrapped in the same start and end
        // strings, with the mapping applied to key and value separately.
        if (o instanceof Map.Entry) {
          Map.Entry entry = (Map.Entry) o;
          if (start != null) {
            sb.append(start);
          }
          sb.append(mapping.map(entry.getKey()));
          sb.append(" => ");
          sb.append(mapping.map(entry.getValue()));
          if (end != null) {
            sb.append(end);
          }
        }
        else {
          sb.append(mapping.map(o));
        }
        if (appendLastToken || it.hasNext()) {
          sb.append(token);
        }
      }
    }
    if (end != null) {
      sb.append(end);
    }
    return sb;
  }

  /**
   * Converts a Map into a String of its (key,value) entries.
   * 
   * @param map
   *          Map to convert
   * @param brackets
   *          If true, the default brackets are output on either side of the
   *          entries. If false, no brackets are output.
   * @return String representation
   */
  static public String mapToString(Map map, boolean brackets) {
    if (brackets) {
      return mapToString(map);
    }
    else {
      return mapToString(map, null, null);
    }
  }

  /**
   * Converts a Map into a String with default start and end tokens
   * 
   * @param map
   *          Map to convert
   * @return String representation
   */
  static public String mapToString(Map map) {
    return mapToString(map, "[", "]");
  }

  /**
   * Converts a Map into a String of its (key,value) entries.
   * 
   * @param map
   *          Map to convert
   * @return String representation
   */
  static public String mapToString(Map map, String start, String end) {
    return mapToString(map, start, end, Mapping.IDENTITY, Mapping.IDENTITY);
  }

  /**
   * Converts a Map into a String of its (key,value) entries, with keys and
   * values passed through the given mappings.
   * 
   * @param map
   *          Map to convert
   * @return String representation
   */
  static public String mapToString(Map map, String start, String end, Mapping keyMapping,
    Mapping valueMapping) {
    // Entries are written as (key,value) back to back with no separator, e.g. [(a,1)(b,2)]. The
    // key and value are each passed through their own mapping first.
    if (map == null) {
      return "null";
    }
    StringBuffer sb = new StringBuffer();
    Iterator it = map.entrySet().iterator();
    if (start != null) {
      sb.append(start);
    }
    if (it != null) {
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        Object key = keyMapping.map(entry.getKey());
        Object value = valueMapping.map(entry.getValue());
        sb.append('(').append(key).append(',').append(value).append(')');
      }
    }
    if (end != null) {
      sb.append(end);
    }
    return sb.toString();
  }

  /**
   * Converts an Array into a String with default start and end tokens
   * 
   * @param array
   *          Array to convert
   * @return String representation
   */
  static public StringBuffer arrayToString(StringBuffer sb, Object[] array) {
    return arrayToString(sb, array, "[", "]");
  }

  static public String arrayToString(Object[] array) {
    return arrayToString(new StringBuffer(), array).toString();
  }

  /**
   * Boxes each int so the Object[] formatter can be reused. A null array throws here instead of
   * printing "null".
   */
  static public String arrayToString(int[] array, boolean brackets) {
    Integer[] arrayTmp = new Integer[array.length];
    for (int i = 0; i < array.length; i++) {
      arrayTmp[i] = RWInteger.valueOf(array[i]);
    }
    return arrayToString(arrayTmp, brackets);
  }

  static public String arrayToString(Object[] array, boolean brackets) {
    StringBuffer sb = new StringBuffer();
    if (brackets) {
      return arrayToString(sb, array).toString();
    }
    else {
      return arrayToString(sb, array, null, null).toString();
    }
  }

  static public String arrayToString(Object[] array, String token) {
    return arrayToString(new StringBuffer(), array, null, null, token).toString();
  }

  static public StringBuffer arrayToString(StringBuffer sb, Object[] array, String token) {
    return arrayToString(sb, array, null, null, token);
  }

  static public String arrayToString(Object[] array, String token, boolean brackets) {
    if (brackets) {
      return arrayToString(new StringBuffer(), array, "[", "]", token).toString();
    }
    else {
      // Empty start and end strings give the same output as null ones.
      return arrayToString(new StringBuffer(), array, "", "", token).toString();
    }
  }

  static public StringBuffer arrayToString(StringBuffer sb, Object[] array, String start,
    String end) {
    return arrayToString(sb, array, start, end, null);
  }

  /**
   * Converts an array into a String of the entries separated by token.
   * 
   * @param array
   *          the Object[] to convert
   * @return String representation
   */
  static public StringBuffer arrayToString(StringBuffer sb, Object[] array, String start,
    String end, String token) {
    // Elements are appended in their string form, and a null element prints as "null". Every
    // element but the last is followed by the token. An empty array yields only start followed by
    // end.
    if (array == null) {
      return sb.append("null");
    }
    if (token == null) {
      token = ", ";
    }
    if (start != null) {
      sb.append(start);
    }
    for (int i = 0; i < (array.length - 1); i++) {
      sb.append(array[i]);
      sb.append(token);
    }
    if (array.length > 0) {
      sb.append(array[array.length - 1]);
    }
    if (end != null) {
      sb.append(end);
    }
    return sb;
  }

  /**
   * Returns the index in array of element, or -1 if element is not found
   */
  public static int arrayIndexOf(Object[] array, Object element) {
    // Null-safe equality, so a null element matches a null slot. The first match wins.
    for (int i = 0; i < array.length; i++) {
      if (array[i] != null && array[i].equals(element)) {
        return i;
      }
      else if (array[i] == null && element == null) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Adds all the entries in i to c.
   * 
   * @param c
   *          Collection to add to. Returned to enable inline use.
   * @param i
   *          Iterator containing entries to add.
   */
  public static Collection addAll(Collection c, Iterator i) {
    while (i.hasNext()) {
      c.add(i.next());
    }

    return c;
  }

  /**
   * Adds item o to the collection if it is not null.
   * 
   * @param c
   *          Collection to add to.
   * @param o
   *          Object to add
   */
  public static void addIFNotNull(Collection c, Object o) {
    if (o != null) {
      c.add(o);
    }
  }

  public static long count(Iterator i) {
    long count = 0;
    while (i.hasNext()) {
      count++;
      i.next();
    }
    return count;
  }

  public static void skip(Iterator i, long toSkip) {
    // Stops after toSkip elements or when the iterator runs out, whichever comes first. A toSkip
    // of zero or less skips nothing.
    for (long skipped = 0; ((skipped++) < toSkip) && i.hasNext();) {
      i.next();
    }
  }

  /**
   * An immutable empty iterator. This does exactly what
   * Collections.EMPTY_SET.iterator() does, but this is more obvious.
   */
  public static final Iterator EMPTY_ITERATOR = Collections.EMPTY_SET.iterator();

  /**
   * An immutiable, serializable empty SortedSet. Returned by
   * {@link #unmodifiableSortedSet} in place of Collectons.EMPTY_SET which is
   * not a SortedSet.
   */
  public static final SortedSet EMPTY_SORTEDSET = new EmptySortedSet();

  /**
   * Shared empty SortedSet. Every subset view returns the same instance, and readResolve keeps it
   * that way across deserialization.
   */
  private static class EmptySortedSet extends AbstractSet implements SortedSet, Serializable {
    private static final long serialVersionUID = -1782174725179962182L;

    public Iterator iterator() {
      return EMPTY_ITERATOR;
    }

    public int size() {
      return 0;
    }

    public Comparator comparator() {
      return null;
    }

    public Object first() throws NoSuchElementException {
      throw new NoSuchElementException();
    }

    public SortedSet headSet(Object toElement) {
      return EMPTY_SORTEDSET;
    }

    public Object last() throws NoSuchElementException {
      throw new NoSuchElementException();
    }

    public SortedSet subSet(Object fromElement, Object toElement) {
      return EMPTY_SORTEDSET;
    }

    public SortedSet tailSet(Object fromElement) {
      return EMPTY_SORTEDSET;
    }

    // keep this a singleton across deserialization
    private Object readResolve() {
      return EMPTY_SORTEDSET;
    }
  }

  /**
   * An immutiable, serializable empty SortedMap. Returned by
   * {@link #unmodifiableSortedMap} in place of Collectons.EMPTY_MAP which is
   * not a SortedMap.
   */
  public static final SortedMap EMPTY_SORTEDMAP = new EmptySortedMap();

  /**
   * Shared empty SortedMap. Every submap view returns the same instance, and readResolve keeps it
   * that way across deserialization.
   */
  private static class EmptySortedMap extends AbstractMap implements SortedMap, Serializable {
    private static final long serialVersionUID = 260001291843973840L;

    public Set entrySet() {
      return Collections.EMPTY_SET;
    }

    public Comparator comparator() {
      return null;
    }

    public Object firstKey() throws NoSuchElementException {
      throw new NoSuchElementException();
    }

    public SortedMap headMap(Object toKey) {
      return EMPTY_SORTEDMAP;
    }

    public Object lastKey() throws NoSuchElementException {
      throw new NoSuchElementException();
    }

    public SortedMap subMap(Object fromKey, Object toKey) {
      return EMPTY_SORTEDMAP;
    }

    public SortedMap tailMap(Object fromKey) {
      return EMPTY_SORTEDMAP;
    }

    // keep this a singleton across deserialization
    private Object readResolve() {
      return EMPTY_SORTEDMAP;
    }
  }

  /**
   * Concatenate the entries of an array of arrays into a single array of the
   * combined length. Objects in the result array will not be affected by
   * further modification of the sources.
   * 
   * @param sources
   *          an array of arrays from which to copy the elements
   * @param destination
   *          write the result array here
   * @return destination if it was long enough, or another array of appropriate
   *         length otherwise
   */
  public static Object[] arrayConcatenate(Object[][] sources, Object[] destination) {
    // The total length is summed first so the destination is sized once. A null entry in sources
    // throws NullPointerException.
    int destLen = 0;
    for (int i = 0; i < sources.length; i++) {
      Object[] source = sources[i];
      destLen += source.length;
    }

    if (null == destination) {
      destination = new Object[destLen];
    }
    else if (destination.length < destLen) {
      // A replacement array keeps the component type of the given destination, so a String[]
      // passed in yields a String[] back.
      destination = (Object[]) Array.newInstance(destination.getClass().getComponentType(), destLen);
    }

    int destPos = 0;
    for (int i = 0; i < sources.length; i++) {
      Object[] source = sources[i];
      System.arraycopy(source, 0, destination, destPos, source.length);
      destPos += source.length;
    }
    // As with Collection.toArray(Object[]), a null marks the end of the copied data when
    // destination is longer. Slots after that null are left untouched.
    if (destPos < destination.length) {
      destination[destPos] = null;
    }
    return destination;
  }

  /**
   * Copy an array slice.
   * 
   * @param array
   *          the source array
   * @param offset
   *          the offset
   * @param length
   *          the length
   * @return a slice of elements offset..offset+length-1 inclusive.
   *         Offset is clamped to the array bounds.
   *         The actual length returned may be less than requested.
   */
  public static Object[] slice(Object[] array, int offset, int length) {
    int maxLength;

    // The offset is clamped to [0, array.length], and the length is cut to what remains. For
    // example, an array of 5 with offset 3 and length 10 returns 2 elements. A negative length is
    // not clamped.
    if (offset < 0) {
      offset = 0;
    }
    else if (offset > array.length) {
      offset = array.length;
    }

    maxLength = array.length - offset;
    if (maxLength < length) {
      length = maxLength;
    }

    Class elementClass = array.getClass().getComponentType();
    Object[] slice = (Object[]) Array.newInstance(elementClass, length);
    System.arraycopy(array, offset, slice, 0, length);

    return slice;
  }

  /**
   * Invert a Map
   * 
   * @param mapToInvert
   *          a Map
   * @throws IllegalArgumentException
   *           if the Map contains duplicate values
   * @return an inverted Map
   */
  public static Map invertedMap(Map mapToInvert) throws IllegalArgumentException {
    Map invertedMap = new HashMap(mapToInvert.size());

    for (Iterator i = mapToInvert.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      Object key = entry.getKey();
      Object value = entry.getValue();
      // put returns the key already stored for this value. A non-null result means two keys share
      // a value.
      Object duplicateKey = invertedMap.put(value, key);
      if (null != duplicateKey) {
        throw new IllegalArgumentException(
          "Cannot invert map with duplicate values; " + duplicateKey + " and " + key
            + " both map to " + value);
      }
    }

    return invertedMap;
  }

  /**
   * Replaces each value of the given map (which must be a Map) with an
   * unmodifiable version of it, then wraps the whole map as unmodifiable.
   * The entries of the argument are modified in place.
   * 
   * @param mapOfMaps
   *          a Map whose values are Maps
   * 
   * @return a Map of Maps - note that the mapped values are now unmodifiable Maps
   * 
   */
  public static Map unmodifiableMapOfMaps(Map mapOfMaps) {
    // Every value must be a Map, or a ClassCastException is thrown. The argument's entry set must
    // support setValue, because the argument is changed in place.
    for (Iterator i = mapOfMaps.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      Map value = (Map) entry.getValue();
      entry.setValue(unmodifiableMap(value));
    }
    return unmodifiableMap(mapOfMaps);
  }

  /**
   * Equivalent to {@link Collections#unmodifiableCollection}, except more
   * space-efficient for empty and singleton collections.
   * 
   * @param c
   *          a collection
   * @return an unmodifiable collection
   */
  public static Collection unmodifiableCollection(Collection c) {
    Collection result;

    // For size 1 the single element is copied out, so later changes to c do not show in the
    // result. Larger collections get a live unmodifiable view. unmodifiableList, unmodifiableSet
    // and unmodifiableMap follow the same pattern.
    switch (c.size()) {
    case 0:
      result = Collections.EMPTY_SET;
      break;
    case 1:
      Object entry = c.iterator().next();
      result = Collections.singleton(entry);
      break;
    default:
      result = Collections.unmodifiableCollection(c);
      break;
    }

    return result;
  }

  /**
   * Equivalent to {@link Collections#unmodifiableList} except more
   * efficient for empty and singleton Lists.
   * 
   * @param list
   *          a List
   * @return an unmodifiable List
   */
  public static List unmodifiableList(List list) {
    List result;

    switch (list.size()) {
    case 0:
      result = Collections.EMPTY_LIST;
      break;
    case 1:
      Object entry = list.get(0);
      result = Collections.singletonList(entry);
      break;
    default:
      result = Collections.unmodifiableList(list);
      break;
    }

    return result;
  }

  /**
   * Equivalent to {@link Collections#unmodifiableSet} except more efficient
   * for empty and singleton Collections.
   * 
   * @param set
   *          a Set
   * @return an unmodifiable Set
   */
  public static Set unmodifiableSet(Set set) {
    Set result;

    switch (set.size()) {
    case 0:
      result = Collections.EMPTY_SET;
      break;
    case 1:
      Object entry = set.iterator().next();
      result = Collections.singleton(entry);
      break;
    default:
      result = Collections.unmodifiableSet(set);
      break;
    }

    return result;
  }

  /**
   * Equivalent to {@link Collections#unmodifiableSortedSet} except returns {@link #EMPTY_SORTEDSET} instead of {@link Collections#EMPTY_SET} which is not
   * a {@link SortedSet}.
   * 
   * @param set
   *          a {@link SortedSet}
   * @return an unmodifiable {@link SortedSet}
   */
  public static SortedSet unmodifiableSortedSet(SortedSet set) {
    // An empty set gets the shared constant instead of a view, so elements added to set later will
    // not appear in the result.
    if (set.isEmpty()) {
      return EMPTY_SORTEDSET;
    }
    return Collections.unmodifiableSortedSet(set);
  }

  /**
   * @see Collections#unmodifiableMap(Map)
   * @param map
   *          a map
   * @return an empty, singleton, or unmodifiableMap depending on the size of
   *         the input
   */
  public static Map unmodifiableMap(Map map) {
    Map result;

    switch (map.size()) {
    case 0:
      result = Collections.EMPTY_MAP;
      break;
    case 1:
      Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
      result = Collections.singletonMap(entry.getKey(), entry.getValue());
      break;
    default:
      result = Collections.unmodifiableMap(map);
      break;
    }

    return result;
  }

  /**
   * Equivalent to {@link Collections#unmodifiableSortedMap} except returns {@link #EMPTY_SORTEDMAP} instead of {@link Collections#EMPTY_MAP} which is not
   * a {@link SortedMap}.
   * 
   * @param map
   *          a {@link SortedMap}
   * @return an unmodifiable {@link SortedMap}
   */
  public static SortedMap unmodifiableSortedMap(SortedMap map) {
    // An empty map gets the shared constant instead of a view, so entries added to map later will
    // not appear in the result.
    if (map.isEmpty()) {
      return EMPTY_SORTEDMAP;
    }
    return Collections.unmodifiableSortedMap(map);
  }

  public interface Acceptor<E> {
    public boolean accept(E each, int index);
  }

  public interface Each<E> {
    public void apply(E each, int index);
  }

  /**
   * The result is always a new ArrayList cast to T, whatever list type the caller names.
   */
  public static <E, T extends List<E>> T filter(T list, Acceptor<E> acceptor) {
    return (T) filter((Collection<E>) list, acceptor);
  }

  /**
   * The result is always a new LinkedList cast to T. The index passed to the acceptor counts from
   * 0 in iteration order.
   */
  public static <E, T extends List<E>> T filter(Iterator<E> itr, Acceptor<E> acceptor) {
    List<E> result = new LinkedList<E>();
    E value;
    int index = 0;

    while (itr.hasNext()) {
      value = itr.next();
      if (acceptor.accept(value, index++)) {
        result.add(value);
      }
    }

    return (T) result;
  }

  /**
   * Builds a new ArrayList, leaving the argument unchanged. Each accepted element keeps its
   * relative order.
   */
  public static <E, T extends Collection<E>> T filter(T collection, Acceptor<E> acceptor) {
    List<E> result = new ArrayList<E>(collection.size());
    Iterator<E> itr;
    E value;
    int index = 0;

    for (itr = collection.iterator(); itr.hasNext();) {
      value = itr.next();
      if (acceptor.accept(value, index++)) {
        result.add(value);
      }
    }

    return (T) result;
  }

  /**
   * The index passed to the callback starts at 0 and follows iteration order.
   */
  public static <E, T extends Collection<E>> void forEach(T collection, Each<E> eachCallBack) {
    int index = 0;
    Iterator<E> itr = collection.iterator();

    while (itr.hasNext()) {
      E element = itr.next();
      eachCallBack.apply(element, index++);
    }
  }
}
