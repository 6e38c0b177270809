/*
 * Drives the player sprite's animation by choosing which frame sequence the inherited sprite
 * plays, based on the requested action and whether the sprite is on the ground. Nine boolean flags
 * record the current sequence; every transition sets one flag and clears the rest, and isOnSolid's
 * switch to the stop frame clears all of them, so at most one is ever true. Each play method swaps
 * frames only when its target flag is not yet set, so calling it every tick does not restart the
 * sequence. The constructor reads size, offset and solid tiles from configuration tables.
 */
package unnamed;

import java.io.IOException;

public final class PlayerAnimator extends Hero {
    private boolean idleActive;
    /**
     * Each frame index is repeated so it is held for several ticks: here frames 0 to 4 each last
     * four entries, twenty in all.
     */
    private final int[] idleFrames = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4};
    private boolean walkActive;
    /**
     * Walking plays frames 9 down to 5, four entries each.
     */
    private final int[] walkFrames = new int[]{9, 9, 9, 9, 8, 8, 8, 8, 7, 7, 7, 7, 6, 6, 6, 6, 5, 5, 5, 5};
    private boolean runActive;
    /**
     * Running cycles frames 10 to 13, sixteen entries.
     */
    private final int[] runFrames = new int[]{10, 10, 10, 10, 11, 11, 11, 11, 12, 12, 12, 12, 13, 13, 13, 13};
    private boolean attackActive;
    /**
     * A single-entry sequence holds frame 10 still; playFall uses it for the airborne case.
     */
    private final int[] attackFrames = new int[]{10};
    private boolean fallActive;
    /**
     * Alternates frame 1 then frame 0, five entries each.
     */
    private final int[] fallFrames = new int[]{1, 1, 1, 1, 1, 0, 0, 0, 0, 0};
    private boolean hurtActive;
    /**
     * Frames 9 then 8, five entries each.
     */
    private final int[] hurtFrames = new int[]{9, 9, 9, 9, 9, 8, 8, 8, 8, 8};
    private boolean jumpActive;
    /**
     * Frames 11 then 10, five entries each.
     */
    private final int[] jumpFrames = new int[]{11, 11, 11, 11, 11, 10, 10, 10, 10, 10};
    private boolean landActive;
    /**
     * Frames 14 to 18, three entries each.
     */
    private final int[] landFrames = new int[]{14, 14, 14, 15, 15, 15, 16, 16, 16, 17, 17, 17, 18, 18, 18};
    private boolean deadActive;
    /**
     * Frames 19 to 23, three entries each; the grounded branches of playWalk, playFall and
     * playHurt switch to it.
     */
    private final int[] deadFrames = new int[]{19, 19, 19, 20, 20, 20, 21, 21, 21, 22, 22, 22, 23, 23, 23};
    /**
     * Used only by isOnSolid, which sets it without raising any flag.
     */
    private final int[] stopFrames = new int[]{24};
    
    public PlayerAnimator(String id, String assetId) throws IOException, GameException {
        // Columns 1 and 2 of the asset's configuration row go to the superclass constructor before
        // anything else can run.
        super(id, Config.getInstance().getConfigInt(1, 1, assetId), Config.getInstance().getConfigInt(1, 2, assetId));
        Config.getInstance();
        String configId = assetId;
        int column = 3;
        int row = 1;
        // The solid-tile list comes from column 3 of the asset's row in the project table; each
        // parsed value is negated, so parsed values 3 and 5 become -3 and -5.
        TableReader.getInstance().load("/res/xml/project/project.xml");
        String fileName = TableReader.getInstance().readData(1, configId, column);
        int[] array = IntArrayParser.parseArray(fileName);
        int arraySize = array.length;
        int[] solidTiles = new int[arraySize];

        for(int i = 0; i < array.length; ++i) {
            solidTiles[i] = -array[i];
        }

        this.setSolidTiles(solidTiles);
        Config.getInstance();
        // Columns 4 and 5 give the size and columns 6 and 7 the offset; the local array-size
        // variable is reused to hold the first value of each pair.
        arraySize = Config.getConfigInt(1, 4, assetId);
        Config.getInstance();
        this.setSize(arraySize, Config.getConfigInt(1, 5, assetId));
        // Called after setSize, so it runs with the configured size in place.
        this.resetBounds();
        Config.getInstance();
        arraySize = Config.getConfigInt(1, 6, assetId);
        Config.getInstance();
        this.setOffset(arraySize, Config.getConfigInt(1, 7, assetId));
        // The sprite starts in the fall sequence with only fallActive set.
        this.setFrameOrder(this.fallFrames);
        this.fallActive = true;
        this.idleActive = false;
        this.walkActive = false;
        this.runActive = false;
        this.hurtActive = false;
        this.jumpActive = false;
        this.landActive = false;
        this.deadActive = false;
        this.attackActive = false;
        this.setCollisionBox(15, 15, 30, 30);
    }

    /**
     * On the ground, swaps to the stop frame unless a landing or death sequence is playing, and
     * calls halveSize on every call. In the air, calls resetSize and, while BonusManager reports
     * mode 0, adds -1 to the score once per call.
     */
    public final void isOnSolid() {
        if (this.isOnGround()) {
            if (!this.landActive && !this.deadActive) {
                this.setFrameOrder(this.stopFrames);
                this.landActive = false;
                this.walkActive = false;
                this.idleActive = false;
                this.runActive = false;
                this.attackActive = false;
                this.fallActive = false;
                this.hurtActive = false;
                this.jumpActive = false;
                this.deadActive = false;
            }

            this.halveSize();
        } else {
            if (BonusManager.getInstance().getMode() == 0) {
                this.addScore(-1);
            }

            this.resetSize();
        }

    }

    /**
     * Airborne requests play the idle loop; on the ground the sprite is stopped and the landing
     * sequence starts instead. stopMoving runs on every grounded call, even when landing is
     * already active.
     */
    public final void playIdle() {
        if (!this.isOnGround()) {
            if (!this.idleActive) {
                this.setFrameOrder(this.idleFrames);
                this.idleActive = true;
                this.walkActive = false;
                this.runActive = false;
                this.attackActive = false;
                this.fallActive = false;
                this.hurtActive = false;
                this.jumpActive = false;
                this.landActive = false;
                this.deadActive = false;
            }
        } else {
            this.stopMoving();
            if (!this.landActive) {
                this.setFrameOrder(this.landFrames);
                this.landActive = true;
                this.idleActive = false;
                this.walkActive = false;
                this.runActive = false;
                this.attackActive = false;
                this.fallActive = false;
                this.hurtActive = false;
                this.jumpActive = false;
                this.deadActive = false;
            }
        }

    }

    /**
     * Same pattern as playIdle, but the grounded case starts the death sequence.
     */
    public final void playWalk() {
        if (!this.isOnGround()) {
            if (!this.walkActive) {
                this.setFrameOrder(this.walkFrames);
                this.walkActive = true;
                this.idleActive = false;
                this.runActive = false;
                this.attackActive = false;
                this.fallActive = false;
                this.hurtActive = false;
                this.jumpActive = false;
                this.landActive = false;
                this.deadActive = false;
            }
        } else {
            this.stopMoving();
            if (!this.deadActive) {
                this.setFrameOrder(this.deadFrames);
                this.deadActive = true;
                this.walkActive = false;
                this.idleActive = false;
                this.runActive = false;
                this.attackActive = false;
                this.fallActive = false;
                this.hurtActive = false;
                this.jumpActive = false;
                this.landActive = false;
            }
        }

    }

    /**
     * Switches to the run loop whether or not the sprite is on the ground.
     */
    public final void playRun() {
        if (!this.runActive) {
            this.setFrameOrder(this.runFrames);
            this.runActive = true;
            this.idleActive = false;
            this.walkActive = false;
            this.attackActive = false;
            this.fallActive = false;
            this.hurtActive = false;
            this.jumpActive = false;
            this.landActive = false;
            this.deadActive = false;
        }

    }

    /**
     * In the air this shows the single attack frame and sets attackActive, not fallActive; on the
     * ground it stops the sprite and starts the death sequence.
     */
    public final void playFall() {
        if (!this.isOnGround()) {
            if (!this.attackActive) {
                this.setFrameOrder(this.attackFrames);
                this.attackActive = true;
                this.runActive = false;
                this.idleActive = false;
                this.walkActive = false;
                this.fallActive = false;
                this.hurtActive = false;
                this.jumpActive = false;
                this.landActive = false;
                this.deadActive = false;
            }
        } else {
            this.stopMoving();
            if (!this.deadActive) {
                this.setFrameOrder(this.deadFrames);
                this.deadActive = true;
                this.walkActive = false;
                this.idleActive = false;
                this.runActive = false;
                this.attackActive = false;
                this.fallActive = false;
                this.hurtActive = false;
                this.jumpActive = false;
                this.landActive = false;
            }
        }

    }

    /**
     * Picks the follow-up sequence from whichever of idle, walk or run is current: idle leads to
     * fall in the air or landing on the ground, walk to hurt or death, run to jump or death. Each
     * branch clears the flags tested after it, so at most one branch acts per call; with none of
     * the three set, nothing changes. Example: walkActive and airborne gives the hurt frames and
     * hurtActive.
     */
    public final void playHurt() {
        if (this.idleActive) {
            if (!this.isOnGround()) {
                if (!this.fallActive) {
                    this.setFrameOrder(this.fallFrames);
                    this.fallActive = true;
                    this.jumpActive = false;
                    this.hurtActive = false;
                    this.idleActive = false;
                    this.walkActive = false;
                    this.runActive = false;
                    this.attackActive = false;
                    this.landActive = false;
                    this.deadActive = false;
                }
            } else {
                this.stopMoving();
                if (!this.landActive) {
                    this.setFrameOrder(this.landFrames);
                    this.landActive = true;
                    this.deadActive = false;
                    this.walkActive = false;
                    this.idleActive = false;
                    this.runActive = false;
                    this.attackActive = false;
                    this.fallActive = false;
                    this.hurtActive = false;
                    this.jumpActive = false;
                }
            }
        }

        if (this.walkActive) {
            if (!this.isOnGround()) {
                if (!this.hurtActive) {
                    this.setFrameOrder(this.hurtFrames);
                    this.hurtActive = true;
                    this.fallActive = false;
                    this.jumpActive = false;
                    this.idleActive = false;
                    this.walkActive = false;
                    this.runActive = false;
                    this.attackActive = false;
                    this.landActive = false;
                    this.deadActive = false;
                }
            } else {
                this.stopMoving();
                if (!this.deadActive) {
                    this.setFrameOrder(this.deadFrames);
                    this.deadActive = true;
                    this.walkActive = false;
                    this.idleActive = false;
                    this.runActive = false;
                    this.attackActive = false;
                    this.fallActive = false;
                    this.hurtActive = false;
                    this.jumpActive = false;
                    this.landActive = false;
                }
            }
        }

        if (this.runActive) {
            if (!this.isOnGround()) {
                if (!this.jumpActive) {
                    this.setFrameOrder(this.jumpFrames);
                    this.jumpActive = true;
                    this.fallActive = false;
                    this.hurtActive = false;
                    this.idleActive = false;
                    this.walkActive = false;
                    this.runActive = false;
                    this.attackActive = false;
                    this.landActive = false;
                    this.deadActive = false;
                    return;
                }
            } else {
                this.stopMoving();
                if (!this.deadActive) {
                    this.setFrameOrder(this.deadFrames);
                    this.deadActive = true;
                    this.walkActive = false;
                    this.idleActive = false;
                    this.runActive = false;
                    this.attackActive = false;
                    this.fallActive = false;
                    this.hurtActive = false;
                    this.jumpActive = false;
                    this.landActive = false;
                }
            }
        }

    }

    /**
     * Read-only views of the flags; at most one returns true at a time.
     */
    public final boolean isIdleActive() {
        return this.idleActive;
    }

    public final boolean isFallActive() {
        return this.fallActive;
    }

    public final boolean isWalkActive() {
        return this.walkActive;
    }

    public final boolean isHurtActive() {
        return this.hurtActive;
    }

    public final boolean isRunActive() {
        return this.runActive;
    }

    public final boolean isJumpActive() {
        return this.jumpActive;
    }

    public final boolean isAttackActive() {
        return this.attackActive;
    }

    public final boolean isDeadActive() {
        return this.deadActive;
    }

    public final boolean isLandActive() {
        return this.landActive;
    }
}
