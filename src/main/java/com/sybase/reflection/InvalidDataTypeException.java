package com.sybase.reflection;

/**
 * Thrown for a type code that names no data type.
 */
public class InvalidDataTypeException extends RuntimeException {
}
