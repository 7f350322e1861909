package com.sybase.reflection;

/**
 * Thrown for a null where a value is needed.
 */
public class NullDataValueException extends RuntimeException {
}
