package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable double values.
 */
public class NullableDoubleList extends ArrayList<Double>
{
}
