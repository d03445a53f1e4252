/*
 * Interface with no methods; implementing it adds no behavior and only marks a type.
 */
package com.yy.mobile.util.log.writer;

public interface WriterMarker {
}
