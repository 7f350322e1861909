package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable char values.
 */
public class NullableCharList extends ArrayList<Character>
{
}
