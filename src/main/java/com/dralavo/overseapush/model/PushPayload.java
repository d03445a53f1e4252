/*
 * Mutable holder for a received push's title, content, extra text and an arbitrary data object,
 * tagged with an integer push type that is fixed at construction. The strings start empty rather
 * than null, so toString prints empty values until the setters run.
 */
package com.dralavo.overseapush.model;

public class PushPayload {

    private int pushType = 4;
    private String title = "";
    private String content = "";
    private String extra = "";
    private Object data;

    public PushPayload(int type) {
        pushType = type;
    }

    public int getPushType() {
        return pushType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("pushType : " + pushType + "\n");

        // Only types 4, 2 and 3 get a target line; any other type prints just the type number and
        // the text fields.
        if (pushType == 4) {
            sb.append("target : FCM\n");
        } else if (pushType == 2) {
            sb.append("target : 小米\n");
        } else if (pushType == 3) {
            sb.append("target : 华为\n");
        }

        sb.append("title : " + title).append("\n")
                .append("content : " + content).append("\n")
                .append("extra : " + extra).append("\n");

        return sb.toString();
    }
}
