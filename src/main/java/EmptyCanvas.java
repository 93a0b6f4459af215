import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Blank screen that draws nothing; the game canvas passed in is ignored.
 */
final class EmptyCanvas extends Canvas{
    EmptyCanvas(GameCanvas gameCanvas) {
        //don't do anything in constructor        
    }
    protected final void paint(Graphics g) {}//don't do anything in paint
}
