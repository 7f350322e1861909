package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

/**
 * A list of int values.
 */
public class IntList extends ArrayList<Integer>
{
    /**
     * Constructor.
     */
    public IntList()
    {
    }

    /**
     * Constructor.
     * @param capacity the initial capacity
     */
    public IntList(int capacity)
    {
        super(capacity);
    }

    /**
     * Adds the given int to the list.
     * @param item an int
     */
    public void add(int item)
    {
       // The primitive overload boxes explicitly. add(null) resolves to the inherited
       // add(Integer).
       super.add(new Integer(item));
    }

    /**
     * Returns the item specified by <i>index</i>.
     * @param index the zero-based index
     * @return an int at the given index
     */
    public int item(int index)
    {
        // A null entry, as fromJSON stores for JSON null, throws NullPointerException when
        // unboxed.
        return get(index).intValue();
    }

    /**
     * Adds the given int to the list.
     * @param item an int to add
     * @return this list
     */
    public IntList addThis(int item)
    {
        add(item);
        return this;
    }

    /**
     * Returns a new list with the items in this list that begin
     * at <i>start</i> up to but excluding <i>finish</i>.
     * @param start the beginning zero-based index (inclusive)
     * @param finish the ending zero-based index (exclusive)
     * @return a new list.
     */
    public IntList slice(int start, int finish)
    {
        // A finish below start gives a negative capacity, which ArrayList rejects with
        // IllegalArgumentException.
        IntList items = new IntList(finish - start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }

    /**
     * Adds the given int to this list.
     * @param item the int to add
     * @return the new size of the list
     */
    public int push(int item)
    {
        this.add(item);
        return size();
    }

    /**
     * Returns the last int in this list.
     * @return an int value
     */
    public int pop()
    {
        // Returns the last int without removing it. An empty list throws
        // IndexOutOfBoundsException.
        return item(size() - 1);
    }

    /**
     * Deserializes JSON into a {@link IntList}.
     * @param o a {@link JsonArray}
     * @return a {@link IntList} object
     */
    public static IntList fromJSON(Object o)
    {
        JsonArray array = (JsonArray) o;
        IntList list;

        if (array == null) {
            list = null;
        } else {
            int size = array.size();
            list = new IntList(size);
            for (Object item : array) {
                if (item == null)
                    list.add(null);
                else
                    list.add(((NumberValue)item).intValue());
            }
        }
        return list;
    }

    /**
     * Serializes a {@link IntList} into a {@link JsonArray}.
     * @param list a {@link IntList} to serialize
     * @return the serialized form as a {@link JsonArray}
     */
    public static JsonArray toJSON(IntList list)
    {
        JsonArray array;
        if (list == null) {
            array = null;
        } else {
            array = new JsonArray(list.size());
            for (Integer item : list) {
                // Boxed values go in unchanged, and null entries stay null.
                array.add(item);
            }
        }
        return array;
    }
}
