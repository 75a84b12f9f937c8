package com.calvilio.util.timestamp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Produces timestamps relative to the current time.
 *
 *
 * <p>The {@link TimeFormatter}s used can be accessed for reuse with different
 * Contexts.
 *
 */
public final class RelativeTimeFormatter {
    /**
     * The formatters are shared statics created on first use, so every instance reuses the same
     * formatter objects.
     */
    protected static TimeFormatter minutesAgoFormatter;

    protected static TimeFormatter timeOfDayFormatter;
    private static TimeFormatter getTimeOfDayFormatter() {
        if (timeOfDayFormatter == null) {
            timeOfDayFormatter = new TimeOfDayFormatter();
        }
        return timeOfDayFormatter;
    }

    protected static TimeFormatter dateTimeFormatter;
    private static TimeFormatter getDateTimeFormatter() {
        if (dateTimeFormatter == null) {
            dateTimeFormatter = new DateTimeFormatter();
        }
        return dateTimeFormatter;
    }

    protected static TimeFormatter todayFormatter;

    protected static TimeFormatter yesterdayFormatter;

    protected static TimeFormatter dateFormatter;

    /**
     * Each factory builds its instance once and then returns the same object. CacheKey compares
     * formatters by identity, so this reuse is what makes cache keys match.
     */
    private static RelativeTimeFormatter defaultInstance = null;
    private static RelativeTimeFormatter dayInstance = null;
    private static RelativeTimeFormatter recentInstance = null;
    private static RelativeTimeFormatter todayYesterdayInstance = null;
    private static RelativeTimeFormatter dayWeekInstance = null;

    private final TimeFormatter fallbackFormatter;
    /**
     * Ordered by increasing thresholdMillis; format picks the first bucket whose threshold is
     * above the interval.
     */
    private final List<Bucket> buckets;

    /**
     * Creates a new RelativeTimeFormatter.
     * @param buckets the buckets the RelativeTimeFormatter should have, ordered from shortest to longest threshold.
     */
    private RelativeTimeFormatter(List<Bucket> buckets) {
        // dateFormatter handles every interval at or beyond the last bucket's threshold.
        if (dateFormatter == null) {
            dateFormatter = new DateFormatter();
        }

        fallbackFormatter = dateFormatter;

        this.buckets = buckets;
    }

    /**
     * Retrieves a default RelativeTimeFormatter.
     *
     * <p>The TimeFormatter produced by this formatter yields timestamps like the
     * following:
     *
     * <ul>
     * <li>less than a minute ago: Just now</li>
     * <li>less than an hour ago: x minutes ago</li>
     * <li>less than a day ago: Time of day</li>
     * <li>less than a week ago: Weekday and time</li>
     * <li>otherwise: Date</li>
     * </ul>
     *
     * @return the timestamp formatter
     */
    public static RelativeTimeFormatter getDefault() {
        if (defaultInstance == null) {
            List<Bucket> buckets = new ArrayList<>();

            // The last hour.
            if (minutesAgoFormatter == null) {
                minutesAgoFormatter = new MinutesAgoFormatter();
            }
            // The threshold is one hour and the granularity one minute. An interval of 90,000 ms
            // shows one minute ago and refreshes after 60,000 - 30,000 = 30,000 ms.
            buckets.add(new Bucket(60 * 60L * 1000L, 60L * 1000L, minutesAgoFormatter));

            // The last day.
            buckets.add(new Bucket(24 * 60 * 60 * 1000L,
                    24 * 60 * 60 * 1000L,
                    getTimeOfDayFormatter()));

            // The last week.
            buckets.add(new
                    Bucket(7 * 24 * 60 * 60 * 1000L,
                    24 * 60 * 60 * 1000L,
                    getDateTimeFormatter()));

            // The day and week buckets have a one-day granularity. An interval of 3 hours
            // refreshes after 21 hours, when it reaches 24 hours and moves to the next bucket.
            defaultInstance = new RelativeTimeFormatter(buckets);
        }

        return defaultInstance;
    }

