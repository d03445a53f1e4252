/*
 * A named text source with its url and a type string.
 */
package com.dalvitix.muslim.base.entity;

public class TranslationInfo {

    public String name;

    public String url;

    public String type;

}
