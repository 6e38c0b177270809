/*
 * Widget that, while focused, draws its text in a rounded bubble beside itself with a small arrow
 * pointing back at it. layout runs after setSize and setText. It measures the text in font 2 and
 * places the bubble toward the middle of the screen, relative to the widget's top-left corner.
 * paint translates to that corner and draws the widget's frames. With focus it also draws a red
 * outline, then the bubble, the arrow and the text. The font is saved and restored around each
 * use, so other text keeps its font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Tooltip extends Widget {
    private int bubbleX;
    private int bubbleY;

    private int bubbleWidth;
    private int bubbleHeight;

    private boolean pointsDown;

    private int arrowX;

    public Tooltip(String text) {
        super(text);
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        layout();
    }

    public final void setText(String str) {
        super.setText(str);
        layout();
    }

    public final void paint(Graphics g) {
        // The clip state and the translation are undone in reverse order at the end, since the
        // bubble is drawn in widget-relative coordinates that can lie outside the widget.
        saveClipState(g);
        g.translate(x, y);

        if (normalFrame != null)
            normalFrame.paint(g);

        if (focusFrame != null)
            focusFrame.paint(g);

        if (hasFocus) {
            g.setColor(0xff0000);
            g.drawRect(0, 0, width - 1, height - 1);
            Graphics canvas = g;
            Tooltip tip = this;
            int padding = 5;
            TextRenderer.getInstance().saveFont();
            TextRenderer.getInstance().setFont(2);
            canvas.setColor(0);
            canvas.fillRoundRect(tip.bubbleX, tip.bubbleY, tip.bubbleWidth, tip.bubbleHeight, 8, 8);
            canvas.setColor(16777215);
            canvas.drawRoundRect(tip.bubbleX, tip.bubbleY, tip.bubbleWidth, tip.bubbleHeight, 8, 8);
            canvas.setColor(0);
            // The triangle's base sits 8 or 9 pixels out, on the bubble's edge. Its tip touches
            // the widget's top when the bubble is above and its bottom when the bubble is below.
            canvas.fillTriangle(tip.arrowX,
                    tip.pointsDown ? -9 : tip.height + 8,
                    tip.arrowX + 8,
                    tip.pointsDown ? -9 : tip.height + 8,
                    tip.arrowX + 4,
                    tip.pointsDown ? 0 : tip.height);
            canvas.setColor(16777215);
            // Only the two sides get white lines, so the base blends into the black bubble.
            canvas.drawLine(tip.arrowX + 4, tip.pointsDown ? 0 : tip.height, tip.arrowX,
                    tip.pointsDown ? -8 : tip.height + 8);
            canvas.drawLine(tip.arrowX + 4,
                    tip.pointsDown ? 0 : tip.height,
                    tip.arrowX + 8,
                    tip.pointsDown ? -8 : tip.height + 8);
            canvas.setColor(16777215);
            // The 5-pixel inset matches the 10 pixels that layout adds to the bubble width.
            TextRenderer.getInstance().drawString(canvas, tip.text, tip.bubbleX + padding, tip.bubbleY + 1);
            TextRenderer.getInstance().restoreFont();
        }

        g.translate(-x, -y);
        restoreClipState(g);
    }

    // Places the bubble on the side of the screen with more room
    private void layout() {
        if (text == null) {
            return;
        }

        TextRenderer.getInstance().saveFont();
        TextRenderer.getInstance().setFont(2);
        bubbleWidth = TextRenderer.getInstance().stringWidth(text) + 10;
        bubbleHeight = TextRenderer.getInstance().stringHeight(text);

        // Example: on a 240-wide screen, a widget at x 150 that is 60 wide, with an 80-wide
        // bubble, gives bubbleX -20, so the bubble ends flush with the widget's right edge and
        // extends left.
        if (x < Screen.getInstance().getWidth() / 2) {
            bubbleX = 0;
            arrowX = 8;
        } else {
            bubbleX = width - bubbleWidth;
            arrowX = 0;
        }

        // In the upper half of the screen the bubble goes 8 pixels below the widget; otherwise it
        // ends 8 pixels above it.
        if (y < Screen.getInstance().getHeight() / 2) {
            bubbleY = height + 8;
            pointsDown = false;
        } else {
            bubbleY = -bubbleHeight - 8;
            pointsDown = true;
        }

        TextRenderer.getInstance().restoreFont();
    }
}
