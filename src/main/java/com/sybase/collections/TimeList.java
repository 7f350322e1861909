package com.sybase.collections;

import java.sql.Time;
import java.util.ArrayList;

/**
 * A list of time values.
 */
public class TimeList extends ArrayList<Time>
{
}
