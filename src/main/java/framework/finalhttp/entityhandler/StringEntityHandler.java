/*
 * Reads a whole HTTP entity into memory and decodes it with the given charset. Cumulative progress
 * is reported after each read, followed by one final call flagged as done. A null callback only
 * skips the reporting.
 */
package framework.finalhttp.entityhandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class StringEntityHandler {

    public Object handleEntity(HttpEntity entity, EntityCallBack callBack, String charset)
            throws IOException {

        if (entity == null) {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;

        // Passed to the callback as the total; HttpEntity reports a negative value when the length
        // is unknown, so it can differ from the bytes actually read.
        long totalSize = entity.getContentLength();
        long currentSize = 0;

        InputStream inputStream = entity.getContent();
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
                currentSize += length;
                if (callBack != null) {
                    callBack.callBack(totalSize, currentSize, false);
                }
            }
        } finally {
            inputStream.close();
        }
        if (callBack != null) {
            callBack.callBack(totalSize, currentSize, true);
        }
        byte[] data = outputStream.toByteArray();
        outputStream.close();
        return new String(data, charset);
    }

}
