package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable float values.
 */
public class NullableFloatList extends ArrayList<Float>
{
}
