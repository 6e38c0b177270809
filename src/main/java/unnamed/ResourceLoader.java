/*
 * Starts each text or image load on its own new thread, running a fetcher handed this loader and
 * the URL. Subclasses receive results through the two abstract callbacks. The stored listener is
 * read through listenerOf.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class ResourceLoader {

	private LoadListener listener;
	
	public final void setListener(LoadListener callback) {
		this.listener = callback;
	}
	
	public abstract void onTextLoaded(String content);
	public abstract void onImageLoaded(Image image);
	
	public final void loadText(String url) {
		Thread thread = new Thread(new TextFetcher(this, url));
		thread.start();
	}
	
	public final void loadImage(String url) {
		Thread thread = new Thread(new ImageFetcher(this, url));
		thread.start();
	}
	
	// accessor for the loader's listener
	static LoadListener listenerOf(ResourceLoader node) {
		return node.listener;
	}
}
