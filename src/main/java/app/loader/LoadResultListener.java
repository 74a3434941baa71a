/*
 * Narrows Glide's RequestListener to two one-argument callbacks: the default four- and
 * five-argument methods forward only the exception, which may be null, or the resource. Both
 * return false, so Glide still updates the target itself as usual.
 */
package app.loader;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** A Glide request listener that only needs the error or the loaded resource. */
public interface LoadResultListener extends RequestListener<Object> {
    void onLoadFailed(GlideException glideException);

    void onResourceReady(Object resource);

    @Override
    default boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirst) {
        onLoadFailed(e);
        return false;
    }

    @Override
    default boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource,
            boolean isFirst) {
        onResourceReady(resource);
        return false;
    }
}
