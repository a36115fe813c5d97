/*
 * Immutable holder for one fencingData entry: every field is set once in the constructor and read
 * back through getters. Only the time zone is converted on the way out; the schedule strings and
 * the points list are handed back exactly as stored.
 */
package com.sylarel.snappy.geofences;

import android.text.TextUtils;

import java.util.List;
import java.util.TimeZone;

/**
 * One entry of the manifest's geoFencing.fencingData: the message a fence posts (with its link,
 * internal page, image and sound), when it may post it (scheduleType "anyTime",
 * "scheduleDateTime" between scheduleDate and ScheduleDateEnd, or "scheduleOpenCloseTime" with a
 * time range per weekday, in the fence's time zone), and its points.
 */
public class GeofenceClass {
    private final String fenceMessage;
    private final String fenceMsgUrl;
    private final String fenceMsgInternalUrl;
    private final String fenceMsgImage;
    private final String fenceMsgSound;
    /**
     * Time-zone id as the manifest gives it; it is parsed only in getPushTimeZone.
     */
    private final String timezone;
    /**
     * Start and end of the scheduleDateTime window, kept as unparsed strings.
     */
    private final String scheduleDate;
    private final String scheduleDateEnd;
    /**
     * One unparsed time-range string per weekday, used when scheduleType is scheduleOpenCloseTime.
     */
    private final String scheduleMon;
    private final String scheduleTue;
    private final String scheduleWed;
    private final String scheduleThur;
    private final String scheduleFri;
    private final String scheduleSat;
    private final String scheduleSun;
    /**
     * Selects which of the schedule fields apply to this fence.
     */
    private final String scheduleType;
    /**
     * Points of the fence in manifest order; the list passed in is stored itself, not a copy.
     */
    private final List<FenceLatLngInfo> latLngInfo;

    public GeofenceClass(String fenceMessage, String fenceMsgUrl, String fenceMsgInternalUrl, String fenceMsgImage,
                         String fenceMsgSound, String timezone, String scheduleDate, String scheduleDateEnd,
                         String scheduleMon, String scheduleTue, String scheduleWed, String scheduleThur,
                         String scheduleFri, String scheduleSat, String scheduleSun, String scheduleType,
                         List<FenceLatLngInfo> latLngInfo) {
        this.fenceMessage = fenceMessage;
        this.fenceMsgUrl = fenceMsgUrl;
        this.fenceMsgInternalUrl = fenceMsgInternalUrl;
        this.fenceMsgImage = fenceMsgImage;
        this.fenceMsgSound = fenceMsgSound;
        this.timezone = timezone;
        this.scheduleDate = scheduleDate;
        this.scheduleDateEnd = scheduleDateEnd;
        this.scheduleMon = scheduleMon;
        this.scheduleTue = scheduleTue;
        this.scheduleWed = scheduleWed;
        this.scheduleThur = scheduleThur;
        this.scheduleFri = scheduleFri;
        this.scheduleSat = scheduleSat;
        this.scheduleSun = scheduleSun;
        this.scheduleType = scheduleType;
        this.latLngInfo = latLngInfo;
    }

    public String getFenceMessage() {
        return fenceMessage;
    }

    public String getFenceMsgUrl() {
        return fenceMsgUrl;
    }

    public String getFenceMsgInternalUrl() {
        return fenceMsgInternalUrl;
    }

    public String getFenceMsgImage() {
        return fenceMsgImage;
    }

    /**
     * The fence's time zone, compared by GeofenceService with TimeZone.getDefault(); null when the
     * manifest gives none.
     */
    public TimeZone getPushTimeZone() {
        // A null or empty id yields null, so callers can tell "no zone given" apart from a real
        // zone.
        if (TextUtils.isEmpty(timezone)) {
            return null;
        }
        // trim() drops stray spaces around the id. TimeZone.getTimeZone returns GMT for an id it
        // does not know rather than null, so a misspelt id such as "Europe/Pariss" behaves as GMT.
        return TimeZone.getTimeZone(timezone.trim());
    }

    public String getPushScheduleDate() {
        return scheduleDate;
    }

    public String getPushScheduleDateEnd() {
        return scheduleDateEnd;
    }

    public String getPushScheduleMon() {
        return scheduleMon;
    }

    public String getPushScheduleTue() {
        return scheduleTue;
    }

    public String getPushScheduleWed() {
        return scheduleWed;
    }

    public String getPushScheduleThur() {
        return scheduleThur;
    }

    public String getPushScheduleFri() {
        return scheduleFri;
    }

    public String getPushScheduleSat() {
        return scheduleSat;
    }

    public String getPushScheduleSun() {
        return scheduleSun;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this entry.
     */
    public List<FenceLatLngInfo> getLatLngInfo() {
        return latLngInfo;
    }
}
