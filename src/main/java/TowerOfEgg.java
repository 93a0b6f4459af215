import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TowerOfEgg extends MIDlet {
    private GameCanvas canvas = null ;
    public boolean gamestart = false ;
    static TowerOfEgg instance;

    /**
     * Runs on first launch and on every resume; the backlight timer is scheduled on first launch
     * only, first firing after 4 seconds and then every 20 seconds.
     */
    public void startApp() {
        try {
            // The canvas, its game thread and the backlight timer are built only once; a resume
            // after pause keeps them instead of starting a second thread.
            if (!gamestart) {
                // auto backlight.
                Timer btimer = new Timer();
                btimer.schedule(new BacklightTask(this,Display.getDisplay(this)),4000,20000);
                instance = this;// Instance of this class

	canvas = new GameCanvas(this);
	// set the canvas to be visible
	Display.getDisplay(this).setCurrent(canvas);
	// create a new Thread Object instance
	Thread t = new Thread(canvas);
	// start the thread
	t.start();
	gamestart = true;

            } else {
                // Resuming clears the menu selection; only state 3 is moved to state 10, and
                // states 10 and 11 are left as they were.
                canvas.selectedButton = 0;
                //Pause according to seek state
                if (canvas.state == 10) {
                    canvas.state = 10;
                }
                if (canvas.state == 3) {
                    canvas.state = 10;
                }
                if (canvas.state == 11) {
                    canvas.state = 11;
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * A pause moves state 3 to state 10; the other checks leave states 10 and 11 unchanged.
     */
    public void pauseApp() {
        try {
            canvas.selectedButton = 0;
            //Pause according to seek state
            if (canvas.state == 3) {
                canvas.state = 10;
            }
            if (canvas.state == 10) {
                canvas.state = 10;
            }
            if (canvas.state == 11) {
                canvas.state = 11;
            }
        } catch (Exception e) {
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * These ad callbacks always throw, so nothing may call them.
     */
    public void inneractiveOnReceiveAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnFailedToReceiveAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnClickAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnSkipAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnReceiveDefaultAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
