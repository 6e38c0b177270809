/*
 * Downloads text over HTTP on the thread that runs it and passes it to a ResourceLoader's
 * onTextLoaded. The body is read one byte at a time, and each byte becomes one char with no
 * charset decoding. On a SecurityException it first notifies the loader's listener through
 * onComplete, when one is set.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class TextFetcher implements Runnable {
    private final String url;
    private final ResourceLoader callback;

    TextFetcher(ResourceLoader callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public final void run() {
        HttpConnection connection = null;
        InputStream inputStream = null;
        StringBuffer buffer = new StringBuffer();

        try {
            connection = (HttpConnection) Connector.open(url);
            inputStream = connection.openInputStream();

            int character;
            while ((character = inputStream.read()) != -1)
                buffer.append((char) character);
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the buffer means a partial body is never delivered after an I/O error.
            buffer.setLength(0); // no text, as for no answer
        } catch (SecurityException ex) {
            if (ResourceLoader.listenerOf(callback) != null) {
                ResourceLoader.listenerOf(callback)
                        .onComplete();
            }
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (connection != null) connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs in finally, so the loader always gets a non-null string, which is empty after
            // an I/O error.
            callback.onTextLoaded(buffer.toString());
        }
    }
}
