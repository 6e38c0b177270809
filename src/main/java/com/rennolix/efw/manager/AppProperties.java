package com.rennolix.efw.manager;

import javax.microedition.midlet.MIDlet;

/**
 * The application properties of the .jad.
 */
public final class AppProperties {

    public boolean moreGamesEnabled;

    public String producer;

    public String platform;

    public String userId;

    public String smsNumber;

    public String smsText;

    /** how often a failed SMS is sent again */
    public int smsParameter;

    /** the score server's url, null when the .jad has none */
    public String scoreServer;

    AppProperties(MIDlet midlet) {
        moreGamesEnabled = "true".equals(midlet.getAppProperty("More-Games"));
        producer = midlet.getAppProperty("Producer");
        platform = midlet.getAppProperty("Platform");
        userId = midlet.getAppProperty("User-Id");
        smsNumber = midlet.getAppProperty("Sms-Number");
        smsText = midlet.getAppProperty("Sms-Text");
        smsParameter = Integer.parseInt(midlet.getAppProperty("Sms-Retries"));
        scoreServer = midlet.getAppProperty("Score-Server");
    }
}
