/*
 * Class with one private static field of its own type and no methods or constructors of its own.
 */
package com.yy.mobile.util.provincecity;

public class ProvinceCityManager {
    private static ProvinceCityManager instance;
}
