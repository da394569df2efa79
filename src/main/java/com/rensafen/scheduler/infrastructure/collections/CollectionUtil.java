package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.math.RWInteger;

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
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * <p>Title: CollectionUtil</p>
 */
public class CollectionUtil
{
  // ----------------------------------------------------------------------------------------
  // Collections and Maps to String functions
  // ----------------------------------------------------------------------------------------

  /** returns the collection as string enclosed in [], is null safe */
  public static String collectionToString( final Collection collection )
  {
    return collectionToString( collection, "[", "]" );
  }

  /** returns the collection as string enclosed in [] if brackets is true and null safe, else
   * enclosed in nothing as string, is null safe */
  public static String collectionToString( final Collection list,
                                           final boolean brackets )
  {
    if( brackets )
    {
      return collectionToString( list );
    }
    else
    {
      return collectionToString( list, null, null );
    }
  }

  /** returns the collection as string enclosed with the provided start and end string,
   * is null safe */
  public static String collectionToString( final Collection collection,
                                           final String start,
                                           final String end )
  {
    return collectionToString( collection, start, end, Mapping.IDENTITY );
  }

  /** returns the collection as string, each element is mapped through the provided
   * mapping function, is null safe */
  public static String collectionToString( final Collection collection,
                                           final String start,
                                           final String end,
                                           final Mapping mapping )
  {
    return collectionToString( collection, start, end, null, mapping );
  }

  /** returns the collection as string, each element is mapped through the provided
   * mapping function and separated by the given toke , is null safe */
  public static String collectionToString( final Collection collection,
                                           final String start,
                                           final String end,
                                           final String token,
                                           final Mapping mapping )
  {
    return collectionToString( collection, start, end, token, false, mapping );
  }

  public static String collectionToString( final Collection collection,
                                           final String start,
                                           final String end,
                                           final String token,
                                           final boolean appendLastToken,
                                           final Mapping mapping )
  {
    return collectionToString( new StringBuffer(), collection,
                               start, end, token, appendLastToken, mapping ).toString();
  }

    /** returns the collection as string, each element is separated by the given toke , is null safe */
    public static StringBuffer collectionToString( final StringBuffer sb, final Collection collection,
                                           final String token, final boolean appendLastToken )
    {
        return collectionToString(sb, collection, null, null, token, appendLastToken, Mapping.IDENTITY);
    }

    /** returns the collection as string, each element is separated by the given toke , is null safe */
    public static StringBuffer collectionToString( final StringBuffer sb, final Collection collection,
                                           final String token )
    {
        return collectionToString(sb, collection, token, false );
    }

  /**
   * @param sb used to return the string representation
   * @param collection to concatenate
   * @param start string that is concatenated when the list of strings is started to process
   * @param end string that is concatenated when the list of strings is completely processed
   * @param token is put between each element towards the next element
   * @return a concatenated string of all elements of the collection
   */
  public static StringBuffer collectionToString( final StringBuffer sb, final Collection collection,
                                           final String start, final String end, final String token )
  {
    return collectionToString(sb, collection, start, end, token, false);
  }


    /**
     * @param sb used to return the string representation
     * @param collection to concatenate
     * @param start string that is concatenated when the list of strings is started to process
     * @param end string that is concatenated when the list of strings is completely processed
     * @param token is put between each element towards the next element
     * @param appendLastToken is appended when set to true
     * @return a concatenated string of all elements of the collection
     */
  public static StringBuffer collectionToString( final StringBuffer sb,
                                                 final Collection collection,
                                                 final String start,
                                                 final String end,
                                                 final String token,
                                                 final boolean appendLastToken )
  {
      return collectionToString( sb, collection, start, end, token, appendLastToken, Mapping.IDENTITY );
  }

