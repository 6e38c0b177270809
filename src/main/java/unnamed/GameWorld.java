/*
 * Builds and holds one level's world: four scrolling tile-map backgrounds, the hero and its health
 * displays, and pools of people, spearmen, archers, catapults and towers along with their arrows,
 * booms, balls and fireballs. loadLevel must run first, because it reads the tile maps and unit
 * tables from XML resources, creates every sprite and registers them with the ScrollLayer
 * singletons; until then most fields are null. After that, the getters hand out the live Vectors
 * and sprites. The respawn methods recycle a unit with the next entry of its spawn table,
 * updateTileCodes swaps background tiles by the hero's score, and changeHero swaps the hero's
 * sprite sheet while keeping its stats. One shared instance comes from getInstance.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Singleton world container: the constructor is private and does nothing, so every field is filled
 * by loadLevel and the private init methods it calls.
 */
public final class GameWorld 
{
	private boolean loaded=false;
  	
  	/**************************** Top Level ************************************/
  	
  	/** Background layers */
  	private TileMap firstFon;
  	/**
  	 * Each background layer is built by FonFactory in loadLevel and later added to its own
  	 * ScrollLayer in registerSprites; all four are filled because fonCount is set to 4.
  	 */
  	private TileMap secondFon;
  	private TileMap thirdFon;
  	private TileMap castleFon;
  	
  	/** Main character sprite* */
  	private PlayerAnimator hero;
	/**
	 * Scaled to the hero's maximum health when created; getHealthBar pushes the current health
	 * into it before returning it.
	 */
	private ProgressBar healthBar;
	/**
	 * Scaled like healthBar; getHeroPortrait sets its level from the hero's current health on each
	 * call.
	 */
	private VerticalGauge heroPortrait;
  	
  	
  	/** People sprites */
  	private Vector peoples;
  	/**
  	 * Scratch reference reused while the people pool is built, so after loadLevel it points at the
  	 * last Enemy created.
  	 */
  	private Enemy peopleSprite;
	/**
	 * Slot in the people spawn tables used by the next respawnPeople call; it counts up from 0 and
	 * wraps from 245 back to 1.
	 */
	private int peopleSpawnIndex;
    
    /** Spearman sprites */
    private Vector spearmen;
    /**
     * Scratch reference for building the pool; spearmanSpawnIndex plays the same role as
     * peopleSpawnIndex but wraps at 290.
     */
    private Spearman spearmanSprite;
	private int spearmanSpawnIndex;
    
    /** Archer sprites */
    private Vector archers;
    /**
     * Scratch reference for building the pool; archerSpawnIndex wraps at 395 in respawnArcher.
     */
    private Archer archerSprite;
	private int archerSpawnIndex;
    
    /** Catapult sprites */
    private Vector catapults;
    /**
     * Scratch reference for building the pool; catapultSpawnIndex wraps at 145 in respawnCatapult.
     */
    private Catapult catapultSprite;
	private int catapultSpawnIndex;
  
    /** Arrows sprites */
    private Vector arrows;
    /**
     * Arrows are created one per spearman in initSpearmen, so element k of arrows is built
     * alongside element k of spearmen.
     */
    private Arrow arrowSprite;
    
	/** Ball sprites */
    private Vector balls;
    /**
     * Balls are created one per catapult in initCatapults, in the same order as the catapults
     * Vector.
     */
    private Ball ballSprite;
    
	/** Booms sprites */
    private Vector booms;
    /**
     * Booms are created one per archer in initArchers, in the same order as the archers Vector.
     */
    private Boom  boomSprite;
    
  	/** Towers sprites */
  	private Vector towers;
    /**
     * Scratch reference reused in initTowers; each tower gets an index equal to its spawn slot.
     */
    private Tower towerSprite;

    /** Fireball sprites*/
    private Vector fireballs;
    /**
     * Each fireball is tied to its tower through the same tower index set in initTowers.
     */
    private Fireball fireballSprite;
  	
	/** Explosion sprite*/
	private GameObject explosionSprite;
    
  	/** HUD sprites*/
  	private Flame flameSprite;
  	/**
  	 * Created with value 8 and reset in loadLevel, then added to the main scroll layer.
  	 */
  	private Shot shot;
  	/**
  	 * Built on the main ScrollLayer instance with the digits image, value 50 and a reset offset of
  	 * -2.
  	 */
  	private Wobbler digitDisplay;
  	
  	/**************** Project.xml *************************/
  	
  	/*********** people ***********************/
  	private int peopleIds[];
	/**
	 * Columns 3 to 7 of the people row in project.xml: peopleIds with peopleCounts form a lookup
	 * from a unit kind to its starting health, while peopleSpawnIds, peopleX and peopleY are read
	 * by spawn slot, so slot k spawns a unit of kind peopleSpawnIds[k] whose origin is
	 * (peopleX[k], peopleY[k]).
	 */
	private int peopleCounts[];
	private int peopleSpawnIds[];
	private int peopleX[];
	private int peopleY[];
	/**
	 * Frame size read from columns 1 and 2 of the people entry in the sprite config, passed to
	 * every Enemy constructor.
	 */
	private int peopleWidth;
	private int peopleHeight;

  	/*********** spearmen ***********************/
  	private int spearmanIds[];
	/**
	 * Same five-column layout as the people tables, read from the spearman row of project.xml.
	 */
	private int spearmanCounts[];
	private int spearmanSpawnIds[];
	private int spearmanX[];
	private int spearmanY[];
	private int spearmanWidth;
	private int spearmanHeight;
	
	/*********** archers ***********************/
  	private int archerIds[];
	/**
	 * Same five-column layout, read from the archer row of project.xml.
	 */
	private int archerCounts[];
	private int archerSpawnIds[];
	private int archerX[];
	private int archerY[];
	private int archerWidth;
	private int archerHeight;

  	/*********** catapults ***********************/
  	private int catapultIds[];
	/**
	 * Same five-column layout, read from the catapult row of project.xml.
	 */
	private int catapultCounts[];
	private int catapultSpawnIds[];
	private int catapultX[];
	private int catapultY[];
	private int catapultWidth;
	private int catapultHeight;
	
  	/************* third_fon *********************/
	private int thirdTile1;
	/**
	 * Codes returned by addExtraTile on the third layer; loadLevel writes them into cells that
	 * held tiles 1 to 11, and updateTileCodes rebinds them by score.
	 */
	private int thirdTile2;
	private int thirdTile3;
	private int thirdTile4;
	private int thirdTile5;
	private int thirdTile6;
	private int thirdTile7;
	private int thirdTile8;
	private int thirdTile9;
	private int thirdTile10;
	private int thirdTile11;

  	/************* castle_fon *********************/
	private int castleTile1;
	/**
	 * Fifteen codes for the castle layer, standing in for cells that held tiles 1 to 15.
	 */
	private int castleTile2;
	private int castleTile3;
	private int castleTile4;
	private int castleTile5;
	private int castleTile6;
	private int castleTile7;
	private int castleTile8;
	private int castleTile9;
	private int castleTile10;
	private int castleTile11;
	private int castleTile12;
	private int castleTile13;
	private int castleTile14;
	private int castleTile15;
	
	/************* second_fon *********************/
	private int secondTile1;
	/**
	 * Three codes for the second layer, standing in for cells that held tiles 1 to 3.
	 */
	private int secondTile2;
	private int secondTile3;
	
	/************* first_fon *********************/
	private int firstTile1;
	/**
	 * Sixteen codes for the first layer, standing in for cells that held tiles 1 to 16.
	 */
	private int firstTile2;
	private int firstTile3;
	private int firstTile4;
	private int firstTile5;
	private int firstTile6;
	private int firstTile7;
	private int firstTile8;
	private int firstTile9;
	private int firstTile10;
	private int firstTile11;
	private int firstTile12;
	private int firstTile13;
	private int firstTile14;
	private int firstTile15;
	private int firstTile16;

	/**
	 * Created offscreen at x -100 in loadLevel and registered with the scroll layer like the other
	 * sprites.
	 */
	private GameObject deadSprite;

	/**
	 * Frame sequence for deadSprite: frames 0 to 4 each appear twice, giving ten steps that show
	 * each frame for two steps.
	 */
	private int deadFrames[] ={0,0,1,1,2,2,3,3,4,4};
  
	/**
	 * Created lazily by getInstance and kept for the life of the class.
	 */
	private static GameWorld instance;
	/**
	 * Number of background layers in use; 0 until loadLevel sets it, and both loadLevel and
	 * registerSprites switch on it.
	 */
	private int fonCount=0;
	
	private GameWorld()
	{
	}
	  
