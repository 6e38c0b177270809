/*
 * Downloads an image over HTTP on the thread that runs it and hands the result to a
 * ResourceLoader. run opens the connection, reads the whole body into a byte array and closes both
 * the connection and the stream. It then calls onImageLoaded with the decoded Image, or with null
 * if nothing was read. On a SecurityException it first notifies the loader's listener through
 * onComplete, when one is set.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

final class ImageFetcher implements Runnable {
    private final String url;
    private final ResourceLoader callback;

    ImageFetcher(ResourceLoader callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public final void run() {
        byte[] imageData = null;
        HttpConnection connection = null;
        DataInputStream stream = null;

        try {
            connection = (HttpConnection) Connector.open(url);

            stream = new DataInputStream(
                    connection.openInputStream()
            );
            imageData = readBody(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException ex) {
            if (ResourceLoader.listenerOf(callback) != null) {
                ResourceLoader.listenerOf(callback)
                        .onComplete();
            }
        } finally {
            try {
                if (connection != null) connection.close();
                if (stream != null) stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs in finally, so the loader receives onImageLoaded whether the download
            // succeeded, failed with an I/O error or was refused.
            callback.onImageLoaded(imageData == null ? null : Image.createImage(
                    imageData, 0, imageData.length));
        }
    }

    /**
     * Reads 4096-byte chunks until end of stream, so no content length is needed. A 10000-byte
     * body takes at least three reads.
     */
    private static byte[] readBody(DataInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk, 0, chunk.length)) != -1) {
            out.write(chunk, 0, read);
        }
        return out.toByteArray();
    }
}
