package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.Iterator;

/**
 * Append-only list backed by a tree of fixed-size arrays. Appending never
 * copies existing elements, and elements can be read and replaced by index.
 * The tree grows in height when the current height cannot hold more elements.
 */
public class IndexedArrayList<X>
{
  // ---------------------------------------------------------------------
  // --- Attributes
  // /////////////////////////////////////////////////////////////////////

  private Object[] head = new Object[BRANCH_FACTOR];

  /**
   * Leaf that holds index size-1, cached so append only walks the tree when a new leaf starts.
   */
  private Object[] lastWrittenArray;

  /*
   * height of the tree, also used to calculate the local index
   */
  private int height;

  /*
   * number of elements the tree can hold at its current height, used to decide
   * when the tree must be expanded
   */
  private int maxSizePerHeight;

  /*
   * actual size of the list
   */
  private int size;

  // ---------------------------------------------------------------------
  // --- Versions
  // /////////////////////////////////////////////////////////////////////

  static final Versions VERSION_IndexedArrayList = Versions
      .register(
          IndexedArrayList.class,
          "(C) Copyright 2013-2015 Example Corp B.V., Sampletown, The Netherlands",
          "$Id: IndexedArrayList.java 80333 2015-01-01 21:40:00Z jdoe $");

  // ---------------------------------------------------------------------
  // --- Constants
  // /////////////////////////////////////////////////////////////////////

  private final static int BRANCH_FACTOR = 128;

  // ---------------------------------------------------------------------
  // --- Constructor
  // /////////////////////////////////////////////////////////////////////

  public IndexedArrayList()
  {
    // Height 1 means head itself is the only leaf, holding up to BRANCH_FACTOR elements.
    this.height = 1;
    this.size = 0;
    this.maxSizePerHeight = BRANCH_FACTOR;
    this.lastWrittenArray = head;
  }

  // ---------------------------------------------------------------------
  // --- Basic operation methods
  // //////////////////////////////////////////////////////////////////////

  /**
   * Add value to the end of the list.
   * 
   * @param value
   */
  public void append(X value)
  {
    // Only at a leaf boundary, for example size 0, 128 or 256, is a new leaf looked up; other
    // appends write into the cached leaf.
    if (size % BRANCH_FACTOR == 0)
    {
      // we created a new leaf
      if (size >= maxSizePerHeight)
      {
        // we need to increase the height of the tree!
        increaseHeight();
      }
      // getLeafForIndex creates the missing inner arrays, so this call allocates the new leaf.
      lastWrittenArray = (getLeafForIndex(size));
    }
    lastWrittenArray[size % BRANCH_FACTOR] = value;
    size++;
  }

  /**
   * Expand the height of the tree
   */
  private void increaseHeight( )
  {
    // The old head becomes child 0 of a new root, so every existing index keeps its position. With
    // 128 per leaf, capacity goes from 128 to 16384 at height 2.
    Object[] tmp = new Object[BRANCH_FACTOR];
    tmp[0] = head;
    head = tmp;
    height++;
    // maxSizePerHeight is int, so it overflows once height passes 4 (128^5 exceeds the int range).
    maxSizePerHeight = maxSizePerHeight * BRANCH_FACTOR;
  }

  /*
   * Returns the elements as a comma separated list between brackets.
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString( )
  {
    // Initial capacity is only a guess of about five characters per element.
    StringBuffer sb = new StringBuffer(size * 5 + 2);
    sb.append("[");
    Iterator<X> i = this.iterator();
    while (i.hasNext())
    {
      X t = (i.next());
      sb.append(t);
      if (i.hasNext())
      {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Walk down the tree to the leaf array that holds the given index, creating
   * missing inner arrays on the way. At each level the index is divided by
   * BRANCH_FACTOR^level to choose the child, and the remainder is used for the
   * next level.
   * 
   * @param globalIndex
   * @return the leaf array
   */
  private Object[] getLeafForIndex(int globalIndex)
  {
    // Example at height 2: index 300 picks child 300/128 = 2, then 300%128 = 44 remains, which the
    // caller uses again as globalIndex % BRANCH_FACTOR.
    int index = globalIndex;
    int nextArrayIndex;
    Object[] array = head;
    // we do not check the last iteration of height, since we
    // are interested in the leaf and
    // not the node preceding a leaf.
    for (int j = (height - 1); j > 0; j--)
    {

      // index at this level / HF^level
      int pow = (int) Math.pow(BRANCH_FACTOR, j);
      nextArrayIndex = index / pow;
      // Inner arrays are created on demand, so even get and set can allocate along a path.
      if (array[nextArrayIndex] == null)
      {
        array[nextArrayIndex] = new Object[BRANCH_FACTOR];
      }
      array = (Object[]) array[nextArrayIndex];

      // (index at this level) % HF^(level)
      index = index % pow;
    }
    return array;
  }

