package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of long values.
 */
public class LongList extends ArrayList<Long>
{
}
