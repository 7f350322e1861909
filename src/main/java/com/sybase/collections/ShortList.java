package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of short values.
 */
public class ShortList extends ArrayList<Short>
{
}
