package unnamed;

/**
 * Something that is told to start and to stop; SmsSender's callback
 * (stop = the message went out, start = sending failed).
 */
public interface Lifecycle {

    void start();

    void stop();
}
