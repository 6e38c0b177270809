package unnamed;

/**
 * The hero's body: moving, jumping and falling on the fon's tiles, and his
 * numbers, which are one account kept by {@link #addScore(int)}: a kill adds
 * its value, a hit takes it (less the armor), flying takes 1 a tick.
 * While health is full (it is full at the {@link #setMaxEnergy(int)} value)
 * a change goes to energy (what energy cannot pay, to health), which never
 * exceeds {@link #setMaxHealth(int)};
 * once energy is below 0 changes go to health, and what health gets beyond
 * full spills back into energy. Half of every gain adds to the score, which
 * is also the gold of the shop. Jumping needs energy; health 0 ends the game.
 */
public class Hero extends Sprite {
	
	/** the hero in play */
	private static Hero instance;
	
	/** how long the hero blinks after a hit */
	private static final int BLINK_TICKS = 20;
	
	/** ticks left of the blink after a hit */
	private int blinkTicks;
	
	private boolean movingLeft;
	private boolean movingRight;
	
	private boolean active;
	
	private boolean jumping;
	private boolean onGround;
	
	/**
	 * width and height are the step of a move and of a jump, not the sprite's size, which
	 * getWidth2 and getHeight2 give. The initial values let resetSize undo halveSize.
	 */
	private int width, height, halfWidth, halfHeight, initialWidth, initialHeight;
	/**
	 * fall acts only while the position is strictly inside these bounds. The -1 and map size + 1
	 * let both edges, 0 and the map size, pass.
	 */
	private int minX, minY, maxX, maxY;
	
	/**
	 * Pixels of the next fall tick. It grows by 1 a tick, so a fall speeds up: after 4 ticks the
	 * hero has dropped 1 + 2 + 3 + 4 = 10 pixels. It is 0 while standing.
	 */
	private int fallStep = 0;
	
	private int[] solidTiles;
	
	private int health;
	
	private int fullHealth;
	
	private int energy;
	
	private int maxEnergy;
	
	// the score, also the gold of the shop
	private int score = 0;
	private int armor = 0;

	public Hero(String name, int x, int y) {
		super(name, x, y);
		
		// The latest hero built is the one getInstance returns.
		instance = this;
		
		this.active = true;
		this.jumping = false;
		this.onGround = false;
	}
	
	/**
	 * @return the hero in play
	 */
	public static Hero getInstance() {
		return instance;
	}
	
	// stores the step sizes and their halves, and resets the bounds to the whole map
	public final void setSize(int width, int height) {
		this.width = width;
		this.initialWidth = width;
		this.halfWidth = width / 2;
		
		this.height = height;
		this.initialHeight = height;
		this.halfHeight = height / 2;
		
		this.minX = -1;
		this.minY = -1;
		this.maxX = FonFactory.getFirst().getMapWidth() + 1;
		this.maxY = FonFactory.getFirst().getMapHeight() + 1;
	}
	
	public final void halveSize() {
		this.width = this.halfWidth;
		this.height = this.halfHeight;
	}
	
	public final void resetSize() {
		this.width = this.initialWidth;
		this.height = this.initialHeight;
	}
	
	public final int getWidth() {
		return this.width;
	}
	
	public final int getCenterX() {
		// The centre uses the sprite's size, not the step width.
		return this.getX() + this.getWidth2() / 2;
	}
	
	public final int getCenterY() {
		return this.getY() + this.getHeight2() / 2;
	}
	
	public final void setSolidTiles(int[] tiles) {
		this.solidTiles = tiles;
	}
	
	public final void setHealth(int health) {
		this.health = health;
	}

	public final void setMaxEnergy(int limit) {
		this.fullHealth = limit;
	}
	
	public final int getHealth() {
		return this.health;
	}
	
	public final int getMaxHealth() {
		return this.maxEnergy;
	}

	public final void setEnergy(int offset) {
		this.energy = offset;
	}
	
	public final void setMaxHealth(int max) {
		this.maxEnergy = max;
	}
	
	public final int getEnergy() {
		return this.energy;
	}
	
	public final void resetBounds() {
		this.minX = -1;
		this.minY = -1;
		this.maxX = FonFactory.getFirst().getMapWidth() + 1;
		this.maxY = FonFactory.getFirst().getMapHeight() + 1;
	}
	
