/*
 * Streams an HTTP entity's body into a file, either overwriting it or appending to bytes already
 * on disk, and reports progress through EntityCallBack after every chunk and once more at the end.
 * A stop flag, set from another thread through setStop, is checked before the output is opened,
 * before reading starts, and on each pass of the read loop. A stop that leaves the file shorter
 * than expected ends in UserDownLoadStopException.
 */
package framework.finalhttp.entityhandler;

import android.text.TextUtils;

import framework.finalhttp.exception.UserDownLoadStopException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class FileEntityHandler {

    /**
     * Volatile so that a setStop call from another thread is seen by the read loop without
     * locking.
     */
    private volatile boolean mStop = false;

    /**
     *
     * @return the stop
     */
    public boolean isStop() {
        return mStop;
    }

    /**
     *
     * @param stop the stop to set
     */
    public void setStop(boolean stop) {
        this.mStop = stop;
    }

    public Object handleEntity(HttpEntity entity, EntityCallBack callBack,
                               String file, boolean isResume) throws IOException,
            UserDownLoadStopException {

        // A blank or whitespace-only path returns null before the entity or any file is touched.
        if (TextUtils.isEmpty(file)
                || file.trim().length() == 0) {
            return null;
        }

        File fileResult = new File(file);
        if (!fileResult.exists()) {
            fileResult.createNewFile();
        }
        if (mStop) {
            return fileResult;
        }

        long fileSize = 0;
        FileOutputStream fos = null;
        if (isResume) {
            // continue after the bytes already on disk
            fileSize = fileResult.length();
            fos = new FileOutputStream(file, true);
        } else {
            // Without resume the stream opens in overwrite mode, so an existing file is truncated
            // and counting starts at zero.
            fos = new FileOutputStream(file);
        }
        if (mStop) {
            fos.close();
            return fileResult;
        }
        InputStream inputStream = entity.getContent();
        // The expected final size is the bytes already on disk plus the entity's reported length;
        // for example, 400 bytes on disk and 600 still to come gives 1000.
        long totalSize = entity.getContentLength() + fileSize;
        if (fileSize >= totalSize || mStop) {
            fos.close();
            inputStream.close();
            return fileResult;
        }

        byte[] buffer = new byte[1024];
        int length = 0;

        try {
            while (!mStop && fileSize < totalSize) {
                length = inputStream.read(buffer, 0, buffer.length);
                if (length <= 0) {
                    break;
                }
                fos.write(buffer, 0, length);
                fileSize += length;
                callBack.callBack(totalSize, fileSize, false);
            }

            fos.flush();
        } finally {
            fos.close();
            if (inputStream != null) {
                inputStream.close();
            }
        }
        callBack.callBack(totalSize, fileSize, true);
        if (mStop && fileSize < totalSize) {
            throw new UserDownLoadStopException("user stop download thread");
        }
        return fileResult;

    }
}
