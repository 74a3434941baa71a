/** Stand-in for youtubedl-android's VideoInfo: the fields of yt-dlp's --dump-json output that the app reads. */
package com.yausername.youtubedl_android.mapper;

import java.util.ArrayList;

public class VideoInfo {
    public String id;
    public String title;
    public String url;
    public String ext;
    public String extractor;
    public String thumbnail;
    public int duration;
    public ArrayList<VideoFormat> formats;

}
