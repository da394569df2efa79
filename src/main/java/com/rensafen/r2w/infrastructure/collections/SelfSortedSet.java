package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class represents an datastructure that once a object is inside the datastructure it cannot change its ordering.
 * This class must be thread safe on the user side, with only one thread adding or removing entries at a time.
 *
 */
public class SelfSortedSet<T> implements Serializable {
	static final Versions VERSION_SortedSchedulerEntityHolder = Versions.register(SelfSortedSet.class,
			"(C) Copyright 2011-2015 Example Software B.V., Sampletown, The Netherlands","$Id: SelfSortedSet.java 83345 2015-07-03 08:25:57Z jdoe $");

	private static final long serialVersionUID = 6485399015008256623L;

	/**
	 * Nodes are immutable, so every insert or remove rebuilds the path from the root and a copied
	 * set can share nodes with the original.
	 */
	public static class AAEntry<T> implements Serializable{
		private static final long serialVersionUID = 6210462315452021335L;
		public final AAEntry<T> left;
		public final AAEntry<T> right;
		private final T value;
		public final int level;

		public AAEntry(T newValue, AAEntry<T> newLeft, AAEntry<T> newRight, int newLevel) {
			value = newValue;
			left = newLeft;
			right = newRight;
			level = newLevel;
		}

		@Override
		public String toString()
		{
			StringBuffer sb = new StringBuffer("[");
			Iterator<T> i = new AAIterator<T>(this);
			while(i.hasNext()) {
				T t = i.next();

				sb.append(t);
				if (i.hasNext())
					sb.append(", ");
			}
			sb.append("]");

			return sb.toString();
		}
	}

	/**
	 * In-order traversal with an explicit stack: the list holds the chain of left children still
	 * to visit, and its last element is always the smallest unvisited value.
	 */
	private static class AAIterator<T> implements Iterator<T>{
		final List<AAEntry<T>> pushedNodes;

		public AAIterator(AAEntry<T> tHead)
		{
			// The level is only a capacity hint; the stack can grow past it because it is an
			// ArrayList.
			pushedNodes = new ArrayList<AAEntry<T>>(tHead.level);
			addleftEntries(tHead);
		}

		private void addleftEntries(AAEntry<T> tHead) {
			pushedNodes.add(tHead);
			AAEntry<T> left = tHead.left;
			if (left != null)
				addleftEntries(left);
		}

		@Override
		public boolean hasNext() {
			return !pushedNodes.isEmpty();
		}

		@Override
		public T next() {
			// Popping a node and pushing the left spine of its right subtree yields values in
			// ascending comparator order.
			int pushNodesLastElement = pushedNodes.size() - 1;
			AAEntry<T> currentNode = pushedNodes.get(pushNodesLastElement);
			pushedNodes.remove(pushNodesLastElement);
			AAEntry<T> right = currentNode.right;
			if (right != null)
				addleftEntries(right);

			return currentNode.value;
		}

		/**
		 * @throws UnsupportedOperationException
		 */
		@Override
		public void remove() throws UnsupportedOperationException {
			throw new UnsupportedOperationException("Cannot remove item from underlying collection via read-only iterator.");
		}
	}


	/**
	 * This compares any new items with the guiding field
	 */
	private final Comparator<T> comparator;
	/**
	 * Null means the set is empty; every mutation replaces the whole head rather than editing
	 * nodes.
	 */
	private AAEntry<T> head;

	/**
	 * By specifying a argument here we are commiting to a implementation of the compare function that never changes
	 *
	 * @param newComparator
	 */
	public SelfSortedSet(Comparator<T> newComparator) {
		comparator = newComparator;
	}

	/**
	 * Makes a shallow copy of the given list, must still have the add and remove occur on one thread only.
	 *
	 * @param oldSSM
	 */
	public SelfSortedSet(SelfSortedSet<T> oldSSM) {
		comparator = oldSSM.comparator;
		// Sharing the head is sound because nodes are never modified, so later adds or removes on
		// either set do not affect the other.
		head = oldSSM.head;
	}

