/*
 * Unchecked exception for map-building failures; the three constructors pass a message, a cause or
 * both straight to RuntimeException.
 */
package com.draletor.DraleTor.map.sdk.exceptions;

public class MapBuilderException extends RuntimeException {
    public MapBuilderException(String message, Throwable cause) {
        super(message, cause);
    }

    public MapBuilderException(String message) {
        super(message);
    }

    public MapBuilderException(Throwable cause) {
        super(cause);
    }
}
