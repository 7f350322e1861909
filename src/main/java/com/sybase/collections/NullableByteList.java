package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable byte values.
 */
public class NullableByteList extends ArrayList<Byte>
{
}
