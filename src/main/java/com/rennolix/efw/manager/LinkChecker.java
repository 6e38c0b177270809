package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.ResourceLoader;
import unnamed.WrappedText;

/**
 * Requests one of the candidate urls and shows the reply in the output text;
 * an empty reply (no answer) moves on to the next url.
 */
public final class LinkChecker extends ResourceLoader {

    private final CommandHandler handler;
    private final String[] urls;
    private final int index;
    private final WrappedText output;
    private final int type;

    /**
     * @param handler command that asked for the request
     * @param urls    candidate urls
     * @param index   index of the url tried by this checker
     * @param output  text that shows the reply
     * @param type    command code of the request
     */
    LinkChecker(CommandHandler handler, String[] urls, int index, WrappedText output, int type) {
        this.handler = handler;
        this.urls = urls;
        this.index = index;
        this.output = output;
        this.type = type;
    }

    public final void check(String url) {
        loadText(url);
    }

    public final void onTextLoaded(String content) {
        if (content.equals("")) {
            CommandHandler.checkLink(handler, urls, index + 1, output, type);
        } else {
            output.setText(content, false);
        }
    }

    public final void onImageLoaded(Image image) {
    }
}
