/*
 * Parses LRC-style timed text, in which each line holds one or more "[mm:ss.xx]" time tags before
 * its text, or a "[key:value]" metadata tag. The static parse method reads every line, closes the
 * reader and then gives each sentence an end time. Each sentence ends 1 ms before the next one
 * starts, and the last ends at the time in the "length" metadata. Callers then read the ordered
 * list through getSentences.
 */
package com.dalvitix.muslim.biz.quran.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class LyricParser {
    private BufferedReader reader;
    private List<Sentence> sentences;
    private Map<String, String> metadata;
    private Pattern timeTagPattern;

    /**
     * Consumes the reader to its end and closes it on success, so the caller must not reuse it.
     */
    public static LyricParser parse(BufferedReader br) throws IOException {
        LyricParser pr = new LyricParser(br);
        pr.parseAll();
        pr.close();
        return pr;
    }

    private LyricParser(BufferedReader reader) {
        this.reader = reader;
        this.sentences = new ArrayList(25);
        this.metadata = new HashMap(0);
        // matches() must cover the whole string, so "01" counts as numeric while "ar", "1.5" and
        // "" do not.
        this.timeTagPattern = Pattern.compile("[0-9]+");
    }

    private void close() throws IOException {
        this.reader.close();
    }

    /**
     * A tag needs at least three characters and a leading "[", and its "]" must sit at index 2 or
     * later so the tag body is not empty; "[]x" throws. Callers treat the exception as "no more
     * tags".
     */
    private int findTimeTagEnd(String line) throws LyricParseException {
        if (line.length() >= 3 && "[".equals(line.substring(0, 1))) {
            int timeTagEnd = line.indexOf("]");
            if (timeTagEnd >= 2) {
                return timeTagEnd;
            } else {
                throw new LyricParseException(line);
            }
        } else {
            throw new LyricParseException(line);
        }
    }

    /**
     * The split limit of 2 keeps any later colons inside the value. For "[01:02.5]abc" this
     * returns {"62500", "abc"}, and for "[ar:Name]" it returns {"ar", "Name"}. Metadata drops any
     * text after "]", and a tag with no colon throws.
     */
    private String[] parseLine(String line) throws LyricParseException {
        int timeTagEnd = this.findTimeTagEnd(line);
        String[] timeTag = line.substring(1, timeTagEnd).split("\\:", 2);
        if (timeTag.length < 2) {
            throw new LyricParseException(line);
        } else {
            if (this.isNumeric(timeTag[0])) {
                return new String[]{"" + this.toMillis(timeTag), line.substring(timeTagEnd + 1)};
            } else if (!this.isNumeric(timeTag[0])) {
                return timeTag;
            }
        }

        return null;
    }

    private boolean isNumeric(String str) {
        return this.timeTagPattern.matcher(str).matches();
    }

    public List<Sentence> getSentences() {
        return this.sentences;
    }

    /**
     * Element 0 holds whole minutes and element 1 holds seconds, which may be fractional; the sum
     * is rounded to the nearest millisecond. For {"1", "02.5"}: 60 + 2.5 = 62.5 s, which gives
     * 62500.
     */
    private long toMillis(String[] arr) throws LyricParseException {
        double sec;
        try {
            sec = Double.parseDouble(arr[1]);
        } catch (NumberFormatException e) {
            throw new LyricParseException(arr[1]);
        }

        int min = Integer.parseInt(arr[0]);
        double d = (double) (min * 60) + sec;
        return Math.round(d * 1000.0D);
    }

    /**
     * Each end time is the start of the sentence that follows it in SentenceComparator order,
     * minus 1. With starts 0, 5000 and 9000 the first two end at 4999 and 8999, and the last one
     * is set below.
     */
    private void computeEndTimes() {
        Collections.sort(this.sentences, new Sentence.SentenceComparator());
        int sizeLyric = this.sentences.size();

        int i;
        for (i = 0; i < sizeLyric; ++i) {
            this.sentences.get(i).setIndex(i);
            if (i < sizeLyric - 1) {
                long toTime = this.sentences.get(i + 1).getFromTime() - 1L;
                this.sentences.get(i).setToTime(toTime);
            }
        }

        // If "length" metadata is missing, get returns null and split throws; the catch only
        // prints the error, and this method leaves the last sentence's end time unset.
        if (sizeLyric > 0) {
            try {
                String lengthStr = this.metadata.get("length");
                String[] arr = lengthStr.split("\\:", 2);
                long time = this.toMillis(arr);
                this.sentences.get(sizeLyric - 1).setToTime(time);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void parseAll() throws IOException {
        while (true) {
            String line = this.reader.readLine();
            if (line == null) {
                this.computeEndTimes();
                return;
            }

            // Trimming lets indented lines still begin with "[", which findTimeTagEnd requires.
            line = line.trim();
            this.parseLyricLine(line);
        }
    }

    /**
     * Peels time tags off the front one at a time, so "[00:01.00][00:05.00]hi" yields sentences at
     * 1000 and 5000 that both carry "hi". A line with no tags, including a blank one, adds
     * nothing. A metadata tag is stored, and any time tags found earlier on that line get the
     * metadata value as their text.
     */
    private void parseLyricLine(String line) {
        List<Sentence> timeList = new ArrayList<>(2);
        String lyricText;

        // a line may carry several time tags in front of its text
        while (true) {
            String tag;
            try {
                String[] timeTag = this.parseLine(line);
                tag = timeTag[0];
                lyricText = timeTag[1];
            } catch (LyricParseException e) {
                lyricText = line;
                break;
            }

            if (this.isNumeric(tag)) {
                timeList.add(new Sentence(Long.parseLong(tag)));
                line = lyricText;
                continue;
            }

            this.metadata.put(tag, lyricText);
            break;
        }

        for (Sentence sentence : timeList) {
            sentence.setContent(lyricText);
        }

        this.sentences.addAll(timeList);
    }

    private static class LyricParseException extends Exception {
        public LyricParseException(String msg) {
            super(msg);
        }
    }
}
