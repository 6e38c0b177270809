/*
 * A TileMap built from rows, a fixed 1, the file path and xM, yM, plus a public int.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

public final class TextItem extends TileMap {
	
	public int value;
	
	public TextItem(GameCanvas canvas, int rows, int cols, String filePath, int xM, int yM) {
		super(rows, 1, filePath, xM, yM);
	}
}