    /** returns the collection as string, each element is mapped through the provided
     * mapping function and separated by the given toke , is null safe */
    public static StringBuffer collectionToString( final StringBuffer sb,
                                           final Collection collection,
                                           final String start,
                                           final String end,
                                           String token,
                                           final Mapping mapping )
    {
        return collectionToString( sb, collection, start, end, token,false, mapping);
    }
  /** returns the collection as string, each element is mapped through the provided
   * mapping function and separated by the given toke , is null safe */
  public static StringBuffer collectionToString( final StringBuffer sb,
                                           final Collection collection,
                                           final String start,
                                           final String end,
                                           String token,
                                           final boolean appendLastToken,
                                           final Mapping mapping )
  {
    // A null collection appends the text "null" without start or end markers.
    if( collection == null )
    {
      return sb.append( "null" );
    }
    if( token == null )
    {
      // A null separator defaults to ", ".
      token = ", ";
    }
    final Iterator it = collection.iterator();
    if( start != null )
    {
      sb.append( start );
    }
    if( it != null && it.hasNext() )
    {
      while( it.hasNext() )
      {
          final Object element = it.next();
        // Map entries are written as "key => value", each wrapped in its own start and end
        // markers, for example "[[a => 1], [b => 2]]".
        if( element instanceof Map.Entry )
        {
          final Map.Entry entry = (Map.Entry)element;
          if( start != null )
          {
            sb.append( start );
          }
          sb.append( mapping.map( entry.getKey() ) );
          sb.append( " => " );
          sb.append( mapping.map( entry.getValue() ) );
          if( end != null )
          {
            sb.append( end );
          }
        }
        else
        {
          sb.append( mapping.map( element ) );
        }
        // The separator goes between elements, and also after the last one when appendLastToken is
        // set; for example a, b with appendLastToken gives "a, b, ".
        if( appendLastToken || it.hasNext() )
        {
          sb.append( token );
        }
      }
    }
    if( end != null )
    {
      sb.append( end );
    }

      return sb;
  }

  public static String mapToString( final Map map, final boolean brackets )
  {
    if( brackets )
    {
      return mapToString( map );
    }
    else
    {
      return mapToString( map, null, null );
    }
  }

  public static String mapToString( final Map map )
  {
    return mapToString( map, "[", "]" );
  }

  public static String mapToString( final Map map,
                                    final String start,
                                    final String end )
  {
    return mapToString( map, start, end, Mapping.IDENTITY, Mapping.IDENTITY );
  }

  /**
   * Entries are written as "(key,value)" with no separator, for example "[(a,1)(b,2)]"; a null map
   * gives "null".
   */
  public static String mapToString( final Map map,
                                    final String start,
                                    final String end,
                                    final Mapping keyMapping,
                                    final Mapping valueMapping )
  {
    if( map == null )
    {
      return "null";
    }

    final StringBuffer sb = new StringBuffer();
    final Iterator it = map.entrySet().iterator();
    if( start != null )
    {
      sb.append( start );
    }
    if( it != null )
    {
      while( it.hasNext() )
      {
        final Map.Entry entry = (Map.Entry)it.next();
        final Object key = keyMapping.map( entry.getKey() );
        final Object value = valueMapping.map( entry.getValue() );
        sb.append( '(' ).append( key ).append( ',' ).append( value ).append( ')' );
      }
    }
    if( end != null )
    {
      sb.append( end );
    }
    return sb.toString();
  }

  public static StringBuffer arrayToString( StringBuffer sb, final Object[] array )
  {
    return arrayToString( sb, array, "[", "]" );
  }

  public static String arrayToString( final Object[] array )
  {
    return arrayToString(new StringBuffer(),array).toString();
  }

  /**
   * Boxes each int first so the Object[] formatting applies.
   */
  public static String arrayToString( final int[] array,
                                      final boolean useBraces )
  {
    // Turn it into an array of Integers
    final Integer[] arrayTmp = new Integer[array.length];
    for( int i = 0; i < array.length; i++ )
    {
      arrayTmp[i] = RWInteger.valueOf( array[i] );
    }
    return arrayToString( arrayTmp, useBraces );
  }

  public static String arrayToString( final Object[] array,
                                      final boolean useBraces )
  {
      final StringBuffer sb = new StringBuffer();
      if( useBraces )
      {
          return arrayToString( sb, array ).toString();
      }
      else
      {
          return arrayToString( sb, array, null, null ).toString();
      }
  }

  public static String arrayToString( final Object[] array,
                                      final String delimiter )
  {
      return arrayToString(new StringBuffer(),array,null,null,delimiter).toString();
  }

  public static StringBuffer arrayToString( StringBuffer sb, final Object[] array,
                                            final String delimiter )
  {
      return arrayToString( sb, array,null,null, delimiter );
  }

  public static String arrayToString( final Object[] array,
                                      final String token,
                                      final boolean useBraces )
  {
    if( useBraces )
    {
      return arrayToString( new StringBuffer(), array, "[", "]", token ).toString();
    }
    else
    {
      // Empty rather than null markers; both add nothing to the output.
      return arrayToString( new StringBuffer(), array, "", "", token ).toString();
    }
  }

