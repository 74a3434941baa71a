package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fendeno.sealdownloader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;

/** The app's small helpers: toasts, URL checks, file names, ids, sharing, and image loading through Glide. */
public final class ToastUtil {
    private static final Random RANDOM = new Random();

    private ToastUtil() {
    }

    /** True when the text's first web address (the one the home screen downloads) is a valid URL. */
    public static boolean isValidUrl(String url) {
        String link = url == null ? null : extractUrls(url.trim()).get(0);
        return link != null && URLUtil.isValidUrl(link) && Patterns.WEB_URL.matcher(link).matches();
    }

    /** Every web address in the text, in order; the text itself when it holds none. */
    public static List<String> extractUrls(String text) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        if (urls.isEmpty()) {
            urls.add(text);
        }
        return urls;
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Activity activity) {
        show(activity, activity.getString(R.string.error_occ));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showError(Context context, String message) {
        showToast(context, message);
    }

    public static int randomIndex(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** A positive number of the given count of decimal digits. */
    public static int generateId(int digits) {
        int low = (int) Math.pow(10, digits - 1);
        return low + RANDOM.nextInt(9 * low);
    }

    /** The last path segment of a URL without its query, for use in a saved file's name. */
    public static String fileNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    /**
     * The last value a progression from start towards end in steps of step reaches: (1, 8, 3)
     * gives 7, (8, 1, -3) gives 2. An empty progression keeps end. Used by range.AdConfig2 and
     * range.CharRange.
     */
    public static int progressionLastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - Math.floorMod(Math.floorMod(end, step) - Math.floorMod(start, step), step);
        }
        if (step < 0) {
            return start <= end ? end : end + Math.floorMod(Math.floorMod(start, -step) - Math.floorMod(end, -step), -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(activity);
    }

    public static ImageLoader imageLoader(Activity activity) {
        return new ImageLoader(activity);
    }

    /** Glide, for the activity's lifetime. */
    public static final class ImageLoader {
        private final Activity activity;

        ImageLoader(Activity activity) {
            this.activity = activity;
        }

        public ImageRequest load(String url) {
            return new ImageRequest(Glide.with(activity).load(url));
        }
    }

    public static final class ImageRequest {
        private RequestBuilder<Drawable> builder;

        ImageRequest(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        /** Thumbnails: cropped to fill the view. */
        public ImageRequest applyDefaults() {
            builder = builder.centerCrop();
            return this;
        }

        /** Profile pictures: round. */
        public ImageRequest applyTransform() {
            builder = builder.circleCrop();
            return this;
        }

        public ImageRequest applyOptions() {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image_placeholder);
            return this;
        }

        public ImageRequest options() {
            return applyOptions();
        }

        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
