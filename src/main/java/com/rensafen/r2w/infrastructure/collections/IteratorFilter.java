package com.rensafen.r2w.infrastructure.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * abstract adapter to filter the contents of another iterator
 */
public abstract class IteratorFilter extends IteratorWrapper
{
    private Object peekAhead;
    /**
     * Stays null until the first hasNext or next call, so constructing the filter consumes nothing
     * from the wrapped iterator.
     */
    private Boolean hasNext;
    
    public IteratorFilter(Iterator initIterator)
    {
        super(initIterator);
    }
    
    /**
     * check existence of the next element matching the filter
     * 
     * @return true if an element satisfying the filter can be obtained from this iterator 
     */
    public boolean hasNext()
    {
        if (null == hasNext)
        {
            init();
        }
        return hasNext.booleanValue();
    }

    /**
     * return the next element satisfying the filter
     * 
     * @return next element satisfying the filter
     * @throws NoSuchElementException if there is no element matching the filter 
     */
    public Object next() throws NoSuchElementException
    {
        if (!hasNext())
        {
            throw new NoSuchElementException();
        }
        // Returns the element found earlier, then reads ahead to the next allowed one. The wrapped
        // iterator therefore always runs one match ahead of the caller.
        Object current = peekAhead;
        findNext();
        return current;
    }

    /**
     * remove the current element from underlying collection.
     * This method has not been implemented and always throw UnsupportedOperationException.
     */
    public void remove() throws UnsupportedOperationException
    {
        // Because of the read-ahead, the wrapped iterator's current element is not the one last
        // returned, so remove cannot be delegated.
        throw new UnsupportedOperationException();
    }
    
    /**
     * overrides to control the filter
     * 
     * @param element element to validate for the filter 
     * @return true if the provided element may be returned by this iterator, otherwise false
     */
    protected abstract boolean isAllowed(Object element);
    
    private void init()
    {
        // Set to TRUE first; findNext switches it to FALSE when no allowed element remains.
        hasNext = Boolean.TRUE;
        findNext();
    }
    
    private void findNext()
    {
        while (super.hasNext())
        {
            peekAhead = super.next();
            if (isAllowed(peekAhead))
            {
                return;
            }
        }
        hasNext = Boolean.FALSE;
        // Drops the reference to the last rejected element.
        peekAhead = null;
    }
}
