/*
 * A sprite for a tower that tracks health, picks one of four frames from its share of maximum
 * health, and draws a progress bar with an icon above itself. Positions are converted to screen
 * coordinates by subtracting layer 1's scroll offset. updateHealthBar must run after setHealth,
 * because it builds the bar from the current health and records that value as the maximum.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Tower extends Sprite {

    private int health;
    private int maxHealth;
    private int towerIndex;
    private ProgressBar healthBar;
    private Sprite healthIcon;

    public Tower(String path, int w, int h) {
        super(path, w, h);
        this.healthIcon = new Sprite("/project/images/health.png");
    }

    public void setHealth(int x) {
        health = x;
    }

    /**
     * @param amount health to subtract
     */
    public void damage(int amount) {
        // There is no lower bound, so health can go below zero; updateHealthState then shows frame
        // 3.
        health -= amount;
    }

    /**
     * Creates the bar on first call and takes the current health as maximum.
     */
    public void updateHealthBar() {
        if (healthBar == null) {
            // On the first call the bar is placed 10 px above the tower in screen coordinates, and
            // its width is the tower width minus 2.
            healthBar = new ProgressBar(getX() - ScrollLayer.getLayer1().getX(), getY() - ScrollLayer.getLayer1().getY() - 10, 4, getWidth2() - 2, health);
            healthIcon.setPosition(getX() - ScrollLayer.getLayer1().getX(), getY() - ScrollLayer.getLayer1().getY() - 10);
        }
        // maxHealth is reset to the current health on every call, not only when the bar is first
        // created.
        maxHealth = health;
    }

    public final void setTowerIndex(int a) {
        towerIndex = a;
    }

    public final int getTowerIndex() {
        return towerIndex;
    }

    public final void updateHealthState() {
        // set state frame
        if (health > 2 * maxHealth / 3) {
            super.setFrame(0);
        } else if (health > maxHealth / 3 && health <= 2 * maxHealth / 3) {
            super.setFrame(1);
        } else if (health > 0 && health <= maxHealth / 3) {
            super.setFrame(2);
        } else if (health <= 0) {
            super.setFrame(3);
        }
    }

    public void drawHealthBar(Graphics graphics) {
        if (healthBar != null) {
            // The bar is synced with current health and the icon is repositioned on each draw, so
            // both follow the scrolling. Nothing is drawn before updateHealthBar has created the
            // bar.
            healthBar.setProgress(health);
            healthBar.drawScrolled(graphics);
            healthIcon.setPosition(getX() - ScrollLayer.getLayer1().getX() - 1, getY() - ScrollLayer.getLayer1().getY() - 11);
            healthIcon.paint(graphics);
        }
    }
}
