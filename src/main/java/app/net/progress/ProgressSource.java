package app.net.progress;

import io.DataBuffer;
import io.DataSource;
import io.ForwardingDataSource;

import model.ProgressInfo;

import progress.ProgressHandler;

/**
 * Counts bytes as they pass through and posts the running total to the body's handler.
 */
public final class ProgressSource extends ForwardingDataSource {

        public long totalBytesRead;

        public final ProgressResponseBody body;

        public ProgressSource(ProgressResponseBody body, DataSource source) {
            super(source);
            this.body = body;
        }

        @Override public final long read(DataBuffer sink, long byteCount) {
            long bytesRead = super.read(sink, byteCount);
            // read() returns the number of bytes read, or -1 if this source is exhausted.
            totalBytesRead += bytesRead != -1 ? bytesRead : 0;
            // Posts on every read, including the final -1 read, so the last total repeats; the
            // length part is -1 when it is unknown.
            Object handler = body.progressHandler;
            if (handler != null) {
                ((ProgressHandler) handler)
                        .obtainMessage(1,
                                new ProgressInfo(totalBytesRead, body.delegate.contentLength()))
                        .sendToTarget();
            }
            return bytesRead;
        }
    }
