/*
 * Runs a disk-and-peg puzzle game on an MIDP canvas, where one int, state, selects both what paint
 * draws and where pointer events go. paint draws the current screen, advances the intro timing,
 * then calls repaint, so drawing keeps looping without a separate thread. Pointer events in states
 * 2 and 10 go to handlePointer, and most other screens forward to GameScreen, which is built
 * inside paint during the splash. Because of that, screen must exist before any state other than 1
 * or 4 handles input. resetLevel fills the three peg stacks and the screen positions for the
 * current level and then enters play.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas that runs the whole game as one state machine on the int "state". 4 is the logo, 1 the
 * splash, 2 and 10 the main menu, 3 play, 6 scores, 7 help, 8 help before a new game, 9 level
 * complete, 11 game over, 12 about, 13 congratulations, 14 and 15 the fetching screen.
 */
public final  class GameCanvas extends Canvas  implements Runnable {
/**
 * Kept so the menu's exit button can call notifyDestroyed.
 */
private MIDlet midlet;
 
     int state;
 /**
  * Stays 0 until paint has held the splash for its delay, then becomes 1.
  */
 private int introDone;
    /**
     * Read after setFullScreenMode, so w and h are the full-screen size.
     */
    int w ;
    int h ;
    int width, height;
 
    /**
     * Pressed-button highlight: 0 is none. On the menu, 1 to 6 are start, help, about, scores,
     * sound and exit, and 7 is the resume button. On other screens, 1 is back and 2 is retry.
     */
    int selectedButton;
    int disksOnA;
    int disksOnB =0;
    int disksOnC=0;
    /**
     * Start at -1 and an initial peg of 1, and no method here changes them.
     */
    int pickedDisk=-1;
    int fromPeg=1;
    int toPeg=1;
     int mouseX;
     int mouseY;
    int homeX;
 /**
  * Static, so it is shared by every instance. resetLevel sets it to 0, and the game-over screen
  * draws it.
  */
 static int score=0;
     int drawnOnC;
   /**
    * Set by resetLevel to 2^diskCount - 1 + 30.
    */
   int maxMoves;
  /**
   * Checked by playMusic before any sound starts, and flipped by the menu's sound button.
   */
  boolean soundOn=true;
    Image moveImage;
   
 
    /**
     * Null until the splash frame creates it in paint.
     */
    private GameScreen screen;
    private Image logo;
    private Image splash;
    Image[]bg;
    Image menuBg, block, line, ring1, ring2, ring3, ring4, ring5, ring6, bestButton, maxImage, help, aboutUs;
    Image congrats, loseGraph, winLevel, levelImage, soundGraph;
    Image labelA, labelB, labelC;
   Image[] digitFont;
    Image[] nextButtons, backBtn, exitBtn, helpBtn, pauseButtons,soundToggleImages,Retry,retryAltButtons,playButtons,highBtn;
    private Image[] quitBtn;
    Image[] towers;
    Image[] startBtn, aboutBtn, soundOffBtn, soundOnBtn;
   
    Image[] starGraph,particles;
    

    
  int level;
  int diskCount;
  private int diskIds[];
  int homeY;
  int pickedSlot;

