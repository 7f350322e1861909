package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable int values.
 */
public class NullableIntList extends ArrayList<Integer>
{
}