	/**
	 * One tick of the fall. When the floor is no farther than the current step, the hero lands
	 * exactly on it and stops (active false) until a move, a jump or wake sets him going again.
	 */
	public final void fall() {
		// one tick of the hero: his animation and the blink after a hit
		this.nextFrame();
		if (this.blinkTicks > 0) {
			this.blinkTicks--;
		}
		
		// only processed while active and inside the bounds
		if (this.active) {
			if (this.getX() > this.minX && this.getY() > this.minY && this.getX() < this.maxX && this.getY() < this.maxY) {
				int bottom = this.getY() + this.getHeight2();
				// pull the sprite back up when its bottom passes y 320
				if (bottom > 320) {
					this.translate(0, -this.height);
				}
				// Room left to the lower bound. On a solid tile it becomes the room to the tile
				// row the next step would reach.
				int offset = this.maxY - 1 - bottom;
				if (this.solidTiles != null) {
					if (this.isOnSolid()) {
						offset = FonFactory.getFirst().snapToTileRow(bottom + this.fallStep) - bottom;
						this.onGround = true;
					} else {
						this.onGround = false;
					}
				}
				
				// The next step would reach or pass the floor, so move only the room left and no
				// step sinks into it.
				if (offset <= this.fallStep) {
					this.translate(0, offset);
					
					this.active = false;				
					this.fallStep = 0;
				} else {
					this.fallStep++;
					
					// A requested jump starts the fall anew at 1 pixel, dropping the speed
					// gathered before.
					if (this.jumping) {
						this.fallStep = 1;
					}
					
					this.translate(0, this.fallStep);
					
					this.jumping = false;
				}
			}
		}
	}
	
	public final boolean isOnGround() {
		return this.onGround;
	}
	
	/**
	 * Probes one pixel in from each bottom corner, fallStep pixels below the feet, so it answers
	 * for where the next fall step lands.
	 */
	private boolean isOnSolid() {
		boolean onGround = false;
		int offset1 = this.getX() + 1;
		int offset2 = this.getY() + this.getHeight2();
		int offset3 = this.getX() + this.getWidth2() - 1;
		int offset4 = this.getY() + this.getHeight2();
		for (int i = 0; i < this.solidTiles.length - 1; i++) {
			if (FonFactory.getFirst().tileAt(offset1, offset2 + this.fallStep) == this.solidTiles[i]) {
				onGround = true;
			} else {
				if (FonFactory.getFirst().tileAt(offset3, offset4 + this.fallStep) == this.solidTiles[i]) {
					onGround = true;
				}
			}
		}
		return onGround;
	}
	
	public final void requestJump() {
		this.active = true;
		this.jumping = true;
	}
	
	/**
	 * Needs energy above 0 but spends none itself. Rises a full step when there is more room than
	 * a step, 1 pixel when there is some room, and not at all when there is none. Room is measured
	 * to the upper bound or, with a solid tile at the head, from what snapToTileRow gives a step
	 * above.
	 */
	public final void jump() {
		if (this.energy > 0) {
			this.active = true;

			// The rise starts the next fall from speed 0.
			this.fallStep = 0;
			
			int offset = this.getY();
			int limit = offset - this.minY - 1;
			if (this.solidTiles != null) {
				boolean onGround = false;
				int offset1 = this.getX() + 1;
				int offset2 = this.getY();
				int offset3 = this.getX() + this.getWidth2() - 1;
				int offset4 = this.getY();
				for (int i = 0; i < this.solidTiles.length - 1; i++) {
					if (FonFactory.getFirst().tileAt(offset1, offset2 + this.fallStep) == this.solidTiles[i]) {
						onGround = true;
					} else {
						if (FonFactory.getFirst().tileAt(offset3, offset4 + this.fallStep) == this.solidTiles[i]) {
							onGround = true;
						}
					}
				}
				
				if (onGround) {
					limit = FonFactory.getFirst().snapToTileRow(offset - this.height) - offset;
				}
			}
						
			// only a single pixel up when there is no room for a full step
			if (limit <= this.height) {
				if (limit > 0) {
					this.translate(0, -1);
				}
			} else {
				this.translate(0, -this.height);
			}
		}
	}
	
	/**
	 * Steps one width left and undoes it at the map's left edge, or when a solid tile is at the
	 * left edge, at the top or a step above the feet.
	 */
	public final void moveLeft() {
		this.movingLeft = true;
		this.movingRight = false;
		
		// Off a ledge: let gravity take him.
		if (!this.isOnSolid()) {
			this.active = true;
		}
		
		this.translate(-this.width, 0);
		
		// detect tile collisions and reverse the translation if necessary
		int x = this.getX();
		int y = this.getY();
			
		if (x < 0) {
			this.translate(this.width, 0);
		} else {
			if (this.solidTiles != null) {
				// The getX() == x test ends the loop after the first undo, so the step is never
				// undone twice.
				for (int i = 0; i < this.solidTiles.length - 1 && this.getX() == x; i++) {
					if (FonFactory.getFirst().tileAt(x, y) == this.solidTiles[i]) {
						this.translate(this.width, 0);
					} else {
						if (FonFactory.getFirst().tileAt(x, y + this.getHeight2() - this.height) == this.solidTiles[i]) {
							this.translate(this.width, 0);
						}
					}
				}
			}
		}
	}
	
