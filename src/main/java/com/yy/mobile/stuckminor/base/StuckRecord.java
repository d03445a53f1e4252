/*
 * Filled through setters and printed by toString; strings never set print as null and costs as 0.
 */
package com.yy.mobile.stuckminor.base;

/**
 * One slow looper message: what ran and how long it took, in wall and CPU milliseconds.
 */
public class StuckRecord {
    private String title;
    private String args;
    private String suffix;
    private long wallCost;
    private long cpuCost;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setWallCost(long wallCost) {
        this.wallCost = wallCost;
    }

    public void setCpuCost(long cpuCost) {
        this.cpuCost = cpuCost;
    }

    @Override
    public String toString() {
        // E.g. title onDraw, args 1, empty suffix, wall 300 and cpu 120 print as onDraw(1)
        // wall=300 cpu=120.
        return title + "(" + args + ")" + suffix + " wall=" + wallCost + " cpu=" + cpuCost;
    }
}
