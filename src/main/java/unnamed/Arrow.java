/*
 * Moves a sprite in an arc toward a target and separately counts ticks up to a limit. setTarget
 * must run first: it fixes the start point, the straight-line distance and which side the target
 * is on. faceTarget reads these on each call to pick a heading and a frame from how far the sprite
 * has come. tick, rearm and reset drive a counter whose finished flag stays true until rearm or
 * reset, and setFlying ties visibility to the flying flag.
 */
package unnamed;

public class Arrow extends Sprite {
	
	private boolean flying;
	private boolean finished;
	
	private int targetX = 0;
	private int startX = 0;
	
	private int targetY = 0;
	private int startY = 0;
	
	/**
	 * Start-to-target distance from setTarget; faceTarget divides it into six equal bands.
	 */
	private int totalDistance;
	/**
	 * Target x minus start x. faceTarget reads only whether it is above 0, so a target straight
	 * above or below takes the leftward angles.
	 */
	private int angleGap = 0;
	
	/**
	 * Step length before scaling by the angle's cosine and sine; at angle 0 a step is 8 along x
	 * and 0 along y.
	 */
	private int speed = 8;
	
	private int tickCount;
	
	private int tickLimit;
	
	public static int[] reverseFrames = { 11, 10, 9, 8, 7, 6 };
	public static int[] frameSequence = { 0, 1, 2, 3, 4, 5 };

	public Arrow(String name, int x, int y) {
		super(name, x, y);
		// Starts idle and hidden with a zero count.
		this.reset();
	}

	public final void reset() {
		this.flying = false;
		this.finished = false;
		this.setVisible(false);
		this.tickCount = 0;
	}

	public void setTickLimit(int limit) {
		this.tickLimit = limit;
	}
	
	/**
	 * Restarts the count without touching flying or visibility.
	 */
	public void rearm(boolean flag) {
		this.finished = false;
		this.tickCount = 0;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public int getElapsed() {
		return this.tickCount;
	}

	public void setFlying(boolean value) {
		this.setVisible(value);
		this.flying = value;
	}

	public boolean isFlying() {
		return this.flying;
	}
	
	public void setTarget(int x, int y) {
		this.targetX = x;
		this.targetY = y;
		
		this.startX = this.getX();
		this.startY = this.getY();
		// Measured from wherever the sprite stands now, so calling this mid-flight restarts the
		// bands from that point.
		this.totalDistance = SpriteSheet.distance(this.startX, this.startY, this.targetX, this.targetY);
		this.angleGap = this.targetX - this.getX();
	}

	public void tick() {
		if (!this.finished) {
			// once the ticking is complete, the boolean will remain the same until rearm() is called again
			tickCount++;
			
			// Reaching the limit sets finished and zeroes the count. A limit below 1 is not met as
			// the count climbs from 1.
			if (tickCount == this.tickLimit) {
				this.finished = true;
				this.tickCount = 0;
			}
		}
	}
	
	public void faceTarget() {
		int speedX = 0;
		int speedY = 0;
		
		int curDistance = 0;
		
		// to discard imprecision
		if (Math.abs(this.getX() - this.startX) < 5) {
			curDistance = 5;
		} else {
			curDistance = SpriteSheet.distance(this.startX, this.startY, this.getX(), this.getY());
		}
		
		// With totalDistance 120 each band is 20, so curDistance 45 falls in the third band (40 to
		// 59), giving angle 0 and frame 2 on a rightward flight. Below 6 this is 0, every range
		// test fails and the last band (315 or 225, frame 5) is used.
		int precision = this.totalDistance / 6;
		
		// Rightward angles climb at 15, level at 0 and dive to 315; the leftward set mirrors them
		// from 165 to 225, and the frame index follows the band.
		if (this.angleGap > 0) {
			if (curDistance < precision * 1) {
				speedX = SpriteSheet.scaledCos(this.speed, 15);
				speedY = SpriteSheet.scaledSin(this.speed, 15);
				this.setFrame(0);
			} else {
				if (curDistance >= precision * 1 && curDistance < precision * 2) {
					speedX = SpriteSheet.scaledCos(this.speed, 5);
					speedY = SpriteSheet.scaledSin(this.speed, 5);
					this.setFrame(1);
				} else {
					if (curDistance >= precision * 2 && curDistance < precision * 3) {
						speedX = SpriteSheet.scaledCos(this.speed, 0);
						speedY = SpriteSheet.scaledSin(this.speed, 0);
						this.setFrame(2);
					} else {
						if (curDistance >= precision * 3 && curDistance < precision * 4) {
							speedX = SpriteSheet.scaledCos(this.speed, 340);
							speedY = SpriteSheet.scaledSin(this.speed, 340);
							this.setFrame(3);
						} else {
							if (curDistance >= precision * 4 && curDistance < precision * 5) {
								speedX = SpriteSheet.scaledCos(this.speed, 330);
								speedY = SpriteSheet.scaledSin(this.speed, 330);
								this.setFrame(4);
							} else {
								speedX = SpriteSheet.scaledCos(this.speed, 315);
								speedY = SpriteSheet.scaledSin(this.speed, 315);
								this.setFrame(5);
							}
						}
					}
				}
			}
		} else {
			if (curDistance < precision * 1) {
				speedX = SpriteSheet.scaledCos(this.speed, 165);
				speedY = SpriteSheet.scaledSin(this.speed, 165);
				this.setFrame(0);
			} else {
				if (curDistance >= precision * 1 && curDistance < precision * 2) {
					speedX = SpriteSheet.scaledCos(this.speed, 175);
					speedY = SpriteSheet.scaledSin(this.speed, 175);
					this.setFrame(1);
				} else {
					if (curDistance >= precision * 2 && curDistance < precision * 3) {
						speedX = SpriteSheet.scaledCos(this.speed, 180);
						speedY = SpriteSheet.scaledSin(this.speed, 180);
						this.setFrame(2);
					} else {
						if (curDistance >= precision * 3 && curDistance < precision * 4) {
							speedX = SpriteSheet.scaledCos(this.speed, 200);
							speedY = SpriteSheet.scaledSin(this.speed, 200);
							this.setFrame(3);
						} else {
							if (curDistance >= precision * 4 && curDistance < precision * 5) {
								speedX = SpriteSheet.scaledCos(this.speed, 210);
								speedY = SpriteSheet.scaledSin(this.speed, 210);
								this.setFrame(4);
							} else {
								speedX = SpriteSheet.scaledCos(this.speed, 225);
								speedY = SpriteSheet.scaledSin(this.speed, 225);
								this.setFrame(5);
							}
						}
					}
				}
			}
		}
		
		// One step per call; a flight is the sum of repeated calls.
		this.translate(speedX, speedY);
	}
}
