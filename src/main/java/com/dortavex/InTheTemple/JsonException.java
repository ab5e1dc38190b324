package com.dortavex.InTheTemple;

/**
 * Thrown when json text cannot be read or a requested value is missing.
 */
public final class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }
}
