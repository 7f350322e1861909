package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable short values.
 */
public class NullableShortList extends ArrayList<Short>
{
}
