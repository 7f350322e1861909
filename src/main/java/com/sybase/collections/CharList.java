package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

/**
 * A list of char values.
 */
public class CharList extends ArrayList<Character>
{
    /**
     * Constructor.
     */
    public CharList()
    {
    }

    /**
     * Constructor.
     * @param capacity the initial capacity
     */
    public CharList(int capacity)
    {
        super(capacity);
    }

    /**
     * Adds the given character to the list.
     * @param item a character
     */
    public void add(char item)
    {
       // The primitive overload boxes explicitly. add(null) resolves to the inherited
       // add(Character) instead.
       super.add(new Character(item));
    }

    /**
     * Returns the item specified by <i>index</i>.
     * @param index the zero-based index
     * @return a character at the given index
     */
    public char item(int index)
    {
        // Unboxing a null entry, such as one read from an empty or null JSON element, throws
        // NullPointerException.
        return get(index).charValue();
    }

    /**
     * Adds the given character to the list.
     * @param item a character to add
     * @return this list
     */
    public CharList addThis(char item)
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
    public CharList slice(int start, int finish)
    {
        // A finish below start gives a negative capacity, which ArrayList rejects.
        CharList items = new CharList(finish - start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }

    /**
     * Adds the given character to this list.
     * @param item the character to add
     * @return the new size of the list
     */
    public int push(char item)
    {
        this.add(item);
        return size();
    }

    /**
     * Returns the last character in this list.
     * @return a character value
     */
    public char pop()
    {
        // Returns the last character without removing it. An empty list throws
        // IndexOutOfBoundsException.
        return item(size() - 1);
    }

    /**
     * Deserializes JSON into a {@link CharList}.
     * @param o a {@link JsonArray}
     * @return a {@link CharList} object
     */
    public static CharList fromJSON(Object o)
    {
        JsonArray array = (JsonArray) o;
        CharList list;

        if (array == null) {
            list = null;
        } else {
            int size = array.size();
            list = new CharList(size);
            for (Object item : array) {
                if (item != null) {
                    String s = (String) item;
                    // An empty string has no character to take, so it becomes a null entry, just
                    // like a JSON null.
                    if (s.length() == 0)
                        list.add(null);
                    else
                        list.add(s.charAt(0));
                } else {
                    list.add(null);
                }
            }
        }
        return list;
    }

    /**
     * Serializes a {@link CharList} into a {@link JsonArray}.
     * @param list a {@link CharList} to serialize
     * @return the serialized form as a {@link JsonArray}
     */
    public static JsonArray toJSON(CharList list)
    {
        JsonArray array;
        if (list == null) {
            array = null;
        } else {
            array = new JsonArray(list.size());
            for (Character item : list) {
                // Character objects are added as they are, and null entries stay null.
                array.add(item);
            }
        }
        return array;
    }
}
