package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of float values.
 */
public class FloatList extends ArrayList<Float>
{
}
