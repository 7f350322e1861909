package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of boolean values.
 */
public class BooleanList extends ArrayList<Boolean>
{
}
