/*
 * Runs an upgrade shop panel that unrolls cell by cell on screen and then lets the player buy or
 * refund upgrades with keys. layout must run first: it places every sprite and records each cell's
 * coordinates in cellX and cellY, which the other methods use to place or recognise rows. paint
 * moves rollProgress by two per frame, toward cellCount while rolling and back toward zero
 * otherwise, and draws the shop contents only when progress equals cellCount; update accepts input
 * only in that same state. The selector's vertical position picks one of four rows, and
 * refreshUpgrades, priceFor and applyEffect all read that row through currentSlot; applyDirection
 * combines them to change the hero's gold and stats.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class RollScreen {

	/**
	 * Created on first getInstance call; after resetInstance the next call builds fresh sprites
	 * and state.
	 */
	private static RollScreen instance;

	private Sprite leftReel;
	private Sprite rightReel;
	private Sprite reelFrame;
	private boolean rolling;
	private Vector cells;
	private Sprite reelCell;
	/**
	 * Progress starts at 0 and moves in steps of 2, so this even value is reached exactly, and
	 * update and paint test for equality with it to detect a fully open panel; layout indexes rows
	 * up to 62, so it must stay above that.
	 */
	private int cellCount = 66;
	private int [] cellX;
	private int [] cellY;
	/**
	 * Openness of the panel, from 0 to cellCount, changed only by paint.
	 */
	private int rollProgress;
	/**
	 * Last cell drawn; it is copied from rollProgress before each step, so it trails progress by
	 * one paint call.
	 */
	private int highlightIndex;
	private Sprite lowerBar;
	private Sprite armorIcon;
	private Sprite weaponIcon;
	private Sprite halfIcon;
	private Sprite powerIcon;
	private Sprite skullIcon;
	private Sprite button;
	private Sprite selector;
	private Vector upgrades;
	private Sprite upgradeCell;
	/**
	 * Remaining update calls before input is accepted again.
	 */
	private int cooldown = 0;
	/**
	 * Row name shown above the price; every currentSlot call that matches a row overwrites it.
	 */
	private String label = "null";
	/**
	 * Last value returned by priceFor, shown with a dollar sign; it changes only when LEFT or
	 * RIGHT is handled.
	 */
	private int rewardValue = 0;

	private RollScreen() {
		leftReel = new Sprite("/project/images/roll/1.png", 29, 26);
		leftReel.setFrame(0);
		rightReel = new Sprite("/project/images/roll/1.png", 29, 26);
		rightReel.setFrame(1);
		reelFrame = new Sprite("/project/images/roll/2.png");
		lowerBar = new Sprite("/project/images/roll/4.png");
		cells = new Vector();
		cellX = new int[cellCount];
		cellY = new int[cellCount];
		highlightIndex = 0;
		rollProgress = 0;

		// Добавляем ячейки в список
		for(int i = 0; i <= cellCount-1; i++) {
			reelCell = new Sprite("/project/images/roll/3.png");
			cells.addElement(reelCell);
		}
		armorIcon = new Sprite("/project/images/roll/icon/Armor.png");
		halfIcon =  new Sprite("/project/images/roll/icon/Half.png");
		powerIcon = new Sprite("/project/images/roll/icon/Power.png");
		weaponIcon = new Sprite("/project/images/roll/icon/Weapon.png");
		skullIcon = new Sprite("/project/images/roll/elements/Skull.png");

		// Добавляем элементы в список
		upgrades = new Vector();
		// The twelve upgrades form four groups of three in index order, 0-2 armor, 3-5 weapon, 6-8
		// half, 9-11 speed, and every index range below depends on this grouping.
		for(int i = 0; i < 12; i++) {
			upgradeCell = new UpgradeSprite("/project/images/roll/elements/Upgrade.png", 10, 10);
			upgrades.addElement(upgradeCell);
		}

		button = new Sprite("/project/images/roll/elements/Button.png", 27, 11);
		selector = new Sprite("/project/images/roll/elements/BackgroundSelect.png");
	}

	// Подключаем синглтон
	public static RollScreen getInstance() {
		if(null == instance)
			instance = new RollScreen();
		return instance;
	}
	// Убиваем синглтон
	public static void resetInstance() {
		instance = null;
	}


	/**
	 * Places the reels side by side at (px, py) and stacks the cells downward from the bottom of
	 * the frame. Rows 10, 20, 30 and 40 become the four upgrade rows, row 0 holds the skull and
	 * row 62 the button.
	 */
	public final void layout(int px, int py) {
		// Задаем позиции для чемоданов
		leftReel.setPosition(px,py);
		reelFrame.setPosition(px+leftReel.getWidth(),py);
		rightReel.setPosition(px+leftReel.getWidth()+reelFrame.getWidth(),py);
		py = py + reelFrame.getHeight();

		// Располагаем ячейки внутри
		for(int i = 0; i <= cells.size()-1; i++) {
			Sprite cell = (Sprite)cells.elementAt(i);
			cell.setPosition(px + leftReel.getWidth()+6, py);
			this.cellX[i] = cell.getX();
			this.cellY[i] = cell.getY();
			py = py + cell.getHeight();
		}

		lowerBar.setPosition(px + 11,py);

		armorIcon.setPosition(cellX[1]+5, cellY[10]);
		weaponIcon.setPosition(cellX[1]+5, cellY[20]);
		halfIcon.setPosition(cellX[1]+5, cellY[30]);
		powerIcon.setPosition(cellX[1]+5, cellY[40]);
		skullIcon.setPosition(cellX[1]+15, cellY[0]);

		// Задаем позиции для элементов
		int drawX = cellX[1]+30;
		for(int j = 0; j <= upgrades.size()-1; j++) {
			Sprite upgrade = (Sprite)upgrades.elementAt(j);
			switch(j) {
			case 0: // Armor
				upgrade.setPosition(drawX,cellY[0+10]+3);
				break;
			case 1:
				upgrade.setPosition(drawX+13,cellY[0+10]+3);
				break;
			case 2:
				upgrade.setPosition(drawX+26,cellY[0+10]+3);
				break;
			case 3: // Weapon
				upgrade.setPosition(drawX,cellY[0+20]+3);
				break;
			case 4:
				upgrade.setPosition(drawX+13,cellY[0+20]+3);
				break;
			case 5:
				upgrade.setPosition(drawX+26,cellY[0+20]+3);
				break;
			case 6: // Half
				upgrade.setPosition(drawX,cellY[0+30]+3);
				break;
			case 7:
				upgrade.setPosition(drawX+13,cellY[0+30]+3);
				break;
			case 8:
				upgrade.setPosition(drawX+26,cellY[0+30]+3);
				break;
			case 9: // Speed
				upgrade.setPosition(drawX,cellY[0+40]+3);
				break;
			case 10:
				upgrade.setPosition(drawX+13,cellY[0+40]+3);
				break;
			case 11:
				upgrade.setPosition(drawX+26,cellY[0+40]+3);
				break;
			}
		}
		button.setPosition(cellX[1]+25,cellY[62]);
		button.setFrame(1);

		// The selector starts on the armor row; the +2 offset must match what currentSlot and
		// update compare against.
		selector.setPosition(cellX[1],cellY[10] + 2);
		// Enables only the armor group and sets label to the armor name.
		refreshUpgrades();
	}

	public final void setRolling(boolean rolling) {
		this.rolling = rolling;
	}

	public final boolean isRolling() {
		return rolling;
	}

	public final int getRollProgress() {
		return rollProgress;
	}


	/**
	 * Maps the selector's Y to slot 1-4 (armor, weapon, half, speed) by exact match against each
	 * row plus 2; for any other Y it returns 0 and leaves label unchanged.
	 */
	private int currentSlot() {
		if(selector.getY() == cellY[10] + 2) { label = Localizer.localize("armor");  return 1; }
		if(selector.getY() == cellY[20] + 2) { label = Localizer.localize("weapon");  return 2; }
		if(selector.getY() == cellY[30] + 2) { label = Localizer.localize("half");  return 3; }
		if(selector.getY() == cellY[40] + 2) { label = Localizer.localize("speed");  return 4; }

		return 0;
	}

	/**
	 * Slot n lands on row n*10, so only slots 1 to 4 reach a row that currentSlot recognises.
	 */
	private void moveSelector(int slot) {
		selector.setPosition(cellX[1],cellY[slot * 10] + 2);
	}

	/**
	 * Enables exactly the three upgrades of the selected row and disables the other nine, so the
	 * enabled check in applyDirection confines purchases and refunds to that row; with slot 0 no
	 * upgrade changes.
	 */
	private void refreshUpgrades() {
		switch(currentSlot()) {
		case 1: // Armor
			for(int j = 0; j <= upgrades.size()-1; j++) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(j);
				if(j >= 0 && j <= 2) upgrade.setEnabled(true);
				if(j >= 3 && j <= 5) upgrade.setEnabled(false);
				if(j >= 6 && j <= 8) upgrade.setEnabled(false);
				if(j >= 9 && j <= 11) upgrade.setEnabled(false);
			}
			break;
		case 2: // Weapon
			for(int j = 0; j <= upgrades.size()-1; j++) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(j);
				if(j >= 0 && j <= 2) upgrade.setEnabled(false);
				if(j >= 3 && j <= 5) upgrade.setEnabled(true);
				if(j >= 6 && j <= 8) upgrade.setEnabled(false);
				if(j >= 9 && j <= 11) upgrade.setEnabled(false);
			}
			break;
		case 3: // Half
			for(int j = 0; j <= upgrades.size()-1; j++) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(j);
				if(j >= 0 && j <= 2) upgrade.setEnabled(false);
				if(j >= 3 && j <= 5) upgrade.setEnabled(false);
				if(j >= 6 && j <= 8) upgrade.setEnabled(true);
				if(j >= 9 && j <= 11) upgrade.setEnabled(false);
			}
			break;
		case 4: // Speed
			for(int j = 0; j <= upgrades.size()-1; j++) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(j);
				if(j >= 0 && j <= 2) upgrade.setEnabled(false);
				if(j >= 3 && j <= 5) upgrade.setEnabled(false);
				if(j >= 6 && j <= 8) upgrade.setEnabled(false);
				if(j >= 9 && j <= 11) upgrade.setEnabled(true);
			}
			break;
		}
		return;
	}

	/**
	 * LEFT refunds one level and RIGHT buys one. Buying takes the first unbought enabled item from
	 * the start and refunding takes the last bought one from the end, so the bought items in a
	 * group always form a prefix, which priceFor and applyEffect rely on. Example: 1000 gold,
	 * empty armor row: RIGHT costs 750, item 0 is bought, 250 remains; the next RIGHT costs 2500,
	 * which exceeds 250, so nothing is bought.
	 */
	private void applyDirection(String direction) {
		int priceResult = 0;
		int money = GameWorld.getInstance().getHero().getGold();
		if(direction.equals("LEFT")) {
			priceResult = priceFor("LEFT");
			for(int j = upgrades.size()-1; j >= 0; j--) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(j);
				if(upgrade.isEnabled() && upgrade.getState() == 1) {
					upgrade.setState(0);
					GameWorld.getInstance().getHero().addGold(priceResult);
					break;
				}
			}
		} else if(direction.equals("RIGHT")) {
			priceResult = priceFor("RIGHT");
			for(int j = 0; j <= upgrades.size()-1; j++) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(j);
				if(upgrade.isEnabled() && upgrade.getState() == 0)
					if(money - priceResult >= 0) {
						upgrade.setState(1);
						GameWorld.getInstance().getHero().addGold(-priceResult);
						break;
					}
			}
		}
		// Runs even when nothing was bought or refunded, re-applying the row's current level.
		applyEffect();
	}

	// Применяем эффекты купленных улучшений выбранной строки
	private void applyEffect() {
		// Armor
		if(currentSlot() == 1) {
			// Walks the selected group in ascending order, so each bought level overrides the one
			// before and the highest wins: with items 0 and 1 bought, setArmor(5) is followed by
			// setArmor(15). An unbought first item applies the base value and stops the loop.
			for(int i = 0; i <= 2; i++) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
				if(upgrade.getState() == 1) {
					if(i == 0) GameWorld.getInstance().getHero().setArmor(5);
					if(i == 1) GameWorld.getInstance().getHero().setArmor(15);
					if(i == 2) GameWorld.getInstance().getHero().setArmor(25);
				} else
					if(upgrade.getState() == 0 && i == 0) {
						GameWorld.getInstance().getHero().setArmor(0);
						break;
					}
			}
		}
		// Weapons
		else if(currentSlot() == 2) {
			// Unlike armor and speed, each bought level makes its own addResource call, so two
			// bought levels give calls with 20 and then 35.
			for(int i = 3; i <= 5; i++) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
				if(upgrade.getState() == 1){
					if(i == 3) GameWorld.getInstance().getShot().addResource(20);
					if(i == 4) GameWorld.getInstance().getShot().addResource(35);
					if(i == 5) GameWorld.getInstance().getShot().addResource(50);
				} else
					if(upgrade.getState() == 0 && i == 3) {
						GameWorld.getInstance().getShot().addResource(10);
						break;
					}
			}
		}
		// Half Assistant
		else if(currentSlot() == 3) {
			// As with weapons, each bought level makes its own addBonus call; none bought gives a
			// single call with 10.
			for(int i = 6; i <= 8; i++) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
				if(upgrade.getState() == 1){
					if(i == 6) BonusManager.getInstance().addBonus(15);
					if(i == 7) BonusManager.getInstance().addBonus(25);
					if(i == 8) BonusManager.getInstance().addBonus(35);
				} else
					if(upgrade.getState() == 0 && i == 6) {
						BonusManager.getInstance().addBonus(10);
						break;
					}
			}
		}
		// Speed
		else if(currentSlot() == 4) {
			for(int i = 9; i <= upgrades.size()-1; i++) {
				UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
				if(upgrade.getState() == 1){
					if(i == 9) GameWorld.getInstance().getHero().setSpeed(11,11);
					if(i == 10) GameWorld.getInstance().getHero().setSpeed(15,15);
					if(i == 11) GameWorld.getInstance().getHero().setSpeed(20,20);
				} else
					if(upgrade.getState() == 0 && i == 9) {
						GameWorld.getInstance().getHero().setSpeed(8,8);
						break;
					}
			}
		}
	}

	/**
	 * RIGHT returns the cost of the next level: 750 with none bought, 2500 after one, 5000 after
	 * two, 0 when all three are bought. LEFT returns the refund for the highest bought level, or 0
	 * when none is bought. Unbought items after the first leave the value unchanged, which is why
	 * the prefix rule matters. Example, armor items 0 and 1 bought: RIGHT gives 2500, then 5000,
	 * unchanged at item 2, so 5000; LEFT gives 2500. Any other direction returns 0.
	 */
	private int priceFor(String direction) {
		int priceResult = 0;
		if(direction.equals("RIGHT")) { // Цены
			if(currentSlot() == 1) {
				for(int i = 0; i <= 2; i++) {
					UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
					if(upgrade.getState() == 1) {
						if(i == 0) priceResult = 2500;
						if(i == 1) priceResult = 5000;
						if(i == 2) priceResult = 0;
					} else
						if(upgrade.getState() == 0 && i == 0) {
							priceResult = 750;
							break;
						}
				}
			}
			else if(currentSlot() == 2) {
				for(int i = 3; i <= 5; i++) {
					UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
					if(upgrade.getState() == 1){
						if(i == 3) priceResult = 2500;
						if(i == 4) priceResult = 5000;
						if(i == 5) priceResult = 0;
					} else
						if(upgrade.getState() == 0 && i == 3) {
							priceResult = 750;
							break;
						}
				}
			} else if(currentSlot() == 3) {
				for(int i = 6; i <= 8; i++) {
					UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
					if(upgrade.getState() == 1){
						if(i == 6) priceResult = 2500;
						if(i == 7) priceResult = 5000;
						if(i == 8) priceResult = 0;
					} else
						if(upgrade.getState() == 0 && i == 6) {
							priceResult = 750;
							break;
						}
				}
			} else if(currentSlot() == 4 ) {
				for(int i = 9; i <= upgrades.size()-1; i++) {
					UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
					if(upgrade.getState() == 1){
						if(i == 9) priceResult = 2500;
						if(i == 10) priceResult = 5000;
						if(i == 11) priceResult = 0;
					} else
						if(upgrade.getState() == 0 && i == 9) {
							priceResult = 750;
							break;
						}
				}
			}
		}
		if(direction.equals("LEFT")) {  // Цены
			if(currentSlot() == 1) {
				for(int i = 0; i <= 2; i++) {
					UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
					if(upgrade.getState() == 1 ) {
						if(i == 0) priceResult = 750;
						if(i == 1) priceResult = 2500;
						if(i == 2) priceResult = 5000;
					} else
						if(upgrade.getState() == 0 && i == 0) {
							priceResult = 0;
							break;
						}
				}
			}
			else if(currentSlot() == 2) {
				for(int i = 3; i <= 5; i++) {
					UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
					if(upgrade.getState() == 1){
						if(i == 3) priceResult = 750;
						if(i == 4) priceResult = 2500;
						if(i == 5) priceResult = 5000;
					} else
						if(upgrade.getState() == 0 && i == 3) {
							priceResult = 0;
							break;
						}
				}
			} else if(currentSlot() == 3) {
				for(int i = 6; i <= 8; i++) {
					UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
					if(upgrade.getState() == 1){
						if(i == 6) priceResult = 750;
						if(i == 7) priceResult = 2500;
						if(i == 8) priceResult = 5000;
					} else
						if(upgrade.getState() == 0 && i == 6) {
							priceResult = 0;
							break;
						}
				}
			} else if(currentSlot() == 4) {
				for(int i = 9; i <= upgrades.size()-1; i++) {
					UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(i);
					if(upgrade.getState() == 1){
						if(i == 9) priceResult = 750;
						if(i == 10) priceResult = 2500;
						if(i == 11) priceResult = 5000;
					} else
						if(upgrade.getState() == 0 && i == 9) {
							priceResult = 0;
							break;
						}
				}
			}
		}
		rewardValue = priceResult;
		return priceResult;
	}

	/**
	 * Counts bought items across all four groups, 0 to 12; FIRE uses the total to pick the hero
	 * tier.
	 */
	private int countUpgraded()
	{
		int t = 0;
		for(int j = 0; j <= upgrades.size()-1; j++) {
			UpgradeSprite upgrade = (UpgradeSprite)upgrades.elementAt(j);
			if(upgrade.getState() == 1 )
				t++;
		}
		return t;
	}

	/**
	 * Handles at most one key per call, tested in the order UP, DOWN, LEFT, RIGHT, FIRE, so when
	 * several bits are set the first match wins.
	 */
	public final void update(int actions)
		throws InterruptedException {

		if(rollProgress == cellCount) {
			if(cooldown == 0) {
				if((actions & GameCanvas.UP_PRESSED) != 0 && selector.getY() != cellY[10] + 2) {
					// A 20-pixel step equals ten rows only when each cell is 2 pixels tall;
					// otherwise the selector leaves the rows currentSlot recognises. The guards
					// stop it at the armor and speed rows.
					selector.translate(0, -20);
					refreshUpgrades();
					button.setFrame(1);
					cooldown = 5;
				}
				else if((actions & GameCanvas.DOWN_PRESSED) != 0 && selector.getY() != cellY[40] + 2) {
					selector.translate(0, 20);
					refreshUpgrades();
					button.setFrame(1);
					cooldown = 5;
				}
				else if((actions & GameCanvas.LEFT_PRESSED) != 0) {
					applyDirection("LEFT");
					cooldown = 5;
				}
				else if((actions & GameCanvas.RIGHT_PRESSED) != 0) {
					applyDirection("RIGHT");
					cooldown = 5;
				}
				else if((actions & GameCanvas.FIRE_PRESSED) != 0) {
					cooldown = 5;
					button.setFrame(0);
					// Tier 1 for 1-4 bought items, 2 for 5-8, 3 for 9-12; with zero bought the
					// hero is not changed. changeHero runs only when that tier's image is not in
					// ImageCache. Each row is then selected in turn and its effect re-applied,
					// which leaves the selector on the speed row and label set to speed.
					if(countUpgraded() > 0 && countUpgraded() <= 4)
					{
						if(ImageCache.getInstance().get("/project/images/hero.png") == null)
						{
							GameWorld.getInstance().changeHero(1);
							for(int j = 1; j <= 4; j++) {
								moveSelector(j);
								applyEffect();
							}
						}
					}else
						if(countUpgraded() >= 5 && countUpgraded() <= 8) {
							if(ImageCache.getInstance().get("/project/images/hero2.png") == null)
							{
								GameWorld.getInstance().changeHero(2);
								for(int j = 1; j <= 4; j++) {
									moveSelector(j);
									applyEffect();
								}
							}
						} else
							if(countUpgraded() >= 9 && countUpgraded() <= 12) {
								if(ImageCache.getInstance().get("/project/images/hero3.png") == null)
								{
									GameWorld.getInstance().changeHero(3);
									for(int j = 1; j <= 4; j++) {
										moveSelector(j);
										applyEffect();
									}
								}
							}
					// The panel then closes whether or not the hero changed: rolling becomes
					// false, so paint rolls it back, and sound is turned on. The sleep blocks the
					// calling thread for 100 ms.
					Thread.sleep(100);
					if(RollScreen.getInstance().isRolling()) {
						RollScreen.getInstance().setRolling(false);
						GameState.getInstance().setSoundEnabled(true);
					}
				}
			}
			// The decrement runs in the same call that set cooldown to 5, so the next four calls
			// count 4, 3, 2, 1 down to 0 and skip input, and the fifth accepts it. When idle, 0
			// drops to -1, is reset to 0 and the button shows frame 1.
			cooldown--;
			if(cooldown <= 0) {
				cooldown = 0;
				button.setFrame(1);
			}
		}
	}

	/**
	 * Draws the panel and also advances the animation, so progress changes once per paint call.
	 */
	public final void paint(Graphics g) {
		// With 66 cells the bounds are 65/3 = 21 and 130/3 = 43: frames 0/1 below 21, 2/3 from 21
		// to 42, 0/1 from 43 to 65; at 66 no branch matches and the last frames stay.
		if(rollProgress < (cellCount-1)/3) {
			leftReel.setFrame(0);
			rightReel.setFrame(1);
		} else if(rollProgress >= (cellCount-1)/3 && rollProgress < 2*(cellCount-1)/3) {
			leftReel.setFrame(2);
			rightReel.setFrame(3);
		} else if(rollProgress >= 2*(cellCount-1)/3 && rollProgress <= cellCount-1){
			leftReel.setFrame(0);
			rightReel.setFrame(1);
		}
		// Copies progress only within 1..65, so at full open it stays 64 and cells 0 to 64 are
		// drawn.
		if(rollProgress > cellCount-1) {
		} else if(rollProgress <= 0) {
		} else if(rollProgress <= cells.size()-1)
			highlightIndex = rollProgress;
		if(rolling) {
			// From 0, progress goes 2, 4, ..., 64, 66 and stops.
			if(rollProgress <= cellCount-1)
				rollProgress += 2;
			if(rollProgress != 0 ) {
				leftReel.paint(g);
				rightReel.paint(g);
				reelFrame.paint(g);
				for(int i = 0; i <= highlightIndex; i++) {
					Sprite cell = (Sprite)cells.elementAt(i);
					cell.paint(g);
				}
				lowerBar.setPosition(lowerBar.getX(),cellY[highlightIndex]);
				lowerBar.paint(g);
			}
			// Drawn after the cells so it lies on top: gold at row 1, label at row 50, price at
			// row 55, in the "space2" font; "space" is set again at the end.
			if(rollProgress == cellCount) {
				TextRenderer.getInstance().setFont(0);
				armorIcon.paint(g);
				weaponIcon.paint(g);
				halfIcon.paint(g);
				powerIcon.paint(g);
				skullIcon.paint(g);
				for(int j = upgrades.size()-1; j >= 0; j--) {
					Sprite upgrade = (Sprite)upgrades.elementAt(j);
					upgrade.paint(g);
				}
				int m = GameWorld.getInstance().getHero().getGold();
				TextRenderer.getInstance().setFont(TextRenderer.getInstance().getFont("space2"));
				TextRenderer.getInstance().drawString(g, String.valueOf(m), cellX[1]+40,cellY[1]);
				button.paint(g);
				selector.paint(g);
				TextRenderer.getInstance().drawString(g,label + ":",cellX[1]+5,cellY[50]);
				TextRenderer.getInstance().drawString(g,Integer.toString(rewardValue) + "$",cellX[1]+15,cellY[55]);
				TextRenderer.getInstance().setFont(TextRenderer.getInstance().getFont("space"));
			}
		} else if(!rolling){
			// Closing counts down by two; at 0 nothing is drawn, and highlightIndex trails one
			// step, so the column shrinks.
			if(rollProgress > 0 )
				rollProgress -= 2;
			if(rollProgress != 0 ) {
				leftReel.paint(g);
				rightReel.paint(g);
				reelFrame.paint(g);
				for(int i = 0; i <= highlightIndex; i++) {
					Sprite cell = (Sprite)cells.elementAt(i);
					cell.paint(g);
				}
				lowerBar.setPosition(lowerBar.getX(),cellY[highlightIndex]);
				lowerBar.paint(g);
			}
		}
	}

}