	public final void moveRight() {
		this.movingRight = true;
		this.movingLeft = false;
		
		if (!this.isOnSolid()) {
			this.active = true;
		}
		
		this.translate(this.width, 0);
		
		// detect tile collisions and reverse the translation if necessary
		int x = this.getX();
		int y = this.getY();
			
		// Keeps the whole sprite inside the map width.
		if (x > FonFactory.getFirst().getMapWidth() - this.getWidth2()) {
			this.translate(-this.width, 0);
		} else {
			if (this.solidTiles != null) {
				for (int i = 0; i < this.solidTiles.length - 1 && this.getX() == x; i++) {
					if (FonFactory.getFirst().tileAt(x + this.getWidth2() - this.width, y) == this.solidTiles[i]) {
						this.translate(-this.width, 0);
					} else {
						if (FonFactory.getFirst().tileAt(x + this.getWidth2() - this.width, y + this.getHeight2() - this.height) == this.solidTiles[i]) {
							this.translate(-this.width, 0);
						}
					}
				}
			}
		}
	}

	public final void wake() {
		this.active = true;
	}
	
	/**
	 * Lets gravity act on the hero (see {@link #fall()}).
	 */
	public final void applyGravity() {
		this.active = true;
	}
	
	/**
	 * Stops the fall: the hero stands.
	 */
	public final void stopMoving() {
		this.active = false;
		this.fallStep = 0;
	}
	
	public final boolean isMovingLeft() {
		return this.movingLeft;
	}
	
	public final boolean isMovingRight() {
		return this.movingRight;
	}
	
	/**
	 * Sets the steps of a move (the speed bought in the shop).
	 */
	public final void setSpeed(int x, int y) {
		this.setSize(x, y);
	}
	
	public final int getSpeed() {
		return this.width;
	}
	
	/**
	 * @param blocked true: the hero was hit; he is knocked back two steps and blinks
	 */
	public final void setBlocked(boolean blocked) {
		// The knockback goes two steps against the way he faces, each with the tile checks of a
		// move. The flags are restored afterwards because the moves overwrite them, and the shot
		// reads them for its direction.
		if (blocked) {
			boolean left = this.movingLeft;
			boolean right = this.movingRight;
			if (right) {
				this.moveLeft();
				this.moveLeft();
			} else {
				this.moveRight();
				this.moveRight();
			}
			this.movingLeft = left;
			this.movingRight = right;
		}
		this.setHit(blocked);
	}
	
	/**
	 * @param hit true: the hero blinks for a while
	 */
	public final void setHit(boolean hit) {
		this.blinkTicks = hit ? BLINK_TICKS : 0;
	}
	
	/**
	 * @return true while the hero blinks
	 */
	public final boolean isBlinking() {
		return this.blinkTicks > 0;
	}
	
	/**
	 * @return the phase of the blink: true when the hero is shown
	 */
	public final boolean isBlinkShown() {
		// The blink goes in pairs of ticks: 19 and 18 hidden (9 is odd), 17 and 16 shown (8 is
		// even).
		return this.blinkTicks / 2 % 2 == 0;
	}
	
	public final int getScore() {
		return this.score;
	}
	
	/**
	 * @return the gold of the shop: the score
	 */
	public final int getGold() {
		return this.score;
	}

	public final void addGold(int units) {
		this.score += units;
	}
	
	public final void setArmor(int factor) {
		this.armor = factor;
	}
	
	/**
	 * A worked case with armor 3: -10 costs 7, -2 costs 0, -1 still costs 1, and +10 adds 5 to the
	 * score and 10 to the account. A spill, with full health 100: health 99 and energy -2, then +5
	 * makes health 104, which becomes energy 4 and health 100.
	 */
	public final void addScore(int amount) {
		int half = 0;
		if (amount > 0) {
			// Half is taken before armor, and odd gains round down: 7 adds 3.
			half = amount / 2;
		}
		
		// negative velocities other than -1 are offset by the drag factor, down to 0
		if (amount < 0 && amount != -1) {
			amount = Math.min(amount + this.armor, 0);
		}
		
		if (amount > 0) {
			this.score += half;
		}
		
		if (this.energy <= this.maxEnergy && this.energy >= 0 && this.health >= this.fullHealth) {
			this.energy += amount;
			// what energy cannot pay goes to health
			this.health += Math.min(this.energy, 0);
		} else if (this.energy < 0 && this.health <= this.fullHealth) {
			this.health += amount;
		}
		
		if (this.health >= this.fullHealth && this.energy < 0) {
			// The surplus over full health becomes the energy.
			this.energy = this.health - this.fullHealth;
			this.health = this.fullHealth;
		}
		
		if (this.energy > this.maxEnergy) {
			this.energy = this.maxEnergy;
		}
	}
}
