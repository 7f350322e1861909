package com.sybase.reflection;

/**
 * Thrown for a value of another type than the one asked for.
 */
public class WrongDataTypeException extends RuntimeException {
}
