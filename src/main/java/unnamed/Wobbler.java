/*
 * Makes the group's text items wobble by a small offset that bounces between -2 and 2 on each
 * advance.
 */
package unnamed;

public final class Wobbler extends ItemEffect {
    private int offset = 0;
    private int phase = 0;
    private int velocity = 1;

    public Wobbler(SceneGroup group) {
        super(group);
    }

    public final void advance() {
        if (Math.abs(this.offset) > 1) {
            this.velocity = -this.velocity;
        }

        this.offset += this.velocity;

        for (int i = this.items.size() - 1; i >= 0; --i) {
            TextItem item = (TextItem) this.items.elementAt(i);
            // The offset is halved by shift: 1, 2, 1, 0, -1, -2 gives 0, 1, 0, 0, -1, -1.
            item.setOffset(this.offset >> 1, this.phase);
        }

    }

    public final void reset(int value) {
        this.phase = -2;
    }
}