	/**
	 * Skew removes a left horizontal link (left child on the same level) by rotating right,
	 * building new nodes instead of relinking.
	 */
	private AAEntry<T> aaSkew(AAEntry<T> nodeToSkew) {
		if (nodeToSkew == null) return null;

		AAEntry<T> oldLeft = nodeToSkew.left;
		if ((oldLeft != null) && (oldLeft.level == nodeToSkew.level)) {
			AAEntry<T> newRight = new AAEntry<T>(nodeToSkew.value, oldLeft.right, nodeToSkew.right, oldLeft.level);
			AAEntry<T> newHead = new AAEntry<T>(oldLeft.value, oldLeft.left, newRight, oldLeft.level);
			return newHead;
		} else
			return nodeToSkew;
	}

	/**
	 * Split removes two consecutive right horizontal links by rotating left and raising the middle
	 * node one level, e.g. levels 1-1-1 become a level 2 parent with two level 1 children.
	 */
	private AAEntry<T> aaSplit(AAEntry<T> nodeToSplit) {
		if (nodeToSplit == null) return null;

		AAEntry<T> oldRight = nodeToSplit.right;
		if (oldRight != null) {
			AAEntry<T> oldTwoRight = oldRight.right;
			if ((oldTwoRight != null)&&(oldTwoRight.level == nodeToSplit.level)) {
				AAEntry<T> newLeft = new AAEntry<T>(nodeToSplit.value, nodeToSplit.left, oldRight.left, oldRight.level);
				AAEntry<T> newHead = new AAEntry<T>(oldRight.value, newLeft, oldTwoRight, oldRight.level+1);
				return newHead;
			}
		} 

		return nodeToSplit;
	}

	private T aaGetFirstEntry(AAEntry<T> tHead) {
		if (tHead.left == null)
			return tHead.value;
		else
			return aaGetFirstEntry(tHead.left);
	}

	private T aaGetLastEntry(AAEntry<T> tHead) {
		if (tHead.right == null)
			return tHead.value;
		else
			return aaGetLastEntry(tHead.right);
	}

	/**
	 * A node's level must be one more than the lower of its children's levels; a node missing
	 * either child drops to level 1. The right child is lowered too when it would otherwise sit
	 * above its parent.
	 */
	private AAEntry<T> aaDecreaseLevel(AAEntry<T> tHead) {
		int newLevel = 0;
		AAEntry<T> tHeadRight = tHead.right;
		if ((tHead.left != null)&&(tHeadRight != null))
			newLevel = Math.min(tHead.left.level, tHeadRight.level);
		newLevel++;

		if (newLevel < tHead.level) {
			AAEntry<T> newRightNode;
			if ((tHeadRight != null) && (newLevel < tHeadRight.level))
				newRightNode = new AAEntry<T>(tHeadRight.value, tHeadRight.left, tHeadRight.right, newLevel);
			else
				newRightNode = tHeadRight;
			tHead = new AAEntry<T>(tHead.value, tHead.left, newRightNode, newLevel);
		}
		return tHead;
	}

	public void add(T newEntity) {
		AAEntry<T> tmpHead = add(newEntity, head);
		head = tmpHead;
	}
	
	public void addAll(Collection<T> itemsToAdd) {
		for(T item : itemsToAdd)
			add(item);
	}

	public void addAll(SelfSortedSet<T> itemsToAdd) {
		Iterator<T> iterator = itemsToAdd.iterator();
		while (iterator.hasNext())
			add(iterator.next());
	}

	/** This is adapted from the implementation from Arne Andersson
	 * Balanced search trees made simple
	 */
	private AAEntry<T> add(T newEntity, AAEntry<T> tHead) {
		if (tHead == null) {
			return new AAEntry<T>(newEntity, null, null, 1);
		}
		// Equal comparison does not mean equal identity: a distinct object that compares equal
		// keeps the node's value and is added into the right subtree.
		int compareResult = comparator.compare(newEntity, tHead.value);
		if (compareResult < 0) {
			tHead = new AAEntry<T>(tHead.value, add(newEntity, tHead.left), tHead.right, tHead.level);
		} else if (compareResult > 0) {
			tHead = new AAEntry<T>(tHead.value, tHead.left, add(newEntity, tHead.right), tHead.level);
		} else {
			// Reference equality, not equals, decides whether the exact object is already present.
			if (newEntity == tHead.value) return tHead;	// exactly the same entry value is already present
			tHead = new AAEntry<T>(tHead.value, tHead.left, add(newEntity, tHead.right), tHead.level);
		}

		// Skew must run before split so that a left link created by the insert becomes a right
		// chain that split can then resolve.
		tHead = aaSkew(tHead);
		tHead = aaSplit(tHead);

		return tHead;
	}

