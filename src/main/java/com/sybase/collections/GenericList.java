package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of objects of one type.
 */
public class GenericList<T> extends ArrayList<T>
{
    /**
     * Constructor.
     */
    public GenericList()
    {
    }

    /**
     * Constructor.
     * @param capacity the initial capacity
     */
    public GenericList(int capacity)
    {
        super(capacity);
    }

    /**
     * Returns the item specified by <i>index</i>.
     * @param index the zero-based index
     * @return the item at the given index
     */
    public T item(int index)
    {
        return get(index);
    }
}
