package com.zalsaza.gpuimagefilter.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.orangefilter.OrangeFilter;
import com.venus.Venus;
import com.zalsaza.api.common.HardwareConfig;
import com.zalsaza.api.videorecord.MediaInfoRequireListener;
import com.zalsaza.common.OfContextHelper;
import com.zalsaza.detect.BodyEngine;
import com.zalsaza.detect.FaceEngine;
import com.zalsaza.detect.FrameDataManager;
import com.zalsaza.detect.SegmentEngine;
import com.zalsaza.gpuimagefilter.utils.BodyFrameCache;
import com.zalsaza.gpuimagefilter.utils.ClassPair;
import com.zalsaza.gpuimagefilter.utils.EntryTable;
import com.zalsaza.gpuimagefilter.utils.IndexEntry;
import com.zalsaza.gpuimagefilter.utils.FilterCache;
import com.zalsaza.gpuimagefilter.utils.FilterConfig;
import com.zalsaza.gpuimagefilter.utils.FrameIndexer;
import com.zalsaza.gpuimagefilter.utils.FrameResult;
import com.zalsaza.gpuimagefilter.utils.FrameTrack;
import com.zalsaza.gpuimagefilter.utils.OrderGenerator;
import com.zalsaza.gpuimagefilter.utils.RhythmInfo;
import com.zalsaza.gpuimagefilter.utils.RhythmParser;
import com.zalsaza.mediafilters.AbstractYYMediaFilter;
import com.zalsaza.render.reader.GlImageReader;
import com.zalsaza.utils.OpenGlUtils;
import com.zalsaza.utils.YYLog;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class FilterGroup extends AbstractYYMediaFilter implements FilterCenter.FilterListener {
    /**
     * The only slot key this class uses with filterCache; every put, get, find and remove here
     * passes it.
     */
    protected static final Integer DEFAULT_KEY = 0;

    protected Context mContext;
    /**
     * Created filters, keyed by filter id and filter type inside slots. The same instance is
     * handed to filterTracker's constructor.
     */
    protected FilterCache<Integer, BaseFilter> filterCache = new FilterCache<>();
    /**
     * Selects which chain start() queries from FilterCenter and is also passed when the group
     * registers as a listener.
     */
    protected int groupId = -1;

    /**
     * Set once by start() and never cleared here. isActive rejects every callback while it is
     * false.
     */
    protected AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Timestamp of the last accepted event. For example, after an event stamped 500 is accepted,
     * events stamped 500 or 400 are dropped. The initial -1 lets a first event stamped 0 through.
     */
    protected long lastTimestamp = -1;
    protected Looper looper = null;
    /**
     * Created in start(). destroy() calls removeCallbacksAndMessages on it without a null check,
     * so start() must run before destroy().
     */
    protected Handler handler = null;
    protected OrderGenerator resultNotifier = new OrderGenerator();

    /**
     * Set through setMp4AndJsonNames; both start as the four-character text "null", not a null
     * reference.
     */
    protected AtomicReference<String> mp4Name = new AtomicReference<>("null");
    protected AtomicReference<String> jsonName = new AtomicReference<>("null");

    /**
     * Handle returned by OfContextHelper.createContext, or -1 when no context exists. createFilter
     * initializes filters only while this is positive.
     */
    protected int ofContext = -1;
    /**
     * While false, createFilter logs an error and returns null.
     */
    protected boolean mInited = false;

    protected FilterTracker filterTracker = new FilterTracker(filterCache);
    /**
     * When true, every add and remove handled here is also reported to filterTracker.
     */
    protected boolean trackEnabled = true;

    /**
     * textureCount textures at output size, created in initOfContext and handed to each new
     * filter. textureBackup keeps the original ids so that restoreTextures can put them back.
     */
    protected int[] textures;
    protected int[] textureBackup;
    protected int[] mFrameBuffer;
    protected int[] mFrameBufferTexture;

    /**
     * Parsed from the JSON passed to setRhythm. rhythmName holds that JSON so an identical string
     * is not parsed again.
     */
    protected RhythmInfo rhythmInfo = new RhythmInfo();
    protected String rhythmName = null;
    protected int rhythmOffset = 0;

    protected boolean faceDetectDisabled = false;
    protected boolean gestureEnabled = false;

    protected boolean bodyDetectDisabled = false;

    protected boolean beautyEnabled = false;
    protected boolean stickerEnabled = false;
    protected boolean makeupEnabled = false;

    /**
     * True only when this group created the engine itself; destroy() releases only engines it
     * owns.
     */
    protected boolean segmentEngineOwned = false;
    protected boolean faceEngineOwned = false;
    protected boolean bodyEngineOwned = false;

    protected FaceEngine faceEngine = null;
    protected BodyEngine bodyEngine = null;
    protected SegmentEngine segmentEngine = null;


    /**
     * Timestamp-indexed caches of body keypoints, segmentation entries and face points;
     * initOfContext assigns their lists from FilterCenter.
     */
    public BodyFrameCache bodyFrameCache = new BodyFrameCache();
    public EntryTable segmentCache = new EntryTable();
    public FrameIndexer faceFrameCache = new FrameIndexer();
    protected MediaInfoRequireListener mediaInfoListener = null;
    protected int pendingIndex = -1;
    // the number of texture used to render the video.
    protected int textureCount = 1;
    /**
     * Count passed to both createFrameBuffer and releaseFrameBuffer; it matches the length-2
     * arrays allocated in initOfContext.
     */
    protected final int FRAMEBUFFER_NUM = 2;
    /**
     * Created on the first readPixels call with that sample's size, then reused for every later
     * call.
     */
    private GlImageReader mGlImageReader = null;
    private boolean mirror = false; // mirror the output image

    /**
     * Keeps the application context rather than the context that was passed in.
     */
    public FilterGroup(Context context, int groupId, Looper looper) {
        mContext = context.getApplicationContext();
        this.groupId = groupId;
        this.looper = looper;
    }

    /**
     * mOutputWidth and mOutputHeight must already be set, because they size every texture and
     * framebuffer created here. Must run before createFilter can wire filters, since it supplies
     * ofContext, the textures and the framebuffers.
     */
    protected void initOfContext(String resource) {
        ofContext = OfContextHelper.createContext(resource);
        OrangeFilter.setConfigBool(ofContext, 3, false);
        bodyFrameCache.tracks = FilterCenter.getInstance().getFilterInfos();
        faceFrameCache.frames = FilterCenter.getInstance().getItemInfos();
        segmentCache.infos = FilterCenter.getInstance().getEntryInfos();

        textures = new int[textureCount];
        textureBackup = new int[textureCount];
        for (int i = 0; i < textureCount; i++) {
            textures[i] = OpenGlUtils.createTexture(mOutputWidth, mOutputHeight);
            // Records each created id so restoreTextures can undo later swaps in textures.
            textureBackup[i] = textures[i];
        }

        mFrameBuffer = new int[2];
        mFrameBufferTexture = new int[2];
        OpenGlUtils.createFrameBuffer(mOutputWidth, mOutputHeight, mFrameBuffer, mFrameBufferTexture, FRAMEBUFFER_NUM);
        YYLog.info(TAG, "init mOFContext = " + ofContext);
    }

    protected void destroy() {
        handler.removeCallbacksAndMessages(null);
        FilterCache.CacheSlot<Integer, BaseFilter> slot = filterCache.getSlot(DEFAULT_KEY);
        OpenGlUtils.checkGlError("destroy start");
        // slot.filters is null when no filter was ever added to the slot.
        if (null != slot.filters) {
            for (int i = 0; i < slot.filters.size(); i++) {
                slot.filters.get(i).destroy();
            }
        }
        filterCache.clearSlot(DEFAULT_KEY);
        if (textures != null) {
            for (int i = 0; i < textures.length; i++) {
                OpenGlUtils.deleteTexture(textures[i]);
            }

            textures = null;
        }
        if (mFrameBufferTexture != null && mFrameBuffer != null) {
            OpenGlUtils.releaseFrameBuffer(FRAMEBUFFER_NUM, mFrameBufferTexture, mFrameBuffer);
            mFrameBufferTexture = null;
            mFrameBuffer = null;
        }
        if (bodyFrameCache != null) {
            bodyFrameCache.tracks = null;
            bodyFrameCache = null;
        }

        if (rhythmInfo != null) {
            rhythmInfo.rhythmInfoBeatList = null;
            rhythmInfo.rhythmInfoPcmList = null;
            rhythmInfo = null;
        }
        // The release call is chosen by HardwareConfig.isHardwareSupported: deInit when it returns
        // false, release when it returns true. segmentCache is dropped only inside this
        // owned-engine branch.
        if (segmentEngineOwned && segmentEngine != null) {
            if (!HardwareConfig.isHardwareSupported()) {
                segmentEngine.deInit();
            } else {
                segmentEngine.release();
            }
            segmentCache.infos = null;
            segmentCache = null;
            segmentEngineOwned = false;
            segmentEngine = null;
        }

        if (faceEngineOwned && faceEngine != null) {
            faceEngine.deInit();
            faceEngine = null;
            faceEngineOwned = false;
        }
        if (bodyEngineOwned && bodyEngine != null) {
            bodyEngine.deInit();
            bodyEngine = null;
            bodyEngineOwned = false;
        }
        mediaInfoListener = null;
    }

    /**
     * The -1 sentinel makes repeated calls harmless: only the first call destroys the context.
     */
    protected void destroyOfContext() {
        YYLog.info(TAG, "destroyOFContext mOFContext = " + ofContext);
        if (ofContext != -1) {
            OfContextHelper.destroyContext(ofContext);
            ofContext = -1;
        }
    }

    public void start() {
        //防止重复start
        if (!started.getAndSet(true)) {
            FilterCenter.getInstance().addListener(this, looper, groupId);
            // Runs on the group's looper. It loads the full chain for groupId and adopts the
            // snapshot's timestamp, so any queued callback stamped at or before the snapshot is
            // then rejected by isActive.
            handler = new Handler(looper, null) {
                @Override
                public void handleMessage(Message msg) {
                    FilterCache.CacheSlot<Integer, FilterConfig> slot = FilterCenter.getInstance().queryChain(groupId);
                    addFilterList(slot.filters);
                    lastTimestamp = slot.timestamp;
                }
            };
            handler.sendEmptyMessage(100);
        }
    }


    public void setMp4AndJsonNames(String mp4Name, String jsonName) {
        // Each name is copied with new String; a null argument makes the String constructor throw
        // NullPointerException.
        this.mp4Name.set(new String(mp4Name));
        this.jsonName.set(new String(jsonName));
        YYLog.info(TAG, "m_mp4Name=" + this.mp4Name + " m_jsonName=" + this.jsonName);
    }

    /**
     * 创建并返回一个BaseFilter和filterCloud所带的参数对象
     */
    protected BaseFilter createFilter(FilterConfig filterConfig) {
        // Returns null when the group is not inited, the config is null, FilterCenter knows no
        // class for the filterType, or reflection fails. newInstance needs an accessible
        // no-argument constructor on cp.primaryClass. If ofContext is not positive, the new filter
        // is returned without init or any wiring.
        if (!mInited) {
            YYLog.error(TAG, "createFilter failed, filterGroup not init");
            return null;
        }

        if (null == filterConfig)
            return null;
        BaseFilter imageFilter = null;
        ClassPair cp = FilterCenter.getInstance().getFilterType(filterConfig.filterType);
        if (null == cp)
            return null;
        try {
            imageFilter = (BaseFilter) cp.primaryClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            YYLog.error(this, "[exception] occur: " + e.toString());
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            YYLog.error(this, "[exception] occur: " + e.toString());
            return null;
        }

        if (null != imageFilter && ofContext > 0) {
            imageFilter.init(mContext, mOutputWidth, mOutputHeight, false, ofContext);
            imageFilter.setInputTextures(textures);
            imageFilter.setFrameBuffers(mFrameBuffer, mFrameBufferTexture);
            imageFilter.setFilterConfig(filterConfig);
            // The mirror flag is applied only at creation, so setMirror affects filters created
            // afterwards.
            imageFilter.setMirror(mirror);
        }
        return imageFilter;
    }

    protected void onFilterAdded(BaseFilter filter) {
        YYLog.info(this, "FilterGroup.onFilterAdd: filterType:" + filter.getFilterConfig().filterType);
    }

    /**
     * Passes the DEFAULT_KEY slot's current list, which may be null, to resultNotifier.generate.
     */
    public void notifyFilterListChanged() {
        FilterCache.CacheSlot<Integer, BaseFilter> slot = filterCache.getSlot(DEFAULT_KEY);
        resultNotifier.generate(slot.filters);
    }

    @Override
    public void onFrame(FilterConfig filterCloud, long timestamp) {
        if (!isActive(timestamp))
            return;
        lastTimestamp = timestamp;
        BaseFilter imageFilter = createFilter(filterCloud);
        if (null != imageFilter) {
            filterCache.put(filterCloud.filterId, filterCloud.filterType, imageFilter, DEFAULT_KEY);
            onFilterAdded(imageFilter);
            if (trackEnabled) {
                filterTracker.trackAdd(filterCloud.filterId);
            }
        }
        notifyFilterListChanged();
    }

    /**
     * Example: with lastTimestamp 100, a call with 101 returns true and a call with 100 returns
     * false. Both return false before start().
     */
    protected boolean isActive(long timestamp) {
        return started.get() && timestamp > lastTimestamp;
    }

    @Override
    public void onRemoved(Integer filterId, long timestamp) {
        if (!isActive(timestamp))
            return;
        lastTimestamp = timestamp;
        FilterCache.CacheSlot<Integer, BaseFilter> slot = filterCache.findSlot(filterId, DEFAULT_KEY);
        if (null == slot.filter)
            return;
        if (trackEnabled) {
            filterTracker.trackRemove(filterId);
        }

        filterCache.remove(filterId, slot.filter.getFilterConfig().filterType, DEFAULT_KEY);
        onFilterRemoved(slot.filter);
        slot.filter.resetState();
        slot.filter.destroy();
        notifyFilterListChanged();
    }

    protected void onFilterRemoved(BaseFilter filter) {

    }

    @Override
    public void onFrameFlagged(FilterConfig filterCloud, long timestamp, boolean preserveTimestamp) {
        if (!isActive(timestamp))
            return;
        lastTimestamp = timestamp;
        BaseFilter imageFilter = filterCache.getFilter(filterCloud.filterId, DEFAULT_KEY);
        if (null != imageFilter) {
            imageFilter.resetState();
            if (preserveTimestamp) {
                FilterConfig mergedConfig = imageFilter.getFilterConfig();
                mergedConfig.mergeFrom(filterCloud);
                imageFilter.setFilterConfig(mergedConfig);
            } else {
                imageFilter.setFilterConfig(filterCloud);
            }
        }
        onFilterDestroyed(imageFilter);
    }

    protected void onFilterDestroyed(BaseFilter imageFilter) {

    }

    @Override
    public void onBatchAdded(ArrayList<FilterConfig> filters, long timestamp) {
        if (!isActive(timestamp))
            return;
        addFilterList(filters);
        lastTimestamp = timestamp;
    }

    /**
     * Also used by the start() handler, which applies no timestamp check. Each element goes
     * through cloneConfig() before creation, but the cache key comes from the original element.
     * Listeners are notified once, after the whole batch.
     */
    public void addFilterList(ArrayList<FilterConfig> filters) {
        if (null == filters || filters.isEmpty()) {
            return;
        }
        BaseFilter imageFilter;
        ListIterator<FilterConfig> listIterator = filters.listIterator();
        while (listIterator.hasNext()) {
            FilterConfig config = listIterator.next();
            imageFilter = createFilter(config.cloneConfig()); //Note: need filterConfig clone.
            if (null != imageFilter) {
                filterCache.put(config.filterId, config.filterType, imageFilter, DEFAULT_KEY);
                onFilterAdded(imageFilter);
                if (trackEnabled) {
                    filterTracker.trackAdd(config.filterId);
                }
            }
        }
        notifyFilterListChanged();
    }

    @Override
    public void onBatchRemoved(ArrayList<Integer> deleteIds, long timestamp) {
        if (!isActive(timestamp))
            return;
        lastTimestamp = timestamp;
        if (null == deleteIds || deleteIds.isEmpty()) {
            return;
        }
        ListIterator<Integer> keyIterator = deleteIds.listIterator();
        while (keyIterator.hasNext()) {
            Integer id = keyIterator.next();
            if (trackEnabled) {
                filterTracker.trackRemove(id);
            }

            FilterCache.CacheSlot<Integer, BaseFilter> slot = filterCache.findSlot(id, DEFAULT_KEY);
            if (null == slot.filter)
                continue;
            filterCache.remove(id, slot.filter.getFilterConfig().filterType, DEFAULT_KEY);
            slot.filter.destroy();
            onFilterRemoved(slot.filter);
        }
        notifyFilterListChanged();
    }

    @Override
    public void onBatchReplaced(ArrayList<FilterConfig> conf, long timestamp) {
        if (!isActive(timestamp))
            return;
        lastTimestamp = timestamp;
    }

    @Override
    public void onDone(long timeStamp) {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void clearCachedResource() {
        YYLog.info(TAG, "of clearCachedResource:" + ofContext);
        OrangeFilter.clearCachedResource(ofContext);
    }

    @Override
    public void onFrameWithResult(FilterConfig filterCloud, long timestamp, FrameResult frameResult) {
        if (!isActive(timestamp)) {
            if (frameResult != null)
                frameResult.setValue(0);
            return;
        }

        lastTimestamp = timestamp;
        int requiredFrameData = 0;
        BaseFilter imageFilter = filterCache.getFilter(filterCloud.filterId, DEFAULT_KEY);
        if (null != imageFilter) {
            int[] filters = {imageFilter.ofFilterId};
            if (imageFilter.ofFilterId != -1) {
                requiredFrameData = OrangeFilter.getRequiredFrameData(ofContext, filters);
            }
        }

        if (frameResult != null)
            frameResult.setValue(requiredFrameData);
    }


    @Override
    public void refreshFilters(long timestamp) {
        if (!isActive(timestamp))
            return;

        lastTimestamp = timestamp;

        FilterCache.CacheSlot<Integer, BaseFilter> slot = filterCache.getSlot(DEFAULT_KEY);
        if (null == slot.filters)
            return;

        ListIterator<BaseFilter> listIterator = slot.filters.listIterator();
        while (listIterator.hasNext()) {
            BaseFilter child = listIterator.next();
            child.resetState();
        }
    }

    /**
     * A null json clears rhythmInfo. Example: setRhythm(a, 0) followed by setRhythm(a, 100) parses
     * a only once and just changes the offset.
     */
    public void setRhythm(String json, int offset) {
        if (json == null) {
            rhythmInfo = null;
        } else if (!json.equals(rhythmName)) {
            rhythmInfo = RhythmParser.parse(json);
        }
        rhythmName = json;
        rhythmOffset = offset;
    }


    /**
     * When the lookup finds a track, each keypoint's xs become bodyPoints and its ys become
     * bodyPointsScore, which reverses the mapping in detectAndCacheBody. A null keypoint, or one
     * with null lists, leaves a null element in the array. An empty track sets the array to null.
     * When nothing is found, the sample is left untouched. The lookup is returned so callers can
     * use its position.
     */
    public BodyFrameCache.BodyFrameLookup fillBodyFrameData(YYMediaSample sample) {
        BodyFrameCache.BodyFrameLookup bodyFrameLookup =  bodyFrameCache.lookup(sample.mTimestampMs);
        if (bodyFrameLookup.found) {
            if (bodyFrameCache.tracks.get(bodyFrameLookup.pos).keypoints.size() > 0) {
                sample.mBodyFrameDataArr = new OrangeFilter.OF_BodyFrameData[bodyFrameCache.tracks.get(bodyFrameLookup.pos).keypoints.size()];
                for (int i = 0; i < sample.mBodyFrameDataArr.length; i++) {
                    FrameTrack.Keypoint keypoint = bodyFrameCache.tracks.get(bodyFrameLookup.pos).keypoints.get(i);
                    if (keypoint == null) continue;
                    if (keypoint.xs == null || keypoint.ys == null) {
                        continue;
                    }
                    sample.mBodyFrameDataArr[i] = new OrangeFilter.OF_BodyFrameData();
                    sample.mBodyFrameDataArr[i].bodyPoints = new float[keypoint.xs.size()];
                    for (int j = 0; j < sample.mBodyFrameDataArr[i].bodyPoints.length; j++) {
                        sample.mBodyFrameDataArr[i].bodyPoints[j] = keypoint.xs.get(j).floatValue();
                    }
                    sample.mBodyFrameDataArr[i].bodyPointsScore = new float[keypoint.ys.size()];
                    for (int j = 0; j < sample.mBodyFrameDataArr[i].bodyPointsScore.length; j++) {
                        sample.mBodyFrameDataArr[i].bodyPointsScore[j] = keypoint.ys.get(j).floatValue();
                    }
                }
            } else {
                sample.mBodyFrameDataArr = null;
            }
        }
        return bodyFrameLookup;
    }

    /**
     * Same pattern as fillBodyFrameData, using findNearest: the values of each cached face become
     * facePoints. A found frame with no faces sets the array to null, and a miss leaves the sample
     * untouched.
     */
    public FrameIndexer.SearchResult fillFaceFrameData(YYMediaSample sample) {
        FrameIndexer.SearchResult faceFrameLookup = faceFrameCache.findNearest(sample.mTimestampMs);
        if (faceFrameLookup.found) {
            if (faceFrameCache.frames.get(faceFrameLookup.pos).entries.size() > 0) {
                sample.mFaceFrameDataArr = new OrangeFilter.OF_FaceFrameData[faceFrameCache.frames.get(faceFrameLookup.pos).entries.size()];
                for (int i = 0; i < sample.mFaceFrameDataArr.length; i++) {
                    IndexEntry.Weights face = faceFrameCache.frames.get(faceFrameLookup.pos).entries.get(i);
                    if (face == null || face.values == null) {
                        continue;
                    }
                    sample.mFaceFrameDataArr[i] = new OrangeFilter.OF_FaceFrameData();
                    sample.mFaceFrameDataArr[i].facePoints = new float[face.values.size()];
                    for (int j = 0; j < sample.mFaceFrameDataArr[i].facePoints.length; j++) {
                        sample.mFaceFrameDataArr[i].facePoints[j] = face.values.get(j).floatValue();
                    }
                }
            } else {
                sample.mFaceFrameDataArr = null;
            }
        }
        return faceFrameLookup;
    }

    /**
     * A found entry is passed to segmentEngine.process as input, with the output argument null.
     * segmentEngine must therefore be non-null whenever the cache has a match.
     */
    public EntryTable.Lookup applySegmentCache(YYMediaSample sample) {
        EntryTable.Lookup lookup = segmentCache.lookup(sample.mTimestampMs);
        if (lookup.found) {
            EntryTable.Entry entry = segmentCache.infos.get(lookup.pos);
            if (entry != null) {
                Venus.VN_SegmentCacheData cacheData = new Venus.VN_SegmentCacheData();
                cacheData.bytes = entry.bytes;
                cacheData.timestamp = entry.timestamp;
                cacheData.data = entry.data;
                segmentEngine.process(sample, cacheData, null);
            }
        }
        return lookup;
    }

    /**
     * Searches from index onward. The entry's width and height, which cacheSegmentImage records,
     * size the mask that is applied.
     */
    public EntryTable.Lookup applySegmentMask(YYMediaSample sample, int index) {
        EntryTable.Lookup lookup = segmentCache.lookupFrom(sample.mTimestampMs, index);
        if (lookup.found) {
            EntryTable.Entry entry = segmentCache.infos.get(lookup.pos);
            if (entry != null) {
                segmentEngine.applyMask(sample, entry.data, entry.width, entry.height);
            }
        }
        return lookup;
    }

    /**
     * Runs detection through fetchFrameData, then snapshots every face's points into a new
     * IndexEntry for this timestamp. The entry is inserted only when index is at most the list
     * size. Example: with 3 cached frames, index 3 appends, index 4 is skipped, and a negative
     * index makes List.add throw.
     */
    public FrameDataManager.DetectResult detectAndCacheFace(Context context, YYMediaSample sample, int index) {
        FrameDataManager.DetectResult result = fetchFrameData(context, sample);
        IndexEntry faceFrame = new IndexEntry(sample.mTimestampMs);
        if (sample.mFaceFrameDataArr != null && sample.mFaceFrameDataArr.length > 0) {
            for (int i = 0; i < sample.mFaceFrameDataArr.length; i++) {
                IndexEntry.Weights face = new IndexEntry.Weights();
                for (int j = 0; j < sample.mFaceFrameDataArr[i].facePoints.length; j++) {
                    face.values.add(Float.valueOf(sample.mFaceFrameDataArr[i].facePoints[j]));
                }
                faceFrame.entries.add(face);
            }
        }
        if (faceFrameCache.frames.size() >= index) {
            faceFrameCache.frames.add(index, faceFrame);
        }
        return result;
    }

    /**
     * The disabled flags first set empty arrays. A positive body or face count from
     * FrameDataManager then overwrites the matching array with the detector's data.
     */
    public FrameDataManager.DetectResult fetchFrameData(Context context, YYMediaSample sample) {
        FrameDataManager.DetectResult result = FrameDataManager.getInstance(context).getDetectResult();
        if (bodyDetectDisabled) {
            sample.mBodyFrameDataArr = new OrangeFilter.OF_BodyFrameData[0];
        }
        if (faceDetectDisabled) {
            sample.mFaceFrameDataArr = new OrangeFilter.OF_FaceFrameData[0];
        }
        if (result != null && result.mFrameData != null) {
            if (result.bodyCount > 0) {
                sample.mBodyFrameDataArr = result.mFrameData.bodyFrameDataArr;
            }
            if (result.faceCount > 0) {
                sample.mFaceFrameDataArr = result.mFrameData.faceFrameDataArr;
            }
        }
        return result;
    }

    /**
     * Mirrors detectAndCacheFace: scores go to ys and points go to xs. The same index rule
     * applies, so an index above the size skips the insert.
     */
    public FrameDataManager.DetectResult detectAndCacheBody(Context context, YYMediaSample sample, int index) {
        FrameDataManager.DetectResult result = fetchFrameData(context, sample);
        FrameTrack track = new FrameTrack(sample.mTimestampMs);
        if (sample.mBodyFrameDataArr != null && sample.mBodyFrameDataArr.length > 0) {
            for (int i = 0; i < sample.mBodyFrameDataArr.length; i++) {
                FrameTrack.Keypoint keypoint = new FrameTrack.Keypoint();
                for (int j = 0; j < sample.mBodyFrameDataArr[i].bodyPointsScore.length; j++) {
                    keypoint.ys.add(Float.valueOf(sample.mBodyFrameDataArr[i].bodyPointsScore[j]));
                }
                for (int j = 0; j < sample.mBodyFrameDataArr[i].bodyPoints.length; j++) {
                    keypoint.xs.add(Float.valueOf(sample.mBodyFrameDataArr[i].bodyPoints[j]));
                }
                track.keypoints.add(keypoint);
            }
        }
        if (bodyFrameCache.tracks.size() >= index) {
            bodyFrameCache.tracks.add(index, track);
        }
        return result;
    }

    /**
     * Without hardware support, the group builds and owns a SegmentEngine at output size. With
     * hardware support, it only turns segmentation on in FrameDataManager and segmentEngine stays
     * null.
     */
    public void initSegmentEngine(Context context) {
        if (!HardwareConfig.isHardwareSupported()) {
            segmentEngine = new SegmentEngine(context, mOutputWidth, mOutputHeight);
            segmentEngine.init();
            segmentEngineOwned = true;
        } else {
            FrameDataManager.getInstance(context).setSegmentEnabled(true);
        }
    }

    /**
     * cacheData is passed as the output argument of process. An entry is stored only when the
     * output reports a positive byte count, and it is inserted at the position lookup gives for
     * its timestamp.
     */
    public void cacheSegmentData(YYMediaSample sample) {
        Venus.VN_SegmentCacheData cacheData = new Venus.VN_SegmentCacheData();
        cacheData.timestamp = sample.mTimestampMs;
        if (segmentEngine != null) {
            segmentEngine.process(sample, null, cacheData);
        }
        if (cacheData.bytes > 0) {
            int pos = segmentCache.lookup(cacheData.timestamp).pos;
            EntryTable.Entry entry = new EntryTable.Entry();
            entry.bytes = cacheData.bytes;
            entry.timestamp = cacheData.timestamp;
            entry.data = cacheData.data;
            segmentCache.infos.add(pos, entry);
        }
    }

    public void cacheSegmentImage(YYMediaSample sample, byte[] data, int index) {
        new Venus.VN_SegmentCacheData().timestamp = sample.mTimestampMs;
        // Nothing is cached when no engine exists. An entry is stored at index only when index is
        // non-negative and the returned image data is non-empty.
        if (segmentEngine != null) {
            Venus.VN_ImageData imageData = new Venus.VN_ImageData();
            segmentEngine.processImage(sample, data, imageData, sample.mWidth, sample.mHeight, 2, 0);
            if (index >= 0) {
                EntryTable.Entry entry = new EntryTable.Entry();
                entry.timestamp = sample.mTimestampMs;
                entry.channel = imageData.channel;
                entry.width = imageData.width;
                entry.height = imageData.height;
                entry.data = imageData.data;
                if (imageData.data.length > 0) {
                    segmentCache.infos.add(index, entry);
                }
            }
        }
    }

    // asks OrangeFilter which frame data the filters applied to this sample need
    public int getRequiredFrameData(YYMediaSample sample) {
        // Makes two passes over the filters: the first counts those with a positive ofFilterId
        // whose filterId is in sample.mApplyFilterIDs, and the second fills the ids array. result
        // serves as the write index and is then replaced by OrangeFilter's answer. Example:
        // ofFilterIds 5, 0 and 7, all applied, give ids {5, 7}. When no filter qualifies, the
        // method returns 0 without calling OrangeFilter.
        FilterCache.CacheSlot<Integer, BaseFilter> slot = filterCache.getSlot(DEFAULT_KEY);
        ArrayList<BaseFilter> filters = slot.filters;
        int result = 0;
        if (filters != null && slot.filters.size() > 0) {
            int count = 0;
            for (BaseFilter filter : slot.filters) {
                if (filter.ofFilterId > 0 && sample.mApplyFilterIDs.contains(filter.filterConfig.filterId)) {
                    count++;
                }
            }
            if (count > 0) {
                int[] ids = new int[count];
                for (BaseFilter filter : slot.filters) {
                    if (filter.ofFilterId > 0 && sample.mApplyFilterIDs.contains(filter.filterConfig.filterId)) {
                        ids[result] = filter.ofFilterId;
                        result++;
                    }
                }
                result = OrangeFilter.getRequiredFrameData(ofContext, ids);
            }
        }
        return result;
    }

    /**
     * Stored until destroy() clears it.
     */
    public void setMediaInfoRequireListener(MediaInfoRequireListener listener) {
        this.mediaInfoListener = listener;
    }

    /**
     * Requires initOfContext to have run, because both arrays must exist with textureCount
     * entries.
     */
    protected void restoreTextures() {
        for (int i = 0; i < textureCount; i++) {
            textures[i] = textureBackup[i];
        }
    }

    /**
     * Reads the sample's texture into a byte array using the reader created on first use.
     */
    public byte[] readPixels(YYMediaSample sample) {
        if (mGlImageReader == null) {
            mGlImageReader = new GlImageReader(sample.mWidth, sample.mHeight, false);
        }
        return mGlImageReader.read(sample.mTextureId, sample.mWidth, sample.mHeight);
    }

    /**
     * Stored for createFilter to apply; filters that already exist are not updated.
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
