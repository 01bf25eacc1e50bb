/*
 * Wraps the stream a multipart upload is written to, so a listener hears the running byte total.
 * writeTo hands the parent a counting stream. Each write passes the bytes on first, then adds them
 * to the count and calls transferred with the new total, on the thread that writes the body.
 */
package mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Multipart entity that reports the total count of bytes written so far while it is sent.
 */
public class CustomMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public CustomMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new counting stream is made on each writeTo, so a second send starts counting from
        // zero again.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    public static interface ProgressListener {
        void transferred(long num);
    }

    private static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            this.transferred += len;
            // Reports the running total, not len: after writes of 4096 and then 1000 bytes, the
            // listener sees 4096 and then 5096.
            this.listener.transferred(this.transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }
}
