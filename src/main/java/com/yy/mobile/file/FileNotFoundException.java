/*
 * FileRequestException subtype for a missing data file; within this package the name stands for
 * this class, not java.io's.
 */
package com.yy.mobile.file;

/**
 * The requested data file does not exist.
 */
public class FileNotFoundException extends FileRequestException {

    public FileNotFoundException(String message) {
        super(message);
    }
}
