package framework.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ByteArrayEntity;

public class ProgressEntity extends ByteArrayEntity {
    private ProgressListener progressListener;

    /**
     * Creates a new entity with the specified content.
     *
     * @param b the content buffer.
     */
    public ProgressEntity(byte[] b, ProgressListener listener) {
        super(b);
        this.progressListener=listener;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // A fresh wrapper is made on each writeTo, so the count restarts at zero if the entity is
        // written again.
        super.writeTo(new ProgressFilterOutputStream(outputStream,progressListener));
    }

    class ProgressFilterOutputStream extends FilterOutputStream{
        private ProgressListener progressListener;

        private int progress;

        /**
         * Creates an output stream filter built on top of the specified
         * underlying output stream.
         *
         * @param out the underlying output stream to be assigned to
         *            the field <tt>this.out</tt> for later use, or
         *            <code>null</code> if this instance is to be
         *            created without an underlying stream.
         */
        public ProgressFilterOutputStream(OutputStream out,ProgressListener listener) {
            super(out);
            this.progressListener=listener;
            this.progress=0;
        }

        /**
         * Reports the running total of bytes written, not the chunk size: three 4096-byte chunks
         * report 4096, 8192, 12288. The chunk is forwarded whole rather than byte by byte.
         */
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            progress+=len;
            // The listener is optional and is called on the writing thread.
            if(progressListener!=null){
                progressListener.onProgress(progress);
            }
        }

        public void write(int b) throws IOException {
            out.write(b);
            progress++;
            if(progressListener!=null){
                progressListener.onProgress(progress);
            }
        }
    }

    public static interface ProgressListener {
        void onProgress(int progress);
    }
}