  public static StringBuffer arrayToString( final StringBuffer sb,
                                      final Object[] array,
                                      final String start,
                                      final String end )
  {
      return arrayToString( sb, array, start, end, null );
  }

  /**
   *
   * @param sb the output string buffer for returning the to a string concatenated array
   * @param array the array of objects to concatenate
   * @param start put this string in front of the concatenated array
   * @param end put this string as end of the concatenated array
   * @param token put this token between each string element
   * @return returns the string buffer given as parameter with the concatenated array
   */
  public static StringBuffer arrayToString( final StringBuffer sb,
                                      final Object[] array,
                                      final String start,
                                      final String end,
                                      final String token )
  {
      if( array == null )
    {
      return sb.append( "null" );
    }
    String internalToken = token;
    if( internalToken == null )
    {
      internalToken = ", ";
    }
    if( start != null )
    {
      sb.append( start );
    }
    // Every element but the last gets a trailing separator, so an empty array writes only the
    // start and end markers.
    for(int i=0; i < array.length - 1; i++ )
    {
      sb.append( array[i] ).append( internalToken );
    }
    if(array.length > 0)
    {
      sb.append( array[array.length - 1] );
    }
    if( end != null )
    {
      sb.append( end );
    }

      return sb;
  }

  /**
   * Compares with equals, and a null element matches the first null slot. Returns -1 when absent.
   */
  public static int arrayIndexOf( Object[] array, Object element )
  {
    for( int i = 0; i < array.length; i++ )
    {
      if( array[i] != null && array[i].equals( element ) )
      {
        return i;
      }
      else if( array[i] == null && element == null )
      {
        return i;
      }
    }

    return -1;
  }

    /**
     * Adds into the given collection and returns that same instance.
     */
    public static Collection addAll(Collection collection, Iterator iterator) {
        Collection result = collection;
        while(iterator.hasNext()) {
         result.add(iterator.next());
        }
        return result;
    }

    public static void addIFNotNull(Collection collection, Object element) {
        if( element != null ) {
            collection.add( element );
        }
    }

    public static long count( Iterator iterator )
    {
        long amount = 0;
        while( iterator.hasNext() )
        {
            ++amount; iterator.next();
        }
        return amount;
    }

    /**
     * Advances up to amount elements, stopping early when the iterator is exhausted; zero or
     * negative amounts skip nothing.
     */
    public static void skip( Iterator iterator, long amount )
    {
        long count;
        for( count = 0; count++ < amount;)
        {
            if(!iterator.hasNext() ) break;
            iterator.next();
        }
    }

    /**
     * One shared iterator over an empty set, returned by the empty sorted set below.
     */
    public static final Iterator EMPTY_ITERATOR = Collections.EMPTY_SET.iterator();

    /**
     * Shared empty sorted set; every view is itself, and first and last throw.
     */
    private static class EmptySortedSet extends AbstractSet implements SortedSet, Serializable
    {
        private static final long serialVersionUID = -1782174725179962182L;

        public Iterator iterator() {return CollectionUtil.EMPTY_ITERATOR;}
        public int size(){return 0;}
        public Comparator comparator() {return null;}
        public Object first() throws NoSuchElementException {throw new NoSuchElementException(); }
        public SortedSet headSet(Object toElement){ return CollectionUtil.EMPTY_SORTEDSET;}
        public Object last() throws NoSuchElementException {throw new NoSuchElementException();}
        public SortedSet subSet(Object fromElement, Object toElement){return CollectionUtil.EMPTY_SORTEDSET;}
        public SortedSet tailSet(Object fromElement){ return CollectionUtil.EMPTY_SORTEDSET;}
        /**
         * Deserialising yields the shared instance, so there is one empty sorted set per class
         * loader.
         */
        private Object readResolve() {return CollectionUtil.EMPTY_SORTEDSET;}
    }

    public static final SortedSet EMPTY_SORTEDSET = new EmptySortedSet();

    private static class EmptySortedMap extends AbstractMap implements SortedMap, Serializable
    {
        private static final long serialVersionUID = 260001291843973840L;

