package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of objects.
 */
public class ObjectList extends ArrayList<Object>
{
    /**
     * Constructor.
     * @param capacity the initial capacity
     */
    public ObjectList(int capacity)
    {
        super(capacity);
    }
}
