package unnamed;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays WAV sounds from resources with MMAPI players.
 */
public final class SoundManager implements PlayerListener {

    /**
     * Built when the class loads.
     */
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
    public final synchronized void play(String resourcePath) {
        if (!enabled) {
            return;
        }
        Player player = null;
        try {
            // A new player for each sound, so sounds may overlap.
            player = Manager.createPlayer(getClass().getResourceAsStream(resourcePath), "audio/x-wav");
            // Registered before start so the end event is not missed.
            player.addPlayerListener(this);
            player.realize();
            // Set after realize, since MMAPI gives no controls to an unrealized player. A player
            // without a VolumeControl plays at its own level.
            setLevel(player);
            player.start();
            // Listed only once started. A failure closes the player in the catch, so the list
            // never holds it.
            players.addElement(player);
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.close();
            }
        }
    }

    /**
     * Closes and drops a player whose sound has ended or failed.
     */
    public final synchronized void playerUpdate(Player player, String event, Object eventData) {
        // Events come from the player's side. Closing on end or error frees the player, and
        // removing it keeps the list to live players.
        if (event.equals(END_OF_MEDIA) || event.equals(ERROR)) {
            players.removeElement(player);
            player.close();
        }
    }

    /**
     * Stops and closes every player.
     */
    public final synchronized void closeAll() {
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
    public final synchronized boolean isPlaying() {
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
    public final synchronized void setVolume(int volume) {
        // Kept for players made later, and applied to those playing now.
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
