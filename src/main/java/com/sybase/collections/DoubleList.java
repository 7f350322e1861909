package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of double values.
 */
public class DoubleList extends ArrayList<Double>
{
}
