package com.sybase.collections;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A list of nullable BigDecimal values.
 */
public class NullableDecimalList extends ArrayList<BigDecimal>
{
}
