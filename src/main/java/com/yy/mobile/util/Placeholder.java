/*
 * Empty public class whose only member is an explicit no-argument constructor.
 */
package com.yy.mobile.util;

public class Placeholder {

    public Placeholder() {
    }
}
