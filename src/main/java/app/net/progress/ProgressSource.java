/*
 * Counts the bytes read through a forwarding source. After each read it posts the running total
 * and the body's content length to the body's progress handler as message 1.
 */
package app.net.progress;

import java.io.IOException;

import model.ProgressInfo;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import progress.ProgressHandler;

public final class ProgressSource extends ForwardingSource {

        public long totalBytesRead;

        public final ProgressResponseBody body;

        public ProgressSource(ProgressResponseBody body, Source source) {
            super(source);
            this.body = body;
        }

        @Override public final long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            // read() returns the number of bytes read, or -1 if this source is exhausted.
            totalBytesRead += bytesRead != -1 ? bytesRead : 0;
            Object handler = body.progressHandler;
            // contentLength() is -1 when OkHttp doesn't know the length, and that value is passed
            // on as is.
            if (handler != null) {
                ((ProgressHandler) handler)
                        .obtainMessage(1,
                                new ProgressInfo(totalBytesRead, body.delegate.contentLength()))
                        .sendToTarget();
            }
            return bytesRead;
        }
    }
