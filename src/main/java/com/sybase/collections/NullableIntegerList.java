package com.sybase.collections;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * A list of nullable BigInteger values.
 */
public class NullableIntegerList extends ArrayList<BigInteger>
{
}
