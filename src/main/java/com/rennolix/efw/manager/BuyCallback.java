package com.rennolix.efw.manager;

import unnamed.ComponentList;
import unnamed.Lifecycle;
import unnamed.WrappedText;

/**
 * Tells the user on the activation screen how the purchase SMS went.
 * Nothing is unlocked here either way.
 */
public final class BuyCallback implements Lifecycle {

    private final CommandHandler handler;

    BuyCallback(CommandHandler handler) {
        this.handler = handler;
    }

    /**
     * Sending failed after the last retry.
     */
    public final void start() {
        show("SMS could not be sent. Nothing was bought.");
    }

    /**
     * The SMS went out.
     */
    public final void stop() {
        show("SMS sent.");
    }

    private void show(String msg) {
        ((WrappedText) ComponentList.getInstance().getScreen("activationscreen")
                .getComponent("activation_info")).setText(msg, false);
    }
}
