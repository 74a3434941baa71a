/*
 * Wraps an OkHttp response body so that reading it can report download progress. The listener
 * constructor (mode 0) lazily wraps the delegate's source in a ProgressSource, which posts
 * cumulative byte counts through progressHandler. The single-argument constructor (mode 1) uses
 * the delegate's source as is, with no progress reporting. Content type and length always come
 * from the delegate, and in mode 1 so does closing.
 */
package app.net.progress;

import common.DownloadProgressListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import progress.ProgressHandler;

public final class ProgressResponseBody extends ResponseBody {
        // 0 reports read progress through the handler, 1 only wraps the delegate's source
        public final int mode;
        public final ResponseBody delegate;
        public BufferedSource bufferedSource;
        public Object progressHandler;

        public ProgressResponseBody(ResponseBody delegate, final DownloadProgressListener progressListener) {
            mode = 0;
            this.delegate = delegate;
            progressHandler = new ProgressHandler(progressListener);
        }

        /**
         * In mode 0, ResponseBody.close() closes source(), which closes the progress wrapper and,
         * through it, the delegate's source.
         */
        @Override public final void close() {
            switch (mode) {
                case 1:
                    delegate.close();
                    return;
                default:
                    super.close();
                    return;
            }
        }

        @Override public final MediaType contentType() {
            return delegate.contentType();
        }

        @Override public final long contentLength() {
            return delegate.contentLength();
        }

        @Override public final BufferedSource source() {
            // Wrap the original source with a forwarding source.
            if (bufferedSource == null) {
                Source source = delegate.source();
                bufferedSource = Okio.buffer(new ProgressSource(this, source));
            }
            return bufferedSource;
        }

        public ProgressResponseBody(ResponseBody delegate) {
            mode = 1;
            this.delegate = delegate;
            // Setting bufferedSource here means source() skips the wrapping, so this mode never
            // builds a ProgressSource.
            bufferedSource = delegate.source();
        }
    }
