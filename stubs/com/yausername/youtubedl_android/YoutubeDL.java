/**
 * Stand-in for youtubedl-android's YoutubeDL: runs the system's yt-dlp as a process. getInfo maps
 * `yt-dlp --dump-json` onto VideoInfo/VideoFormat; execute downloads with progress lines handed to
 * the callback; destroyProcessById ends a running download. Like the library, it must be init()ed.
 */
package com.yausername.youtubedl_android;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yausername.youtubedl_android.mapper.VideoFormat;
import com.yausername.youtubedl_android.mapper.VideoInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class YoutubeDL {
    private static final YoutubeDL INSTANCE = new YoutubeDL();
    private static final Pattern PROGRESS = Pattern.compile("\\[download\\]\\s+([0-9.]+)%");
    private final Map<String, Process> processes = new ConcurrentHashMap<>();
    private boolean initialized;

    public static YoutubeDL getInstance() {
        return INSTANCE;
    }

    /**
     * Only sets the flag here; the library's init also unpacks its bundled Python and yt-dlp into
     * app storage and can throw YoutubeDLException.
     */
    public synchronized void init(Context context) {
        initialized = true;
    }

    public VideoInfo getInfo(String url) throws YoutubeDLException, InterruptedException {
        if (!initialized) throw new IllegalStateException("instance not initialized");
        List<String> command = new ArrayList<>();
        command.add("--dump-json");
        command.add("--no-playlist");
        command.add("--no-warnings");
        command.add(url);
        Process process = start(command);
        String out = readAll(process.getInputStream());
        String err = readAll(process.getErrorStream());
        if (process.waitFor() != 0) throw new YoutubeDLException(err.trim());
        // Output that is not a JSON object throws Gson's unchecked exception here, where the
        // library wraps a parse failure in YoutubeDLException.
        return toVideoInfo(JsonParser.parseString(out).getAsJsonObject());
    }

    public YoutubeDLResponse execute(YoutubeDLRequest request, String processId,
                                     Function3<? super Float, ? super Long, ? super String, ?> callback)
            throws YoutubeDLException, InterruptedException {
        if (!initialized) throw new IllegalStateException("instance not initialized");
        List<String> command = request.buildCommand();
        command.add(0, "--newline");
        Process process = start(command);
        // A reused id overwrites the earlier entry here; the library refuses an id that is already
        // running with YoutubeDLException.
        if (processId != null) processes.put(processId, process);
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
                Matcher m = PROGRESS.matcher(line);
                if (callback != null && m.find()) {
                    // The ETA is always 0 here; the library passes the seconds left, read from the
                    // progress line.
                    callback.invoke(Float.parseFloat(m.group(1)), 0L, line);
                }
            }
        } catch (IOException e) {
            throw new YoutubeDLException(e);
        } finally {
            if (processId != null) processes.remove(processId);
        }
        String err = readAll(process.getErrorStream());
        int exit = process.waitFor();
        if (exit != 0) throw new YoutubeDLException(err.isEmpty() ? "yt-dlp exited with " + exit : err.trim());
        return new YoutubeDLResponse(command, exit, out.toString(), err);
    }

    public boolean destroyProcessById(String id) {
        Process process = processes.remove(id);
        if (process == null) return false;
        process.destroy();
        return true;
    }

    private static Process start(List<String> args) throws YoutubeDLException {
        List<String> command = new ArrayList<>(args);
        command.add(0, System.getProperty("ytdlp.path", "yt-dlp"));
        try {
            return new ProcessBuilder(command).start();
        } catch (IOException e) {
            throw new YoutubeDLException(e);
        }
    }

    private static String readAll(InputStream in) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) buffer.write(chunk, 0, n);
            return buffer.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Maps only these fields; the library maps the whole JSON onto VideoInfo, so fields such as
     * uploader stay unset here.
     */
    private static VideoInfo toVideoInfo(JsonObject json) {
        VideoInfo info = new VideoInfo();
        info.id = string(json, "id");
        info.title = string(json, "title");
        info.url = string(json, "url");
        info.ext = string(json, "ext");
        info.extractor = string(json, "extractor");
        info.thumbnail = string(json, "thumbnail");
        info.duration = (int) number(json, "duration");
        JsonElement formats = json.get("formats");
        if (formats != null && formats.isJsonArray()) {
            info.formats = new ArrayList<>();
            for (JsonElement element : (JsonArray) formats) {
                JsonObject f = element.getAsJsonObject();
                VideoFormat format = new VideoFormat();
                format.formatId = string(f, "format_id");
                format.url = string(f, "url");
                format.ext = string(f, "ext");
                format.acodec = string(f, "acodec");
                format.vcodec = string(f, "vcodec");
                format.formatNote = string(f, "format_note");
                format.width = (int) number(f, "width");
                format.height = (int) number(f, "height");
                format.fileSize = (long) number(f, "filesize");
                format.fileSizeApproximate = (long) number(f, "filesize_approx");
                info.formats.add(format);
            }
        }
        return info;
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double number(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }
}
