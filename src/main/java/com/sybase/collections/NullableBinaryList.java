package com.sybase.collections;

import java.util.ArrayList;

/**
 * A list of nullable byte[] values.
 */
public class NullableBinaryList extends ArrayList<byte[]>
{
}
