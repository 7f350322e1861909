package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

/**
 * A list of byte values.
 */
public class ByteList extends ArrayList<Byte>
{
    /**
     * Constructor.
     */
    public ByteList()
    {

    }

    /**
     * Constructor.
     * @param capacity the initial capacity
     */
    public ByteList(int capacity)
    {
        super(capacity);
    }

    /**
     * Adds the given byte to the list.
     * @param item a byte
     */
    public void add(byte item)
    {
       // The primitive overload boxes explicitly. A literal null cannot bind here, so add(null)
       // resolves to the inherited add(Byte).
       super.add(new Byte(item));
    }

    /**
     * Returns the item specified by <i>index</i>.
     * @param index the zero-based index
     * @return a byte at the given index
     */
    public byte item(int index)
    {
        return get(index).byteValue();
    }

    /**
     * Adds the given byte to the list.
     * @param item a byte to add
     * @return this list
     */
    public ByteList addThis(byte item)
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
    public ByteList slice(int start, int finish)
    {
        // A finish below start gives a negative capacity, which ArrayList rejects with
        // IllegalArgumentException.
        ByteList items = new ByteList(finish - start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }

    /**
     * Adds the given byte to this list.
     * @param item the byte to add
     * @return the new size of the list
     */
    public int push(byte item)
    {
        this.add(item);
        return size();
    }

    /**
     * Returns the last byte in this list.
     * @return a byte value
     */
    public byte pop()
    {
        // Returns the last byte without removing it. An empty list throws
        // IndexOutOfBoundsException. A null entry throws NullPointerException when unboxed.
        return item(size() - 1);
    }

    /**
     * Deserializes JSON into a {@link ByteList}.
     * @param o a {@link JsonArray}
     * @return a {@link ByteList} object
     */
    public static ByteList fromJSON(Object o)
    {
        JsonArray array = (JsonArray) o;
        ByteList list;
        if (array == null) {
            list = null;
        } else {
            int size = array.size();
            list = new ByteList(size);
            for (Object item : array) {
                if (item == null)
                    list.add(null);
                else
                    list.add(((NumberValue)item).byteValue());
            }
        }
        return list;
    }

    /**
     * Serializes a {@link ByteList} into a {@link JsonArray}.
     * @param list a {@link ByteList} to serialize
     * @return the serialized form as a {@link JsonArray}
     */
    public static JsonArray toJSON(ByteList list)
    {
        JsonArray array;
        if (list == null) {
            array = null;
        } else {
            array = new JsonArray(list.size());
            for (Byte item : list) {
                // Boxed values go in unchanged, and null entries stay null.
                array.add(item);
            }
        }
        return array;
    }
}
