/*
 * Process-wide singleton holding the ordered list of candidate server hosts. It is seeded from a
 * built-in default, skipped in the test environment, and from a '#'-separated list read through
 * ApiHelper. addHosts can add more hosts and optionally save them in the same format. nextHost
 * keeps returning the caller's host until its failure limit is reached, then moves it to the back
 * and returns whatever host is now at the front. Both mutating methods are synchronized on the
 * pool.
 */
package com.dalvitix.muslim.network.host;

import android.text.TextUtils;

import com.duowan.baseapi.uriprovider.EnvUriSetting;
import com.dalvitix.muslim.net.ApiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HostPool {

    private static volatile HostPool instance = null;

    /**
     * List order is the rotation order: nextHost sends an exhausted host to the end and hands out
     * the head.
     */
    private LinkedList<HostEntry> hosts = new LinkedList<>();

    private HostPool() {
        //获取默认的ip地址
        addHosts(loadDefaultHosts(), false);
        //其他ip地址持久化到sp中
        addHosts(loadCustomHosts(), false);
    }

    /**
     * 加入自定义ip
     */
    private ArrayList<? extends HostEntry> loadCustomHosts() {
        ArrayList<HostEntry> customHosts = new ArrayList<HostEntry>();

        //如果sp中存放了其他hosts，则添加到集合
        final String addressStr = ApiHelper.getWupAddressList();
        if (TextUtils.isEmpty(addressStr)){
            return customHosts;
        }
        // For example "a#b" gives entries a and b; "a##b" also yields an entry whose host is the
        // empty string, while trailing separators produce nothing, since split drops trailing
        // empty strings.
        final String[] hosts  = addressStr.split("#");
        for (String host : hosts) {
            customHosts.add(new FixedHostEntry(host));
        }
        return customHosts;
    }

    /**
     * 获取默认的ip地址 如果是开发环境则为空
     */
    private ArrayList<? extends HostEntry> loadDefaultHosts() {
        ArrayList<FixedHostEntry> defaultHost = new ArrayList<FixedHostEntry>();
        // In the test environment no default is added, so the pool may start empty if nothing is
        // stored either.
        if (!EnvUriSetting.isTest()){
            defaultHost.add(new FixedHostEntry("api.server.example"));
        }
        return defaultHost;
    }

    //双重校验机制 确保同步
    public static HostPool getInstance() {
        // The second null check inside the lock stops two threads from both constructing a pool;
        // volatile makes the finished instance visible to other threads.
        if (instance == null) {
            synchronized (HostPool.class) {
                if (instance == null) {
                    instance = new HostPool();
                }
            }
        }
        return instance;
    }

    public synchronized void addHosts(List<? extends HostEntry> list, boolean persist) {
        // A null or empty list is a no-op and leaves the stored list untouched.
        if (list == null || list.size() <=0 ){
            return;
        }
        for (HostEntry hostEntry : list) {
            // contains uses HostEntry.equals, so an entry whose host is already pooled is skipped
            // and the existing entry keeps its failure count.
            if (!hosts.contains(hostEntry)) {
                hosts.add(hostEntry);
            }
        }
        // Only the hosts in the passed list are written, not the whole pool, including any that
        // were skipped as duplicates.
        if (persist){
            StringBuilder sb = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String address = list.get(i).getHost();
                sb.append(address);
                // No separator follows the last entry or an empty host; for hosts a, "", b the
                // result is "a#b".
                if (i != size -1){
                    if (!TextUtils.isEmpty(address)){
                        sb.append("#");
                    }
                }
            }
            ApiHelper.saveWupAddressList(sb.toString());
        }
    }

    public synchronized HostEntry nextHost(HostEntry host) {
        // A null current host yields null, not the head of the pool.
        if (host == null) {
            return null;
        }
        // With a limit of three, the first three calls only count failures and return the same
        // entry; the fourth finds it exhausted and rotates.
        if (!host.isExhausted()) {
            host.recordFailure();
            return host;
        }
        host.reset();
        // A host the pool has never seen, such as HostProvider's initial entry, is appended; a
        // known one is removed and re-added at the end.
        if (!hosts.contains(host)) {
            hosts.add(host);
        } else {
            if (hosts.remove(host)) {
                hosts.add(host);
            }
        }
        // The list cannot be empty here because the host was just added, so this returns non-null
        // and returns the same host if it is the only one.
        return hosts.peek();
    }
}
