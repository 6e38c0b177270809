/*
 * Sends one text message through the wireless messaging API on the thread that runs it, then
 * reports to the owning SmsSender's callback: stop() after a successful send, or start() when the
 * last attempt fails. When an attempt fails with more than one try left, it asks the owner to send
 * again with one fewer retry, which starts a new thread running a new task.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * SmsTask sends a text message in its own thread and retries through the owner on failure.
 */
final class SmsTask implements Runnable {

    private final String phoneNumber;
    private final String message;
    private final int retries;
    private final SmsSender owner;

    /**
     * @param owner
     * @param phoneNumber
     * @param message
     * @param retries
     */
    SmsTask(SmsSender owner, String phoneNumber, String message, int retries) {
        super();
        this.owner = owner;
        this.phoneNumber = phoneNumber;
        this.message = message;
        this.retries = retries;
    }

    public final void run() {
        MessageConnection messageConnection = null;
        TextMessage textMessage;
        String from = "sms://" + phoneNumber;
        try {
            messageConnection = (MessageConnection) Connector.open(from);
            textMessage = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
            textMessage.setAddress(from);
            textMessage.setPayloadText(message);
            messageConnection.send(textMessage);
            messageConnection.close();
            if (owner.callback != null) {
                owner.callback.stop();
            }
        } catch (Exception ignored) {
            try {
                // Closes the connection only if it was opened before the failure; an error during
                // close is printed and does not stop the retry logic.
                if (messageConnection != null) messageConnection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With retries = 3, two failures lead to new tasks with 2 and then 1, and a third
            // failure calls start(). A value of 0 or 1 allows only one attempt.
            if (retries <= 1) {
                if (owner.callback != null) {
                    owner.callback.start();
                }
            } else {
                owner.sendSms(message, phoneNumber, retries - 1);
            }
        }
    }
}
