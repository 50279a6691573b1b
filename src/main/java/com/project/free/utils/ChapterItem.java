package com.project.free.utils;

/**
 * One played video, as History keeps it. The player fills it from the video row: title (0),
 * thumbnail as url (2), "Minutes" as duration (4), the row's URL as size (1), its id as quality
 * (6), its mime type as type (5), its album as date (7), and whether it is a cloud link as extra.
 */
public class ChapterItem {
    private String title;
    private String url;
    private String duration;
    private String size;
    private String quality;
    private String type;
    private String date;
    public boolean extra;

    public ChapterItem(String title, String url, String duration, String size, String quality,
                       String type, String date, boolean extra) {
        this.title = title;
        this.url = url;
        this.duration = duration;
        this.size = size;
        this.quality = quality;
        this.type = type;
        this.date = date;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getQuality() {
        return quality;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    /** The video's id, which tells entries apart. */
    public String getKey() {
        return quality;
    }

    public boolean isCloud() {
        return extra;
    }

    /** The video row the player was started with. */
    public String[] getDirectItem() {
        return new String[]{title, size, url, "", duration, type, quality, date};
    }
}
