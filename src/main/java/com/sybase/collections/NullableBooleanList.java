package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable boolean values.
 */
public class NullableBooleanList extends ArrayList<Boolean>
{
}