    /**
     * Retrieves a day RelativeTimeFormatter.
     *
     * <p>The TimeFormatter produced by this formatter yields timestamps like the
     * following:
     *
     * <ul>
     * <li>less than a day ago: Time of day</li>
     * <li>otherwise: Date</li>
     * </ul>
     *
     * @return the timestamp formatter
     */
    public static RelativeTimeFormatter getDay() {
        if (dayInstance == null) {
            List<Bucket> buckets = new ArrayList<>();

            // With a single bucket, anything at or beyond 24 hours goes to the date fallback,
            // which never refreshes.
            buckets.add(new Bucket(24 * 60 * 60 * 1000L,
                    24 * 60 * 60 * 1000L,
                    getTimeOfDayFormatter()));

            dayInstance = new RelativeTimeFormatter(buckets);
        }

        return dayInstance;
    }

    /**
     * Retrieves a RelativeTimeFormatter.
     *
     * <p>The TimeFormatter produced by this formatter yields timestamps like the
     * following:
     *
     * <ul>
     * <li>less than a day ago: Today at time of day</li>
     * <li>less than two days ago: Yesterday at time of day</li>
     * <li>otherwise: Date</li>
     * </ul>
     *
     * @return the timestamp formatter
     */
    public static RelativeTimeFormatter getTodayYesterday() {
        if (todayYesterdayInstance == null) {
            List<Bucket> buckets = new ArrayList<>();

            if (todayFormatter == null) {
                todayFormatter = new TodayFormatter();
            }
            buckets.add(new Bucket(24 * 60 * 60 * 1000L,
                    24 * 60 * 60 * 1000L,
                    todayFormatter));

            if (yesterdayFormatter == null) {
                yesterdayFormatter = new YesterdayFormatter();
            }
            // An interval of 30 hours refreshes after 18 hours, when it reaches the two-day
            // threshold and moves to the date fallback.
            buckets.add(new Bucket(2 * 24 * 60 * 60 * 1000L,
                    24 * 60 * 60 * 1000L,
                    yesterdayFormatter));

            todayYesterdayInstance = new RelativeTimeFormatter(buckets);
        }

        return todayYesterdayInstance;
    }

    /**
     * Retrieves a RelativeTimeFormatter.
     *
     * <p>The TimeFormatter produced by this formatter yields timestamps like the
     * following:
     *
     * <ul>
     * <li>less than a day ago: Time of day</li>
     * <li>less than a week: Weekday and time</li>
     * <li>otherwise: Date</li>
     * </ul>
     *
     * @return the timestamp formatter
     */
    public static RelativeTimeFormatter getDayWeek() {
        if (dayWeekInstance == null) {
            List<Bucket> buckets = new ArrayList<>();

            buckets.add(new Bucket(24 * 60 * 60 * 1000L,
                    24 * 60 * 60 * 1000L,
                    getTimeOfDayFormatter()));

            buckets.add(new Bucket(7 * 24 * 60 * 60 * 1000L,
                    24 * 60 * 60 * 1000L,
                    getDateTimeFormatter()));

            dayWeekInstance = new RelativeTimeFormatter(buckets);
        }

        return dayWeekInstance;
    }

    /**
     * Produces a FormattedTime which is a timestamp relative to the current time.
     *
     * @param context the Context (used to format the resultant time string)
     * @param fromTime the UNIX time to format (in milliseconds)
     * @param toTime the reference time to format the UNIX time against (in milliseconds)
     * @return the FormattedTime
     */
    public final FormattedTime format(Context context, long fromTime, long toTime) {
        FormattedTime formatted = new FormattedTime();

        // A future fromTime gives a negative interval, which lands in the first bucket. Java's
        // remainder keeps its sign, so with a one-minute granularity an interval of -30,000 ms
        // gives a refresh delay of 90,000 ms.
        long interval = toTime - fromTime;

        int i;
        // Thresholds are exclusive: an interval equal to a threshold moves on to the next bucket.
        for (i = 0; i < buckets.size(); i++) {
            if (interval >= buckets.get(i).thresholdMillis) {
                continue;
            }

            break;
        }

        if (i == buckets.size()) {
            // The fallback leaves refreshDelayMillis at -1, so this text is treated as never
            // changing.
            formatted.text = fallbackFormatter.format(context, fromTime, interval);
        } else {
            formatted.text = buckets.get(i).formatter.format(context, fromTime, interval);
            // The delay until the interval next reaches a multiple of the granularity, which is
            // when this bucket's text can change.
            formatted.refreshDelayMillis = buckets.get(i).granularityMillis - interval % buckets.get(i).granularityMillis;
        }

        return formatted;
    }
}