  // /////////////////////////////////////////////////////////////////////
  // Adapter methods between list based API and the structure we have
  // /////////////////////////////////////////////////////////////////////

  /**
   * Returns the number of elements in the list.
   * 
   * @return the size of the list
   */
  public int size( )
  {
    return size;
  }

  /*
   * Return value from list at index, if index in inside size, throws exception
   * otherwise
   */
  public X get(int globalIndex)
  {
    // Bounds are checked against size, not against the tree capacity, so allocated but unwritten
    // slots stay unreachable.
    if (globalIndex >= size || globalIndex < 0)
    {
      throw new IndexOutOfBoundsException();
    }
    Object[] leaf = getLeafForIndex(globalIndex);
    return (X) leaf[globalIndex % BRANCH_FACTOR];
  }

  /*
   * Set value in list at index, if index in inside size, throws exception
   * otherwise
   */
  @SuppressWarnings({ "unchecked", "null" })
  public void set(int globalIndex, X value)
  {
    if (globalIndex >= size || globalIndex < 0)
    {
      throw new IndexOutOfBoundsException();
    }
    Object[] leaf = getLeafForIndex(globalIndex);
    leaf[globalIndex % BRANCH_FACTOR] = value;
  }

  /*
   * inner class for iterating through the arraylist.
   */
  @SuppressWarnings("hiding")
  private class IndexedArrayListIterator<T> implements Iterator<T>
  {
    private int nextElementIndex;

    private Object[] lastVisitedArray;

    public IndexedArrayListIterator() {
      super();
      nextElementIndex = 0;
      lastVisitedArray = null;
    }

    // There are elements in the indexed array
    public boolean hasNext( )
    {
      if ((nextElementIndex) < (IndexedArrayList.this.size))
      {
        return true;
      }
      else
        return false;
    }

    /**
     * Calls beyond hasNext are not checked here; the leaf lookup or array read then fails rather
     * than throwing NoSuchElementException.
     */
    public T next( )
    {
      // load the next leaf when crossing a leaf boundary
      if (nextElementIndex % BRANCH_FACTOR == 0)
      {
        // The leaf is reloaded only when the index enters a new leaf, for example at 0, 128 and
        // 256.
        lastVisitedArray = (getLeafForIndex(nextElementIndex));
      }
      T returnObject = (T) lastVisitedArray[nextElementIndex % BRANCH_FACTOR];
      nextElementIndex++;
      return returnObject;
    }

    public void remove( )
      throws UnsupportedOperationException
    {
      throw new UnsupportedOperationException(
          "this list doesn't support remove operations");
    }

  }
  
  /*
   * inner class for iterating through the arraylist in reverse order.
   */
  @SuppressWarnings("hiding")
  private class IndexedArrayListReverseIterator<T> implements Iterator<T>
  {
    private int nextElementIndex;

    private Object[] lastVisitedArray;

    public IndexedArrayListReverseIterator() {
      super();
      // On an empty list this starts at -1, and hasNext is false at once.
      nextElementIndex =  IndexedArrayList.this.size - 1;
      lastVisitedArray = getLeafForIndex(nextElementIndex);
    }

    public boolean hasNext( )
    {
      if (nextElementIndex >= 0)
      {
        return true;
      }
      else
        return false;
    }

    public T next( )
    {
      // Going backwards, a new leaf starts at indexes such as 127 and 255, where the remainder is
      // BRANCH_FACTOR-1.
      if (nextElementIndex % BRANCH_FACTOR == BRANCH_FACTOR-1)
      {
        lastVisitedArray = (getLeafForIndex(nextElementIndex));
      }
      T returnObject = (T) lastVisitedArray[nextElementIndex % BRANCH_FACTOR];
      nextElementIndex--;
      return returnObject;
    }

    public void remove( )
      throws UnsupportedOperationException
    {
      throw new UnsupportedOperationException(
          "this list doesn't support remove operations");
    }

  }

  /**
   * Returns an iterator over the list.
   */
  public Iterator<X> iterator( )
  {
    return new IndexedArrayListIterator<X>();
  }
  
  public Iterator<X> reverseIterator( )
  {
    return new IndexedArrayListReverseIterator<X>();
  }

}
