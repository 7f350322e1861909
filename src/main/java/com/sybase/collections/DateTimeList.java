package com.sybase.collections;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * A list of dateTime values.
 */
public class DateTimeList extends ArrayList<Timestamp>
{
}