        public Set entrySet() {return Collections.EMPTY_SET;}
        public Comparator comparator(){return null;}
        public Object firstKey() throws NoSuchElementException {throw new NoSuchElementException();}
        public SortedMap headMap(Object toKey){return CollectionUtil.EMPTY_SORTEDMAP;}
        public Object lastKey() throws NoSuchElementException {throw new NoSuchElementException();}
        public SortedMap subMap(Object fromKey, Object toKey){ return CollectionUtil.EMPTY_SORTEDMAP;}
        public SortedMap tailMap(Object fromKey){return CollectionUtil.EMPTY_SORTEDMAP;}
        /**
         * Deserialising yields the shared instance, so there is one empty sorted map per class
         * loader.
         */
        private Object readResolve() { return CollectionUtil.EMPTY_SORTEDMAP;}
    }

    public static final SortedMap EMPTY_SORTEDMAP = new EmptySortedMap();

    /**
     * Concatenates the elements of the given 1-dim arrays into a new array.
     *
     * @param sources  the arrays whos elements have to be put into a new one
     * @param destination a 1-dim array for the copied elements,
     *  if <tt>null</tt> or it's length is too small, a new one is created
     * @return the concatenated array
     * @throws ArrayStoreException if the problem occurs because of an
     *  wrong array type e.g. copying a String[] in an int[]
     */
    public static Object[] arrayConcatenate( Object[][] sources, Object[] destination )
    {
        int destLen = 0;
        for( int i = 0; i < sources.length; i++ )
        {
            Object[] source = sources[i];
            destLen += source.length;
        }
        // With no destination a plain Object[] of the total length is created; a short destination
        // is replaced by a new array of its component type.
        if( destination == null )
        {
            destination = new Object[destLen];
        }
        else if( destination.length < destLen )
        {
            destination =
                (Object[])Array.newInstance(
                            destination.getClass().getComponentType(), destLen );
        }
        int destPos = 0;
        for( int i = 0; i < sources.length; i++ )
        {
            Object[] source = sources[i];
            System.arraycopy( source, 0, destination, destPos, source.length );
            destPos += source.length;
        }
        // When the destination is longer than the total, the slot after the last copied element is
        // set to null to mark the end, as with Collection.toArray.
        if( destPos < destination.length)
        {
            destination[destPos] = null;
        }
        return destination;
    }

    /**
     * Start is clamped to the array bounds and the length to what remains; for example start 8,
     * maxLength 5 on a length-10 array gives 2 elements.
     */
    public static Object[] slice( Object[] array, int start, int maxLength )
    {
        if( start < 0 )
        {
            start = 0;
        }
        else if( start > array.length )
        {
            start = array.length;
        }

        final int length = array.length - start;
        if( length < maxLength )
        {
            maxLength = length;
        }
        Class elementClass = array.getClass().getComponentType();
        Object[] slice = (Object[]) Array.newInstance(elementClass, maxLength);
        System.arraycopy( array, start, slice, 0, maxLength );
        return slice;
    }

    /**
     * Returns an inverted <code>Map</code>; keys and values exchanged, no duplicate values are allowed.
     *
     * @param mapToInvert the <code>Map</code> to be inverted
     * @return the newly created <code>Map</code>
     * @throws IllegalArgumentException if <code>mapToInvert</code> contains duplicate values
     * @throws NullPointerException if <code>mapToInvert</code> is null.
     */
    public static Map invertedMap( final Map mapToInvert ) throws IllegalArgumentException
    {
        final Map invertedMap = new HashMap( mapToInvert.size() );
        {
            for( final Iterator iterator = mapToInvert.entrySet().iterator(); iterator.hasNext();)
            {
                final Map.Entry entry = (Map.Entry)iterator.next();
                final Object key = entry.getKey();
                final Object value = entry.getValue();
                final Object duplicateKey = invertedMap.put( value, key );
                // A duplicate value is detected only when the key it displaces is non-null.
                if( duplicateKey != null )
                {
                    throw new IllegalArgumentException(
                        new StringBuffer()
                            .append( "Cannot invert map with duplicate values; " )
                            .append( duplicateKey ).append( " and " ).append( key )
                            .append( " both map to " ).append( value )
                            .toString()
                        );

                }
            }
        }
        return invertedMap;
    }

    /**
     * Creates an unmodifiable Map whos values are unmodifiable Maps.
     *
     * @param mapOfMaps a Map whos values are Maps
     * @return the Unmodifiable Map of Maps
     */
    public static Map unmodifiableMapOfMaps( Map mapOfMaps )
    {
        // Replaces each value in the given map in place before wrapping the map itself.
        for( final Iterator i = mapOfMaps.entrySet().iterator();i.hasNext(); )
        {
            final Map.Entry entry = (Map.Entry)i.next();
            Map value = (Map)entry.getValue();
            entry.setValue( unmodifiableMap( value ) );
        }
        return unmodifiableMap(mapOfMaps);
    }

