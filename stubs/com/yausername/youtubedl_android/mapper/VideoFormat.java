/** Stand-in for youtubedl-android's VideoFormat: one entry of yt-dlp's "formats" list. */
package com.yausername.youtubedl_android.mapper;

public class VideoFormat {
    public String formatId;
    public String url;
    public String ext;
    public String acodec;
    public String vcodec;
    public String formatNote;
    public int width;
    public int height;
    public long fileSize;
    public long fileSizeApproximate;

}
