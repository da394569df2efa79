/*
 * Keeps elements sorted by a comparator in an AA tree whose nodes are never changed after
 * construction. Add and remove rebuild the nodes along the search path, restore balance with skew
 * and split, and then swap the head to the new root. Elements that the comparator ranks equal
 * count as one, so adding such an element replaces the stored value. Because nodes are shared and
 * never altered, the copy constructor can reuse the head, and both sets change independently
 * afterwards. Iteration runs in order through an explicit stack of nodes.
 */
package com.rensafen.scheduler.infrastructure.collections;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A sorted set based on an AA tree built from immutable nodes.
 */
public class SelfSortedSet<T> implements Serializable
{
  static final Versions VERSION_SortedSchedulerEntityHolder = Versions.register(SelfSortedSet.class,
      "(C) Copyright 2011-2015 Example Corp.",
      "$Id: SelfSortedSet.java 80333 2015-01-01 21:40:00Z devuser $");

  private static final long serialVersionUID = 6485399015008256623L;
  /**
   * Root of the tree, or null when the set is empty.
   */
  private AAEntry<T> head;
  private final Comparator<T> comparator;

  /**
   * This represents an internal node in the tree.
   * 
   * @param <T>
   */
  public static class AAEntry<T> implements Serializable
  {
    private static final long serialVersionUID = 6210462315452021335L;
    public final AAEntry<T> left;
    public final AAEntry<T> right;
    private final T value;
    /**
     * Balancing rests on this level: a left child must sit one level below its parent, and a right
     * child may share its parent's level, but a right grandchild may not.
     */
    public final int level;

    public AAEntry(T newValue, AAEntry<T> newLeft, AAEntry<T> newRight, int newLevel)
    {
      value = newValue;
      left = newLeft;
      right = newRight;
      level = newLevel;
    }

    @Override
    public String toString()
    {
      StringBuffer sb = new StringBuffer("[");
      // Lists the subtree rooted at this node in comparator order.
      Iterator<T> i = new AAIterator<T>(this);
      while (i.hasNext()) {
        T t = i.next();
        sb.append(t);
        if (i.hasNext()) {
          sb.append(", ");
        }
      }
      sb.append("]");
      return sb.toString();
    }

  }

  /**
   * In order iterator. Maintains a iterator stack of nodes which will be within the scope of the subtree being traversed
   * bounded by the maximum height of the iterator and current location inside the tree.
   * 
   * @param <T>
   */
  private static class AAIterator<T> implements Iterator<T>
  {
    /**
     * Stack of nodes whose values are still to be returned; the top holds the next smallest value.
     */
    final List<AAEntry<T>> pushedNodes;

    public AAIterator(AAEntry<T> tHead)
    {
      // The head's level only sets the initial capacity; the list grows as nodes are pushed.
      pushedNodes = new ArrayList<AAEntry<T>>(tHead.level);
      addleftEntries(tHead);
    }

    private void addleftEntries(AAEntry<T> tHead)
    {
      pushedNodes.add(tHead);
      AAEntry<T> left = tHead.left;
      if (left != null) {
        addleftEntries(left);
      }
    }

    public boolean hasNext()
    {
      return !pushedNodes.isEmpty();
    }

    public T next()
    {
      // Pops the top node and pushes the left spine of its right subtree, so the next smallest
      // value comes to the top; on an empty stack, get(-1) throws, so callers check hasNext first.
      int pushNodesLastElement = pushedNodes.size() - 1;
      AAEntry<T> currentNode = pushedNodes.get(pushNodesLastElement);
      pushedNodes.remove(pushNodesLastElement);
      AAEntry<T> right = currentNode.right;
      if (right != null) {
        addleftEntries(right);
      }
      return currentNode.value;
    }

    public void remove() throws UnsupportedOperationException
    {
      throw new UnsupportedOperationException("Cannot remove item from underlying collection via read-only iterator.");
    }
  }

  /**
   * Create a new data structure
   * 
   * @param newComparator
   *          The comparator used to determine how this tree should be sorted
   */
  public SelfSortedSet(Comparator<T> newComparator)
  {
    comparator = newComparator;
  }

  public SelfSortedSet(SelfSortedSet<T> oldSSM)
  {
    comparator = oldSSM.comparator;
    // The root can be shared because no operation changes an existing node; later adds or removes
    // on either set build new paths.
    head = oldSSM.head;
  }

