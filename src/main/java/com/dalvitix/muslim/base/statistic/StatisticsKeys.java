/*
 * Nested interfaces act as namespaces for event-name constants, one per feature area such as
 * Quran, prayer times or settings. All of them are empty, so no key is defined here.
 */
package com.dalvitix.muslim.base.statistic;

public class StatisticsKeys {

    public interface Dua {
    }

    public interface Quran {
    }

    public interface Qiblah {
    }

    public interface Compass {
    }

    public interface Tasbeh {
    }

    public interface Share {
    }

    public interface Download {
    }

    public interface Search {
    }

    public interface Home {
    }

    public interface PrayerTime {
    }

    public interface Setting {
    }

    public interface Favorite {
    }

    public interface Audio {
    }

    public interface Location {
    }

    public interface Notification {
    }

    public interface Calendar {
    }

}
