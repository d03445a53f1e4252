/*
 * Empty marker interface that bounds the type parameters of the listener classes.
 */
package com.duowan.basesdk.f.model;

public interface Model
{

}
