package com.renmetra.lib.config.exception;

/**
 * Custom Exception will be used to handle application custom exceptions
 */

public class HBException extends Exception {

    /**
     * Fixed serial id for Java serialization of this exception.
     */
    private static final long serialVersionUID = -3426802785514464902L;

}
