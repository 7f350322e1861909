/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

/**
 * A failure of the embedded database. Codes the library tests: -954 the database does not exist,
 * -218 wrong password. Other H2 failures carry H2's error code, negated.
 */
public class ULjException extends Exception {
    private final int _errorCode;

    public ULjException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        _errorCode = errorCode;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public String toString() {
        return "ULjException[" + _errorCode + "]: " + getMessage();
    }
}
