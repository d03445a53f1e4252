package com.yy.mobile.yyprotocol.core;

/**
 * A packet could not be read.
 */
public class UnpackException extends RuntimeException {
}
