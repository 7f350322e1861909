package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable long values.
 */
public class NullableLongList extends ArrayList<Long>
{
}
