package com.sybase.collections;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A list of BigDecimal values.
 */
public class DecimalList extends ArrayList<BigDecimal>
{
}
