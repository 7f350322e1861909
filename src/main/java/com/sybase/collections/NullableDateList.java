package com.sybase.collections;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A list of nullable date values.
 */
public class NullableDateList extends ArrayList<Date>
{
}