	/**
	 * Builds the whole level in a fixed order: unit limits, the four background maps and their
	 * extra tiles, the unit pools, the hero and HUD pieces, then registration with the scroll
	 * layers. The unit pools read limits that loadLimits sets, and registerSprites needs every
	 * Vector and sprite to exist, so the order of these steps must be kept.
	 */
	public final void loadLevel() throws IOException, GameException
	{
		// Runs first so the getMaxPeople, getMaxSpearmen, getMaxArchers and getMaxCatapults calls
		// in the pool loops see this level's limits.
		UnitController.getInstance().loadLimits();		
			
		// Every layer block below calls methods on all four maps, so only case 4 of the switch
		// leaves each of them built.
		fonCount = 4;
		
		// IOException and GameException from the background setup are printed and swallowed here,
		// so unit and hero setup below still runs after a background failure.
		try 
		{
			if (fonCount!=0)
			{
				switch(fonCount)
		    	{
					case 1:
						firstFon = FonFactory.getFirst().buildFirst();
		    		break;
		    	
					case 2:
						firstFon = FonFactory.getFirst().buildFirst();
						secondFon = FonFactory.getSecond().buildSecond();
					break;
					
					case 3:
						firstFon = FonFactory.getFirst().buildFirst();
						secondFon = FonFactory.getSecond().buildSecond();
						thirdFon = FonFactory.getThird().buildThird();
					break;

					case 4:
						firstFon = FonFactory.getFirst().buildFirst();
						secondFon = FonFactory.getSecond().buildSecond();
						thirdFon = FonFactory.getThird().buildThird();
						castleFon = FonFactory.getCastle().buildCastle();
					break;
					
					default:
						System.out.println("variable i must be  = 1 or 2 or 3");
					
					break;
		    	}
			
				/*  ================================== First_Fon ===================================================   */
			
				firstTile1 = firstFon.addExtraTile(1);
				// Registers sixteen extra tile codes on the first map, one per ordinary tile
				// number, and keeps the returned codes so the cell loop below and updateTileCodes
				// can refer to them.
				firstTile2 = firstFon.addExtraTile(2);
				firstTile3 = firstFon.addExtraTile(3);
				firstTile4 = firstFon.addExtraTile(4);
				firstTile5 = firstFon.addExtraTile(5);
				firstTile6 = firstFon.addExtraTile(6);
				firstTile7 = firstFon.addExtraTile(7);
				firstTile8 = firstFon.addExtraTile(8);
				firstTile9 = firstFon.addExtraTile(9);
				firstTile10 = firstFon.addExtraTile(10);
				firstTile11 = firstFon.addExtraTile(11);
				firstTile12 = firstFon.addExtraTile(12);
				firstTile13 = firstFon.addExtraTile(13);
				firstTile14 = firstFon.addExtraTile(14);
				firstTile15 = firstFon.addExtraTile(15);
				firstTile16 = firstFon.addExtraTile(16);
			
		
			    // TableReader is a shared reader: load switches the file it reads, so readData
			    // below reads first_fon.xml, and each later layer must load its own file before
			    // reading.
			    TableReader.getInstance().load("/res/xml/fons/first_fon.xml");
					
			    int[][] xmlArray;
							
			    // Parses the fon entry of the loaded file into a matrix; its row count and row
			    // lengths give the bounds of the cell loop below.
			    xmlArray = IntArrayParser.parseMatrix
			    (
				    TableReader.getInstance().readData
				    (
					    1,
					    "fon", 
				        1
				    )
			    );
						
				// Walks every cell within the matrix's bounds and replaces ordinary tile numbers 1
				// to 16 already in the map with the matching extra code; cells holding other
				// numbers, such as 0, stay as they are. For example, a cell at column 3, row 2
				// holding 5 becomes firstTile5.
				for (int row = 0; row < xmlArray.length; row++) 
				{
					for (int col = 0; col < xmlArray[row].length; col++) 
					{
						// getCell and setCell take column first, so the inner loop variable is the
						// x coordinate.
						switch (firstFon.getCell(col, row)) 
						{
							case 1:
								
								firstFon.setCell(col, row, firstTile1);
							break;
							
							case 2:
								
								firstFon.setCell(col, row, firstTile2);
							break;
							
							case 3:
								
								firstFon.setCell(col, row, firstTile3);
							break;
							
							case 4:
								
								firstFon.setCell(col, row, firstTile4);
							break;
							
							case 5:
								
								firstFon.setCell(col, row, firstTile5);
							break;
							
							case 6:
								
								firstFon.setCell(col, row, firstTile6);
							break;
							
							case 7:
								
								firstFon.setCell(col, row, firstTile7);
							break;
							
							case 8:
								
								firstFon.setCell(col, row, firstTile8);
							break;
							
							case 9:
								
								firstFon.setCell(col, row, firstTile9);
							break;

							case 10:
								
								firstFon.setCell(col, row, firstTile10);
							break;

							case 11:
								
								firstFon.setCell(col, row, firstTile11);
							break;
							
							case 12:
								
								firstFon.setCell(col, row, firstTile12);
							break;
								
							case 13:
								
								firstFon.setCell(col, row, firstTile13);
							break;
							
							case 14:
								
								firstFon.setCell(col, row, firstTile14);
							break;

							case 15:
								
								firstFon.setCell(col, row, firstTile15);
							break;
							
							case 16:
								
								firstFon.setCell(col, row, firstTile16);
							break;
				        }
					}
				}
	
			
		/*  ================================== Second_Fon ===================================================   */
			    secondTile1 = secondFon.addExtraTile(1);
				// The second layer needs only three extra codes, replacing ordinary tiles 1, 2 and
				// 3.
				secondTile2 = secondFon.addExtraTile(2);
				secondTile3 = secondFon.addExtraTile(3);
				
				// Reloads the reader with this layer's file, since it still holds first_fon.xml
				// from the block above.
				TableReader.getInstance().load("/res/xml/fons/second_fon.xml");
				
			    int[][] xmlArray2;
							
			    xmlArray2 = IntArrayParser.parseMatrix
			    (
				    TableReader.getInstance().readData
				    (
					    1,
					    "fon", 
				        1
				    )
			    );
						
				// Same replacement as the first layer, limited to tile numbers 1 to 3; any other
				// number in a cell is left untouched.
				for (int row = 0; row < xmlArray2.length; row++) 
				{
					for (int col = 0; col < xmlArray2[row].length; col++) 
					{
						switch (secondFon.getCell(col, row)) 
						{
							case 1:
								
								secondFon.setCell(col, row, secondTile1);
							break;
							
							case 2:
								
								secondFon.setCell(col, row, secondTile2);
							break;
							
							case 3:
								
								secondFon.setCell(col, row, secondTile3);
							break;
							
				        }
					}
				}
				
		/*  ================================== Castle_Fon ===================================================   */
			    
			    castleTile1 = castleFon.addExtraTile(1);
				// Fifteen extra codes for the castle layer, covering ordinary tiles 1 to 15.
				castleTile2 = castleFon.addExtraTile(2);
				castleTile3 = castleFon.addExtraTile(3);
				castleTile4 = castleFon.addExtraTile(4);
				castleTile5 = castleFon.addExtraTile(5);
				castleTile6 = castleFon.addExtraTile(6);
				castleTile7 = castleFon.addExtraTile(7);
				castleTile8 = castleFon.addExtraTile(8);
				castleTile9 = castleFon.addExtraTile(9);
				castleTile10 = castleFon.addExtraTile(10);
				castleTile11 = castleFon.addExtraTile(11);
				castleTile12 = castleFon.addExtraTile(12);
				castleTile13 = castleFon.addExtraTile(13);
				castleTile14 = castleFon.addExtraTile(14);
				castleTile15 = castleFon.addExtraTile(15);
				
				
				TableReader.getInstance().load("/res/xml/fons/castle_fon.xml");
				
			    int[][] xmlArray3;
							
			    xmlArray3 = IntArrayParser.parseMatrix
			    (
				    TableReader.getInstance().readData
				    (
					    1,
					    "fon", 
				        1
				    )
			    );
						
				// Replaces castle cells holding 1 to 15 with the matching castleTile code, bounded
				// by the parsed castle matrix.
				for (int row = 0; row < xmlArray3.length; row++) 
				{
					for (int col = 0; col < xmlArray3[row].length; col++) 
					{
						switch (castleFon.getCell(col, row)) 
						{
							case 1:
								
								castleFon.setCell(col, row, castleTile1);
							break;
							
							case 2:
								
								castleFon.setCell(col, row, castleTile2);
							break;
							
							case 3:
								
								castleFon.setCell(col, row, castleTile3);
							break;
							
							case 4:
								
								castleFon.setCell(col, row, castleTile4);
							break;
							
							case 5:
								
								castleFon.setCell(col, row, castleTile5);
							break;
							
							case 6:
								
								castleFon.setCell(col, row, castleTile6);
							break;
							
							case 7:
								
								castleFon.setCell(col, row, castleTile7);
							break;
							
							case 8:
								
								castleFon.setCell(col, row, castleTile8);
							break;

							case 9:
								
								castleFon.setCell(col, row, castleTile9);
							break;

							case 10:
								
								castleFon.setCell(col, row, castleTile10);
							break;

							case 11:
								
								castleFon.setCell(col, row, castleTile11);
							break;
							
							case 12:
								
								castleFon.setCell(col, row, castleTile12);
							break;
								
							case 13:
								
								castleFon.setCell(col, row, castleTile13);
							break;
							
							case 14:
								
								castleFon.setCell(col, row, castleTile14);
							break;

							case 15:
								
								castleFon.setCell(col, row, castleTile15);
							break;

				        }
					}
				}
			    
			    
				/*  ================================ Third_Fon =================================================   */
			    
			    thirdTile1 = thirdFon.addExtraTile(1);
				// Eleven extra codes for the third layer, covering ordinary tiles 1 to 11.
				thirdTile2 = thirdFon.addExtraTile(2);
				thirdTile3 = thirdFon.addExtraTile(3);
				thirdTile4 = thirdFon.addExtraTile(4);
				thirdTile5 = thirdFon.addExtraTile(5);
				thirdTile6 = thirdFon.addExtraTile(6);
				thirdTile7 = thirdFon.addExtraTile(7);
				thirdTile8 = thirdFon.addExtraTile(8);
				thirdTile9 = thirdFon.addExtraTile(9);
				thirdTile10 = thirdFon.addExtraTile(10);
				thirdTile11 = thirdFon.addExtraTile(11);
				
				
				TableReader.getInstance().load("/res/xml/fons/third_fon.xml");
				
			    int[][] xmlArray4;
							
			    xmlArray4 = IntArrayParser.parseMatrix
			    (
				    TableReader.getInstance().readData
				    (
					    1,
					    "fon", 
				        1
				    )
			    );
						
				// Replaces third-layer cells holding 1 to 11, bounded by the parsed third matrix.
				for (int row = 0; row < xmlArray4.length; row++) 
				{
					for (int col = 0; col < xmlArray4[row].length; col++) 
					{
						switch (thirdFon.getCell(col, row)) 
						{
							case 1:
								
								thirdFon.setCell(col, row, thirdTile1);
							break;
							
							case 2:
								
								thirdFon.setCell(col, row, thirdTile2);
							break;
							
							case 3:
								
								thirdFon.setCell(col, row, thirdTile3);
							break;
							
							case 4:
								
								thirdFon.setCell(col, row, thirdTile4);
							break;
							
							case 5:
								
								thirdFon.setCell(col, row, thirdTile5);
							break;
							
							case 6:
								
								thirdFon.setCell(col, row, thirdTile6);
							break;
							
							case 7:
								
								thirdFon.setCell(col, row, thirdTile7);
							break;
							
							case 8:
								
								thirdFon.setCell(col, row, thirdTile8);
							break;

							case 9:
								
								thirdFon.setCell(col, row, thirdTile9);
							break;

							case 10:
								
								thirdFon.setCell(col, row, thirdTile10);
							break;

							case 11:
								
								thirdFon.setCell(col, row, thirdTile11);
							break;
							
				    	}
					}
				}
			
			}else System.out.println("use method setCountFon(int i)");
	
	    }catch (IOException error)
	    {
		    // Layer setup problems end here with a printed trace; the method goes on to build
		    // units with whatever maps were finished.
		    error.printStackTrace();
	    }
	    catch (GameException error)
	    {
		    error.printStackTrace();
	    }

		/*            !!!                                                     
		 * 
		 * PARSE ARRAYS AND INITIALIZE SPRITES
		 * 
		 *                !!!   */
		
	    /*******************************************************************/
	    
	   peoples = new Vector();
      
	    /******** parse project.xml *********/
      
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    // Each of the five columns is read after loading project.xml again, so the reader is on
	    // the right file even though loadLevel's background blocks pointed it at other files.
	    peopleIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "people",3));
      
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    peopleCounts = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "people",4));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    peopleSpawnIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "people",5));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    peopleX = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "people",6));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    peopleY = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "people",7));
	 
	    /******** parse Sprite config file *********/
	     
	    peopleWidth = Config.getInstance().getConfigInt(1,1, "people");
	    // Columns 1 and 2 of the people config entry give the frame width and height used for
	    // every person.
	    peopleHeight = Config.getInstance().getConfigInt(1,2, "people");
	
	    /******** initialize people Sprites **********/
	
	
	    int peopleIndex = 0;
	    // The build loop below indexes the tables by i and leaves this counter at 0, so the first
	    // respawnPeople call reuses slot 0.
	    peopleSpawnIndex=0;
	    
	    // Builds at most one person per spawn slot, stopping at length minus 2 so the table's last
	    // entry is never used, and also at the unit limit. With 10 spawn slots and a limit of 4,
	    // slots 0 to 3 become four Enemy objects.
	    for (int i = 0; i <= peopleSpawnIds.length-2 && peopleIndex<UnitController.getInstance().getMaxPeople(); i++, peopleIndex++)
	    {
              peopleSprite = new Enemy("/project/images/people.png",peopleWidth,peopleHeight); 
		      
              int state = peopleSpawnIds[i];
              
              // Looks up the starting health for this slot's kind, skipping the ids table's last
              // entry; if several entries match, the last one wins, and with no match the health
              // stays as the Enemy constructor left it.
              for (int s = 0; s <= peopleIds.length-2; s++)
              	if(peopleIds[s] == state) peopleSprite.setHealth(peopleCounts[s]);
              
              
              int PeopleMapX = peopleX[i];
              int PeopleMapY = peopleY[i];
              
              // Even-numbered units start just past the left edge moving right, odd ones just past
              // the right edge moving left, so the pool alternates sides. With a sprite width of
              // 30 and a map width of 1000, the start x is -30 for even units and 1030 for odd
              // ones.
              if (peopleIndex % 2 == 0)
              {
            	  
    	          peopleSprite.setPosition(-peopleSprite.getWidth(), PeopleMapY);
	            
	              peopleSprite.setMovingRight(true);
	              peopleSprite.setFrameOrder(Enemy.rightFrames);
              }
	          else 
              {
	            	 
	              peopleSprite.setPosition(FonFactory.getFirst().getMapWidth()+peopleSprite.getWidth(), PeopleMapY);
	            
	              peopleSprite.setMovingLeft(true);
	              peopleSprite.setFrameOrder(Enemy.leftFrames);
                }
	          // The table coordinates become the unit's origin, separate from the offscreen start
	          // position set above.
	          peopleSprite.setOrigin(PeopleMapX, PeopleMapY);	    	   
       
	          peoples.addElement(peopleSprite);
	    }
	    
	    // Once the pool is built, the people limit is set to 1.
	    UnitController.getInstance().setMaxPeople(1);
	    
	    /*******************************************************************/
	    
	    initSpearmen();
	    
	    // The four init calls fill the remaining unit pools and their projectiles; they must
	    // finish before registerSprites, which adds each Vector's contents to the main scroll
	    // layer.
	    initArchers();
	    
	    initCatapults();
	    
	    initTowers();
	    
	    /**********************************************************************/
	    
	    hero = new PlayerAnimator("/project/images/hero.png", "hero");
	    
	    Config.getInstance();
	    // Column 8 of the hero config entry supplies one value used as energy, maximum health,
	    // current health and maximum energy alike.
	    int iHeroMaxHealth=Config.getConfigInt(1,8, "hero");
	    
		hero.setEnergy(iHeroMaxHealth);
		hero.setMaxHealth(iHeroMaxHealth);
		hero.setHealth(iHeroMaxHealth);
		hero.setMaxEnergy(iHeroMaxHealth);
		
		/**********************************************************************/
		
		healthBar = new ProgressBar(55,0,17,140,hero.getMaxHealth());
      
		// Both health displays take the hero's maximum health as their full scale, so hero must be
		// set up above before they are created.
		heroPortrait = new VerticalGauge(10,33,30,30,hero.getMaxHealth());
		
	    // RollScreen is reset and BonusManager cleared before layout, so a new level does not
	    // carry their state over from an earlier one.
	    RollScreen.resetInstance();
	    BonusManager.clearInstance();
	    // Positions the roll screen from the view size and hero width. With a 240 by 320 view and
	    // a hero 40 wide, x is 120 - 40 = 80 and y is 106 - 40 + 3 = 69, since 320 / 3 truncates
	    // to 106.
	    RollScreen.getInstance().layout(GameState.getInstance().getViewWidth()/2-hero.getWidth(), GameState.getInstance().getViewHeight()/3-hero.getWidth()+3);
	    
	    /* HUD's (Head-Up Display) */
	    
	    shot = new Shot();
	    // Shot starts at value 8 and is reset so it begins from that value.
	    shot.setValue(8);
	    shot.reset();
	    
	    /**********************************************************************/
	    
	    flameSprite = new Flame("/project/images/flame.png",69,36);
	    // Flame is a 69 by 36 sprite fixed at (50, 205).
	    flameSprite.setPosition(50, 205);    
	    
	    /**********************************************************************/
	  	
	  	/*********************** death_sprite only ******************************/
	  	
	  	deadSprite = new GameObject("/project/images/dead.png",26, 24);
	  	// The dead sprite plays deadFrames and waits offscreen at x -100, which is further left
	  	// than its 26-pixel width, until something moves it.
	  	deadSprite.setFrameOrder(deadFrames);
	  	deadSprite.setPosition(-100,0);
	  	
	  	/**************** camera layers ***************/
	  	registerSprites();
		
		/*********************** Wobbler effect ******************************/
      
		digitDisplay = new Wobbler(ScrollLayer.getInstance());
		// Created after registerSprites, so this display is not among the sprites added there.
		digitDisplay.setImage("/project/images/digits.png");
		digitDisplay.setValue(50);
		digitDisplay.reset(-2);
		
		// Resets the stage counters last, after every object they might relate to exists.
		StageUpdater.getInstance().resetCounts();
    }
	
  	/**
  	 * Creates the instance on first call and returns the same one after that; the new instance is
  	 * empty until loadLevel runs.
  	 */
  	public static GameWorld getInstance()
  	{
  		if ( instance == null )
  		{
  			instance = new GameWorld();
  		}
  		return instance;
  	}
  	
  	/**
  	 * Returns 0 before loadLevel and 4 after it.
  	 */
  	public final int getFonCount()
  	{
  		return fonCount;
  	}
  	
  	
  	/**
  	 * Rebinds every extra tile code on all four layers to a tile number chosen by the hero's score
  	 * band, so the background changes as the score grows. The bands do not overlap, so at most one
  	 * block runs per call, and above 1000 none runs and the tiles keep their last binding.
  	 */
  	public final void updateTileCodes()
    {
        
        // Band 751 to 1000: first-layer codes get 49 to 64, castle 46 to 60, third 34 to 44,
        // second 10 to 12.
        if(Hero.getInstance().getScore()>750 && Hero.getInstance().getScore()<=1000)
        {
        	/**** third fon *****/
            thirdFon.setExtraTile(thirdTile1, 34);
        	thirdFon.setExtraTile(thirdTile2, 35);
        	thirdFon.setExtraTile(thirdTile3, 36);
        	thirdFon.setExtraTile(thirdTile4, 37);
        	thirdFon.setExtraTile(thirdTile5, 38);
        	thirdFon.setExtraTile(thirdTile6, 39);
        	thirdFon.setExtraTile(thirdTile7, 40);
        	thirdFon.setExtraTile(thirdTile8, 41);
        	thirdFon.setExtraTile(thirdTile9, 42);
        	thirdFon.setExtraTile(thirdTile10, 43);
        	thirdFon.setExtraTile(thirdTile11, 44);
        	
        	/**** castle fon **/
        	castleFon.setExtraTile(castleTile1, 46);
    		castleFon.setExtraTile(castleTile2, 47);
    		castleFon.setExtraTile(castleTile3, 48);
    		castleFon.setExtraTile(castleTile4, 49);
    		castleFon.setExtraTile(castleTile5, 50);
    		castleFon.setExtraTile(castleTile6, 51);
    		castleFon.setExtraTile(castleTile7, 52);
    		castleFon.setExtraTile(castleTile8, 53);
    		castleFon.setExtraTile(castleTile9, 54);
    		castleFon.setExtraTile(castleTile10, 55);
    		castleFon.setExtraTile(castleTile11, 56);
    		castleFon.setExtraTile(castleTile12, 57);
    		castleFon.setExtraTile(castleTile13, 58);
    		castleFon.setExtraTile(castleTile14, 59);
    		castleFon.setExtraTile(castleTile15, 60);
    		
    		/**** second fon **/
    		secondFon.setExtraTile(secondTile1, 10);
    		secondFon.setExtraTile(secondTile2, 11);
    		secondFon.setExtraTile(secondTile3, 12);
    		
    		/**** first fon ****/
    		firstFon.setExtraTile(firstTile1, 49);
    		firstFon.setExtraTile(firstTile2, 50);
    		firstFon.setExtraTile(firstTile3, 51);
    		firstFon.setExtraTile(firstTile4, 52);
    		firstFon.setExtraTile(firstTile5, 53);
    		firstFon.setExtraTile(firstTile6, 54);
    		firstFon.setExtraTile(firstTile7, 55);
    		firstFon.setExtraTile(firstTile8, 56);
    		firstFon.setExtraTile(firstTile9, 57);
    		firstFon.setExtraTile(firstTile10, 58);
    		firstFon.setExtraTile(firstTile11, 59);
    		firstFon.setExtraTile(firstTile12, 60);
    		firstFon.setExtraTile(firstTile13, 61);
    		firstFon.setExtraTile(firstTile14, 62);
    		firstFon.setExtraTile(firstTile15, 63);
    		firstFon.setExtraTile(firstTile16, 64);
        }
        // Band 501 to 750: each run starts two layer-sizes above the base numbers, for example
        // first 33 to 48 and third 23 to 33; a score of 600 binds thirdTile1 to 23.
        if(Hero.getInstance().getScore()>500 && Hero.getInstance().getScore()<=750)
        {
        	/**** third tiles *****/
            thirdFon.setExtraTile(thirdTile1, 23);
        	thirdFon.setExtraTile(thirdTile2, 24);
        	thirdFon.setExtraTile(thirdTile3, 25);
        	thirdFon.setExtraTile(thirdTile4, 26);
        	thirdFon.setExtraTile(thirdTile5, 27);
        	thirdFon.setExtraTile(thirdTile6, 28);
        	thirdFon.setExtraTile(thirdTile7, 29);
        	thirdFon.setExtraTile(thirdTile8, 30);
        	thirdFon.setExtraTile(thirdTile9, 31);
        	thirdFon.setExtraTile(thirdTile10, 32);
        	thirdFon.setExtraTile(thirdTile11, 33);
        	
        	/*** castle tiles ****/
        	castleFon.setExtraTile(castleTile1, 31);
    		castleFon.setExtraTile(castleTile2, 32);
    		castleFon.setExtraTile(castleTile3, 33);
    		castleFon.setExtraTile(castleTile4, 34);
    		castleFon.setExtraTile(castleTile5, 35);
    		castleFon.setExtraTile(castleTile6, 36);
    		castleFon.setExtraTile(castleTile7, 37);
    		castleFon.setExtraTile(castleTile8, 38);
    		castleFon.setExtraTile(castleTile9, 39);
    		castleFon.setExtraTile(castleTile10, 40);
    		castleFon.setExtraTile(castleTile11, 41);
    		castleFon.setExtraTile(castleTile12, 42);
    		castleFon.setExtraTile(castleTile13, 43);
    		castleFon.setExtraTile(castleTile14, 44);
    		castleFon.setExtraTile(castleTile15, 45);
    		
    		/******* second fon ********/
    		secondFon.setExtraTile(secondTile1, 7);
    		secondFon.setExtraTile(secondTile2, 8);
    		secondFon.setExtraTile(secondTile3, 9);
    		
    		/******* first fon ********/
    		firstFon.setExtraTile(firstTile1, 33);
    		firstFon.setExtraTile(firstTile2, 34);
    		firstFon.setExtraTile(firstTile3, 35);
    		firstFon.setExtraTile(firstTile4, 36);
    		firstFon.setExtraTile(firstTile5, 37);
    		firstFon.setExtraTile(firstTile6, 38);
    		firstFon.setExtraTile(firstTile7, 39);
    		firstFon.setExtraTile(firstTile8, 40);
    		firstFon.setExtraTile(firstTile9, 41);
    		firstFon.setExtraTile(firstTile10, 42);
    		firstFon.setExtraTile(firstTile11, 43);
    		firstFon.setExtraTile(firstTile12, 44);
    		firstFon.setExtraTile(firstTile13, 45);
    		firstFon.setExtraTile(firstTile14, 46);
    		firstFon.setExtraTile(firstTile15, 47);
    		firstFon.setExtraTile(firstTile16, 48);
        }
        // Band 251 to 500: each layer's numbers are shifted by its own tile count, so first gets
        // 17 to 32 (16 tiles), castle 16 to 30 (15), third 12 to 22 (11) and second 4 to 6 (3).
        if(Hero.getInstance().getScore()>250 && Hero.getInstance().getScore()<=500)
        {
        	/**** third tiles *****/
            thirdFon.setExtraTile(thirdTile1, 12);
		    thirdFon.setExtraTile(thirdTile2, 13);
		    thirdFon.setExtraTile(thirdTile3, 14);
		    thirdFon.setExtraTile(thirdTile4, 15);
		    thirdFon.setExtraTile(thirdTile5, 16);
		    thirdFon.setExtraTile(thirdTile6, 17);
		    thirdFon.setExtraTile(thirdTile7, 18);
		    thirdFon.setExtraTile(thirdTile8, 19);
		    thirdFon.setExtraTile(thirdTile9, 20);
		    thirdFon.setExtraTile(thirdTile10, 21);
		    thirdFon.setExtraTile(thirdTile11, 22);
		    
		    /**** castle tiles ***/
		    
		    castleFon.setExtraTile(castleTile1, 16);
			castleFon.setExtraTile(castleTile2, 17);
			castleFon.setExtraTile(castleTile3, 18);
			castleFon.setExtraTile(castleTile4, 19);
			castleFon.setExtraTile(castleTile5, 20);
			castleFon.setExtraTile(castleTile6, 21);
			castleFon.setExtraTile(castleTile7, 22);
			castleFon.setExtraTile(castleTile8, 23);
			castleFon.setExtraTile(castleTile9, 24);
			castleFon.setExtraTile(castleTile10, 25);
			castleFon.setExtraTile(castleTile11, 26);
			castleFon.setExtraTile(castleTile12, 27);
			castleFon.setExtraTile(castleTile13, 28);
			castleFon.setExtraTile(castleTile14, 29);
			castleFon.setExtraTile(castleTile15, 30);
			
			/***** second fon ***/
			secondFon.setExtraTile(secondTile1, 4);
			secondFon.setExtraTile(secondTile2, 5);
			secondFon.setExtraTile(secondTile3, 6);
			
			/***** first fon ****/
			firstFon.setExtraTile(firstTile1, 17);
			firstFon.setExtraTile(firstTile2, 18);
			firstFon.setExtraTile(firstTile3, 19);
			firstFon.setExtraTile(firstTile4, 20);
			firstFon.setExtraTile(firstTile5, 21);
			firstFon.setExtraTile(firstTile6, 22);
			firstFon.setExtraTile(firstTile7, 23);
			firstFon.setExtraTile(firstTile8, 24);
			firstFon.setExtraTile(firstTile9, 25);
			firstFon.setExtraTile(firstTile10, 26);
			firstFon.setExtraTile(firstTile11, 27);
			firstFon.setExtraTile(firstTile12, 28);
			firstFon.setExtraTile(firstTile13, 29);
			firstFon.setExtraTile(firstTile14, 30);
			firstFon.setExtraTile(firstTile15, 31);
			firstFon.setExtraTile(firstTile16, 32);
        }
        // Score 250 or below, including negative scores, binds each code to the tile number it
        // replaced in loadLevel, so code n shows tile n.
        if(Hero.getInstance().getScore()<=250)
        {
        	/**** third tiles *****/
            thirdFon.setExtraTile(thirdTile1, 1);
        	thirdFon.setExtraTile(thirdTile2, 2);
        	thirdFon.setExtraTile(thirdTile3, 3);
        	thirdFon.setExtraTile(thirdTile4, 4);
        	thirdFon.setExtraTile(thirdTile5, 5);
        	thirdFon.setExtraTile(thirdTile6, 6);
        	thirdFon.setExtraTile(thirdTile7, 7);
        	thirdFon.setExtraTile(thirdTile8, 8);
        	thirdFon.setExtraTile(thirdTile9, 9);
        	thirdFon.setExtraTile(thirdTile10, 10);
        	thirdFon.setExtraTile(thirdTile11, 11);
        	
        	/***** castle tiles ****/
        	castleFon.setExtraTile(castleTile1, 1);
    		castleFon.setExtraTile(castleTile2, 2);
    		castleFon.setExtraTile(castleTile3, 3);
    		castleFon.setExtraTile(castleTile4, 4);
    		castleFon.setExtraTile(castleTile5, 5);
    		castleFon.setExtraTile(castleTile6, 6);
    		castleFon.setExtraTile(castleTile7, 7);
    		castleFon.setExtraTile(castleTile8, 8);
    		castleFon.setExtraTile(castleTile9, 9);
    		castleFon.setExtraTile(castleTile10, 10);
    		castleFon.setExtraTile(castleTile11, 11);
    		castleFon.setExtraTile(castleTile12, 12);
    		castleFon.setExtraTile(castleTile13, 13);
    		castleFon.setExtraTile(castleTile14, 14);
    		castleFon.setExtraTile(castleTile15, 15);
    		
    		/******* second fon *******/
    		secondFon.setExtraTile(secondTile1, 1);
    		secondFon.setExtraTile(secondTile2, 2);
    		secondFon.setExtraTile(secondTile3, 3);
    		
    		/******* first fon ********/
    		firstFon.setExtraTile(firstTile1, 1);
    		firstFon.setExtraTile(firstTile2, 2);
    		firstFon.setExtraTile(firstTile3, 3);
    		firstFon.setExtraTile(firstTile4, 4);
    		firstFon.setExtraTile(firstTile5, 5);
    		firstFon.setExtraTile(firstTile6, 6);
    		firstFon.setExtraTile(firstTile7, 7);
    		firstFon.setExtraTile(firstTile8, 8);
    		firstFon.setExtraTile(firstTile9, 9);
    		firstFon.setExtraTile(firstTile10, 10);
    		firstFon.setExtraTile(firstTile11, 11);
    		firstFon.setExtraTile(firstTile12, 12);
    		firstFon.setExtraTile(firstTile13, 13);
    		firstFon.setExtraTile(firstTile14, 14);
    		firstFon.setExtraTile(firstTile15, 15);
    		firstFon.setExtraTile(firstTile16, 16);
        }
    }
	
	/**
	 * Copies the hero's current health into the bar on every call, so the returned bar is current
	 * when drawn; it requires loadLevel to have created both.
	 */
	public final ProgressBar getHealthBar()
	{
		healthBar.setProgress(hero.getHealth());
		
		return healthBar;
	}
	
	/**
	 * Sets the gauge level from the hero's current health before returning it.
	 */
	public final VerticalGauge getHeroPortrait()
  	{
		heroPortrait.setLevel(hero.getHealth());
		
		return heroPortrait;
  	}

    public final Shot getShot()
  	{
    	return shot;
  	}
	
  	public final Flame getFlameSprite()
  	{
  		return flameSprite;
  	}
  	
  	public final Wobbler getDigitDisplay()
  	{
  		return digitDisplay;
  	}
  	
    public final GameObject getDeadSprite()
    {
      	return deadSprite;
    }
    
    public final PlayerAnimator getHero()
    {
    	return hero;
    }
    
    /**
     * Replaces the hero with a new PlayerAnimator built from sheet 1, 2 or 3 while carrying over
     * health, maximum health, energy, position and gold. The parameter must be 1, 2 or 3: only
     * these branches create a new hero, and the code after the switch uses it.
     */
    public final void changeHero(int i)
    {
    	// The stats and position are saved before the old hero is dropped, because the new object
    	// starts from its own defaults.
    	int health = hero.getHealth();
    	int maxHealth = hero.getMaxHealth();
    	int energy = hero.getEnergy();
    	int posX = hero.getX();
    	int posY = hero.getY();
    	int gold = hero.getGold();
    	
    	// Removing the old hero from the scroll layer before replacing it keeps the layer from
    	// holding both sprites.
    	ScrollLayer.getInstance().remove(hero);
    	hero=null;
    	
    	switch(i)
    	{
    		case 1:
    			
    			
    			// Evicts one other hero sheet from the image cache: hero3 if present, otherwise
    			// hero2. Only one is removed per call because of the else-if.
    			if(ImageCache.getInstance().get("/project/images/hero3.png")!=null)
				{
        			ImageCache.getInstance().remove("/project/images/hero3.png");
    			}
				else if(ImageCache.getInstance().get("/project/images/hero2.png")!=null)
				{
					ImageCache.getInstance().remove("/project/images/hero2.png");
				}
        
    			
				// Case 1 loads the base sheet only when the cache lacks it; cases 2 and 3 load
				// their sheet without checking.
				if(ImageCache.getInstance().get("/project/images/hero.png")==null)
				{
					ImageCache.getInstance().load("/project/images/hero.png");
        		}
        		
        		try
        		{
        			hero = new PlayerAnimator ("/project/images/hero.png","hero");
        		} catch (IOException error) 
    		    {
    			    error.printStackTrace();
    		    } catch (GameException error) 
    		    {
    			    error.printStackTrace();
    		    }
				hero.setEnergy(energy);
				hero.setMaxHealth(maxHealth);
				hero.setHealth(health);
				// Maximum energy is set from the saved maximum health, the same pairing loadLevel
				// uses.
				hero.setMaxEnergy(maxHealth);
				// The new hero goes into the main scroll layer at index 1, while registerSprites
				// adds the first hero at index 0.
				ScrollLayer.getInstance().add(hero, 1);
    		
    		break;
    		case 2:
        		
    			if(ImageCache.getInstance().get("/project/images/hero.png")!=null)
				{
        			ImageCache.getInstance().remove("/project/images/hero.png");
    			}
				else if(ImageCache.getInstance().get("/project/images/hero3.png")!=null)
				{
					ImageCache.getInstance().remove("/project/images/hero3.png");
				}
        
				ImageCache.getInstance().load("/project/images/hero2.png");
	
				try
				{
					hero = new PlayerAnimator ("/project/images/hero2.png","hero2");
				} catch (IOException error) 
			    {
				    error.printStackTrace();
			    } catch (GameException error) 
			    {
				    error.printStackTrace();
			    }
				hero.setEnergy(energy);
				hero.setMaxHealth(maxHealth);
				hero.setHealth(health);
				hero.setMaxEnergy(maxHealth);
				ScrollLayer.getInstance().add(hero, 1);
    		
			break;
    		case 3:
            
    			if(ImageCache.getInstance().get("/project/images/hero.png")!=null)
				{
        			ImageCache.getInstance().remove("/project/images/hero.png");
    			}
				else if(ImageCache.getInstance().get("/project/images/hero2.png")!=null)
				{
					ImageCache.getInstance().remove("/project/images/hero2.png");
				}
        
				ImageCache.getInstance().load("/project/images/hero3.png");
	
				try
				{
					hero = new PlayerAnimator ("/project/images/hero3.png","hero3");
				} catch (IOException error) 
			    {
				    error.printStackTrace();
			    } catch (GameException error) 
			    {
				    error.printStackTrace();
			    }
				hero.setEnergy(energy);
				hero.setMaxHealth(maxHealth);
				hero.setHealth(health);
				hero.setMaxEnergy(maxHealth);
				ScrollLayer.getInstance().add(hero, 1);
    		
    		break;
    	}
    	
    	// Position is restored after the switch so each branch's new hero lands where the old one
    	// was.
    	hero.setPosition(posX, posY);
    	// Gold is passed through addGold, adding the saved amount to whatever the new hero starts
    	// with.
    	hero.addGold(gold);
  	    
  	    try 
  	    {
  	    	// Blocks the calling thread for one second after the swap; an interrupt only prints a
  	    	// trace.
  	    	Thread.sleep(1000);
	    } catch (InterruptedException error) 
		{
			error.printStackTrace();
		}
    }
    	
    /**
     * Recycles a person: clears its motion flags, then sets health, side, start position and
     * origin from the next slot of the people spawn tables and advances the slot.
     */
    public final void respawnPeople(Enemy sprite)
    {
    	// reset and the five flag calls come before the new setup, so no direction left from the
    	// previous run survives alongside the one chosen below.
    	sprite.reset();
	    
    	sprite.setMoving(false);
    	sprite.setPaused(false);
    	sprite.setEnabled(false);
    	sprite.setMovingRight(false);
    	sprite.setMovingLeft(false);
	    
	    int state = peopleSpawnIds[peopleSpawnIndex];
        
	    // Walks the ids table backwards from its second-to-last entry, so when several entries
	    // match, the one with the lowest index sets the health.
	    for (int s = peopleIds.length-2; s >= 0; s--) if(peopleIds[s] == state) sprite.setHealth(peopleCounts[s]);
                
	    int PeopleMapX = peopleX[peopleSpawnIndex];
	    int PeopleMapY = peopleY[peopleSpawnIndex];
	  
        // The side depends on the slot number, not on the sprite, so consecutive respawns
        // alternate between left and right entry.
        if (peopleSpawnIndex % 2 == 0)
        {
        	sprite.setPosition(-sprite.getWidth(), PeopleMapY);
    	   
        	sprite.setMovingRight(true);
        	sprite.setFrameOrder(Enemy.rightFrames);
    	}
    	else
    	{
    		sprite.setPosition(FonFactory.getFirst().getMapWidth()+sprite.getWidth(), PeopleMapY);
        	
    		sprite.setMovingLeft(true);
    		sprite.setFrameOrder(Enemy.leftFrames);
    	}
    	sprite.setOrigin(PeopleMapX, PeopleMapY);
    	
    	peopleSpawnIndex++;
        
        // After slot 244 is used the index becomes 245 and is set back to 1, so slot 0 is used
        // only once. The people tables must hold at least 245 entries for the index to reach the
        // wrap.
        if(peopleSpawnIndex==245) peopleSpawnIndex=1; 
      }
      
    public final Vector getPeoples()
    {
    	return peoples;
    }
    
    /**
     * Builds the tower pool and one fireball per tower from the towers_cristall row of
     * project.xml, then creates the shared explosion sprite. Unlike the unit pools, it applies no
     * UnitController limit.
     */
    private void initTowers() throws IOException, GameException
    {
    	towers=new Vector();
    	fireballs=new Vector();
    	
    	/******** parse project.xml *********/
        
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    // These tables are local because towers are never respawned, so nothing reads them after
	    // setup.
	    int[] towerIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "towers_cristall",3));
        
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    int[] towerCounts = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "towers_cristall",4));
        
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    int[] towerSpawnIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "towers_cristall",5));
        
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    int[] towerX = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "towers_cristall",6));
        
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    int[] towerY = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "towers_cristall",7));
     
	    /******** parse Sprite config file *********/
      
	    int towerWidth = Config.getInstance().getConfigInt(1,1, "towers_cristall");
	    // Columns 1 and 2 of the towers_cristall config entry give the tower frame size; fireballs
	    // use a fixed 20 by 20.
	    int towerHeight = Config.getInstance().getConfigInt(1,2, "towers_cristall");
	    
	    /******** initialize tower Sprites **********/
     
	    for (int i = 0; i <= towerSpawnIds.length-2; i++)
	    {
	        
	         int state = towerSpawnIds[i];
          
	         // Spawn state 1 builds a green tower and fireball, state 2 an ice pair; only these
	         // two states create new sprites.
	         if(state == 1)
	         {
	        	 towerSprite = new Tower("/project/images/TowerGreen.png",towerWidth,towerHeight);
	        	 // The spawn slot becomes the shared tower index of the tower and its fireball.
	        	 towerSprite.setTowerIndex(i);
	        	 
	        	 fireballSprite= new Fireball("/project/images/FireTowerGreen.png",20,20);
	        	 fireballSprite.setTowerIndex(i);
	        	 fireballs.addElement(fireballSprite);
	         }
	         else if(state == 2)
	         {
	        	 towerSprite = new Tower("/project/images/TowerIce.png",towerWidth,towerHeight);
	        	 towerSprite.setTowerIndex(i);
	        	 
	        	 fireballSprite= new Fireball("/project/images/FireTowerIce.png",20,20);
	        	 fireballSprite.setTowerIndex(i);
	        	 fireballs.addElement(fireballSprite);
	         }
		    
	         for (int s = 0; s <= towerIds.length-2; s++) 
	        	 if(towerIds[s] == state) towerSprite.setHealth(towerCounts[s]);
                
	         int towerMapX = towerX[i];
	         int towerMapY = towerY[i];
	         
	         towerSprite.setPosition(towerMapX,towerMapY);
	         // Called after health and position are set, so the bar reflects this tower's starting
	         // state.
	         towerSprite.updateHealthBar();
	         
	         // The fireball starts 10 to the right of and 20 above its tower, and
	         // saveStartPosition records that spot.
	         fireballSprite.setPosition(towerMapX+10,towerMapY-20);
	         fireballSprite.saveStartPosition();
	         
	         towers.addElement(towerSprite);
	    }
	    /******************** Tower explode *****/
		 
		explosionSprite = new GameObject("/project/images/explosion.png",37,40);
	    // Parked exactly its own 37-pixel width left of x 0, out of view until it is moved.
	    explosionSprite.setPosition(-37,0);
    }
    
    /**
     * Draws only each tower's health bar, walking the Vector from last to first; the tower sprites
     * themselves are drawn through the scroll layer.
     */
    public final void drawTowers(Graphics g)
    {
    	for (int j = towers.size()-1; j >= 0; --j)
    	{
    		((Tower) towers.elementAt(j)).drawHealthBar(g);
  	    }
    }
    
    public final GameObject getExplosionSprite()
  	{
  		return explosionSprite;
  	}
    
    public final Vector getTowers()
    {
    	return towers;
    }
    
    public final Vector getFireballs()
    {
    	return fireballs;
    }
    
    /**
     * Builds the spearman pool and one arrow per spearman from the spearman row of project.xml,
     * using the same slot, health and side rules as the people pool.
     */
    private void initSpearmen() throws IOException, GameException
    {
    	spearmen=new Vector();
	    
	    
	    arrows=new Vector();
	    
	    /******** parse project.xml *********/
      
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    spearmanIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "spearman",3));
      
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    spearmanCounts = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "spearman",4));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    spearmanSpawnIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "spearman",5));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    spearmanX = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "spearman",6));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    spearmanY = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "spearman",7));
	 
	    /******** parse Sprite config file *********/
	     
	    spearmanWidth = Config.getInstance().getConfigInt(1,1, "spearman");
	    spearmanHeight = Config.getInstance().getConfigInt(1,2, "spearman");
	    
	    /******** initialize spearman Sprites **********/
	    
	    int spearmanIndex = 0;
	    spearmanSpawnIndex=0;
	    
	    // Column 8 of the spearman config entry sets the arrow tick limit at creation;
	    // respawnSpearman later sets 20 instead.
	    int arrowsTickLimit=Config.getInstance().getConfigInt(1,8, "spearman");
	    
	    for (int i = 0; i <= spearmanSpawnIds.length-2 && spearmanIndex<UnitController.getInstance().getMaxSpearmen(); i++, spearmanIndex++)
	    {
	        spearmanSprite = new Spearman("/project/images/spearman.png",spearmanWidth,spearmanHeight);
	    		
	        // One arrow per loop pass keeps arrows the same length and order as spearmen.
	        arrowSprite = new Arrow("/project/images/arrow.png",26, 19);
	        arrowSprite.setTickLimit(arrowsTickLimit);
	        arrows.addElement(arrowSprite);
	        
	        int state = spearmanSpawnIds[i];
          
	        for (int s = 0; s <= spearmanIds.length-2; s++) 
	        	if(spearmanIds[s] == state) spearmanSprite.setHealth(spearmanCounts[s]);
	                
	        int SpearmanMapX = spearmanX[i];
            int SpearmanMapY = spearmanY[i];
            
            if (spearmanIndex % 2 == 0)
	        {
	    	  spearmanSprite.setPosition(-spearmanSprite.getWidth(), SpearmanMapY);
	    	   
	    	  spearmanSprite.setMovingRight(true);
	    	  spearmanSprite.setFrameOrder(Spearman.rightFrames);
	    	}
	    	else 
	        {
	    	   spearmanSprite.setPosition(FonFactory.getFirst().getMapWidth()+spearmanSprite.getWidth(), SpearmanMapY);
	    	   
	    	   spearmanSprite.setMovingLeft(true);
	    	   spearmanSprite.setFrameOrder(Spearman.leftFrames);
	        }
	        spearmanSprite.setOrigin(SpearmanMapX, SpearmanMapY);	    	   
            
	        spearmen.addElement(spearmanSprite);
		}
	    
		// Once built, the spearman limit is set to 1, as with people.
		UnitController.getInstance().setMaxSpearmen(1);
    }
    
    public final Vector getSpearmen()
    {
    	return spearmen;
    }
    
    public final Vector getArrows()
    {
    	return arrows;
    }
    
    /**
     * Recycles a spearman and its arrow: clears the spearman's flags, resets the arrow with a tick
     * limit of 20, then applies the next spearman spawn slot.
     */
    public final void respawnSpearman(Spearman spearman,Arrow arrow)
    {
	    spearman.reset();
    	   
	    spearman.setMoving(false);
    	spearman.setPaused(false);
    	spearman.setEnabled(false);
    	spearman.setMovingRight(false);
    	spearman.setMovingLeft(false);
    	
    	arrow.reset();
    	arrow.setTickLimit(20);
    	
    	int state = spearmanSpawnIds[spearmanSpawnIndex];
        
	    // Reverse scan, so the lowest matching id index decides the health.
	    for (int s = spearmanIds.length-2; s >= 0; s--) if(spearmanIds[s] == state) spearman.setHealth(spearmanCounts[s]);
                
	    int SpearmanMapX = spearmanX[spearmanSpawnIndex];
	    int SpearmanMapY = spearmanY[spearmanSpawnIndex];
	  
        // Even slots enter from the left moving right, odd slots from the right moving left.
        if (spearmanSpawnIndex % 2 == 0)
        {
        	spearman.setPosition(-spearman.getWidth(), SpearmanMapY);
    	   
        	spearman.setMovingRight(true);
        	spearman.setFrameOrder(Spearman.rightFrames);
    	}
    	else
    	{
    		spearman.setPosition(FonFactory.getFirst().getMapWidth()+spearman.getWidth(), SpearmanMapY);
        	
    		spearman.setMovingLeft(true);
    	    spearman.setFrameOrder(Spearman.leftFrames);
    	}
        spearman.setOrigin(SpearmanMapX, SpearmanMapY);
    	
        spearmanSpawnIndex++;
        
        // Slot 289 is the last used before the index wraps to 1, so the spearman tables must hold
        // at least 290 entries.
        if(spearmanSpawnIndex==290) spearmanSpawnIndex=1;
    }  
    
    /**
     * Builds the archer pool and one boom per archer from the archer row of project.xml, with the
     * same slot, health and side rules as the other units.
     */
    private void initArchers() throws IOException, GameException
    {
    	archers=new Vector();
	    
	    booms = new Vector();
	    
	    /******** parse project.xml *********/
      
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    archerIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "archer",3));
      
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    archerCounts = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "archer",4));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    archerSpawnIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "archer",5));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    archerX = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "archer",6));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    archerY = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "archer",7));
	 
	    /******** parse Sprite config file *********/
	     
	    archerWidth = Config.getInstance().getConfigInt(1,1, "archer");
	    archerHeight = Config.getInstance().getConfigInt(1,2, "archer");
	    
	    /******** initialize archer Sprites **********/
	    
	    int archerIndex = 0;
	    archerSpawnIndex=0;
	    
	    // Column 8 of the archer config entry sets the boom tick limit at creation; respawnArcher
	    // later sets 20.
	    int boomsTickLimit = Config.getInstance().getConfigInt(1,8, "archer");
	    
	    for (int i = 0; i <= archerSpawnIds.length-2 && archerIndex<UnitController.getInstance().getMaxArchers(); i++, archerIndex++)
	    {
	        archerSprite = new Archer("/project/images/archer.png",archerWidth,archerHeight);
	    		
	        // Each boom is 22 by 21 and added in the same order as its archer.
	        boomSprite = new Boom("/project/images/boom.png",22, 21);
	        boomSprite.setTickLimit(boomsTickLimit);
	        booms.addElement(boomSprite);
	        
	        int state = archerSpawnIds[i];
          
	        for (int s = 0; s <= archerIds.length-2; s++) 
	        	if(archerIds[s] == state) archerSprite.setHealth(archerCounts[s]);
	                
	        int ArcherMapX = archerX[i];
            int ArcherMapY = archerY[i];
	        
	        if (archerIndex % 2 == 0)
	        {
	    	   
	          archerSprite.setPosition(-archerSprite.getWidth(), ArcherMapY);
	    	   
	          archerSprite.setMovingRight(true);
	          // Archers use walkRightFrames and walkLeftFrames rather than rightFrames and
	          // leftFrames.
	          archerSprite.setFrameOrder(Archer.walkRightFrames);
	    	}
	    	else
	        {
	    	   archerSprite.setPosition(FonFactory.getFirst().getMapWidth()+archerSprite.getWidth(), ArcherMapY);
	    	   
	    	   archerSprite.setMovingLeft(true);
	    	   archerSprite.setFrameOrder(Archer.walkLeftFrames);
	        }
	        
	        archerSprite.setOrigin(ArcherMapX, ArcherMapY);
            
	        archers.addElement(archerSprite);
	    }
	    
	    UnitController.getInstance().setMaxArchers(1);
	    
    }
    
    public final Vector getArchers()
    {
    	return archers;
    }  
    
    /**
     * Recycles an archer and its boom: clears the archer's flags, sets the boom's tick limit to 20
     * before resetState, then applies the next archer spawn slot.
     */
    public final void respawnArcher(Archer archer,Boom boom)
    {
	    archer.reset();
    	   
	    archer.setMoving(false);
    	archer.setPaused(false);
    	archer.setEnabled(false);
    	archer.setMovingRight(false);
    	archer.setMovingLeft(false);
    	
    	boom.setTickLimit(20);
    	boom.resetState();
    	
    	int state = archerSpawnIds[archerSpawnIndex];
        
	    for (int s = archerIds.length-2; s >= 0; s--) if(archerIds[s] == state) archer.setHealth(archerCounts[s]);
                
	    int ArcherMapX = archerX[archerSpawnIndex];
	    int ArcherMapY = archerY[archerSpawnIndex];
	  
        if (archerSpawnIndex % 2 == 0)
        {
        	archer.setPosition(-archer.getWidth(), ArcherMapY);
    	   
        	archer.setMovingRight(true);
        	archer.setFrameOrder(Archer.walkRightFrames);
    	}
    	else
    	{
    		archer.setPosition(FonFactory.getFirst().getMapWidth()+archer.getWidth(), ArcherMapY);
        	
    		archer.setMovingLeft(true);
    	    archer.setFrameOrder(Archer.walkLeftFrames);
    	}
		archer.setOrigin(ArcherMapX, ArcherMapY);
      
        archerSpawnIndex++;
        
        // Slot 394 is the last used before the wrap to 1, so the archer tables must hold at least
        // 395 entries.
        if(archerSpawnIndex==395) archerSpawnIndex=1;
    }
    
    public final Vector getBooms()
    {
    	return booms;
    }
    
    /**
     * Builds the catapult pool and one 11 by 11 ball per catapult from the catapult row of
     * project.xml, with the same slot, health and side rules.
     */
    private void initCatapults() throws IOException, GameException
    {
    	catapults=new Vector();
	    
	    
	    balls = new Vector();
	    
	    /******** parse project.xml *********/
      
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    catapultIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "catapult",3));
      
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    catapultCounts = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "catapult",4));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    catapultSpawnIds = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "catapult",5));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    catapultX = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "catapult",6));
	
	    TableReader.getInstance().load("/res/xml/project/project.xml");
	    catapultY = IntArrayParser.parseArray(TableReader.getInstance().readData(1, "catapult",7));
	 
	    /******** parse Sprite config file *********/
	     
	    catapultWidth = Config.getInstance().getConfigInt(1,1, "catapult");
	    catapultHeight = Config.getInstance().getConfigInt(1,2, "catapult");
	    
	    /******** initialize catapult Sprites **********/
	    
	    int catapultIndex = 0;
	    catapultSpawnIndex=0;
	    // Column 8 of the catapult config entry sets the ball tick limit at creation;
	    // respawnCatapult later sets 10.
	    int ballsTickLimit = Config.getInstance().getConfigInt(1,8, "catapult");
	    
	    for (int i = 0; i <= catapultSpawnIds.length-2 && catapultIndex<UnitController.getInstance().getMaxCatapults(); i++, catapultIndex++)
	    {
	        catapultSprite = new Catapult("/project/images/catapult.png",catapultWidth,catapultHeight);
	    		
	        // Balls are added in step with catapults, so both Vectors share indexes.
	        ballSprite = new Ball("/project/images/ball.png",11,11);
	        ballSprite.setTickLimit(ballsTickLimit);
	        balls.addElement(ballSprite);
	        
	        int state = catapultSpawnIds[i];
          
	        for (int s = 0; s <= catapultIds.length-2; s++) 
	        	if(catapultIds[s] == state) catapultSprite.setHealth(catapultCounts[s]);
	                
	        int CatapultMapX = catapultX[i];
            int CatapultMapY = catapultY[i];
            
            if (catapultIndex % 2 == 0)
	        {
	    	  catapultSprite.setPosition(-catapultSprite.getWidth(), CatapultMapY);
	    	   
	    	  catapultSprite.setMovingRight(true);
	    	  catapultSprite.setFrameOrder(Catapult.rightFrames);
	    	}
	    	else 
	        {
	    	   
	    	   catapultSprite.setPosition(FonFactory.getFirst().getMapWidth()+catapultSprite.getWidth(), CatapultMapY);
	    	   
	    	   catapultSprite.setMovingLeft(true);
	    	   catapultSprite.setFrameOrder(Catapult.leftFrames);
	        }
	        catapultSprite.setOrigin(CatapultMapX, CatapultMapY);	    	   
            
	        catapults.addElement(catapultSprite);
		}
	    
		UnitController.getInstance().setMaxCatapults(1);
    }
    
    public final Vector getCatapults()
    {
    	return catapults;
    }
    
    public final Vector getBalls()
    {
    	return balls;
    }
    
    /**
     * Recycles a catapult and its ball: clears the catapult's flags, gives the ball a tick limit
     * of 10 before resetBall, then applies the next catapult spawn slot.
     */
    public final void respawnCatapult(Catapult catapult,Ball ball)
    {
    	catapult.reset();
    	   
    	catapult.setMoving(false);
    	catapult.setPaused(false);
    	catapult.setEnabled(false);
    	catapult.setMovingRight(false);
    	catapult.setMovingLeft(false);
    	
    	ball.setTickLimit(10);
    	ball.resetBall();
    	
    	int state = catapultSpawnIds[catapultSpawnIndex];
        
	    // Reverse scan, so the lowest matching id index sets the health.
	    for (int s = catapultIds.length-2; s >= 0; s--) if(catapultIds[s] == state) catapult.setHealth(catapultCounts[s]);
                
	    int CatapultMapX = catapultX[catapultSpawnIndex];
	    int CatapultMapY = catapultY[catapultSpawnIndex];
	  
	    if (catapultSpawnIndex % 2 == 0)
        {
	    	 catapult.setPosition(-catapult.getWidth(), CatapultMapY);
	    	   
	    	 catapult.setMovingRight(true);
	    	 catapult.setFrameOrder(Catapult.rightFrames);
	    }
	    else 
	    {
	    	   
	       catapult.setPosition(FonFactory.getFirst().getMapWidth()+catapult.getWidth(), CatapultMapY);
	    	   
	       catapult.setMovingLeft(true);
	       catapult.setFrameOrder(Catapult.leftFrames);
	    }
	    catapult.setOrigin(CatapultMapX, CatapultMapY);
    	
    	catapultSpawnIndex++;
        
        // Slot 144 is the last used before the wrap to 1, so the catapult tables must hold at
        // least 145 entries.
        if(catapultSpawnIndex==145) catapultSpawnIndex=1;
      }
    
    /**************** register layers and sprites with the camera ***************/
  	private void registerSprites()
  	{
  		// Adds as many background maps as fonCount names, each to its own ScrollLayer, with the
  		// first map on the main layer; with fonCount at 4, all four are added.
  		switch(fonCount)
     	{
     		case 1:
  		  
  			ScrollLayer.getInstance().add(firstFon,0);
  		  
  		break;
  	  	
     		case 2:
  	  	
  			ScrollLayer.getSecondLayer().add(secondFon,0);
  		
  			ScrollLayer.getInstance().add(firstFon,0);
  		break;
  	  	
     		case 3:
  	  	
  			ScrollLayer.getCastleLayer().add(castleFon,0);
  		  
  			ScrollLayer.getSecondLayer().add(secondFon,0);
  		
  			ScrollLayer.getInstance().add(firstFon,0);
  		break;
     		case 4:
  	  	
  			ScrollLayer.getThirdLayer().add(thirdFon,0);
  			
  			ScrollLayer.getCastleLayer().add(castleFon,0);
  		  
  			ScrollLayer.getSecondLayer().add(secondFon,0);
  		
  			ScrollLayer.getInstance().add(firstFon,0);
  		break;
     		default:
     			System.out.println("variable i must be  = 1 or 2 or 3 or 4");
     		break;
     	}
  		
  		// Every Vector is walked from its end and each sprite goes in at index 0 of the main
  		// layer, so the order of these calls and loops decides how the sprites are ordered within
  		// that layer.
  		for (int s = towers.size()-1; s >= 0; s--) {ScrollLayer.getInstance().add((Tower)towers.elementAt(s),0); }
  	   
	    for (int p = catapults.size()-1; p >= 0; p--) {ScrollLayer.getInstance().add((Catapult)catapults.elementAt(p),0); }
  		
	    for (int p = peoples.size()-1; p >= 0; p--) {ScrollLayer.getInstance().add((Enemy)peoples.elementAt(p),0); }
  		
	    for (int a = archers.size()-1; a >= 0; a--) {ScrollLayer.getInstance().add((Archer)archers.elementAt(a),0); }
        
        for (int a = arrows.size()-1; a >= 0; a--) {ScrollLayer.getInstance().add((Arrow)arrows.elementAt(a),0); }
  	    
        for (int b = balls.size()-1; b >= 0; b--) {ScrollLayer.getInstance().add((Ball)balls.elementAt(b),0); }
  		
  		for (int b = booms.size()-1; b >= 0; b--) {ScrollLayer.getInstance().add((Boom)booms.elementAt(b),0); }

  		for (int a = spearmen.size()-1; a >= 0; a--) {ScrollLayer.getInstance().add((Spearman)spearmen.elementAt(a),0); }

        for (int f = fireballs.size()-1; f >= 0; f--) {ScrollLayer.getInstance().add((Fireball)fireballs.elementAt(f),0);}
        
        ScrollLayer.getInstance().add(flameSprite,0);
        
        ScrollLayer.getInstance().add(shot,0);
        
        // The hero is added here at index 0; changeHero later puts its replacement at index 1.
        ScrollLayer.getInstance().add(hero,0);
         
        ScrollLayer.getInstance().add(explosionSprite,0);
        
        ScrollLayer.getInstance().add(deadSprite,0);
  	}
    
    
    
}
