/*
 * Names the two kinds of data change, put and remove, as an enum.
 */
package com.duowan.basesdk.data;

public class DataChangedEvent
{
    public enum State
    {
        PUT, REMOVE
    }

}
