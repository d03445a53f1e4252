/*
 * Serves Quran text, bookmarked sections and reader preferences, backed by a local database that
 * is seeded from bundled text assets and extended with translations downloaded over HTTP. init
 * takes the database and download manager, then loads settings, the translation catalog and the
 * first-run import on an io thread. Chapter and verse queries always read three record types in a
 * fixed order (original, transliteration, current translation) and merge them by chapter or verse
 * id. Preference changes update a field, persist it through AppSettings and then post an EventBus
 * event. The fields are written from background threads and read by callers on any thread.
 */
package com.dalvitix.muslim.biz.quran;

import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.dralavo.arch.BaseModule;
import com.dalvitix.muslim.base.event.AudioUrlEvent;
import com.dalvitix.muslim.base.event.FlagEvent;
import com.dalvitix.muslim.base.event.SettingEvent;
import com.dalvitix.muslim.base.event.TextSizeEvent;
import com.dalvitix.muslim.base.event.TranslationEvent;
import com.dalvitix.muslim.base.source.DataContext;
import com.dalvitix.muslim.base.source.ChapterVerseCounts;
import com.dalvitix.muslim.base.db.MuslimDatabase;
import com.dalvitix.muslim.base.db.QuranRecord;
import com.dalvitix.muslim.base.entity.AllTranslationInfo;
import com.dalvitix.muslim.base.entity.QuranChapter;
import com.dalvitix.muslim.base.entity.QuranVerse;
import com.dalvitix.muslim.base.entity.QuranVolume;
import com.dalvitix.muslim.base.entity.TranslationInfo;
import com.dalvitix.muslim.base.entity.VerseLyric;
import com.dalvitix.muslim.base.entity.VerseTextSize;
import com.dalvitix.muslim.biz.quran.util.LyricParser;
import com.dalvitix.muslim.biz.quran.util.QuranDownloadManager;
import com.dalvitix.muslim.biz.quran.util.Sentence;
import com.dalvitix.muslim.util.AppSettings;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QuranRepository extends BaseModule implements ChapterVerseCounts {

    /** 动态字号(原文字号+翻译字号): 极小(26,13), 小(28,14), 适中(30,16), 大(32,18), 极大(34,20) */
    private static final int[][] textSizes = new int[][]{
            {26, 13}, {28, 14}, {30, 16}, {32, 18}, {34, 20}
    };

    /**
     * Assigned in init before the background load starts, so every DAO call below depends on init
     * having run first.
     */
    private MuslimDatabase database;

    /** 支持的所有翻译 */
    private List<TranslationInfo> translations;

    /** 当前的翻译方式 */
    private String translationType = "indonesian";

    /** 记录最新一条访问的记录 */
    private QuranRecord lastRecord;

    /** 是否打开可读性 */
    private boolean transliterationEnabled = true;

    /** 是否打开读译同步 */
    private boolean audioTextSyncEnabled = true;

    /** 文字大小 */
    private int textSize = 2;

    private QuranDownloadManager downloader;

    /** 记录正在进行下载的翻译信息 */
    private Map<String, Call> downloadCalls = new HashMap<>();

    /** 记录新拉取到的翻译是否要作为当前的 */
    private String pendingTranslation;

    /**
     * Only database and downloader are set synchronously. Everything else is filled in by the
     * io-thread load, so until it finishes, callers may see the default field values and a null
     * translations list.
     */
    @Override
    public void init() {
        database = getModule(DataContext.class).getDatabase();
        downloader = QuranDownloadManager.getInstance(getContext());
        // 在后台线程加载初始数据
        Observable.just(1).subscribeOn(Schedulers.io())
                .doOnNext(integer -> runInit(integer))
                .subscribe();
    }

    /**
     * Adapter for the doOnNext lambda; the emitted integer is ignored.
     */
    private void runInit(Integer integer) throws Exception {
        loadInitialData();
    }
    /**
     * 加载数据相关的内容
     */
    private void loadInitialData() {
        // 首先加载字号设置
        textSize = AppSettings.getCurrFontSizeProgress();
        // Must run before any verse is built, because buildVerses looks up volumeIds to tag
        // bookmarked verses.
        buildVolumes();
        // 加载阅读记录
        Pair<Integer, Integer> pair = AppSettings.getLastReadPosition();
        // Rebuilds the in-memory last-read record from the stored pair; only chapterId and verseId
        // are filled.
        QuranRecord record = new QuranRecord();
        record.chapterId = pair.first;
        record.verseId = pair.second;
        lastRecord = record;

        // 加载可读性配置
        translationType = AppSettings.getTranslation();
        transliterationEnabled = AppSettings.isTransliteration();
        audioTextSyncEnabled = AppSettings.isAudioTextSync();


        // 加载翻译所有内容
        loadTranslationInfo();

        //导入原文，原文音译，印尼语的翻译文本
        if (hasRecords("original") == false) {
            // The three assets are opened and imported in sequence inside one try, so an exception
            // from opening one stops the ones after it. importRecords itself reports failure by
            // returning false rather than throwing.
            try {
                AssetManager am = getContext().getAssets();
                importRecords("original", am.open("original.txt"));
                importRecords("transliteration", am.open("transliteration.txt"));
                importRecords("indonesian", am.open("indonesian.txt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 根据系统语言选择默认的翻译, 本地没有时去下载
        selectTranslation();
    }

    /**
     * Key is "chapterId|verseId" exactly as written in buildVolumes, value is the 1-based volume
     * id; for example "2|142" maps to 2.
     */
    private Map<String, Integer> volumeIds = new HashMap<>();
    /**
     * Holds one entry per string in buildVolumes. The same objects are handed out and mutated by
     * attachVolumeTitles.
     */
    private List<QuranVolume> volumes = new ArrayList<>(30);
    /**
     * 构建所有书签
     */
    private void buildVolumes() {

        // 每个数据的格式: chapter_id|verse_id
        String[] vs = new String[] {"1|1", "2|142", "2|253", "3|93", "4|24", "4|148", "5|82", "6|111", "7|88", "8|41"
                , "9|93", "11|6", "12|53", "15|1", "17|1", "18|75", "21|1", "23|1", "25|21", "27|56"
                , "29|46", "33|31", "36|28", "39|32", "41|47", "46|1", "51|31", "58|1", "67|1", "78|1"};

        // Ids follow array position, so "1|1" becomes volume 1 and "78|1" becomes volume 30.
        for (int i = 0; i < vs.length; i++) {
            int id = i + 1;
            QuranVolume volume = new QuranVolume();
            // split takes a regex, so the pipe must be escaped; for example "2|142" yields chapter
            // 2 and verse 142.
            String[] values = vs[i].split("\\|");
            volume.id = id;
            volume.chapterId = Integer.valueOf(values[0]);
            volume.verseId = Integer.valueOf(values[1]);
            volumes.add(volume);
            volumeIds.put(vs[i], id);
        }
    }


    /**
     * Chooses a translation type from the device language and, if it is not stored locally, starts
     * downloading it. Any language not in the table falls back to "english".
     */
    private void selectTranslation() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return;
        }
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return;
        }
        // A Locale is built from the language alone, so country and variant are ignored; for
        // example a zh_CN device yields "zh" and matches "chinese".
        Locale curLocale = new Locale(language);
        String[] types = new String[] {"bengali", "chinese", "english", "french",
                "hindi", "indonesian", "malay", "russian", "turkish", "urdu"};
        // Parallel to types: languages[i] selects types[i], so both arrays must stay in the same
        // order and length.
        String[] languages = new String[]{"bn", "zh", "en", "fr", "hi", "id", "ms", "ru", "tr", "ur"};

        String type = "english";
        int i = 0;
        for (String lang : languages) {
            // Both sides are built with the same Locale constructor, so any code normalization it
            // applies affects them equally.
            if (new Locale(lang).equals(curLocale)) {
                type = types[i];
                break;
            }
            i++;
        }
        // 如果本地已经拉取了对应的翻译了,不用再去拉
        if (hasRecords(type)) {
            return;
        }
        TranslationInfo info = null;
        // Covers a failed or empty trans.json load; no download is possible without the catalog
        // urls.
        if (translations == null || translations.size() == 0) {
            return;
        }
        for (TranslationInfo translation : translations) {
            if (type.equals(translation.type)) {
                info = translation;
                break;
            }
        }
        if (info != null) {
            // 如果本地没有存用户选择的译文信息
            if (!AppSettings.hasSelectedTranslation()) {
                // Set only when the user has never chosen a translation. onResponse then switches
                // to this type once its import succeeds, while switchTranslation clears the value
                // so an explicit choice wins.
                pendingTranslation = type;
            }
            // The return value is ignored, so a download already in flight for this url is
            // silently kept.
            downloadTranslation(type, info.url);
        }

    }

    /**
     * 判断是否已经有对应的翻译记录
     */
    private boolean hasRecords(String type) {
        // A single row of that type is taken to mean the type has been imported.
        return database.quranRecordDao().loadAnyRecord(type) != null;
    }

    /**
     * Returns whether trans.json was parsed; loadInitialData ignores the result and relies on
     * translations being null on failure.
     */
    private boolean loadTranslationInfo() {
        try {
            AssetManager am = getContext().getAssets();
            Gson gson = new Gson();
            AllTranslationInfo allTranslationInfo = gson.fromJson(new BufferedReader(new InputStreamReader(am.open("trans.json"))), AllTranslationInfo.class);
            // When the JSON has no translation list, translations becomes null, and
            // getTranslations then returns an empty list.
            if (allTranslationInfo.translation != null) {
                for (TranslationInfo info : allTranslationInfo.translation) {
                    // Catalog urls are stored relative and are made absolute here by prefixing a
                    // fixed base path.
                    info.url = "http://cdn.example/msl/201903/07/" + info.url;
                }
            }
            translations = allTranslationInfo.translation;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从txt文件导入记录到数据库
     */
    private boolean importRecords(String type, InputStream stream) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            // 从文件读入翻译内容
            List<QuranRecord> records = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                QuranRecord record = null;
                // Three line shapes are accepted: "chapter|title" for a chapter name,
                // "chapter|verse|" for an empty verse, and "chapter|verse|text" for a verse. split
                // drops trailing empty strings, so the empty-verse form also yields two values and
                // is told apart by endsWith. Text that itself contains a pipe gives more than
                // three values and is skipped with a warning.
                String[] values = line.split("\\|");
                if (values.length == 2) { // 此行是章名或内容为空的节
                    record = new QuranRecord();
                    record.chapterId = Integer.valueOf(values[0]);
                    if (line.endsWith("|")) { // 是内容为空的节
                        record.verseId = Integer.valueOf(values[1]);
                        record.content = "";
                    } else { // 是章名
                        // -1 marks a chapter-name row; loadChapterTitleText looks titles up with
                        // this verse id.
                        record.verseId = -1;
                        record.content = values[1];
                    }
                    record.type = type;
                } else if (values.length == 3) { // 此行是节的内容
                    record = new QuranRecord();
                    record.chapterId = Integer.valueOf(values[0]);
                    record.verseId = Integer.valueOf(values[1]);
                    record.content = values[2];
                    record.type = type;
                } else {
                    Log.w("QuranRepository", "read invalid line txt:" + line);
                }
                if (record != null) {
                    records.add(record);
                }
            }
            // Every row is inserted in one call after the whole stream is read, so an exception
            // while parsing, such as a non-numeric id from Integer.valueOf, inserts nothing.
            database.quranRecordDao().insertRecord(records);
        } catch (Exception e) {
            e.printStackTrace();
            // The download callback treats false as a failed download and does not apply the
            // translation.
            return false;
        } finally {
            // 保证读取结束一定在关闭文件
            if (reader != null) {
                // Closing the reader also closes the underlying asset or response-body stream.
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 当从数据库获取某个类型的所有章数据
     * @param type 语言类型
     */
    private List loadChapterRecords(String type) throws Exception {
        return database.quranRecordDao().loadChapter(type);
    }

    @Override
    public Single<List<QuranChapter>> loadChapters() {
        // The three types are emitted in order and toList keeps that order, which buildChapters
        // relies on when it indexes 0, 1 and 2. No scheduler is set, so the database is read on
        // the subscribing thread.
        return Observable.just("original", "transliteration", translationType)
                .map(type -> loadChapterRecords(type))
                .map(records -> toChapterMap(records))
                .toList()
                .map(maps -> buildChapters(maps));
    }

    /**
     * Keys rows by chapterId; if several rows share a chapter, the last one read wins.
     */
    private static Map toChapterMap(List records) throws Exception {
        Map<Integer, QuranRecord> map = new HashMap<>();
        for (Object obj : records) {
            QuranRecord record = (QuranRecord) obj;
            map.put(record.chapterId, record);
        }
        return map;
    }

    private static List buildChapters(List maps) throws Exception {
        List<QuranChapter> chapters = new ArrayList<>(114);
        // The chapter count is fixed at 114, and each verse count comes from VERSE_COUNTS at index
        // i - 1.
        for (int i = 1; i <= 114; i++) {
            QuranChapter chapter = new QuranChapter();
            chapter.id = i;
            // Original and transliteration are read without a containsKey check, so chapters 1 to
            // 114 must all have rows of both types. Otherwise get(i) returns null and the
            // dereference fails the whole Single.
            chapter.original = ((Map<Integer, QuranRecord>)maps.get(0)).get(i).content;
            chapter.transliteration = ((Map<Integer, QuranRecord>)maps.get(1)).get(i).content;
            // The translation may be missing, for example when translationType is "none", and
            // chapter.translation then stays null.
            if (((Map<Integer, QuranRecord>)maps.get(2)).containsKey(i)) {
                chapter.translation = ((Map<Integer, QuranRecord>)maps.get(2)).get(i).content;
            }
            chapter.verseCount = VERSE_COUNTS[i - 1];
            chapters.add(chapter);
        }
        return chapters;
    }

    @Override
    public Single<List<QuranVolume>> loadVolumes() {
        // The shared volumes list is re-titled on each call, so the titles reflect whichever
        // translation is current when the call runs.
        return Single.just(volumes).map(v -> attachVolumeTitles((List<QuranVolume>) v));
    }

    /**
     * 为书签加上章名称,从本地已导入的数据中获取
     */
    private List attachVolumeTitles(List<QuranVolume> volumes) throws Exception {
        List<QuranRecord> records;
        // With no translation selected, the transliterated chapter names are used as titles.
        if (TextUtils.isEmpty(translationType) || "none".equals(translationType)) {
            records = database.quranRecordDao().loadChapter("transliteration");
        } else {
            records = database.quranRecordDao().loadChapter(translationType);
        }
        SparseArray<QuranRecord> recordMap = new SparseArray<>();
        for (QuranRecord record : records) {
            recordMap.put(record.chapterId, record);
        }
        for (QuranVolume volume : volumes) {
            QuranRecord record = recordMap.get(volume.chapterId);
            // A volume whose chapter has no row keeps whatever title it already had.
            if (record != null) {
                volume.title = record.content;
            }
        }
        return volumes;
    }

    @Override
    public Single<List<QuranVerse>> loadVerses(int chapterId) {
        // Uses the same fixed type order as loadChapters; buildVerses reads index 0 as original, 1
        // as transliteration and 2 as translation.
        return Observable.just("original", "transliteration", translationType)
                .map(type -> loadVerseRecords(chapterId, type))
                .map(list -> toVerseMap((List) list))
                .toList()
                .map(list -> buildVerses(chapterId, list));
    }

    private List loadVerseRecords(int chapterId, String type) throws Exception {
        return database.quranRecordDao().loadVerse(type, chapterId);
    }

    /**
     * Uses equals rather than == so that boxed Integers above the small-value cache compare by
     * value.
     */
    private static int compareInts(Integer a, Integer b) {
        if (a.equals(b)) {
            return 0;
        }
        if (a > b) {
            return 1;
        }
        return -1;
    }

    /**
     * 把List<QuranRecord>转换为Map<Integer,QuranRecord>
     */
    private static Map toVerseMap(List records) throws Exception {
        // A TreeMap keeps the verses in ascending verseId order, which becomes the order of the
        // returned list. For a duplicate verse id, the last row read wins.
        Map<Integer, QuranRecord> map = new TreeMap<>((o1, o2) -> compareInts(o1, o2));
        for (Object obj : records) {
            QuranRecord record = (QuranRecord) obj;
            map.put(record.verseId, record);
        }
        return map;
    }

    /**
     * 构建当前章所有的节数据
     * @param data 长度为3，index=0为原文，index=1为音译，index=2为翻译
     */
    private List buildVerses(int chapterId, List data) throws Exception {
        Map<Integer, QuranRecord> originalMap = (Map<Integer, QuranRecord>) data.get(0);
        Map<Integer, QuranRecord> transliterationMap = (Map<Integer, QuranRecord>) data.get(1);
        Map<Integer, QuranRecord> translationMap = (Map<Integer, QuranRecord>) data.get(2);
        List<QuranVerse> verses = new LinkedList<>();
        // The flag is read once, so the whole chapter is built with one setting even if it changes
        // during the loop.
        boolean enabled = transliterationEnabled;
        // The original text drives the output, so translation or transliteration rows with no
        // matching original verse id are dropped.
        for (Map.Entry<Integer, QuranRecord> entry : originalMap.entrySet()) {
            QuranVerse verse = new QuranVerse();
            verse.id = entry.getKey();
            verse.chapterId = entry.getValue().chapterId;
            verse.original = entry.getValue().content;
            if (translationMap.containsKey(verse.id)) {
                verse.translation = translationMap.get(verse.id).content;
            }
            if (enabled && transliterationMap.containsKey(verse.id)) {
                verse.transliteration = transliterationMap.get(verse.id).content;
            }
            // The key is built in the same "chapter|verse" form as buildVolumes; for example
            // chapter 2, verse 142 gives "2|142" and volume 2.
            Integer volumeId = volumeIds.get(chapterId + "|" + verse.id);
            if (volumeId != null) {
                verse.volumeId = volumeId;
            }
            verses.add(verse);
        }
        return verses;
    }

    /**
     * 统计此章每节已下载的缓存大小
     */
    @Override
    public Single<Pair<Integer, Map<Integer, Long>>> loadVerseCacheSizes(int chapterId) {
        return Single.just(chapterId)
                .map(id -> buildVerseCacheSizes(id));
    }

    /**
     * Iterates i from 0 through the chapter's verse count inclusive, so a count of 7 probes
     * indices 0 to 7. Only positive sizes are kept, so a missing key means nothing is cached for
     * that index.
     */
    private Pair buildVerseCacheSizes(Integer chapterId) throws Exception {
        Map<Integer, Long> verseCacheSizes = new HashMap<>();
        // i 表示每节
        for (int i = 0; i <= VERSE_COUNTS[chapterId - 1]; i++) {
            long size = downloader.getVerseCacheSize(chapterId, i);
            if (size > 0) {
                verseCacheSizes.put(i, size);
            }
        }
        return new Pair(chapterId, verseCacheSizes);
    }

    /**
     * 获取支持的所有翻译列表
     */
    @Override
    public List<TranslationInfo> getTranslations() {
        if (translations == null) {
            return Collections.emptyList();
        }
        return translations;
    }

    @Override
    public String getTranslationType() {
        return translationType;
    }

    /**
     * 切换默认的翻译类型
     */
    @Override
    public Single<Boolean> switchTranslation(String type) {
        // Cleared before the switch so that an automatic download that is still running cannot
        // later override this choice.
        pendingTranslation = null;
        return Single.just(type).map(s -> applyTranslation(type, s));
    }

    private Boolean applyTranslation(String type, String s) throws Exception {
        // 判断是否已经有对应的翻译记录
        if (!"none".equals(s) && hasRecords(s) == false) {
            return false;
        }
        // Once marked, selectTranslation on later starts no longer sets pendingTranslation.
        AppSettings.markTranslationSelected();
        saveTranslation(type);
        return true;
    }

    private void saveTranslation(String type) {
        // The field is updated before the event is posted, so subscribers that call
        // getTranslationType see the new value. When called from onResponse, the event is posted
        // on the HTTP callback thread.
        translationType = type;
        AppSettings.setTranslation(translationType);
        org.greenrobot.eventbus.EventBus.getDefault().post(new TranslationEvent(type));
    }

    /**
     * 下载指定的翻译文件并导入数据库
     */
    @Override
    public boolean downloadTranslation(String type, String url) {
        // The url is the de-duplication key; a second call for a url that is in flight returns
        // false. The map is synchronized because the callbacks remove entries from OkHttp threads.
        OkHttpClient client = downloader.getHttpClient();
        synchronized (downloadCalls) {
            if (downloadCalls.containsKey(url)) {
                return false;
            }
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            downloadCalls.put(url, call);
        }

        // 发起下载请求
        Request request = new Request.Builder().url(url).tag(type).build();
        Call call = client.newCall(request);
        // enqueue is asynchronous, so true only means the request was started. The outcome is
        // reported later as an AudioUrlEvent carrying the url and a success flag.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                synchronized (downloadCalls) {
                    downloadCalls.remove(url);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new AudioUrlEvent(url, false));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String type = (String) call.request().tag();
                // importRecords runs only for a successful HTTP status, and it runs on the
                // callback thread, so the database insert happens there as well.
                boolean suc = response.isSuccessful() && importRecords(type, response.body().byteStream());
                response.close();
                // 如果正是新下载的翻译，更新下
                if (suc && type.equals(pendingTranslation)) {
                    saveTranslation(type);
                }
                // The entry is removed only after the import, so a repeated request made during
                // the import is still rejected.
                synchronized (downloadCalls) {
                    downloadCalls.remove(url);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new AudioUrlEvent(url, suc));
            }
        });
        return true;
    }

    /**
     * 下载指定的整章
     */
    @Override
    public void startBatchDownload(int batchIndex) {
        downloader.startDownload(batchIndex);
    }

    /**
     * The emitted integer is ignored; the captured chapterId is used instead.
     */
    private Boolean downloadChapter(int chapterId, Integer integer) throws Exception {
        return downloader.downloadChapter(chapterId);
    }

    @Override
    public Single<Boolean> downloadChapterAsync(int chapterId) {
        // No scheduler is set, so downloadChapter runs on whichever thread subscribes.
        return Single.just(chapterId)
                .map(id -> downloadChapter(chapterId, id));
    }

    @Override
    public boolean isChapterDownloading(int chapterId) {
        return downloader.isDownloading(chapterId);
    }

    /**
     * 记录最新的阅读进度
     */
    @Override
    public void saveLastRead(int chapterId, int verseId) {
        // Updates the in-memory record used by getLastRead and also persists the position for the
        // next start.
        QuranRecord record = new QuranRecord();
        record.chapterId = chapterId;
        record.verseId = verseId;
        lastRecord = record;
        // 记录上次阅读位置到本地
        AppSettings.setLastReadPosition(chapterId, verseId);
    }

    /**
     * 获取最新阅读的阅读记录
     */
    @Override
    public Pair<Integer, Integer> getLastRead() {
        if (lastRecord == null) {
            // Returns (0, 0) while no record exists yet, such as before the background load has
            // restored the saved position.
            return new Pair(0, 0);
        }
        return new Pair(lastRecord.chapterId, lastRecord.verseId);
    }

    @Override
    public boolean isTransliterationEnabled() {
        return transliterationEnabled;
    }

    /**
     * 设置可读性
     */
    @Override
    public Single<Boolean> updateTransliterationEnabled(boolean enabled) {
        return Single.just(enabled).map(e -> setTransliteration(e));
    }

    /**
     * The field is set first, then persisted, then announced with a SettingEvent carrying the new
     * value; buildVerses reads this field on its next call.
     */
    private Boolean setTransliteration(Boolean enabled) throws Exception {
        transliterationEnabled = enabled;
        AppSettings.setTransliteration(enabled);
        org.greenrobot.eventbus.EventBus.getDefault().post(new SettingEvent(transliterationEnabled));
        return true;
    }

    @Override
    public boolean isAudioTextSyncEnabled() {
        return audioTextSyncEnabled;
    }

    /**
     *  设置阅读阅听同步
     */
    @Override
    public Single<Boolean> updateAudioTextSyncEnabled(boolean enabled) {
        return Single.just(enabled).map(e -> setAudioTextSyncEnabled(e));
    }

    /**
     * Same order as setTransliteration, but the new value is announced with a FlagEvent.
     */
    private Boolean setAudioTextSyncEnabled(Boolean enabled) throws Exception {
        audioTextSyncEnabled = enabled;
        AppSettings.setAudioTextSync(enabled);
        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagEvent(audioTextSyncEnabled));
        return true;
    }

    /**
     * 设置最新的文字大小, 并通知观察者有改变
     */
    @Override
    public Single<Boolean> updateTextSize(int newSize) {
        return Single.just(newSize).map(s -> setTextSize(s));
    }

    private Boolean setTextSize(Integer newSize) throws Exception {
        // The valid range 0 to 4 matches the five rows of textSizes; out-of-range values return
        // false and change nothing.
        if (newSize < 0 || newSize > 4) {
            return false;
        }
        textSize = newSize;
        AppSettings.setCurrFontSizeProgress(newSize);
        // 触发文字大小修改事件
        org.greenrobot.eventbus.EventBus.getDefault().post(new TextSizeEvent(textSizeFor(newSize)));
        return true;
    }

    @Override
    public int getTextSize() {
        return textSize;
    }

    /**
     * 根据进度获取要显示的字号
     */
    @Override
    public VerseTextSize textSizeFor(int progress) {
        // There is no bounds check, so progress must be between 0 and 4 or the array access
        // throws. For example, progress 2 gives an original size of 30 and translation and
        // transliteration sizes of 16.
        VerseTextSize textSize = new VerseTextSize();
        textSize.progress = progress;
        textSize.originalSize = textSizes[progress][0];
        textSize.translationSize = textSizes[progress][1];
        // Transliteration uses the same size as the translation column.
        textSize.transliterationSize = textSizes[progress][1];
        return textSize;
    }

    /**
     * 加载悬浮框默认要显示的节内容
     */
    @Override
    public Single<QuranVerse> loadPreviewVerse() {
        // The query runs at subscription time on the subscribing thread and uses translationType
        // as it is at that moment.
        return new Single<QuranVerse>() {
            @Override
            protected void subscribeActual(SingleObserver<? super QuranVerse> observer) {
                // A Single must receive onSubscribe before any other signal; the empty disposable
                // means the query cannot be cancelled.
                observer.onSubscribe(Disposables.empty());
                QuranVerse verse;
                try {
                    // Falls back to "indonesian", whose text is imported from the bundled assets
                    // on first run.
                    String type = (translationType == null || "none".equals(translationType)) ? "indonesian" : translationType;
                    verse = database.quranRecordDao().loadPreviewVerse(type);
                } catch (Throwable e) {
                    observer.onError(e);
                    return;
                }
                observer.onSuccess(verse);
            }
        };
    }

    @Override
    public Single<String> loadChapterTitle(int chapterId) {
        return Single.just(chapterId)
                .map(id -> loadChapterTitleText(id));
    }

    private String loadChapterTitleText(Integer id) throws Exception {
        QuranRecord record = null;
        // First tries the verseId -1 chapter-name row of the current translation, then the
        // transliteration row, and finally returns an empty string.
        if (translationType != null) {
            record = database.quranRecordDao().loadRecord(translationType, id, -1);
        }
        if (record == null) {
            record = database.quranRecordDao().loadRecord("transliteration", id, -1);
        }
        return record == null ? "" : record.content;
    }

    /**
     * 获取节文件同步字幕数据
     * @param chapter   章
     * @param verse     节
     * @return 第一个数据是原文的歌词(rtl)、第二个为音译的歌词(ltr)
     */
    @Override
    public Single<Pair<VerseLyric, VerseLyric>> loadVerseLyrics(int chapter, int verse) {
        // 先从内部目录查找，找不到再从外部目录查找
        File file = new File(getContext().getFilesDir(), "lyric");
        // Chapter and verse are zero-padded to three digits, so chapter 2, verse 5 gives
        // "arabic_002005.lrc". Locale.US keeps the digits ASCII on any device locale.
        File rtlFile = new File(file, String.format(Locale.US, "arabic_%03d%03d.lrc", chapter, verse));
        File ltrFile = new File(file, String.format(Locale.US, "transliteration_%03d%03d.lrc", chapter, verse));
        // If either file is missing from internal storage, both paths switch to the external
        // documents directory, so the pair always comes from one directory.
        if (rtlFile.exists() == false || ltrFile.exists() == false) {
            file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "lyric");
            rtlFile = new File(file, String.format(Locale.US, "arabic_%03d%03d.lrc", chapter, verse));
            ltrFile = new File(file, String.format(Locale.US, "transliteration_%03d%03d.lrc", chapter, verse));
        }

        // Nothing is opened here; each file is read only when the zipped Single is subscribed.
        Single<VerseLyric> rightToLeft = loadLyric(rtlFile);
        Single<VerseLyric> leftToRight = loadLyric(ltrFile);
        // If either side fails, for example a missing file or a parse error, onErrorReturn
        // replaces both with empty lyrics, so a pair with only one side filled is never emitted.
        return Single.zip(rightToLeft, leftToRight, (rtl, ltr) -> markDirections(rtl, ltr))
                .onErrorReturn(e -> emptyLyrics(e));
    }

    private static Pair<VerseLyric, VerseLyric> markDirections(VerseLyric rtl, VerseLyric ltr) throws Exception {
        rtl.setIsRTL(true);
        ltr.setIsRTL(false);
        return new Pair<>(rtl, ltr);
    }

    private static Pair emptyLyrics(Throwable e) throws Exception {
        // Keeps the same pair order as markDirections, right-to-left first.
        return new Pair<>(new VerseLyric(true), new VerseLyric(false));
    }

    /**
     * 从文件中加载歌词
     */
    private Single<VerseLyric> loadLyric(File file) {
        return Single.just(file)
                .map(f -> openLyricReader(f))
                .map(reader -> parseLyrics(reader))
                .map(sentences -> toVerseLyric((List) sentences));
    }

    private static BufferedReader openLyricReader(File file) throws Exception {
        // A missing file becomes an error here, which loadVerseLyrics turns into the empty pair.
        if (file == null || file.exists() == false) {
            throw new FileNotFoundException();
        }
        return new BufferedReader(new InputStreamReader(new FileInputStream(file)));
    }

    private static List parseLyrics(BufferedReader reader) throws Exception {
        return LyricParser.parse(reader).getSentences();
    }

    private static VerseLyric toVerseLyric(List sentences) throws Exception {
        VerseLyric lyric = new VerseLyric();
        for (Object obj : sentences) {
            Sentence sentence = (Sentence)obj;
            VerseLyric.LyricWord word = new VerseLyric.LyricWord();
            // The sentence times are narrowed to int positions for the lyric word.
            word.startPosition = (int)sentence.getFromTime();
            word.endPosition = (int)sentence.getToTime();
            word.content = sentence.getContent();
            lyric.addWord(word);
        }
        return lyric;
    }
}
