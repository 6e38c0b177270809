/*
 * Stand-in for the JSR-135 interface javax.microedition.media.control.VideoControl,
 * which no served jar holds. Only what the game calls; MicroEmulator plays no video.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VideoControl extends Control {
}
