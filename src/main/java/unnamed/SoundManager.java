package unnamed;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays WAV sounds from resources with MMAPI players.
 */
public final class SoundManager {

    private static final SoundManager INSTANCE = new SoundManager();

    private final Vector players = new Vector();

    private boolean enabled = true;

    private int volume = 100;

    private SoundManager() {
    }

    /**
     * @return the one SoundManager
     */
    public static SoundManager getInstance() {
        return INSTANCE;
    }

    /**
     * Plays a sound, if sound is enabled.
     *
     * @param resourcePath the resource path of a WAV file
     */
    public final void play(String resourcePath) {
        if (!enabled) {
            return;
        }
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream(resourcePath), "audio/x-wav");
            player.realize();
            setLevel(player);
            player.start();
            players.addElement(player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and closes every player.
     */
    public final void closeAll() {
        for (int i = 0; i < players.size(); i++) {
            ((Player) players.elementAt(i)).close();
        }
        players.removeAllElements();
    }

    /**
     * @param enabled whether sounds play; off closes the players
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            closeAll();
        }
    }

    /**
     * @return whether a sound is playing
     */
    public final boolean isPlaying() {
        for (int i = 0; i < players.size(); i++) {
            if (((Player) players.elementAt(i)).getState() == Player.STARTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param volume the volume, 0 to 100
     */
    public final void setVolume(int volume) {
        this.volume = volume;
        for (int i = 0; i < players.size(); i++) {
            setLevel((Player) players.elementAt(i));
        }
    }

    private void setLevel(Player player) {
        VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
        if (control != null) {
            control.setLevel(volume);
        }
    }
}
