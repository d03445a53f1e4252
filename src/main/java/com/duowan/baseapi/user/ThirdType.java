/*
 * Third-party login platforms, each with a lowercase name; MI and None share the empty name, so
 * names are not unique.
 */
package com.duowan.baseapi.user;

public enum  ThirdType {

    SINA("weibo"),
    QQ("qq"),
    MI(""),
    None(""),
    WECHAT("wechat"),
    Twitter("twitter"),
    ;


    private String name;

    private ThirdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


}