	/**
	 * Removes this entity from the datastructure
	 *
	 * @param entityToDelete
	 */
	public void remove(T entityToDelete) {
		AAEntry<T> tmpHead = remove(entityToDelete, head);
		head = tmpHead;
	}

	/** Implementation from Arne Andersson
	 * Balanced search trees made simple
	 */
	private AAEntry<T> remove(T entityToDelete, AAEntry<T> tHead) {
		if (tHead == null)
			return null;

		int compareResult = comparator.compare(entityToDelete, tHead.value);

		if (compareResult < 0) {
			tHead = new AAEntry<T>(tHead.value, remove(entityToDelete, tHead.left), tHead.right, tHead.level);
		} else if (compareResult > 0) {
			tHead = new AAEntry<T>(tHead.value, tHead.left, remove(entityToDelete, tHead.right), tHead.level);
		} else {
			// A level 1 node without a right child has no left child either, so it can be dropped
			// outright.
			if ((tHead.level == 1)&&(tHead.right == null))
				return null;	// a leaf node
			else if (tHead.left == null) {
				// The removed value is replaced by its neighbour, which is then removed
				// recursively from the subtree it came from.
				T successor = aaGetFirstEntry(tHead.right);
				tHead = new AAEntry<T>(successor, null, remove(successor, tHead.right), tHead.level);
			} else {
				T predecessor = aaGetLastEntry(tHead.left);
				tHead = new AAEntry<T>(predecessor, remove(predecessor, tHead.left), tHead.right, tHead.level);
			}
		}

		// Rebalancing after removal needs up to three skews down the right spine and two splits,
		// in this order, to restore the level rules.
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
	 * The empty case uses a read-only iterator so callers always get an iterator that refuses
	 * remove.
	 */
	public Iterator<T> iterator() {
		if (head == null)
			return new ReadOnlyIterator<T>(SelfSortedSet.<T>emptySet().iterator());
		else
			return new AAIterator<T>(head);
	}

	
    @SuppressWarnings("unchecked")
	public static final <T> Set<T> emptySet()
    {
        return Collections.EMPTY_SET;
    }

    /**
	 * @return true if there are no items in the collection
	 */
	public boolean isEmpty() {
		return (head == null);
	}

	/**
	 * This searches for a matching entity in the comparator and returns true if it is found
	 *
	 * @param entityToFind
	 * @return true if the entity is found
	 */
	public boolean contains(T entityToFind) {

		/** This is a standard binary tree search, but instead of finding the child recursivly, we run in this level */
		boolean elementFound = false;
		AAEntry<T> curNode = head;
		while(curNode != null)
		{
			// The arguments are in the reverse order to add, so a negative result means the node
			// is smaller and the search goes right.
			int result = comparator.compare(curNode.value, entityToFind);
			if (result == 0) {
				elementFound = true;
				break;
			} else if (result < 0)
				curNode = curNode.right;
			else
				curNode = curNode.left;
		}
		return elementFound;
	}

    /**
     * Returns a string representation of this collection.  The string
     * representation consists of a list of the collection's elements in the
     * order they are returned by its iterator, enclosed in square
     * brackets (<tt>"[]"</tt>).  Adjacent elements are separated by the
     * characters <tt>", "</tt> (comma and space).  Elements are converted to
     * strings as by {@link String#valueOf(Object)}.
     *
     * @return a string representation of this collection
     */
    @Override
    public String toString() {
        Iterator<T> it = iterator();
        if (! it.hasNext())
            return "[]";

        StringBuffer sb = new StringBuffer();
        sb.append('[');
        for (;;) {
            @SuppressWarnings("unchecked")
			T e = it.next();
            // Guards against infinite recursion when the set contains itself.
            sb.append(e == this ? "(this Collection)" : e);
            if (! it.hasNext())
                return sb.append(']').toString();
            sb.append(',').append(' ');
        }
    }
}
