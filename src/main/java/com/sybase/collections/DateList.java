package com.sybase.collections;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A list of date values.
 */
public class DateList extends ArrayList<Date>
{
}
