/*
 * Groups two empty nested classes that declare no members or behavior.
 */
package com.yy.mobile.soloader;

public class SoLoaderTypes {

    public static class Placeholder {

    }

    public static class ListenerStub {

    }

}
