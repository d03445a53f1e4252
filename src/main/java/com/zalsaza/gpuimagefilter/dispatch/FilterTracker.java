/*
 * Sorts filter ids from the shared cache into an ungrouped list for group type "-1" and one list
 * per other group type. On each sample it fills the sample's list of ids to apply before passing
 * the sample on: every visible ungrouped id active at the sample time, plus at most one id per
 * group. trackAdd and trackRemove read the filter's config, so they do nothing for ids missing
 * from the cache or lacking a config.
 */
package com.zalsaza.gpuimagefilter.dispatch;

import com.zalsaza.utils.YYLog;
import com.zalsaza.ymrmodel.YYMediaSample;

import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.utils.FilterCache;
import com.zalsaza.gpuimagefilter.utils.FilterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
    这个类可以将没有视频类型的和有视频类型的按照一定的规律进行分开，在需要处理的filter的情况下，我们是需要根据条件去推送这些执行filter的，而不是实实在在的推送进去
 */
public class FilterTracker extends BaseFilter {

    private static final Integer DEFAULT_FLAG = 0;
    private final String TAG = "VideoFilterSelector";

    /**
     * Maps a group type to its ids in tracking order; matchAtTime scans each list from its end.
     */
    private Map<String, List<Integer>> idsByType = new HashMap<>();
    private List<Integer> noTypeIds = new ArrayList<>();

    private FilterCache<Integer, BaseFilter> filterCache;

    public FilterTracker(FilterCache<Integer, BaseFilter> filterCache) {
        this.filterCache = filterCache;
    }

    public void trackAdd(int filterId) {
        // Group type "-1" goes to the ungrouped list, and any other type gets its own list,
        // created on first use; adding the same id twice keeps two entries.
        BaseFilter filter = this.filterCache.get(filterId, DEFAULT_FLAG);
        if (filter == null || filter.getConfig() == null) {
            YYLog.info(TAG, "addFilterID is null");
            return;
        }
        if (filter.getConfig().groupType.equals("-1")) {
            this.noTypeIds.add(filterId);
        } else if (this.idsByType.containsKey(filter.getConfig().groupType)) {
            List<Integer> list = this.idsByType.get(filter.getConfig().groupType);
            list.add(filterId);
        } else {
            List<Integer> list = new ArrayList<>();
            list.add(filterId);
            this.idsByType.put(filter.getConfig().groupType, list);
        }
    }

    public void trackRemove(int filteId) {
        BaseFilter filter = this.filterCache.get(filteId, DEFAULT_FLAG);
        if (filter == null || filter.getConfig() == null) {
            YYLog.info(TAG, "removeFilterID is null");
            return;
        }
        if (this.idsByType.containsKey(filter.getConfig().groupType)) {
            List<Integer> idsInType = this.idsByType.get(filter.getConfig().groupType);
            // Integer.valueOf selects remove(Object), so the id value is removed rather than the
            // element at that index; only its first occurrence goes.
            idsInType.remove(Integer.valueOf(filteId));
        }

        // indexOf gives a position, so this remove(int) drops only the first occurrence.
        if (this.noTypeIds.contains(filteId)) {
            this.noTypeIds.remove(this.noTypeIds.indexOf(filteId));
        }
    }

    @Override
    public boolean processMediaSample(YYMediaSample pSample, Object pExtraAttributes) {
     // 每一个sample最终传入这里，这里就根据条件将它需要的图片传下去，就是最终按照条件将样本传给了下一个有关联的filter
     // 每个idsByType 是一个相同视频类型滤镜的集合，选择同个视频类型中哪个最适合就在这里决定
        pSample.mApplyFilterIDs = new ArrayList<>(collectVisible(pSample.mTimestampMs,this.noTypeIds));
        for (List<Integer> ids : this.idsByType.values()) {
            int id = matchAtTime(pSample.mTimestampMs, ids);
            if (id != -1) {
                pSample.mApplyFilterIDs.add(id);
            }
        }

        deliverToDownStream(pSample);
        return true;
    }

    public int matchAtTime(long timestamp, List<Integer> ids) {
        // Scanning from the end makes the most recently tracked id win: if ids 4 and 9 are both
        // visible and active at 1500 ms, 9 is returned; -1 means no match.
        for (int i = ids.size() - 1; i >= 0; --i) {
            int id = ids.get(i);
            BaseFilter filter = this.filterCache.get(id, DEFAULT_FLAG);
            if (filter == null) {
                continue;
            }
            FilterConfig config = filter.getConfig();
            if (config != null && config.filterParams != null && !config.filterParams.isEmpty()) {
                Iterator iterator = config.filterParams.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<Integer, FilterParameter> next = (Map.Entry<Integer, FilterParameter>) iterator.next();
                    FilterParameter param = next.getValue();
                    long startTime = param.mStartPtsMs;
                    long endTime = param.mEndPtsMs;
                    if (param.mVisible) {
                        if (isActiveAt(startTime, endTime, timestamp)) {
                            return id;
                        }
                    }
                }
            }
        }
        return -1;
    }

    public List<Integer> collectVisible(long timestamp, List<Integer> ids) {
        // Unlike matchAtTime, every match is kept, and an id is added once for each of its visible
        // active parameters, so a filter with two such parameters appears twice.
        List<Integer> applyList = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; --i) {
            int id = ids.get(i);
            BaseFilter filter = this.filterCache.get(id, DEFAULT_FLAG);
            if (filter == null) {
                continue;
            }
            FilterConfig config = filter.getConfig();
            if (config != null && config.filterParams != null && !config.filterParams.isEmpty()) {
                Iterator iterator = config.filterParams.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<Integer, FilterParameter> next = (Map.Entry<Integer, FilterParameter>) iterator.next();
                    FilterParameter param = next.getValue();
                    long startTime = param.mStartPtsMs;
                    long endTime = param.mEndPtsMs;
                    if (param.mVisible) {
                        if (isActiveAt(startTime, endTime, timestamp)) {
                            applyList.add(id);
                        }
                    }
                }
            }
        }
        return applyList;
    }

    // A range of -1..-1 means the parameter applies at any time
    private boolean isActiveAt(long startTime, long endTime, float timestamp) {
        // Bounds are inclusive: a start of 1000 and an end of 2000 accept 1000 and 2000 ms but not
        // 2001; the long bounds are widened to float for the comparison.
        return (startTime == -1 && endTime == -1) || (timestamp >= startTime && timestamp <= endTime);
    }
}
