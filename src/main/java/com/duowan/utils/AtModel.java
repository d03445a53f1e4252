/*
 * A plain mutable record holding a uid, a nickname and start, middle and end int indexes. toString
 * labels the indexes indexS, indexM and indexE.
 */
package com.duowan.utils;

public class AtModel {
    @Override
    public String toString() {
        return "AtModel{" +
                "nickName='" + nickName + '\'' +
                ", uid=" + uid +
                ", indexS=" + indexStart +
                ", indexM=" + indexMiddle +
                ", indexE=" + indexEnd +
                '}';
    }

    public long uid;
    public String nickName;
    public int indexStart;
    public int indexEnd;
    public int indexMiddle;
}
