/*
 * Keeps one shared registry of per-session filter chains and tells listeners about changes to
 * them. A map from integer type ids to class pairs describes the known filter kinds; a ChainStore
 * holds each session's filter configs and parameters; a map from session id to listener holders
 * records who is told about changes. Each change method calls the store first, takes the timestamp
 * it returns, and only on success posts a coded Message to every holder of that session. Each
 * holder's Handler then calls the matching FilterListener method on the Looper given at
 * registration. Sessions with no listeners get no messages.
 */
package com.zalsaza.gpuimagefilter.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsaza.gpuimagefilter.param.BlurFilterParameter;
import com.zalsaza.gpuimagefilter.param.ColorTableFilterParameter;
import com.zalsaza.gpuimagefilter.param.CopyFilterParameter;
import com.zalsaza.gpuimagefilter.param.DecodedVideoFilterParameter;
import com.zalsaza.gpuimagefilter.param.DisplayFilterParameter;
import com.zalsaza.gpuimagefilter.param.EffectOpacityFilterParameter;
import com.zalsaza.gpuimagefilter.param.EffectParam;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.param.FilterRenderParam;
import com.zalsaza.gpuimagefilter.param.IntensityParam;
import com.zalsaza.gpuimagefilter.param.OFEditStickerEffectFilterParameter;
import com.zalsaza.gpuimagefilter.param.PressedMergedVideoFilterParameter;
import com.zalsaza.gpuimagefilter.param.RotateMirrorFilterParameter;
import com.zalsaza.gpuimagefilter.param.SpeedChangeFilterParameter;
import com.zalsaza.gpuimagefilter.param.TransitionFilterParameter;
import com.zalsaza.gpuimagefilter.param.VideoEffectFilterParameter;
import com.zalsaza.gpuimagefilter.utils.ChainStore;
import com.zalsaza.gpuimagefilter.utils.ClassPair;
import com.zalsaza.gpuimagefilter.utils.EntryTable;
import com.zalsaza.gpuimagefilter.utils.Filter;
import com.zalsaza.gpuimagefilter.utils.FilterCache.CacheSlot;
import com.zalsaza.gpuimagefilter.utils.FilterConfig;
import com.zalsaza.gpuimagefilter.utils.FilterConfigBuilder;
import com.zalsaza.gpuimagefilter.utils.FilterConstants;
import com.zalsaza.gpuimagefilter.utils.FrameResult;
import com.zalsaza.gpuimagefilter.utils.FrameTrack;
import com.zalsaza.gpuimagefilter.utils.IndexEntry;
import com.zalsaza.gpuimagefilter.utils.OrderGenerator;
import com.zalsaza.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 滤镜链管理类，添加、移除、更新
 */

public class FilterCenter {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * object.
     */
    static private volatile FilterCenter instance = null;
    private String TAG = "FilterCenter";
    /**
     * Session id to its listener holders. Copy-on-write lists let the notify loops read while
     * other threads change the list. An empty list is removed from the map by removeListener.
     */
    private ConcurrentHashMap<Integer, CopyOnWriteArrayList<ListenerHolder>> listenerMap = new ConcurrentHashMap<Integer, CopyOnWriteArrayList<ListenerHolder>>();
    /**
     * Holds every session's chain and filter configs; all timestamps passed to listeners come from
     * it.
     */
    private ChainStore<Integer, FilterConfig> filterStore = new ChainStore<>();
    /**
     * Type id to a pair of classes, a filter class and a parameter class, as registered in the
     * constructor.
     */
    private ConcurrentHashMap<Integer, ClassPair> filterTypes = new ConcurrentHashMap<Integer, ClassPair>();

