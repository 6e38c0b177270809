package unnamed;

public class Player2 extends Sprite {
	
	private boolean active;
	
	private boolean jumping;
	private boolean onGround;
	
	private int width, height, halfWidth, halfHeight, initialWidth, initialHeight;
	private int minX, minY, maxX, maxY;
	
	private int fallStep = 0;
	
	private int[] solidTiles;
	
	private int climb;
	
	private int climbLimit;
	
	private int jumpOffset;
	
	private int jumpMax;
	
	// accumulated positive velocity
	private int distance = 0;
	private int dragFactor = 0;

	public Player2(String name, int x, int y) {
		super(name, x, y);
		
		this.active = true;
		this.jumping = false;
		this.onGround = false;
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
		return this.getX() + this.getWidth2() / 2;
	}
	
	public final int getCenterY() {
		return this.getY() + this.getHeight2() / 2;
	}
	
	public final void setSolidTiles(int[] tiles) {
		this.solidTiles = tiles;
	}
	
	public final void setClimb(int climb) {
		this.climb = climb;
	}

	public final void setClimbLimit(int limit) {
		this.climbLimit = limit;
	}
	
	public final int getClimb() {
		return this.climb;
	}

	public final void setJumpOffset(int offset) {
		this.jumpOffset = offset;
	}
	
	public final void setJumpMax(int max) {
		this.jumpMax = max;
	}
	
	public final int getJumpOffset() {
		return this.jumpOffset;
	}
	
	public final void resetBounds() {
		this.minX = -1;
		this.minY = -1;
		this.maxX = FonFactory.getFirst().getMapWidth() + 1;
		this.maxY = FonFactory.getFirst().getMapHeight() + 1;
	}
	
	public final void fall() {
		// only processed while active and inside the bounds
		if (this.active) {
			if (this.getX() > this.minX && this.getY() > this.minY && this.getX() < this.maxX && this.getY() < this.maxY) {
				int bottom = this.getY() + this.getHeight2();
				// pull the sprite back up when its bottom passes y 320
				if (bottom > 320) {
					this.translate(0, -this.height);
				}
				int offset = this.maxY - 1 - bottom;
				if (this.solidTiles != null) {
					if (this.isOnSolid()) {
						offset = FonFactory.getFirst().snapToTileRow(bottom + this.fallStep) - bottom;
						this.onGround = true;
					} else {
						this.onGround = false;
					}
				}
				
				if (offset <= this.fallStep) {
					this.translate(0, offset);
					
					this.active = false;				
					this.fallStep = 0;
				} else {
					this.fallStep++;
					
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
	
	public final void jump() {
		if (this.jumpOffset > 0) {
			this.active = true;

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
				this.translate(0, -1);
			} else {
				this.translate(0, -this.height);
			}
		}
	}
	
	public final void moveLeft() {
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
				for (int i = 0; i < this.solidTiles.length - 1; i++) {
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
		if (!this.isOnSolid()) {
			this.active = true;
		}
		
		this.translate(this.width, 0);
		
		// detect tile collisions and reverse the translation if necessary
		int x = this.getX();
		int y = this.getY();
			
		if (x > FonFactory.getFirst().getMapWidth() - this.getWidth2()) {
			this.translate(-this.width, 0);
		} else {
			if (this.solidTiles != null) {
				for (int i = 0; i < this.solidTiles.length - 1; i++) {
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
	
	public final int getDistance() {
		return this.distance;
	}

	public final void addDistance(int units) {
		this.distance += units;
	}
	
	public final void setDragFactor(int factor) {
		this.dragFactor = factor;
	}
	
	public final void applyVelocity(int velocity) {
		if (velocity > 0) {
			velocity = velocity / 2;
		}
		
		// negative velocities other than -1 are offset by the drag factor
		if (velocity < 0 && velocity != -1) {
			velocity += this.dragFactor;
		}
		
		if (velocity > 0) {
			this.distance += velocity;
		}
		
		if (this.jumpOffset <= this.jumpMax && this.jumpOffset >= 0 && this.climb >= this.climbLimit) {
			this.jumpOffset += velocity;
		}
		
		if (this.jumpOffset < 0 && this.climb <= this.climbLimit) {
			this.climb += velocity;
		}
		
		if (this.climb >= this.climbLimit && this.jumpOffset < 0) {
			this.jumpOffset = this.climb - this.climbLimit;
			this.climb = this.climbLimit;
		}
		
		if (this.jumpOffset > this.jumpMax) {
			this.jumpOffset = this.jumpMax;
		}
	}
}