  private AAEntry<T> aaSkew(AAEntry<T> nodeToSkew)
  {
    AAEntry<T> newHead;
    if (nodeToSkew == null) {
      return null;
    }
    AAEntry<T> oldLeft = nodeToSkew.left;
    // A left child on the same level is a horizontal left link, which the balancing rules forbid.
    // Rotating right makes that child the subtree root and the old node its right child: a level-1
    // node B with a level-1 left child A becomes A with right child B.
    if (oldLeft != null && oldLeft.level == nodeToSkew.level) {
      AAEntry<T> newRight = new AAEntry<T>(nodeToSkew.value, oldLeft.right, nodeToSkew.right, oldLeft.level);
      newHead = new AAEntry<T>(oldLeft.value, oldLeft.left, newRight, oldLeft.level);
      return newHead;
    } else {
      return nodeToSkew;
    }
  }

  private AAEntry<T> aaSplit(AAEntry<T> nodeToSplit)
  {
    AAEntry<T> newHead;
    if (nodeToSplit == null) {
      return null;
    }
    AAEntry<T> oldRight = nodeToSplit.right;

    if (oldRight != null) {
      AAEntry<T> oldTwoRight = oldRight.right;
      // Two consecutive right links on one level are split by rotating left and raising the middle
      // node one level: A(1), then B(1), then C(1) becomes B(2) with children A(1) and C(1).
      if (oldTwoRight != null && oldTwoRight.level == nodeToSplit.level) {
        AAEntry<T> newLeft = new AAEntry<T>(nodeToSplit.value, nodeToSplit.left, oldRight.left, oldRight.level);
        newHead = new AAEntry<T>(oldRight.value, newLeft, oldTwoRight, oldRight.level + 1);
        return newHead;
      }
    }
    return nodeToSplit;
  }

  private T aaGetFirstEntry(AAEntry<T> tHead)
  {
    if (tHead.left == null) {
      return tHead.value;
    } else {
      return aaGetFirstEntry(tHead.left);
    }
  }

  private T aaGetLastEntry(AAEntry<T> tHead)
  {
    if (tHead.right == null) {
      return tHead.value;
    } else {
      return aaGetLastEntry(tHead.right);
    }
  }

  private AAEntry<T> aaDecreaseLevel(AAEntry<T> tHead)
  {
    // A node drops to level 1 unless both children exist, in which case it may sit one above its
    // lower child. For a level-3 node with children at levels 1 and 2, the new level is 2, and the
    // right child at 2 is not above that, so it is kept unchanged.
    int newLevel = 0;
    AAEntry<T> tHeadRight = tHead.right;
    if (tHead.left != null && tHeadRight != null) {
      newLevel = Math.min(tHead.left.level, tHeadRight.level);
    }
    newLevel = newLevel + 1;
    if (newLevel < tHead.level) {
      AAEntry<T> right;
      if (tHeadRight != null && newLevel < tHeadRight.level) {
        right = new AAEntry<T>(tHeadRight.value, tHeadRight.left, tHeadRight.right, newLevel);
      } else {
        right = tHeadRight;
      }
      tHead = new AAEntry<T>(tHead.value, tHead.left, right, newLevel);
    }
    return tHead;
  }

  public void add(T newEntity)
  {
    AAEntry<T> tmpHead = add(newEntity, head);
    head = tmpHead;
  }

  public void addAll(Collection<T> itemsToAdd)
  {
    for (T item : itemsToAdd) {
      add(item);
    }
  }

  public void addAll(final SelfSortedSet<T> itemsToAdd)
  {
    for (Iterator<T> iterator = itemsToAdd.iterator(); iterator.hasNext();) {
      add(iterator.next());
    }
  }