    /**
     * Registers fifteen built-in types under fixed ids; ids 9 and 15 are not registered here.
     * Registration order does not matter because every id is distinct.
     */
    private FilterCenter() {
        registerFilterType(5, BeautyFilter.class, IntensityParam.class);
        registerFilterType(6, BlurFilter.class, BlurFilterParameter.class);
        registerFilterType(7, ColorTableFilter.class, ColorTableFilterParameter.class);
        registerFilterType(8, MultiTargetFilter.class, FilterRenderParam.class);
        registerFilterType(10, StickerFilter.class, EffectParam.class);
        registerFilterType(11, DisplayFilter.class, DisplayFilterParameter.class);
        registerFilterType(13, TransitionFilter.class, TransitionFilterParameter.class);
        registerFilterType(14, OFEditStickerEffectFilter.class, OFEditStickerEffectFilterParameter.class);
        registerFilterType(12, CopyFilter.class, CopyFilterParameter.class);
        registerFilterType(16, SpeedChangeFilter.class, SpeedChangeFilterParameter.class);
        registerFilterType(17, RotateMirrorFilter.class, RotateMirrorFilterParameter.class);
        registerFilterType(18, VideoEffectFilter.class, VideoEffectFilterParameter.class);
        registerFilterType(19, EffectOpacityFilter.class, EffectOpacityFilterParameter.class);
        registerFilterType(20, FilterKind.class, DecodedVideoFilterParameter.class);
        registerFilterType(21, MergedVideoFilter.class, PressedMergedVideoFilterParameter.class);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    static public FilterCenter getInstance() {
        if (instance == null) {
            synchronized (FilterCenter.class) {
                if (instance == null)
                    instance = new FilterCenter();
            }
        }
        return instance;
    }

    /**
     * Returns true only when an entry for that id already existed and was replaced. A new id
     * returns false, while calling it again with id 5 overrides the BeautyFilter mapping and
     * returns true.
     */
    public boolean registerFilterType(int type, Class primaryClass, Class secondaryClass) {
        ClassPair obj = new ClassPair();
        obj.primaryClass = primaryClass;
        obj.secondaryClass = secondaryClass;
        return filterTypes.put(type, obj) != null;
    }

    /**
     * Returns null for an id that was never registered.
     */
    public ClassPair getFilterType(int type) {
        return filterTypes.get(type);
    }

    /**
     * Each call draws a fresh id, so two calls give sessions with different ids.
     */
    public FilterSession openSession() {
        //创建默认session
        return new FilterSession(FilterConstants.generateSessionId());
    }

    /**
     * The id is used as given, with no check against ids already in use.
     */
    public FilterSession openSessionFor(int sessionId) {
        //创建特定session
        return new FilterSession(sessionId);
    }

    /**
     * Matching relies on ListenerHolder.equals, which compares listener references, so a fresh
     * holder finds the stored one. If the same listener was added twice, one call removes only one
     * of its holders.
     */
    public void removeListener(FilterListener l, int sessionId) {
        if (l != null) {
            CopyOnWriteArrayList<ListenerHolder> listeners = listenerMap.get(sessionId);
            if (listeners != null) {
                // Same monitor as addListener and the synchronized notify methods. Removing the
                // empty list under it lets addListener notice that the list it read is no longer
                // in the map.
                synchronized (this) {
                    listeners.remove(new ListenerHolder(l));
                    if (listeners.isEmpty()) {
                        listenerMap.remove(sessionId);
                    }
                }
            }
        }
    }

    /**
     * A null listener is ignored, and a null looper falls back to the main looper. Every call
     * builds its own holder and Handler, even for a listener already added.
     */
    public void addListener(FilterListener l, Looper looper, int sessionId) {
        if (l == null)
            return;

        ListenerHolder holder = new ListenerHolder(l);
        if (looper == null)
            looper = Looper.getMainLooper();

        // Callbacks run on the thread of the looper captured here, not on the thread that changed
        // the chain.
        holder.handler = new Handler(looper, null) {
            @Override
            public void handleMessage(Message msg) {
                // the timestamp arrives split into arg1 (high half) and arg2 (low half)
                long timestamp;
                // Codes: 1 added, 2 removed, 3 updated (isNew true), 4 batch added, 5 batch
                // removed, 6 batch replaced, 7 replaced (isNew false), 8 clear, 9 frame with
                // result, 10 done.
                switch (msg.what) {
                    case 1:
                        // The notify methods put getHighQuad into arg1 and getLowQuad into arg2,
                        // so LongFrom takes the low part first to rebuild the value.
                        timestamp = CommonUtil.LongFrom(msg.arg2, msg.arg1);
                        holder.listener.onFrame(((FilterConfig) msg.obj), timestamp);
                        break;
                    case 2:
                        timestamp = CommonUtil.LongFrom(msg.arg2, msg.arg1);
                        holder.listener.onRemoved(((Integer) msg.obj), timestamp);
                        break;
                    case 3:
                        timestamp = CommonUtil.LongFrom(msg.arg2, msg.arg1);
                        holder.listener.onFrameFlagged(((FilterConfig) msg.obj), timestamp, true);
                        break;
                    case 4:
                        timestamp = CommonUtil.LongFrom(msg.arg2, msg.arg1);
                        holder.listener.onBatchAdded(((ArrayList<FilterConfig>) msg.obj), timestamp);
                        break;
                    case 5:
                        timestamp = CommonUtil.LongFrom(msg.arg2, msg.arg1);
                        holder.listener.onBatchRemoved(((ArrayList<Integer>) msg.obj), timestamp);
                        break;
                    case 6:
                        timestamp = CommonUtil.LongFrom(msg.arg2, msg.arg1);
                        holder.listener.onBatchReplaced(((ArrayList<FilterConfig>) msg.obj), timestamp);
                        break;
                    case 7:
                        timestamp = CommonUtil.LongFrom(msg.arg2, msg.arg1);
                        holder.listener.onFrameFlagged(((FilterConfig) msg.obj), timestamp, false);
                        break;
                    case 8:
                        holder.listener.onClear();
                        break;
                    case 9:
                        timestamp = CommonUtil.LongFrom(msg.arg2, msg.arg1);
                        // Code 9 carries a ListenerPayload so that both the filter and its
                        // FrameResult fit in the single obj field.
                        holder.listener.onFrameWithResult(((ListenerPayload) msg.obj).filter, timestamp, ((ListenerPayload) msg.obj).result);
                        break;
                    case 10:
                        timestamp = CommonUtil.LongFrom(msg.arg2, msg.arg1);
                        holder.listener.onDone(timestamp);
                        break;
                }
            }
        };

        // Read outside the lock, then checked again inside. If removeListener dropped this list
        // from the map in between, adding to it would lose the holder, so a missing or stale list
        // is replaced with the current one or a new one.
        CopyOnWriteArrayList<ListenerHolder> oldListeners = listenerMap.get(sessionId);
        synchronized (this) {
            if (null == oldListeners || oldListeners != listenerMap.get(sessionId)) {
                oldListeners = listenerMap.get(sessionId);
                if (null == oldListeners) {
                    oldListeners = new CopyOnWriteArrayList<ListenerHolder>();
                    listenerMap.put(sessionId, oldListeners);
                }
            }
            // No duplicate check; a listener added twice gets every notification twice.
            oldListeners.add(holder);
        }
    }

    /**
     * Posts code 1 to each holder of the session. Being synchronized keeps the loop from
     * interleaving with addListener and removeListener, and each message is queued rather than
     * handled inline.
     */
    public synchronized void notifyFilterAdded(FilterConfig filter, Integer sessionId, long timestamp) {
        CopyOnWriteArrayList<ListenerHolder> listeners = listenerMap.get(sessionId);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ListenerHolder holder = listeners.get(i);
                if (holder != null && holder.handler != null)
                    holder.handler.sendMessage(holder.handler.obtainMessage(1, CommonUtil.getHighQuad(timestamp), CommonUtil.getLowQuad(timestamp), filter));
            }
        }
    }

    /**
     * Code 2; the filter id is boxed into obj and arrives as an Integer.
     */
    public synchronized void notifyFilterRemoved(int filterId, Integer sessionId, long timestamp) {
        CopyOnWriteArrayList<ListenerHolder> listeners = listenerMap.get(sessionId);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ListenerHolder holder = listeners.get(i);
                if (holder != null && holder.handler != null)
                    holder.handler.sendMessage(holder.handler.obtainMessage(2, CommonUtil.getHighQuad(timestamp), CommonUtil.getLowQuad(timestamp), filterId));
            }
        }
    }

    /**
     * Code 3, delivered as onFrameFlagged with isNew true.
     */
    public synchronized void notifyFilterUpdated(FilterConfig filter, Integer sessionId, long timestamp) {
        CopyOnWriteArrayList<ListenerHolder> listeners = listenerMap.get(sessionId);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ListenerHolder holder = listeners.get(i);
                if (holder != null && holder.handler != null)
                    holder.handler.sendMessage(holder.handler.obtainMessage(3, CommonUtil.getHighQuad(timestamp), CommonUtil.getLowQuad(timestamp), filter));
            }
        }
    }


    /**
     * Code 10 with no obj; only the timestamp is carried.
     */
    public synchronized void notifyDone(Integer sessionId, long timestamp) {
        CopyOnWriteArrayList<ListenerHolder> listeners = listenerMap.get(sessionId);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ListenerHolder holder = listeners.get(i);
                if (holder != null && holder.handler != null)
                    holder.handler.sendMessage(holder.handler.obtainMessage(10, CommonUtil.getHighQuad(timestamp), CommonUtil.getLowQuad(timestamp)));
            }
        }
    }

    /**
     * Code 7, delivered as onFrameFlagged with isNew false.
     */
    public synchronized void notifyFilterReplaced(FilterConfig filter, Integer sessionId, long timestamp) {
        CopyOnWriteArrayList<ListenerHolder> listeners = listenerMap.get(sessionId);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ListenerHolder holder = listeners.get(i);
                if (holder != null && holder.handler != null)
                    holder.handler.sendMessage(holder.handler.obtainMessage(7, CommonUtil.getHighQuad(timestamp), CommonUtil.getLowQuad(timestamp), filter));
            }
        }
    }

    /**
     * Code 4; every listener receives the same list instance.
     */
    public synchronized void notifyBatchAdded(ArrayList<FilterConfig> filters, Integer sessionId, long timestamp) {
        CopyOnWriteArrayList<ListenerHolder> listeners = listenerMap.get(sessionId);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ListenerHolder holder = listeners.get(i);
                if (holder != null && holder.handler != null)
                    holder.handler.sendMessage(holder.handler.obtainMessage(4, CommonUtil.getHighQuad(timestamp), CommonUtil.getLowQuad(timestamp), filters));
            }
        }
    }

    /**
     * Code 5, carrying the ids handed in by the caller.
     */
    public synchronized void notifyBatchRemoved(ArrayList<Integer> indexes, Integer sessionId, long timestamp) {
        CopyOnWriteArrayList<ListenerHolder> listeners = listenerMap.get(sessionId);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ListenerHolder holder = listeners.get(i);
                if (holder != null && holder.handler != null)
                    holder.handler.sendMessage(holder.handler.obtainMessage(5, CommonUtil.getHighQuad(timestamp), CommonUtil.getLowQuad(timestamp), indexes));
            }
        }
    }


    /**
     * Stores the session's Filter in the store; no listener is notified.
     */
    public void addChain(Filter filter, int sessionId) {
        filterStore.setChain(filter, sessionId);
    }

    public Filter getChain(int sessionId) {
        return filterStore.getChain(sessionId);
    }

    /**
     * Gives the config a fresh order and filter id before storing it, so the store keys it by that
     * id. Listeners get the result of snapshot() rather than the stored object, and the caller
     * gets the new id.
     */
    public int createFilter(int typeId, String name, int sessionId) {
        FilterConfig filter = new FilterConfig(typeId, name);
        filter.order = OrderGenerator.generateOrder();
        filter.filterId = FilterConstants.generateFilterId();
        filter.sessionId = sessionId;
        long timestamp = filterStore.addFilter(filter.filterId, filter.filterType, filter, sessionId);
        notifyFilterAdded(filter.snapshot(), sessionId, timestamp);
        return filter.filterId;
    }

    /**
     * Returns null when the file yields no filters. Otherwise it sorts them by order, stores each
     * one, sends a single batch-added notification and returns the ids in sorted order.
     */
    public ArrayList<Integer> loadFilters(String filepath, int sessionId, boolean makeRealDemo) {
        FilterConfigBuilder filterConfigBuilder = new FilterConfigBuilder();
        filterConfigBuilder.parseFile(filepath);
        if (filterConfigBuilder.filterList != null && !filterConfigBuilder.filterList.isEmpty()) {
            long timestamp = -1;
            Comparator comparator = new Comparator<FilterConfig>() {
                @Override
                public int compare(FilterConfig o1, FilterConfig o2) {
                    return compareByOrder(o1, o2);
                }

                // Ascending order value: orders 3 and 7 give -4, so 3 comes first. A null on one
                // side sorts before the non-null one.
                public int compareByOrder(FilterConfig o1, FilterConfig o2) {
                    if (o1 != null && o2 != null) {
                        return o1.order - o2.order;
                    } else {
                        return o1 != null ? 1 : -1;
                    }
                }
            };

            //根据order进行排序
            Collections.sort(filterConfigBuilder.filterList, comparator);


            ArrayList<FilterConfig> filterResult = new ArrayList<FilterConfig>();
            ArrayList<Integer> idResult = new ArrayList<Integer>();
            for (FilterConfig filter : filterConfigBuilder.filterList) {
                // With makeRealDemo the file's order and id are replaced with fresh ones, so
                // loading the same file twice does not collide. Without it the file's values are
                // kept and each generator is advanced to one past them: a filter with order 7
                // calls advanceOrder(8).
                if (makeRealDemo) {//创建真实滤镜路径，将order和id修改为合法形式，保持唯一性
                    filter.order = OrderGenerator.generateOrder();
                    filter.filterId = FilterConstants.generateFilterId();
                } else {//模板调试：将order和id向后顺延一个
                    OrderGenerator.advanceOrder(filter.order + 1);
                    FilterConstants.advanceFilterId(filter.filterId + 1);
                }
                // Each add returns its own timestamp; only the last one reaches listeners with the
                // batch.
                timestamp = filterStore.addFilter(filter.filterId, filter.filterType, filter, sessionId);
                filterResult.add(filter);
                idResult.add(filter.filterId);
            }
            if (!filterResult.isEmpty()) {
                notifyBatchAdded(filterResult, sessionId, timestamp);
            }
            return idResult;
        }
        return null;
    }

    /**
     * The lookup comes first because the store's remove needs the filter's type. An id the session
     * does not hold returns false with no notification.
     */
    public boolean removeFilter(int filterId, int sessionId) {
        Long timestamp = 0L;
        CacheSlot<Integer, FilterConfig> filterWrap = filterStore.queryFilter(filterId, sessionId);
        //查询缓存error
        if (filterWrap.value == null)
            return false;

        //remove从已有存储中获取
        CacheSlot<Integer, FilterConfig> ret = filterStore.removeFilter(
                filterId, filterWrap.value.filterType, sessionId);
        // Listeners hear of the removal only when the store reports success, using the store's
        // timestamp.
        if (ret.success) {
            notifyFilterRemoved(filterId, sessionId, ret.timestamp);
        }
        return ret.success;
    }

    /**
     * Clears the session's chain; listeners get the removed ids as one batch, or nothing when the
     * store returns no key list.
     */
    public void deleteChain(int sessionId) {
        CacheSlot<Integer, FilterConfig> ret = filterStore.clearChain(sessionId);
        if (ret.keyList != null)
            notifyBatchRemoved(ret.keyList, sessionId, ret.timestamp);
    }

    /**
     * Sends code 10 stamped with the store's current timestamp, not one tied to a specific change.
     */
    public void notifyLast(int sessionId) {
        notifyDone(sessionId, filterStore.currentState().timestamp);
    }

    /**
     * A new parameter id is written into param before the store call, so param keeps that id even
     * when the call fails and -1 is returned. On success listeners get code 3 with the stored
     * config.
     */
    public int addParameter(int filterId, FilterParameter param, int sessionId) {
        int paramId = param.mParameterID = FilterConstants.generateParameterId();
        CacheSlot<Integer, FilterConfig> ret = filterStore.addParameter(filterId, param, sessionId);
        if (ret.success && ret.value != null) {
            notifyFilterUpdated(ret.value, sessionId, ret.timestamp);
            return paramId;
        }
        return -1;
    }

    /**
     * Same steps as addParameter, but through the store's update, so a failed update also leaves
     * param with its new id.
     */
    public int updateParameter(int filterId, FilterParameter param, int sessionId) {
        int paramId = param.mParameterID = FilterConstants.generateParameterId();
        CacheSlot<Integer, FilterConfig> ret = filterStore.updateParameter(filterId, param, sessionId);
        if (ret.success && ret.value != null) {
            notifyFilterUpdated(ret.value, sessionId, ret.timestamp);
            return paramId;
        }
        return -1;
    }

    /**
     * Keeps the caller's paramId. addParam chooses the listener code: true sends an update (3),
     * false sends a replace (7).
     */
    public boolean setParameter(int filterId, int paramId, FilterParameter param, int sessionId, boolean addParam) {
        CacheSlot<Integer, FilterConfig> ret = filterStore.setParameter(filterId, paramId, param, sessionId, addParam);
        if (ret.success && ret.value != null) {
            if (addParam)
                notifyFilterUpdated(ret.value, sessionId, ret.timestamp);
            else
                notifyFilterReplaced(ret.value, sessionId, ret.timestamp);
            return true;
        }
        return false;
    }


    /**
     * Asks the store only and notifies no one; true needs both success and a returned config.
     */
    public boolean checkParameter(int filterId, int paramId, FilterParameter param, int sessionId) {
        CacheSlot<Integer, FilterConfig> ret = filterStore.checkParameter(filterId, paramId, param, sessionId);
        if (ret.success && ret.value != null) {
            return true;
        }
        return false;
    }

    /**
     * Null when the session holds no filter with that id.
     */
    public FilterConfig getFilterAt(Integer filterId, int sessionId) {
        return filterStore.queryFilter(filterId, sessionId).value;
    }

    /**
     * The config list from the store's chain query, unchanged.
     */
    public ArrayList<FilterConfig> getFiltersOf(int sessionId) {
        return filterStore.queryChain(sessionId).valueList;
    }

    /**
     * Package-private; gives callers in this package the whole slot, including its timestamp and
     * success flag.
     */
    CacheSlot<Integer, FilterConfig> queryChain(int sessionId) {
        return filterStore.queryChain(sessionId);
    }

    /**
     * Delegates to the store; the list comes straight from it.
     */
    public List<FrameTrack> getFilterInfos() {
        return filterStore.getFilterInfos();
    }

    public List<IndexEntry> getItemInfos() {
        return filterStore.getItemInfos();
    }

    public List<EntryTable.Entry> getEntryInfos() {
        return filterStore.getEntryInfos();
    }

    /**
     * Methods run on the Looper given to addListener, each in the order its message was queued.
     */
    static public interface FilterListener {
        void onFrame(FilterConfig filter, long timestamp);

        void onFrameWithResult(FilterConfig filter, long timestamp, FrameResult result);

        /**
         * isNew is true when the config was updated (code 3) and false when it was replaced (code
         * 7).
         */
        void onFrameFlagged(FilterConfig filter, long timestamp, boolean isNew);

        void onBatchAdded(ArrayList<FilterConfig> filters, long timestamp);

        void onRemoved(Integer filterId, long timestamp);

        void onBatchRemoved(ArrayList<Integer> indexes, long timestamp);

        void onClear();

        void onBatchReplaced(ArrayList<FilterConfig> filters, long timestamp);

        void onDone(long timeStamp);
    }

    /**
     * Carrier for code 9, which needs both a config and a result in one message.
     */
    static public class ListenerPayload {
        FilterConfig filter;
        FrameResult result;
    }

    /**
     * Pairs a listener with the Handler that delivers to it; the handler is set by addListener
     * after construction.
     */
    static public class ListenerHolder {
        FilterListener listener = null;
        Handler handler = null;

        public ListenerHolder(FilterListener l) {
            listener = l;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            // Reference comparison, so two holders are equal only when they wrap the very same
            // listener object.
            if (listener != ((ListenerHolder) o).listener)
                return false;
            return true;
        }
    }

}
