package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.ListUtil;
import com.sybase.afx.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of String objects.
 */
public class StringList extends ArrayList<String>
{
    /**
     * Constructor.
     */
    public StringList()
    {
    }

    /**
     * Constructor.
     * @param capacity the initial capacity
     */
    public StringList(int capacity)
    {
        super(capacity);
    }

    /**
     * Returns the item specified by <i>index</i>.
     * @param index the zero-based index
     * @return a String at the given index
     */
    public String item(int index)
    {
        return get(index);
    }

    /**
     * Adds the given String to the list.
     * @param item the string to add
     * @return this list
     */
    public StringList addThis(String item)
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
    public StringList slice(int start, int finish)
    {
        // A finish below start gives a negative capacity, which ArrayList rejects with
        // IllegalArgumentException before ListUtil runs.
        StringList items = new StringList(finish - start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }

    /**
     * Joins all the strings in the list, inserting <i>separator</i> between them.
     * @param separator the string placed between items
     * @return a string
     */
    public String join(String separator)
    {
        // Joining is delegated to StringUtil with this list and the separator passed as they are.
        return StringUtil.join(this, separator);
    }

    /**
     * Concatenates the strings in the list and returns the result as a new string.
     * @return a string
     */
    public String concat()
    {
        // The empty separator puts items directly next to one another.
        return join("");
    }

    /**
     * Adds the given string to this list.
     * @param item the string to add
     * @return the new size of the list
     */
    public int push(String item)
    {
        this.add(item);
        return size();
    }

    /**
     * Returns the last String in this list.
     * @return a String value
     */
    public String pop()
    {
        // Returns the last string without removing it. An empty list throws
        // IndexOutOfBoundsException.
        return item(size() - 1);
    }

    /**
     * Deserializes JSON into a {@link StringList}.
     * @param o a JSON array
     * @return a {@link StringList} object
     */
    public static StringList fromJSON(Object o)
    {
        JsonArray array = (JsonArray) o;
        StringList list;
        if (array == null ) {
            list = null;
        } else {
            int size = array.size();
            list = new StringList(size);
            for (Object item : array) {
                // Casting null to String succeeds, so JSON nulls need no separate branch. A
                // non-string element throws ClassCastException.
                list.add((String)item);
            }
        }
        return list;
    }

    /**
     * Serializes a {@link StringList} into a {@link JsonArray}.
     * @param list a {@link StringList} to serialize
     * @return the serialized form as a {@link JsonArray}
     */
    public static JsonArray toJSON(StringList list)
    {
        JsonArray array;
        if (list == null) {
            array = null;
        } else {
            array = new JsonArray(list.size());
            for (String item : list) {
                // Strings go in as they are, and null entries stay null.
                array.add(item);
            }
        }
        return array;
    }

    /**
     * Wraps the splitting done by StringUtil so callers get a StringList with its join, slice and
     * push helpers.
     */
    public static StringList getCommaSeparatedList(String commaSeperatedList)
    {
        List<String> stringlist = StringUtil.getCommaSeparatedList(commaSeperatedList);
        StringList ls = new StringList();
        // Items are copied one by one in the order StringUtil returns them.
        for(String item : stringlist)
            ls.add(item);
        return ls;
    }
}
