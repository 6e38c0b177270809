/*
 * Runs one pass of collision checks between the hero, the flame sprite, the shot and each enemy
 * group held by GameWorld, applying score, knock-back, respawns and removals. Each of four enemy
 * kinds has a kill counter. After a kill, that counter rises and the UnitController's maximum for
 * the kind becomes counter/6 + 1. Units are read from GameWorld vectors paired by index with their
 * projectile vectors. The counters live in one shared instance reached through getInstance and are
 * reset by resetCounts or clearInstance.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class StageUpdater 
{
	private static StageUpdater instance;
	
	/**
	 * Kills of people, spearmen, archers and catapults, in that order.
	 */
	private int countA;
	private int countB;
	private int countC;
	private int countD;
	
	public static StageUpdater getInstance() 
	{
		if(instance == null)
		{
			instance = new StageUpdater();
		}
		
		return instance;
	}
	
	public static void clearInstance()
	{
		// The next getInstance builds a fresh updater whose counters start at zero.
		instance = null;
	}
	
	public final void resetCounts()
	{
		countA = 0;
		countB = 0;
		countC = 0;
		countD = 0;
	}
	
	private static void placePlayer(int x, int y)
	{
		// Resets GameWorld's dead sprite to its first frame at the given point, which is where
		// each enemy the hero touches was standing.
		GameWorld.getInstance().getDeadSprite().setFrame(0);
		GameWorld.getInstance().getDeadSprite().setPosition(x, y);
	}
	
	public final void update() throws IOException, GameException
	{
		// makes sure the shared instance exists
		getInstance();
		
		PlayerAnimator hero = GameWorld.getInstance().getHero();
		
		// While blinking, visibility follows the blink phase; otherwise the hero is always shown.
		if(Hero.getInstance().isBlinking())
		{
			if(Hero.getInstance().isBlinkShown())
			{
				hero.setVisible(true);
			}
			
			if(!Hero.getInstance().isBlinkShown())
			{
				hero.setVisible(false);
			}
		}
		
		else
		{
			hero.setVisible(true);
		}
		
		///People
		Vector units = GameWorld.getInstance().getPeoples();
		
		for(int i = units.size() - 1; i >= 0; i--)
		{
			Enemy person = (Enemy)units.elementAt(i);
			
			// Touching a person adds its health to the score, shows that number at its spot and
			// counts a kill.
			if(hero.checkCollision(person, false))
			{
				hero.addScore(person.getHealth());
				
				spawnEffect(person.getHealth(), person.getX(), person.getY());

				placePlayer(person.getX(), person.getY());
				
				countA++;
				
				GameWorld.getInstance().respawnPeople(person);
				// The cap rises by one every six kills: 0 to 5 kills give 1, and 6 to 11 give 2.
				UnitController.getInstance().setMaxPeople(countA/6 + 1);
			}
			
			// A flame hit counts and respawns the person but adds no score and shows no digits.
			if(GameWorld.getInstance().getFlameSprite().checkCollision(person, false))
			{
				countA++;
				GameWorld.getInstance().respawnPeople(person);
				UnitController.getInstance().setMaxPeople(countA/6 + 1);
			}
		}
	
		///Spearmen
		Vector units2 = GameWorld.getInstance().getSpearmen();
		Vector projectiles = GameWorld.getInstance().getArrows();
		
		for(int i = units2.size() - 1; i >= 0; i--)
		{
			Spearman spearman = (Spearman)units2.elementAt(i);
			// Arrows pair with spearmen by index, so the arrows vector must hold at least as many
			// entries as the spearmen vector; booms and balls pair with archers and catapults the
			// same way.
			Arrow arrow = (Arrow)projectiles.elementAt(i);
			
			// An arrow hitting the hero blocks the hero and takes the spearman's health off the
			// score; the arrow is then grounded and rearmed and the spearman returns to state 0.
			if(hero.checkCollision(arrow, false))
			{
				getInstance();
				knockBack(spearman.getHealth());
				
				arrow.setFlying(false);	
				
				arrow.rearm(false);
				spearman.setState(0);
			}
			
			// An arrow past the map's left, right or top edge, or lower than two tile widths above
			// the bottom, is grounded the same way without a penalty.
			if(arrow.getX() < 0 || arrow.getX() > FonFactory.getFirst().getMapWidth() || arrow.getY() < 0 || arrow.getY() > FonFactory.getFirst().getMapHeight() - FonFactory.getFirst().getTileWidth() * 2)
			{			
				arrow.setFlying(false);	
				
				arrow.rearm(false);
				spearman.setState(0);
			}
			
			if(hero.checkCollision(spearman, false))
			{
				hero.addScore(spearman.getHealth());
				
				spawnEffect(spearman.getHealth(), spearman.getX(), spearman.getY());

				placePlayer(spearman.getX(), spearman.getY());
				
				countB++;
				
				GameWorld.getInstance().respawnSpearman(spearman, arrow);
				UnitController.getInstance().setMaxSpearmen(countB/6 + 1);
			}
			
			if(GameWorld.getInstance().getFlameSprite().checkCollision(spearman, false))
			{
				countB++;
				GameWorld.getInstance().respawnSpearman(spearman, arrow);
				UnitController.getInstance().setMaxSpearmen(countB/6 + 1);
			}
		}
		
		///Archers
		Vector units3 = GameWorld.getInstance().getArchers();
		Vector projectiles2 = GameWorld.getInstance().getBooms();
		
		for(int i = units3.size() - 1; i >= 0; i--)
		{
			Archer archer = (Archer)units3.elementAt(i);
			Boom boom = (Boom)projectiles2.elementAt(i);
			
			if(hero.checkCollision(boom, false))
			{
				getInstance();
				knockBack(archer.getHealth());
				
				boom.setFlying(false);
				boom.rearm(false);
				
				archer.setState(0);
			}
			
			if(boom.getX() < 0 || boom.getX() > FonFactory.getFirst().getMapWidth() || boom.getY() < 0 || boom.getY() > FonFactory.getFirst().getMapHeight() - FonFactory.getFirst().getTileWidth() * 2)
			{			
				boom.setFlying(false);
				boom.rearm(false);
				
				archer.setState(0);
			}
			
			if(hero.checkCollision(archer, false))
			{
				hero.addScore(archer.getHealth());
				
				spawnEffect(archer.getHealth(), archer.getX(), archer.getY());

				placePlayer(archer.getX(), archer.getY());
				
				countC++;
				
				GameWorld.getInstance().respawnArcher(archer, boom);
				UnitController.getInstance().setMaxArchers(countC/6 + 1);
			}
			
			if(GameWorld.getInstance().getFlameSprite().checkCollision(archer, false))
			{
				countC++;
				
				GameWorld.getInstance().respawnArcher(archer, boom);
				UnitController.getInstance().setMaxArchers(countC/6 + 1);
			}
		}
		
		///Catapults
		Vector units4 = GameWorld.getInstance().getCatapults();
		Vector projectiles3 = GameWorld.getInstance().getBalls();
		
		for(int i = units4.size() - 1; i >= 0; i--)
		{
			Catapult catapult = (Catapult)units4.elementAt(i);
			Ball ball = (Ball)projectiles3.elementAt(i);
			
			if(hero.checkCollision(ball, false))
			{
				getInstance();
				knockBack(catapult.getHealth());
				
				ball.setFlying(false);
				ball.rearm(false);
				
				catapult.setState(0);
			}

			if(ball.getX() < 0 || ball.getX() > FonFactory.getFirst().getMapWidth() || ball.getY() < 0 || ball.getY() > FonFactory.getFirst().getMapHeight() - FonFactory.getFirst().getTileWidth() * 2)
			{
				ball.setFlying(false);
				ball.rearm(false);	
				catapult.setState(0);
			}
			
			// Touching a catapult does not kill it; the hero is moved one more speed step in each
			// direction it is moving.
			if(hero.checkCollision(catapult, false))
			{
				if(hero.isMovingRight())
				{
					hero.translate(hero.getSpeed(), 0);
				}
				
				if(hero.isMovingLeft())
				{
					hero.translate(-hero.getSpeed(), 0);
				}
			}
			
			// Catapults are counted and respawned only through a flame hit.
			if(GameWorld.getInstance().getFlameSprite().checkCollision(catapult, false))
			{
				countD++;
				
				GameWorld.getInstance().respawnCatapult(catapult, ball);
				UnitController.getInstance().setMaxCatapults(countD/6 + 1);
			}
		}
			
		///Fire Towers
		Vector units5 = GameWorld.getInstance().getFireballs();
		
		for(int i = units5.size() - 1; i >= 0; i--)
		{
			Fireball fireTower = (Fireball)units5.elementAt(i);
			
			// Each fireball touching the hero stops tracking and costs a fixed 50 points.
			if(hero.checkCollision(fireTower, false))
			{
				fireTower.setTracking(false);
				getInstance();
				knockBack(50);
			}
		}
		
		Vector units6 = GameWorld.getInstance().getTowers();
		Vector fireBars = GameWorld.getInstance().getFireballs();
		
		for(int i = units6.size() - 1; i >= 0; i--)
		{
			Tower towerBase = (Tower)units6.elementAt(i);
			
			// A shot counts only on a tower that is not already exploding and that the hero is not
			// overlapping.
			if(GameWorld.getInstance().getShot().checkCollision(towerBase, false) && towerBase.getState() != 3 && !hero.checkCollision(towerBase, false))
			{
				GameWorld.getInstance().getExplosionSprite().setPosition(towerBase.getX(), towerBase.getY());
				
				Hero.getInstance().setHit(true);
				GameWorld.getInstance().getShot().reset();
				
				towerBase.damage(GameWorld.getInstance().getShot().getValue());
			}
						
			// state 3: the tower is exploding
			if(towerBase.getState() == 3)
			{
				// Going backwards keeps the indices still to visit valid after a removal; the k
				// loop acts only when k equals j, so each match removes that one fireball from the
				// scroll layer and the vector.
				for(int j = fireBars.size() - 1; j >= 0; j--)
				{
					Fireball fireBar = (Fireball)fireBars.elementAt(j);
					
					if(towerBase.getTowerIndex() == fireBar.getTowerIndex())
					{
						int id = j;
						Vector list = fireBars;
						
						for(int k = fireBars.size() - 1; k >= 0; k--)
						{
							if(id == k)
							{
								ScrollLayer.getInstance().remove((GameObject)list.elementAt(id));
								list.removeElementAt(id);
							}
						}
					}
				}
			}
		}
	}
	
	public final int getScore()
	{
		// Weights 1, 2, 2 and 3, so 4 people, 1 spearman, no archers and 2 catapults score 4+2+0+6
		// = 12.
		return countA + countB * 2 + countC * 2 + countD * 3;
	}
	
	private static void spawnEffect(int score, int x, int y)
	{
		GameWorld.getInstance().getDigitDisplay().showDigits(score, x, y);
	}

	private static void knockBack(int value)
	{
		// Blocks the hero and lowers the GameWorld hero's score by value.
		Hero.getInstance().setBlocked(true);
		GameWorld.getInstance().getHero().addScore(-value);
	}
}
