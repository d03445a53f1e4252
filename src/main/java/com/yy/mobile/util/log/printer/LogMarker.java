/*
 * Empty marker interface; LocalFilePrinter.PrinterConfig implements it.
 */
package com.yy.mobile.util.log.printer;

public interface LogMarker {
}
