package com.sybase.collections;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * A list of BigInteger values.
 */
public class IntegerList extends ArrayList<BigInteger>
{
}