    public static Collection unmodifiableCollection( Collection collection )
    {
        // Empty and single-element inputs get a fixed empty or singleton instance that does not
        // follow later changes to the source; larger ones are read-only views that do.
        switch( collection.size() )
        {
        case 0:
            return Collections.EMPTY_SET;

        case 1:
            Object entry = collection.iterator().next();
            return Collections.singleton( entry );

        default:
            return Collections.unmodifiableCollection( collection );
        }
    }

    public static List unmodifiableList( List list )
    {
        switch( list.size() )
        {
        case 0:
            return Collections.EMPTY_LIST;

        case 1:
            Object entry = list.get( 0 );
            return Collections.singletonList( entry );

        default:
            return Collections.unmodifiableList( list );
        }
    }

    public static Set unmodifiableSet( Set set )
    {
        switch( set.size() )
        {
        case 0:
            return Collections.EMPTY_SET;

        case 1:
            Object entry = set.iterator().next();
            return Collections.singleton( entry );

        default:
            return Collections.unmodifiableSet( set );
        }
    }

    /**
     * An empty set becomes the shared empty sorted set, which has a null comparator.
     */
    public static SortedSet unmodifiableSortedSet( SortedSet set )
    {
        if( set.isEmpty() )
        {
            return EMPTY_SORTEDSET;
        }
        else
        {
            return Collections.unmodifiableSortedSet( set );
        }
    }

    public static Map unmodifiableMap( Map map )
    {
        switch( map.size() )
        {
        case 0:
            return Collections.EMPTY_MAP;

        // The single entry is copied, so later changes to the source map are not seen.
        case 1:
            Map.Entry entry = (Map.Entry)map.entrySet().iterator().next();
            return Collections.singletonMap( entry.getKey(), entry.getValue() );

        default:
            return Collections.unmodifiableMap( map );
        }
    }

    public static SortedMap unmodifiableSortedMap( SortedMap map )
    {
        if( map.isEmpty() )
        {
            return EMPTY_SORTEDMAP;
        }
        else
        {
            return Collections.unmodifiableSortedMap( map );
        }
    }

    /**
     * Callback for filter method
     */
    public interface Acceptor<E>
    {
        /**
         * @param e the element
         * @param index the index, starts with <code>0</code>
         * @return <code>true</code> if the element should be accepted, <code>false</code> else
         */
        boolean accept( E e, int index );
    }

    /**
     * Callback for forEach method
     */
    public interface Each<E>
    {
        /**
         * @param e the element
         * @param index the index, starts with <code>0</code>
         */
        void apply( E e, int index );
    }


    /**
     * Return a new list that contains only elements that satisfy the acceptor.
     * @param list a list
     * @param acceptor determines what elements should be contained in the result
     * @return a list that contains no more than <code>list.size()</code> elements
     */
    @SuppressWarnings( "unchecked" )
    public static <E, T extends List<E>> T filter( final T list,
                                                   final Acceptor<E> acceptor )
    {
        return (T)filter( (Collection<E>)list, acceptor );
    }

    /**
     * The result is always an ArrayList, so the cast to T holds only when T is satisfied by an
     * ArrayList.
     */
    @SuppressWarnings( "unchecked" )
    public static <E, T extends Collection<E>> T filter( final T collection,
                                                         final Acceptor<E> acceptor )
    {
        final List<E> result = new ArrayList( collection.size() );
        int index = 0;
        for( final Iterator<E> itr = collection.iterator(); itr.hasNext(); )
        {
            final E value = itr.next();
            if( acceptor.accept( value, index++ ) )
            {
                result.add( value );
            }
        }
        return (T)result;
    }

    /**
     * Executes the supplied callback for every element in the collection.
     * @param collection the collection over whose elements to iterate
     * @param eachCallBack callback
     */
    public static <E, T extends Collection<E>> void forEach( final T collection,
                                                             final Each<E> eachCallBack )
    {
        // The index counts from 0 in iteration order.
        int index = 0;
        for( Iterator<E> itr = collection.iterator(); itr.hasNext(); )
        {
            final E element = itr.next();
            eachCallBack.apply( element, index++ );
        }
    }
}
