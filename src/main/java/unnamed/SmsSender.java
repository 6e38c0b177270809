package unnamed;

/**
 * SmsSender class implements a non-blocking call for Sender spawning
 * a new thread to send the SMS. The callback is told whether sending succeeded.
 */
public final class SmsSender {

    Lifecycle callback;

    /**
     * Sends SMS message in new thread
     *
     * @param t SMS message string
     * @param h phone number
     * @param d number of retries
     */
    public final void sendSms(String t, String h, int d) {
        Thread tr = new Thread(new SmsTask(this, h, t, d));
        tr.start();
    }

    public final void setCallback(Lifecycle callback) {
        this.callback = callback;
    }
}
