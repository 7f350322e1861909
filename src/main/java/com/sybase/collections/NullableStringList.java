package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable String values.
 */
public class NullableStringList extends ArrayList<String>
{
}
