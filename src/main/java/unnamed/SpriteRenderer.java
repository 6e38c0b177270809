/*
 * Draws one named frame from a sprite sheet and reports its on-screen size. Each frame is an int
 * array of x, y, width and height in the sheet image, and an unknown name falls back to the "?"
 * entry; the image is loaded into the shared cache on first use. The transform used is the one
 * TextRenderer currently holds, so size queries match a draw only under the same transform.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpriteRenderer {
    private static final SpriteRenderer INSTANCE = new SpriteRenderer();

    static void drawFrame(Graphics g, String frameName, int xPos, int yPos, int anchor, SpriteSheet sheetData) {
        int[] frame;
        if ((frame = (int[])sheetData.getFrames().get(frameName)) == null) {
            frame = (int[])sheetData.getFrames().get("?");
        }

        if (ImageCache.getInstance().get(sheetData.getImagePath()) == null) {
            ImageCache.getInstance().load(sheetData.getImagePath());
        }

        g.drawRegion(ImageCache.getInstance().get(sheetData.getImagePath()), frame[0], frame[1], frame[2], frame[3], TextRenderer.getInstance().getTransform(), xPos, yPos, anchor);
    }

    static int getFrameWidth(String frameName, SpriteSheet sheetData) {
        int[] frame;
        if ((frame = (int[])sheetData.getFrames().get(frameName)) == null) {
            frame = (int[])sheetData.getFrames().get("?");
        }

        // Transforms 4 to 7 are the quarter-turn rotations, which swap axes: a 16×24 frame reports
        // width 16 under transform 0 but 24 under 5; unknown transforms give -1.
        switch (TextRenderer.getInstance().getTransform()) {
            case 0:
            case 3:
            case 1:
            case 2:
                return frame[2];
            default:
                return -1;
            case 4:
            case 5:
            case 6:
            case 7:
                return frame[3];
        }
    }

    static int getFrameHeight(String frameName, SpriteSheet sheetData) {
        int[] frame;
        if ((frame = (int[])sheetData.getFrames().get(frameName)) == null) {
            frame = (int[])sheetData.getFrames().get("?");
        }

        switch (TextRenderer.getInstance().getTransform()) {
            case 0:
            case 3:
            case 1:
            case 2:
                return frame[3];
            default:
                return -1;
            case 4:
            case 5:
            case 6:
            case 7:
                return frame[2];
        }
    }
}
