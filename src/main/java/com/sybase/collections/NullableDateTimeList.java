package com.sybase.collections;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * A list of nullable dateTime values.
 */
public class NullableDateTimeList extends ArrayList<Timestamp>
{
}
