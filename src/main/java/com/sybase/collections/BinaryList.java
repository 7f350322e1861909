package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.BinaryUtil;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

/**
 * A list of byte[] objects.
 */
public class BinaryList extends ArrayList<byte[]>
{
    /**
     * Constructor.
     */
    public BinaryList()
    {
    }

    /**
     * Constructor.
     * @param capacity the initial capacity
     */
    public BinaryList(int capacity)
    {
        super(capacity);
    }

    /**
     * Returns the item specified by <i>index</i>.
     * @param index the zero-based index
     * @return the byte[] at the given index
     */
    public byte[] item(int index)
    {
        return get(index);
    }

    /**
     * Adds the given byte[] to the list.
     * @param item the byte[] to add
     * @return this list
     */
    public BinaryList addThis(byte[] item)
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
    public BinaryList slice(int start, int finish)
    {
        // A finish below start gives a negative capacity, which the ArrayList constructor rejects
        // with IllegalArgumentException before anything is copied.
        BinaryList items = new BinaryList(finish - start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }

    /**
     * Adds the given byte[] value to this list.
     * @param item the item to add
     * @return the new size of the list
     */
    public int push(byte[] item)
    {
        this.add(item);
        return size();
    }

    /**
     * Returns the last byte[] in this list.
     * @return a byte[] value
     */
    public byte[] pop()
    {
        // Reads the last item without removing it, so size() is unchanged. On an empty list the
        // index is -1 and get throws IndexOutOfBoundsException.
        return item(size() - 1);
    }

    /**
     * Deserializes JSON into a {@link BinaryList}.
     * @param o a {@link JsonArray}
     * @return a {@link BinaryList} object
     */
    public static BinaryList fromJSON(Object o)
    {
        // A null argument passes the cast and yields a null list. Any other non-JsonArray value
        // throws ClassCastException.
        JsonArray array = (JsonArray) o;
        BinaryList list;

        if (array == null) {
            list = null;
        } else {
            int size = array.size();
            list = new BinaryList(size);
            for (Object item : array) {
                if (item != null) {
                    // Every non-null element must be a base64 String. JSON nulls stay null
                    // entries, so positions match the source array.
                    String s = (String) item;
                    list.add(BinaryUtil.fromStringBase64(s));
                } else {
                    list.add(null);
                }
            }
        }
        return list;
    }

    /**
     * Serializes a {@link BinaryList} into a {@link JsonArray}.
     * @param list a {@link BinaryList} to serialize
     * @return the serialized form as a {@link JsonArray}
     */
    public static JsonArray toJSON(BinaryList list)
    {
        JsonArray array;

        if (list == null) {
            array = null;
        } else {
            array = new JsonArray(list.size());
            for (byte[] o : list) {
                // Arrays are added as raw byte[], while fromJSON expects base64 strings.
                array.add(o);
            }
        }
        return array;
    }
}
