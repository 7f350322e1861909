package com.sybase.collections;

import java.sql.Time;
import java.util.ArrayList;

/**
 * A list of nullable time values.
 */
public class NullableTimeList extends ArrayList<Time>
{
}