  private AAEntry<T> add(T newEntity, AAEntry<T> tHead)
  {
    if (tHead == null) {
      return new AAEntry<T>(newEntity, null, null, 1);
    } else {
      final int compareResult = comparator.compare(newEntity, tHead.value);
      if (compareResult < 0) {
        // Each step down rebuilds the node on the path, so the previous tree stays untouched.
        tHead = new AAEntry<T>(tHead.value, add(newEntity, tHead.left), tHead.right, tHead.level);
      } else if (compareResult <= 0) {
        // Reached only on a zero comparison. The same instance leaves the tree unchanged and
        // returns at once, skipping rebalancing because the shape cannot change.
        if (newEntity == tHead.value) {
          return tHead;
        } else {
          // equal entity: replace the value of this node, the tree shape stays the same
          tHead = new AAEntry<T>(newEntity, tHead.left, tHead.right, tHead.level);
          return tHead;
        }
      } else {
        tHead = new AAEntry<T>(tHead.value, tHead.left, add(newEntity, tHead.right), tHead.level);
      }
    }
    // Skew followed by split on the way back up removes any horizontal link the insert created at
    // this level.
    tHead = aaSkew(tHead);
    tHead = aaSplit(tHead);
    return tHead;
  }

  public void remove(T entityToDelete)
  {
    AAEntry<T> tmpHead = remove(entityToDelete, head);
    head = tmpHead;
  }

  private AAEntry<T> remove(T entityToDelete, AAEntry<T> tHead)
  {
    // A value that is not present runs into null here; the path is still rebuilt and rebalanced,
    // but the contents do not change.
    if (tHead == null) {
      return null;
    }
    final int compareResult = comparator.compare(entityToDelete, tHead.value);
    if (compareResult < 0) {
      tHead = new AAEntry<T>(tHead.value, remove(entityToDelete, tHead.left), tHead.right, tHead.level);
    } else if (compareResult > 0) {
      tHead = new AAEntry<T>(tHead.value, tHead.left, remove(entityToDelete, tHead.right), tHead.level);
    } else {
      // A level-1 node without a right child cannot have a left child either, so it is a leaf and
      // is simply dropped.
      if (tHead.level == 1 && tHead.right == null) {
        return null;
      } else if (tHead.left == null) {
        // With no left child, the smallest value of the right subtree takes this node's place and
        // is then removed from that subtree.
        T successor = aaGetFirstEntry(tHead.right);
        tHead = new AAEntry<T>(successor, null, remove(successor, tHead.right), tHead.level);
      } else {
        // Otherwise the largest value of the left subtree replaces this node and is removed from
        // the left side.
        T predecessor = aaGetLastEntry(tHead.left);
        tHead = new AAEntry<T>(predecessor, remove(predecessor, tHead.left), tHead.right, tHead.level);
      }
    }
    // Deletion rebalancing: lower any level that exceeds what the children allow, then skew the
    // node, its right child and its right grandchild, then split the node and its right child.
    tHead = aaDecreaseLevel(tHead);
    tHead = aaSkew(tHead);
    tHead = new AAEntry<T>(tHead.value, tHead.left, aaSkew(tHead.right), tHead.level);
    if (tHead.right != null) {
      AAEntry<T> tHeadRight = tHead.right;
      AAEntry<T> newRight = new AAEntry<T>(tHeadRight.value, tHeadRight.left, aaSkew(tHeadRight.right), tHeadRight.level);
      tHead = new AAEntry<T>(tHead.value, tHead.left, newRight, tHead.level);
    }
    tHead = aaSplit(tHead);
    tHead = new AAEntry<T>(tHead.value, tHead.left, aaSplit(tHead.right), tHead.level);
    return tHead;
  }

  /**
   * @return Returns an iterator which allows the iteration of the entries in this data structure.
   */
  public Iterator<T> iterator()
  {
    if (head == null) {
      // An empty tree has no root to start AAIterator from, so an empty iterator is returned
      // instead; neither kind allows remove.
      return new ReadOnlyIterator<T>(SelfSortedSet.<T> emptySet().iterator());
    } else {
      return new AAIterator<T>(head);
    }
  }

  public static final <T> Set<T> emptySet()
  {
    return Collections.emptySet();
  }

  /**
   * @return Returns true if this data structure is empty
   */
  public boolean isEmpty()
  {
    if (head == null) {
      return true;
    }
    return false;
  }

  /**
   * @param entityToFind
   * @return Returns true if the structure contains the provided entity
   */
  public boolean contains(T entityToFind)
  {
    AAEntry<T> curNode = head;
    boolean elementFound = false;
    while (curNode != null) {
      /* traverse the tree */
      int result = comparator.compare(curNode.value, entityToFind);
      if (result == 0) {
        elementFound = true;
        break;
      } else if (result < 0) {
        curNode = curNode.right;
      } else {
        curNode = curNode.left;
      }
    }
    return elementFound;
  }
}
