/*
 * Flashes the display backlight each time the timer runs it.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

public final class BacklightTask extends TimerTask {

    private Display disp;

    public BacklightTask(TowerOfEgg midlet, Display disp) {
        this.disp = disp;
    }

    public final void run() {

        // The duration is in milliseconds.
        disp.flashBacklight(1);

    }
}
