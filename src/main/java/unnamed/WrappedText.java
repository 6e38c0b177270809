/*
 * Shows text that wraps at word boundaries inside the component's box and, when the lines overflow
 * its height, scrolls them line by line with a scroll bar. layoutText splits the text on spaces
 * and fills the parallel wordX and lineY arrays with each word's draw position, applying
 * horizontal and vertical alignment; it reruns whenever text, size, alignment or frame change.
 * Scrolling never rebuilds the layout: advanceScroll and handleKey move every lineY entry and
 * record the total in scrollShift so the text can be returned to the top. paint also drives
 * automatic scrolling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WrappedText extends Component implements Selectable {
    private String[] words;
    private String rawText;
    private String text;
    private boolean dashed;
    private boolean scrolling;
    private boolean scrollEnabled;
    private boolean scrollBarLocked;
    /**
     * Parallel to words: the x and y at which each word is drawn, including the current scroll
     * shift.
     */
    private int[] wordX;
    private int[] lineY;
    private ScrollBar scrollBar;
    private int textWidth;
    private int alignment;
    private int lineHeight;
    private int originX;
    private int originY;
    /**
     * Width kept free at the right for the scroll bar; becomes 10 once the text looks too big for
     * the box and layout never sets it back to 0.
     */
    private int scrollMargin;
    private int borderColor;
    private int borderWidth;
    /**
     * Pixels moved per automatic scroll step; 0 means a whole line per step.
     */
    private int scrollOffset;
    /**
     * Sums automatic steps until a line height is reached, when the bar index advances.
     */
    private int scrollAccumulator;
    private int frameCounter;
    /**
     * Total pixels the text has been moved up, added back when scrolling returns to the top.
     */
    private int scrollShift;

    /**
     * Rejects null and empty text; the text is localized and the raw key kept.
     */
    public WrappedText(String name, String text) {
        super(name);
        if (text == null) {
            throw new NullPointerException();
        } else if (text.equals("")) {
            throw new IllegalArgumentException();
        } else {
            this.alignment = 0;
            this.scrollMargin = 0;
            this.setLayer(16777215);
            this.setPriority(0);
            this.borderColor = 16711680;
            this.setText(text, true);
            this.setPosition(0, 0);
        }
    }

    private void layoutText() {
        int spaceWidth = TextRenderer.getInstance().stringWidth(" ");
        TextRenderer.getInstance().stringWidth("  ");
        // Newline tokens are placed left of the origin by this width.
        int newlineWidth = TextRenderer.getInstance().stringWidth(" \n ");
        this.textWidth = TextRenderer.getInstance().stringWidth(this.text);
        this.lineHeight = TextRenderer.getInstance().stringHeight(this.text);
        if (this.height < this.lineHeight) {
            this.height = this.lineHeight;
        }

        // Compares the text's single-line area with the box area: 300×12 = 3600 against a 100×30
        // box of 3000 reserves the 10-pixel bar margin.
        if (this.textWidth * this.lineHeight > this.width * this.height) {
            this.scrollMargin = 10;
        }

        // A line break only counts when "\n" stands as its own space-separated word.
        this.words = Animator.split(this.text, " ");
        this.wordX = new int[this.words.length];
        this.lineY = new int[this.words.length];
        // index of the last word on each line
        int[] lineEnds = new int[this.words.length];

        for (int i = lineEnds.length - 1; i >= 0; --i) {
            lineEnds[i] = -1;
        }

        int lineCount = 1;

        // Each word starts one space after the previous word's end and moves to a new line when
        // its right edge passes the width minus the margin, or when it is a newline. Example:
        // width 100, space 4, words 20, 30 and 50 wide sit at 0, 24 and 58; 58+50 = 108 > 100, so
        // the third wraps. The first word never wraps.
        for (int i = 0; i < this.words.length; ++i) {
            if (i == 0) {
                this.wordX[i] = this.originX;
                this.lineY[i] = this.originY;
            } else {
                this.wordX[i] = this.wordX[i - 1] + TextRenderer.getInstance().stringWidth(this.words[i - 1]) + spaceWidth;
                this.lineY[i] = this.lineY[i - 1];
                if (this.wordX[i] + TextRenderer.getInstance().stringWidth(this.words[i]) > this.width - this.scrollMargin || this.words[i].equals("\n")) {
                    this.wordX[i] = this.originX;
                    if (this.words[i].equals("\n")) {
                        this.wordX[i] -= newlineWidth;
                    }

                    lineEnds[lineCount - 1] = i - 1;
                    ++lineCount;
                    this.lineY[i] = this.lineY[i - 1] + this.lineHeight;
                }
            }
        }

        lineEnds[lineCount - 1] = this.words.length - 1;
        // Low two alignment bits: 2 moves each line flush right, 1 centres it. For a line ending
        // at 60 in a 100-wide box with no margin, right gives a shift of 40 and centre
        // (100+4-60)/2 = 22 with a 4-pixel space.
        if ((this.alignment & 3) == 2 || (this.alignment & 3) == 1) {
            for (int line = lineCount - 1; line >= 0; --line) {
                if (lineEnds[line] != -1) {
                    int shift;
                    if ((this.alignment & 3) == 2) {
                        shift = this.width - (this.wordX[lineEnds[line]] + TextRenderer.getInstance().stringWidth(this.words[lineEnds[line]])) - this.scrollMargin;
                    } else {
                        int gap = 0;
                        if (this.words.length != 1) {
                            gap = spaceWidth;
                        }

                        shift = (this.width + gap - (this.wordX[lineEnds[line]] + TextRenderer.getInstance().stringWidth(this.words[lineEnds[line]]))) / 2 - this.scrollMargin;
                    }

                    this.wordX[lineEnds[line]] += shift;

                    for (int j = lineEnds[line] - 1; line != 0; --j) {
                        if (j == lineEnds[line - 1]) {
                            break;
                        }

                        this.wordX[j] += shift;
                    }

                    if (line == 0) {
                        for (int j = lineEnds[0] - 1; j >= 0; --j) {
                            this.wordX[j] += shift;
                        }
                    }
                }
            }
        }

        // A scroll bar is built only when the last line's bottom falls below a nonzero height; it
        // is hidden when neither locked nor scrollOffset is 0.
        if ((this.lineY[this.words.length - 1] + this.lineHeight > this.height) & (this.height != 0)) {
            this.scrollBar = new ScrollBar("scroll");
            if (!this.scrollBarLocked) {
                this.scrollBar.enabled = false;
            }

            if (this.scrollOffset == 0) {
                this.scrollBar.enabled = true;
            }

            ((ScrollBar) this.scrollBar).setSize(this.scrollMargin, this.height);
            ((ScrollBar) this.scrollBar).setPosition(this.width - ((ScrollBar) this.scrollBar).width, 0);
            ((ScrollBar) this.scrollBar).setLayer(15592941);
            ((ScrollBar) this.scrollBar).setPriority(12500670);
            ((ScrollBar) this.scrollBar).setBarColor(13158600);
            int visibleLines = this.height / this.lineHeight;
            ((ScrollBar) this.scrollBar).setIndexCount(lineCount - visibleLines + 1);
        } else {
            this.scrollBar = null;
            // Bits 4 and 8 centre or bottom-align the lines only when no scroll bar is needed: 3
            // lines of 12 in a 60 box move down 12 when centred, 24 at the bottom.
            switch (this.alignment & 12) {
                case 4:
                    int offset = (this.height - lineCount * this.lineHeight) / 2;

                    for (int i = 0; i < this.lineY.length; ++i) {
                        this.lineY[i] += offset;
                    }
                    break;
                case 8:
                    offset = this.height - lineCount * this.lineHeight;

                    for (int i = 0; i < this.lineY.length; ++i) {
                        this.lineY[i] += offset;
                    }
            }
        }

    }

    /**
     * Stores the automatic step size, capped at the last line's y plus one line height; before the
     * first layout it is stored uncapped. Any nonzero value turns automatic scrolling on.
     */
    public final void scrollTo(int offset) {
        this.scrollOffset = offset;
        if (this.lineY == null) {
            return;
        }

        if (offset > this.lineY[this.words.length - 1] + TextRenderer.getInstance().stringHeight(this.words[0])) {
            this.scrollOffset = this.lineY[this.words.length - 1] + TextRenderer.getInstance().stringHeight(this.words[0]);
        }

        if (offset != 0) {
            this.scrollEnabled = true;
        }

    }

    public final void paint(Graphics g) {
        if (!this.enabled) {
            return;
        }

        // restoreClipState and the reverse translate at the end must pair with these calls.
        g.translate(this.x, this.y);
        this.saveClipState(g);
        if (this.scrollBar != null && this.scrollBar.enabled) {
            this.scrollBar.paint(g);
        }

        // Automatic scrolling runs only while the component is not selected, advancing on every
        // fifth painted frame.
        if (this.scrollEnabled && !this.scrolling && this.scrollBar != null) {
            ++this.frameCounter;
            if (this.frameCounter % 5 == 0) {
                this.advanceScroll(true);
            }
        }

        if (this.repaintNeeded) {
            g.setClip(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        }

        // Once the text is wider than the box, clips to the box, minus the bar margin when the bar
        // is shown; the padding fields take over when repaintNeeded is set.
        if (this.textWidth > this.width && this.height != 0 && this.width != 0) {
            if (this.scrollBar != null && this.scrollBar.enabled) {
                if (this.repaintNeeded) {
                    g.setClip(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
                } else {
                    g.setClip(0, 0, this.width - this.scrollMargin + 1, this.height);
                }
            } else if (this.repaintNeeded) {
                g.setClip(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            } else {
                g.setClip(0, 0, this.width, this.height);
            }
        }

        if (this.normalFrame != null) {
            this.normalFrame.paint(g);
        } else if (this.layer != -1) {
            g.setColor(this.layer);
            g.fillRect(0, 0, this.width, this.height);
        }

        // A focus frame replaces the text entirely; otherwise every non-newline word is drawn in
        // the priority colour.
        if (this.focusFrame != null) {
            this.focusFrame.paint(g);
        } else {
            g.setColor(this.priority);

            for (int i = 0; i < this.words.length; ++i) {
                if (!this.words[i].equals("\n")) {
                    TextRenderer.getInstance().drawString(g, this.words[i], this.wordX[i], this.lineY[i]);
                }
            }
        }

        if (this.dashed) {
            g.setStrokeStyle(1);
        }

        int i;
        // Selected components get borderWidth nested rectangles in borderColor, others margin
        // rectangles in the anchor colour, each inset one pixel more than the last.
        if (this.scrolling) {
            if (this.borderWidth > 0) {
                g.setColor(this.borderColor);

                for (i = 0; i < this.borderWidth; ++i) {
                    g.drawRect(i, i, this.width - i * 2 - 1, this.height - i * 2 - 1);
                }
            }
        } else if (this.margin > 0) {
            g.setColor(this.anchor);

            for (i = 0; i < this.margin; ++i) {
                g.drawRect(i, i, this.width - i * 2 - 1, this.height - i * 2 - 1);
            }
        }

        this.restoreClipState(g);
        g.translate(-this.x, -this.y);
    }

    public final void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public final void setScrollBarLocked(boolean locked) {
        this.scrollBarLocked = locked;
        if (this.scrollBar != null) {
            this.scrollBar.enabled = locked;
        }

    }

    /**
     * Moves the text up one step and returns true, or returns false when there is no bar or it is
     * at its last index. Manual steps, and automatic steps with offset 0 or one line height,
     * advance the bar every call; other offsets accumulate, so with offset 4 and line height 12
     * the index advances every third step while the text moves 4 pixels each time.
     */
    private boolean advanceScroll(boolean auto) {
        if (this.scrollBar != null) {
            if (this.scrollBar.getIndex() < this.scrollBar.getIndexCount() - 1) {
                if (auto) {
                    this.scrollAccumulator += this.scrollOffset;
                }

                if (this.scrollOffset == 0 || this.scrollOffset == TextRenderer.getInstance().stringHeight(this.words[0]) || !auto) {
                    this.scrollBar.setIndex(this.scrollBar.getIndex() + 1);
                } else if (this.scrollAccumulator >= TextRenderer.getInstance().stringHeight(this.words[0])) {
                    this.scrollBar.setIndex(this.scrollBar.getIndex() + 1);
                    this.scrollAccumulator = 0;
                }

                // Reaching the last index, or the last line leaving the top, during automatic
                // scrolling undoes scrollShift and restarts at index 0, so the text loops.
                if (auto && (this.scrollBar.getIndex() == this.scrollBar.getIndexCount() - 1 || this.lineY[this.words.length - 1] + TextRenderer.getInstance().stringHeight(this.words[this.words.length - 1]) <= 0)) {
                    if (this.scrollBar != null) {
                        for (int i = this.words.length - 1; i >= 0; --i) {
                            this.lineY[i] += this.scrollShift;
                        }

                        this.scrollBar.setIndex(0);
                        this.scrollAccumulator = 0;
                        this.scrollShift = 0;
                    }

                    return true;
                } else {
                    this.scrollShift += this.scrollOffset != 0 && auto ? this.scrollOffset : TextRenderer.getInstance().stringHeight(this.words[0]);

                    for (int i = this.words.length - 1; i >= 0; --i) {
                        if (this.scrollOffset != 0 && auto) {
                            this.lineY[i] -= this.scrollOffset;
                        } else {
                            this.lineY[i] -= TextRenderer.getInstance().stringHeight(this.words[i]);
                        }
                    }

                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public final void setOriginX(int originX) {
        this.originX = originX;
    }

    public final void setOriginY(int originY) {
        this.originY = originY;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        this.layoutText();
    }

    /**
     * Widens the box to the text width plus 4 when the text is at least as wide as the box but
     * narrower than the canvas: a 120-wide text in an 80 box becomes 124.
     */
    public final void setText(String text) {
        this.text = text;
        if (TextRenderer.getInstance().stringWidth(text) >= this.width && TextRenderer.getInstance().stringWidth(text) < Screen.getInstance().getCanvasWidth()) {
            this.setSize(TextRenderer.getInstance().stringWidth(text) + 4, this.height);
        }

        this.layoutText();
    }

    public final void setText(String text, boolean localize) {
        if (localize) {
            this.rawText = text;
            text = Localizer.localize(this.rawText);
        }

        this.setText(text);
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        this.layoutText();
    }

    public final void setNormalFrame(TileSheet frame) {
        super.setNormalFrame(frame);
        this.layoutText();
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Keys 202 and 221 scroll back a line when the bar is past index 0, undoing one line of shift
     * and of accumulated offset; 208 and 222 step forward. Any of the six listed keys that scrolls
     * nothing clears the dashed state; other keys are ignored.
     */
    public final void handleKey(int key) {
        boolean handled = false;
        switch (key) {
            case 202:
            case 221:
                if (this.scrollBar != null && this.scrollBar.getIndex() > 0) {
                    for (int i = this.words.length - 1; i >= 0; --i) {
                        this.lineY[i] = this.lineY[i] + TextRenderer.getInstance().stringHeight(this.words[i]);
                    }
                    this.scrollShift -= TextRenderer.getInstance().stringHeight(this.words[0]);

                    this.scrollAccumulator -= TextRenderer.getInstance().stringHeight(this.words[0]);
                    if (this.scrollAccumulator < 0) {
                        this.scrollAccumulator = 0;
                    }

                    if (this.scrollOffset != 0) {
                        TextRenderer.getInstance().stringHeight(this.words[0]);
                    }

                    this.scrollBar.setIndex(this.scrollBar.getIndex() - 1);
                    handled = true;
                }
                break;
            case 205:
            case 225:
                break;
            case 208:
            case 222:
                handled = this.advanceScroll(false);
                break;
            default:
                return;
        }

        if (handled) {
            return;
        } else {
            this.setDashed(false);
        }
    }

    public final void setDashed(boolean dashed) {
        this.dashed = dashed;
        if (dashed && this.scrolling && this.container != null) {
            this.container.onSelect();
        }

    }

    public final boolean isDashed() {
        return this.dashed;
    }

    /**
     * Ignored when there is no scroll bar; otherwise tells the container scrolling started or
     * stopped, and with automatic scrolling on also shows or hides the bar.
     */
    public final void setSelected(boolean scrolling) {
        if (this.scrollBar != null) {
            if (this.container != null) {
                if (scrolling) {
                    this.container.onScrollStart();
                } else {
                    this.container.onScrollStop();
                }
            }

            this.scrolling = scrolling;
            if (this.scrollEnabled) {
                this.setScrollBarLocked(scrolling);
            }
        }

    }

    public final boolean isSelected() {
        return this.scrolling;
    }

    public final void onSizeChanged(int width, int height) {
    }

    public final String getRawText() {
        return this.rawText;
    }
}