    /**
     * Loads images, sounds and the digit font, then leaves state at 4 so the first paint shows the
     * logo.
     */
    public GameCanvas (MIDlet midlet)
	{
    this.midlet=midlet;

            // Must come before getWidth and getHeight, or w and h would exclude the area given up
            // by leaving normal mode.
            setFullScreenMode (true);
            w = getWidth ();
            h = getHeight ();
            width = w;
            height = h;
         this.state = 4;

        loadImages ();
     

        // Any failure while creating the players is swallowed, so sounds may hold nulls.
        // playMusic and stopMusic catch the resulting exceptions.
        try {
                // Index 0 plays wrong2.mid, 1 plays right.mid and 2 plays level complete.mid.
                // playMusic and stopMusic take these indices.
                sounds = new Player[3];
                sounds[0]=Manager.createPlayer (getClass().getResourceAsStream("/wrong2.mid"),"audio/midi");            
                sounds[1]=Manager.createPlayer  (getClass().getResourceAsStream("/right.mid"),"audio/midi");
                sounds[2]=Manager.createPlayer  (getClass().getResourceAsStream("/level complete.mid"),"audio/midi");

        }catch(Exception e){}
          
        loadDigits();

        Display.getDisplay(midlet);
       Canvas emptyDisp= new EmptyCanvas(this);
       emptyDisp.hasPointerEvents();


	}
   
/**
 * Loads every image through img, so a resource that fails to load leaves its field null. After the
 * images, it also creates the score store, reads five best scores and fills the particle pool.
 */
private void loadImages(){

       logo = img ("/logo.jpg");
       splash=img ("/splash.jpg");
      moveImage=img ("/move.png");
      menuBg= img ("/menuBg.jpg");
      winLevel= img ("/Win-level.png");
      line =  img ("/line2.png");
      ring1= img ("/ring1.png");
      ring2= img ("/ring2.png");
      ring3= img ("/ring3.png");
      ring4= img ("/ring4.png");
      ring5= img ("/ring5.png");
      ring6= img ("/ring6.png");
      soundGraph=  img ("/sound_off.png");
      bestButton=img ("/best-moves.png");
      help=img ("/help.png");
      aboutUs=img ("/abtus.png");
      starGraph=new Image[6];
     for (int i = 0; i < starGraph.length; i++)
            {starGraph[i] = img ("/stars/" + i + ".png");}
      // The eight particle frames come from numbered files 0 to 7 in one folder, and the six star
      // frames are loaded the same way.
      particles=new Image[8];
     for (int i = 0; i < particles.length; i++)
            {particles[i] = img ("/partical/" + i + ".png");}
       soundToggleImages = new Image[2];
       soundToggleImages[0] 	= img ("/sound_on.png");
       soundToggleImages[1] 	= img ("/sound_s.png");
      levelImage= img ("/level.png");
      bg=new Image[3];
    for (int i= 0 ;i < bg.length ; i++ )
    { bg[i] = img ("/bg" + i +".jpg");}
      labelA=img ("/A.png");
      labelB=img ("/B.png");
      labelC=img ("/C.png");
      block= img ("/block.png");
      startBtn = new Image[2];
      startBtn[0]   = img ("/start.png");
      startBtn[1] = img ("/start1.png");
      highBtn = new Image[2];
      highBtn[0]   = img ("/high.png");
      highBtn[1] = img ("/high1.png");
      aboutBtn = new Image[2];
      aboutBtn[0]   = img ("/about-us_2.png");
      aboutBtn[1] = img ("/about-us.png");
      soundOffBtn = new Image[2];
      soundOffBtn[0] = img ("/sound_of_s.png");
      soundOffBtn[1] = img ("/sound-o.png");
      soundOnBtn= new Image[2];
      soundOnBtn[0]   = img ("/soundon.png");
      soundOnBtn[1] = img ("/soundon1.png");
      quitBtn= new Image[2];
      quitBtn[0]   = img ("/exit.png");
      quitBtn[1] = img ("/exit1.png");
      helpBtn = new Image[2];
      helpBtn[0]   = img ("/help_2.png");
      helpBtn[1] = img ("/help_1.png");
      Retry = new Image[2];
      Retry[0]   = img ("/retry.png");
      Retry[1] = img ("/retry1.png");
      retryAltButtons = new Image[2];
      retryAltButtons[0]   = img ("/retry02.png");
      retryAltButtons[1] = img ("/retry01.png");
      playButtons = new Image[2];
      playButtons[0]   = img ("/button2.png");
      playButtons[1] = img ("/button1.png");
      // Index order is reversed against the file names: towers[0] is tower7 and towers[6] is
      // tower1. resetLevel reads sizes from slots 0 and 3.
      towers = new Image[7];
      towers[0] = img ("/tower7.png");
      towers[1] = img ("/tower6.png");
      towers[2] = img ("/tower5.png");
      towers[3] = img ("/tower4.png");
      towers[4] = img ("/tower3.png");
      towers[5] = img ("/tower2.png");
      towers[6] = img ("/tower1.png");
      nextButtons = new Image[2];
      nextButtons[0] = img ("/next1.png");
      nextButtons[1] = img ("/next.png");
      backBtn = new Image[2];
      backBtn [0] = img ("/back.png");
      backBtn[1] = img ("/back1.png");
      pauseButtons= new Image[2];
      pauseButtons [0]    = img ("/pause.png");
      pauseButtons[1]  = img ("/push_select.png");
      exitBtn= new Image[2];
      exitBtn [0]    = img ("/exit.png");
      exitBtn[1]  = img ("/exit1.png");
      congrats= img ("/cong.png");
      loseGraph= img ("/gameover.png");
      bestButton= img ("/best-moves.png");
      maxImage=img ("/max.png");


        // Five slots, each read by index from scoreStore after the empty-store default has been
        // written.
        bestScores = new int[5];
        scoreStore = new ScoreStore();

        // an empty store gets a default record first
        if (scoreStore.loadBestScore() == 0)
        {
            scoreStore.addRecord ("1");
            scoreStore.resetScores();
        }
        for (int i = 0; i < bestScores.length; i++)
        {
            bestScores[i] = scoreStore.readScore (i);
        }
      // Pre-allocates 120 Particle objects once.
      particlePool = new Particle[4 * 30];
       for (int i = 0; i < particlePool.length; i++)
            particlePool[i] = new Particle ();
}
/**
 * Returns null rather than throwing for any failure, including a missing resource.
 */
private static Image img(String res) {
		try {
			return Image.createImage(res);
		} catch (Exception e) {
			return null;
		}
	}
/**
 * Sets diskCount from level (0 to 4 gives 3 to 7 disks) and stacks every disk on the left peg. It
 * also computes move limits and disk positions, then switches to state 3. A level outside 0 to 4
 * keeps the diskCount from the previous call.
 */
final void resetLevel()
{   disksOnA = 0;
        disksOnB = 0;
        disksOnC = 0;
		
        if(level ==0){diskCount=3;}
        if(level ==1){diskCount=4;}
        if(level ==2){diskCount=5;}
        if(level ==3){diskCount=6;}
        if(level ==4){diskCount=7;}
        
        
       disksOnA = diskCount;
       // The stack arrays are re-created at the new size, so nothing from the previous level
       // carries over.
       diskIds = new int[diskCount];
        stackA = new int[diskCount];
        stackB = new int[diskCount];
        stackC = new int[diskCount];

        // Fills the left stack with 0 to diskCount-1 in slot order. A -1 marks an empty slot in
        // the other two stacks.
        for(int i=0;i<diskCount;i++)
        {
            diskIds[i]=i;
            stackA[i]=i;
            stackB[i]=-1;
            stackC[i]=-1;
        }
        score = 0;
        // Starting at 2 and doubling diskCount-1 times gives 2^diskCount. For 3 disks that is 2 to
        // 4 to 8, so maxMoves is 8 - 1 + 30 = 37. For 7 disks, maxMoves is 128 - 1 + 30 = 157.
        bestMoves =2;
		for (int i=1;i<=diskCount-1;i++)
		bestMoves<<=1;
		
		maxMoves = bestMoves - 1+30;
				
for(int i=0;i<diskCount;i++)
{


            // The three lowest disks are stacked by the height of towers[0], and higher ones by
            // towers[3] with a larger label offset. All three pegs use the same heights, so
            // only x differs.
            if(i<3)
            leftY[i] = h/2+labelA.getHeight()/2-i*towers[0].getHeight()-labelA.getHeight()/5-3;
	    else
            leftY[i] = h/2+labelA.getHeight()/2-i*towers[3].getHeight()-labelA.getHeight()/3-3; 
            
            // For example, with h 320, a label 50 high and towers[0] 20 high, slots 0, 1 and 2 sit
            // at y 172, 152 and 132.
            if(i<3)
            centerY[i] = h/2+labelA.getHeight()/2-i*towers[0].getHeight()-labelA.getHeight()/5-3;
            else
            centerY[i] = h/2+labelA.getHeight()/2-i*towers[3].getHeight()-labelA.getHeight()/3-3;
                        
             
            if(i<3)
            rightY[i] = h/2+labelA.getHeight()/2-i*towers[0].getHeight()-labelA.getHeight()/5-3;
            else
            rightY[i] = h/2+labelA.getHeight()/2-i*towers[3].getHeight()-labelA.getHeight()/3-3;

            // The pegs are one label width apart, with the centre peg at w/2.
            leftX[i] = w/2 - labelA.getWidth();
            centerX[i] = w/2;
            rightX[i] = w/2 + labelA.getWidth();
        }
        // Each pegX is the left edge of a towers[0]-wide image centred on that peg's x.
        pegX[0] = leftX[0]-towers[0].getWidth()/2;
        pegX[1] = centerX[0]-towers[0].getWidth()/2;
        pegX[2] = rightX[0]-towers[0].getWidth()/2;
        score = 0;
        state = 3;
    }
/**
 * Seven slots per peg match the largest diskCount, which is 7.
 */
int[]leftX=new int[7];
int[]leftY=new int[7];
int[]centerX=new int[7];
int[]centerY=new int[7];
int[]rightX=new int[7];
int[]rightY=new int[7];
int[]pegX=new int[3];
    Particle particlePool[];
private int bestMoves = 2;
int stackA[];
int stackB[];
int stackC[];
   /**
    * Sleeps zero ms and asks for a repaint. An interrupt is ignored.
    */
   public final void run()
   {
		try{
	Thread.sleep(0);
	repaint();
		}catch (InterruptedException interruptedException) {
		}

   }
 /**
  * Drags matter only during play and are passed as event type 1. Presses and releases use 0 and 2.
  */
 protected final void pointerDragged(int x,int y)
{
switch (state){
  case 3:
      screen.handleGamePointer (1, x , y);
      break;
}

}
/**
 * Release in the splash (state 1) goes to the main menu once the GameScreen is built. States 2
 * and 10 are handled here; the other screens go to GameScreen.
 */
public final void pointerReleased(int x,int y)
{
        // In state 1, a release does nothing until paint has created screen, so a tap during the
        // splash delay is dropped.
        switch (state){
            // splash screen
            case 1:
            if (screen != null)
            state = 2;
            break;
            // main menu
            case 2:
            case 10:
            handlePointer (2, x, y);
            return;
            case 3:
            	screen.handleGamePointer (2, x , y);
            	return;
            case 6:
            case 13:
                screen.handleScoresPointer(2, x, y);
                 return;
            case 7:
            case 11:
            case 12:
            screen.handleMenuPointer(2, x , y);
            return;
            // Any release on the pre-game help screen starts the level chosen by the menu's start
            // button.
            case 8:
            resetLevel ();
            return;
            case 9:
            screen.handleLevelCompletePointer(2, x , y);
            return;
 
        }
    
}
public final void pointerPressed(int x , int y)
{
switch(state)
{
 
  // A press on the splash only clears the highlight. The state change happens on release.
  case 1:
  selectedButton = 0; 
    return;
  case 2:
  case 10:
     handlePointer(0, x , y);
  return;
  case 3:
       	screen.handleGamePointer (0, x , y);
       	return ;
case 6:
case 13:
   screen.handleScoresPointer(0, x , y);
  return;
case 7:
case 11:
case 12:
   screen.handleMenuPointer(0, x , y);
break;
case 9:
   screen.handleLevelCompletePointer(0, x , y);
return;
   
}
}
    /**
     * Draws value in decimal, one digitFont image per character, each centred horizontally at poX
     * plus index times the width of digit 0. For 42 with 12-pixel digits, 4 lands at poX and 2 at
     * poX+12. A character outside 0 to 9 draws nothing but still takes its slot.
     */
    final void drawScore(Graphics graphics, int value, int poX, int poY)
        {
            String displayStr ;
            displayStr = ""+ value;
            int xPos = digitFont[0].getWidth ();
            for(int i=0; i<displayStr.length ();i++)
                {
                    int digit=displayStr.charAt (i)-'0';
                    if(digit>=0&&digit<digitFont.length)
                        {
                            graphics.drawImage(digitFont[digit],poX+i*xPos,poY,Graphics.TOP|Graphics.HCENTER);
                        }

                }
        }
/**
 * Cuts the strip into ten equal slices, with digit i starting at i*stripWidth/10. For a 200-wide
 * strip, digit 3 is the 20-wide slice at x 60.
 */
private void loadDigits()
{digitFont = new Image [10];
        Image digitStrip = img("/font_strip.png");
		for (int i = 0; i < digitFont.length; i++) {
				digitFont[i] = Image.createImage(digitStrip, (i *digitStrip.getWidth ())/digitFont.length, 0, digitStrip.getWidth ()/digitFont.length, digitStrip.getHeight (), Sprite.TRANS_NONE);
			}
	}
      int[]bestScores;
      ScoreStore scoreStore;
/**
 * Clears to white first, so every state draws on a blank screen. After drawing, it runs the intro
 * timing and calls repaint, which keeps frames coming every 20 ms or so.
 */
public final void paint(Graphics g)
{
		g.setColor (255, 255, 255);
		g.fillRect (0, 0, this.getWidth (), this.getHeight ());
switch(state)
{
    case 1:
    g.drawImage(splash, 0, 0, 0);
    break;
    // main menu
    case 2:
    case 10:
    {
    GameScreen gamescreen = screen;
    // Counts menu frames on the GameScreen.
    gamescreen.frameCount++;
    GameCanvas game = gamescreen.game;
    g.drawImage(game.menuBg,0,0,0);
    g.drawImage(game.block,game.w/2,game.h/2,Graphics.VCENTER | Graphics.HCENTER);
    if(game.state==10)
    g.drawImage(game.playButtons[0],game.w/2,game.h/2-game.block.getHeight()/2+game.ring6.getHeight()+90,Graphics.VCENTER | Graphics.HCENTER);
    // The menu is three columns, at w/2 - blockWidth/2 + 13*lineWidth, at w/2, and mirrored on the
    // right. It has two rows, at h/2+5 and h/2+ring1Height+13. handlePointer tests these same
    // centres, so a layout change here must be made there too.
    g.drawImage(game.ring1,game.w/2-game.block.getWidth()/2+13*game.line.getWidth(),game.h/2+5,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.ring5,game.w/2-game.block.getWidth()/2+13*game.line.getWidth(),game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.startBtn[0],game.w/2-game.block.getWidth()/2+13*game.line.getWidth(),game.h/2+5,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.highBtn[0],game.w/2-game.block.getWidth()/2+13*game.line.getWidth(),game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.ring2,game.w/2,game.h/2+5,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.ring4,game.w/2,game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.helpBtn[0],game.w/2,game.h/2+5,Graphics.VCENTER | Graphics.HCENTER);
    // The sound button shows the image for the current soundOn setting.
    if(game.soundOn)
    g.drawImage(game.soundOnBtn[0],game.w/2,game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
    else
    g.drawImage(game.soundOffBtn[0],game.w/2,game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.ring3,game.w/2+game.block.getWidth()/2-13*game.line.getWidth(),game.h/2+5,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.ring6,game.w/2+game.block.getWidth()/2-13*game.line.getWidth(),game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.aboutBtn[0],game.w/2+game.block.getWidth()/2-13*game.line.getWidth(),game.h/2+5,Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(game.exitBtn[0],game.w/2+game.block.getWidth()/2-13*game.line.getWidth(),game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
    // highlight the selected button
    switch(game.selectedButton)
    {
        case 1:
        g.drawImage(game.startBtn[1],game.w/2-game.block.getWidth()/2+13*game.line.getWidth(),game.h/2+5,Graphics.VCENTER | Graphics.HCENTER);
        break;
        case 2:
        g.drawImage(game.helpBtn[1],game.w/2,game.h/2+5,Graphics.VCENTER | Graphics.HCENTER);
        break;
        case 3:
        g.drawImage(game.aboutBtn[1],game.w/2+game.block.getWidth()/2-13*game.line.getWidth(),game.h/2+5,Graphics.VCENTER | Graphics.HCENTER);
        break;
        case 4:
        g.drawImage(game.highBtn[1],game.w/2-game.block.getWidth()/2+13*game.line.getWidth(),game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
        break;
        case 5:
        // Leaving the switch inside the if stops the sound-off image from also being drawn when
        // sound is on.
        if(game.soundOn)
        {
        g.drawImage(game.soundOnBtn[1],game.w/2,game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
        break;
        }
        g.drawImage(game.soundOffBtn[1],game.w/2,game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
        break;
        case 6:
        g.drawImage(game.exitBtn[1],game.w/2+game.block.getWidth()/2-13*game.line.getWidth(),game.h/2+game.ring1.getHeight()+13,Graphics.VCENTER | Graphics.HCENTER);
        break;
        case 7:
        g.drawImage(game.playButtons[1],game.w/2,game.h/2-game.block.getHeight()/2+game.ring6.getHeight()+90,Graphics.VCENTER | Graphics.HCENTER);
        break;
    }
    }
    break;
    case 3:
    screen.paintGame (g);
    break;
case 4:
         g.setColor (255, 255, 255);
        g.fillRect (0,0, this.getWidth (), this.getHeight ());
        g.drawImage(logo,getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
        break;
case 6:


    screen.paintScores( g);

break ;
// help screen, also shown before a new game starts
case 7:
case 8:
{
   Graphics graphics = g;
    GameScreen gamescreen =  screen ;
    graphics.drawImage(gamescreen.game.menuBg,0,0,0);
    graphics.drawImage( gamescreen.game.help,gamescreen.game.w/2,gamescreen.game.h/2,Graphics.VCENTER | Graphics.HCENTER);
    // Only the plain help screen has a back button. The pre-game variant moves on at any release.
    if(gamescreen.game.state==7)
    {
    graphics.drawImage( gamescreen.game.backBtn[0],gamescreen.game.w-gamescreen.game.backBtn[0].getWidth()/2-2,gamescreen.game.h-gamescreen.game.backBtn[0].getHeight()/2-2,Graphics.VCENTER | Graphics.HCENTER);
    if(gamescreen.game.selectedButton==1)
    graphics.drawImage(gamescreen.game.backBtn[1],gamescreen.game.w-gamescreen.game.backBtn[0].getWidth()/2-2,gamescreen.game.h-gamescreen.game.backBtn[0].getHeight()/2-2,Graphics.VCENTER | Graphics.HCENTER);
    }
}
break ;
case 9:
    screen.paintLevelComplete(g);
    break;
// game over
case 11:
{
   Graphics graphics = g;
    GameScreen gamescreen =  screen ;
    graphics.drawImage(gamescreen.game.menuBg,0,0,0);
    graphics.drawImage( gamescreen.game.loseGraph,gamescreen.game.w/2,gamescreen.game.h/2,Graphics.VCENTER | Graphics.HCENTER);
    graphics.drawImage( gamescreen.game.moveImage,gamescreen.game.w/2-27,gamescreen.game.h/2+gamescreen.game.loseGraph.getHeight()/2-108,Graphics.VCENTER | Graphics.HCENTER);
    System.out.println("++++++++++++++++++++++++++++++++++"+gamescreen.game.selectedButton);
    if(gamescreen.game.selectedButton==2)
    graphics.drawImage( gamescreen.game.Retry[1],gamescreen.game.w/2,(gamescreen.game.h+gamescreen.game.winLevel.getHeight())/2-3*gamescreen.game.nextButtons[0].getHeight()-30,Graphics.VCENTER | Graphics.HCENTER);
    else
    graphics.drawImage( gamescreen.game.Retry[0],gamescreen.game.w/2,(gamescreen.game.h+gamescreen.game.winLevel.getHeight())/2-3*gamescreen.game.nextButtons[0].getHeight()-30,Graphics.VCENTER | Graphics.HCENTER);
    String scoreStr = ""+score;
    // Shifts the score left by half the digit count times half a digit width, using integer
    // division. A 3-digit score with 12-pixel digits gives 1*12/2 = 6.
    int offset = scoreStr.length()/2*gamescreen.game.digitFont[0].getWidth()/2;
    gamescreen.game.drawScore(graphics, score, gamescreen.game.w/2-offset+55, gamescreen.game.h/2+gamescreen.game.loseGraph.getHeight()/2-125);
    graphics.drawImage( gamescreen.game.backBtn[0],gamescreen.game.w-gamescreen.game.backBtn[0].getWidth()/2-2,gamescreen.game.h-gamescreen.game.backBtn[0].getHeight()/2-2,Graphics.VCENTER | Graphics.HCENTER);
    if(gamescreen.game.selectedButton==1)
    graphics.drawImage(gamescreen.game.backBtn[1],gamescreen.game.w-gamescreen.game.backBtn[0].getWidth()/2-2,gamescreen.game.h-gamescreen.game.backBtn[0].getHeight()/2-2,Graphics.VCENTER | Graphics.HCENTER);
}
break;
case 12:
{
   Graphics graphics = g;
    GameScreen gamescreen =  screen ;
    graphics.drawImage(gamescreen.game.menuBg,0,0,0);
    graphics.drawImage( gamescreen.game.aboutUs,gamescreen.game.w/2,gamescreen.game.h/2,Graphics.VCENTER | Graphics.HCENTER);
 
    graphics.drawImage( gamescreen.game.backBtn[0],gamescreen.game.w-gamescreen.game.backBtn[0].getWidth()/2-2,gamescreen.game.h-gamescreen.game.backBtn[0].getHeight()/2-2,Graphics.VCENTER | Graphics.HCENTER);
    if(gamescreen.game.selectedButton==1)
    graphics.drawImage(gamescreen.game.backBtn[1],gamescreen.game.w-gamescreen.game.backBtn[0].getWidth()/2-2,gamescreen.game.h-gamescreen.game.backBtn[0].getHeight()/2-2,Graphics.VCENTER | Graphics.HCENTER);
}
break ;
case 13:
    screen.paintCongratulations (g);
    break;
case 14:
case 15:
{
    // The fetching screen is black with white text. Anchor 0 puts the text's top-left corner at
    // the screen centre.
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, w, h);

    if(state ==14 || state == 15 )
    {
        g.setColor(255, 255, 255);
        g.drawString ("Fatching.....",w/2, h/2,0);
        Image canvasImg = null;
        if (canvasImg == null)
                System.out.println("retImg is null");
        else
                g.drawImage(canvasImg,0,h-canvasImg.getHeight(),0);
    }
    if(state ==14)
    {
        Image canvasImg = null;
        if (canvasImg != null)
        g.drawImage(canvasImg,w-canvasImg.getWidth(),h-canvasImg.getHeight(),0);
    }
    if(state == 15)
    {
        Image canvasImg = null;
        if (canvasImg != null)
        g.drawImage(canvasImg,w-canvasImg.getWidth(),h-canvasImg.getHeight(),0);
    }
}
break;
       }
   // The logo shows for one frame plus 50 ms, then state becomes 1 with introDone cleared. The
   // next frame holds the splash for 1500 ms and sets introDone. Later splash frames create the
   // GameScreen. All other states sleep 20 ms per frame.
   try { 
         if (state == 4)
         {
                Thread.sleep(50);
                state = 1;
                introDone = 0;
                     }
            else if (introDone == 0)
            {
                Thread.sleep(1500);
                introDone = 1;
            }
            else if (state == 1)
           {
                        screen = new GameScreen(this);
                introDone=1;
            }
             else {
                    Thread.sleep(20);
                }
        }
       catch (InterruptedException e){ }
        repaint();
       }
/**
 * Starts the player only when soundOn is set. Any exception from a null or missing player is
 * swallowed.
 */
public final void playMusic(int snd)
{
	try{
	if(soundOn)
	sounds[snd].start();
}catch (Exception e) {
		}

}
/**
 * Stops the player whatever soundOn is, again swallowing any exception.
 */
public final void stopMusic(int i){

try{
	sounds[i].stop ();
}catch (Exception e) {
		}


}
private Player[]sounds;

// eventType 0 is a press, 2 a release
private boolean handlePointer(int eventType, int x, int y)
	{
            // On press, each button region is tested in turn, so the last region containing the
            // point sets selectedButton. If none match, it stays 0.
            if(eventType== 0)
{
selectedButton=0;
         // The point is tested against each button's drawn centre with half the ring image's size.
         // The hit area follows the rings, not the button images.
         if(screen.intersects(w/2-block.getWidth()/2+13*line.getWidth(),    h/2 +5,          ring1.getWidth()/2,  ring1.getHeight()/2,x,y, 5.0F))
                        this.selectedButton=1;
                    if(screen.intersects(w/2,                              h/2+5,           ring2.getWidth()/2,  ring2.getHeight()/2,x,y, 5.0F))
                        this.selectedButton=2;
                    if(screen.intersects(w/2+block.getWidth()/2-13*line.getWidth(),    h/2 +5,          ring3.getWidth ()/2,  ring3.getHeight ()/2,x,y, 5.0F))
                        this.selectedButton=3;
                    if(screen.intersects(w/2-block.getWidth()/2+13*line.getWidth(), h/2 + ring1.getHeight()+13,          ring1.getWidth()/2,  ring1.getHeight()/2,x,y, 5.0F))
                        this.selectedButton=4;

                    if(screen.intersects(w/2,h/2+ring1.getHeight()+13, ring2.getWidth()/2,  ring2.getHeight()/2,x,y, 5.0F))
                        this.selectedButton=5;

                    if(screen.intersects(w/2+block.getWidth()/2-13*line.getWidth(), h/2 + ring1.getHeight()+13,ring3.getWidth ()/2,  ring3.getHeight()/2,x,y, 5.0F))
                        this.selectedButton=6;

           // The resume button exists only in state 10, so it is hit-tested only there.
           if(this.state==10)
            if(screen.intersects(w/2, h/2-block.getHeight()/2+ ring6.getHeight()+90, ring6.getWidth ()/2,  playButtons[0].getHeight()/2,x,y, 5.0F))

                        this.selectedButton=7;

}
            // On release, every region is checked with no early exit. Start records level 0 and
            // shows the pre-game help, and other buttons switch screens, toggle sound or end the
            // MIDlet.
            if(eventType== 2)
            {


                    if(screen.intersects(w/2-block.getWidth()/2+13*line.getWidth(),    h/2 +5,          ring1.getWidth()/2,  ring1.getHeight()/2,x,y, 5.0F))
                    {

                         level=0;
                         state=8;

                    }
                    if(screen.intersects(w/2,                              h/2+5,           ring2.getWidth()/2,  ring2.getHeight()/2,x,y, 5.0F))
                    {
                        this.state=7;
                        

                    }
                    if(screen.intersects(w/2+block.getWidth()/2-13*line.getWidth(),    h/2 +5,          ring3.getWidth ()/2,  ring3.getHeight ()/2,x,y, 5.0F))
                    {
                        this.state=12;

                    }
                    if(screen.intersects(w/2-block.getWidth()/2+13*line.getWidth(), h/2 + ring1.getHeight()+13,          ring1.getWidth()/2,  ring1.getHeight()/2,x,y, 5.0F))
                    {
                        this.state=6;
                    }

                    if(screen.intersects(w/2,h/2+ring1.getHeight()+13, ring2.getWidth()/2,  ring2.getHeight()/2,x,y, 5.0F))
                    {
                       this.soundOn = !soundOn;

                    }
                   if(screen.intersects(w/2+block.getWidth()/2-13*line.getWidth(), h/2 + ring1.getHeight()+13,ring3.getWidth ()/2,  ring3.getHeight()/2,x,y, 5.0F))
                   {
                            

                       midlet.notifyDestroyed();

                   }
             if(this.state==10)
            if(  screen.intersects(w/2, h/2-block.getHeight()/2+ ring6.getHeight()+90, ring6.getWidth ()/2,  playButtons[0].getHeight()/2,x,y, 5.0F))
            {
                state=3;
                // Resuming from state 10 returns to play with GameScreen's paused flag off.
                screen.paused=false;

            }


            // The highlight is cleared after any release, whether or not a button was hit.
            this .selectedButton =  0;
            }
            // Returns true for every call, and both callers ignore the result.
            return true;
		}

}
