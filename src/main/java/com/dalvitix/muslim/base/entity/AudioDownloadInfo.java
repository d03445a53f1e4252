/*
 * Mutable state of one audio download item: its identity, a size label, its progress and whether
 * it is running.
 */
package com.dalvitix.muslim.base.entity;

public class AudioDownloadInfo {

    public int id;

    public String title;

    public String size;

    public float progress;

    public int number;

    public boolean downloading;

}
