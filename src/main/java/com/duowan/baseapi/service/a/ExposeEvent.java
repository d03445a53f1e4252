/*
 * Mutable record of one event: two long ids, a stage, an event code and progress. toString prints
 * all five fields in declaration order.
 */
package com.duowan.baseapi.service.a;

public class ExposeEvent {
    public long id;
    public long resId;
    public int stage;
    public int event;
    public int progress;

    @Override
    public String toString() {
        return "ExposeEvent{" +
                "id=" + id +
                ", resId=" + resId +
                ", stage=" + stage +
                ", event=" + event +
                ", progress=" + progress +
                '}';
    }
}
