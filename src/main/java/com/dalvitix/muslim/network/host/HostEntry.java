/*
 * Tracks one server host together with a failure count. isExhausted compares that count with the
 * subclass's getMaxFailures, and reset sets it back to zero. Equality is by host string, with null
 * matching null, so pool lookups treat entries with the same host as one.
 */
package com.dalvitix.muslim.network.host;

public abstract class HostEntry {

    /**
     * Failures recorded since construction or the last reset.
     */
    private int count = 0;
    private String host;

    public HostEntry(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public abstract int getMaxFailures();

    public void recordFailure() {
        count++;
    }

    public boolean isExhausted(){
        return count >= getMaxFailures();
    }

    public void reset(){
        count = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HostEntry) {
            HostEntry another = (HostEntry) obj;
            return (host == null && another.host == null || (host != null && host.equals(another.host)));
        }
        return false;
    }
}
