/*
 * Drives the game end to end by turning test actions into host pointer events and then reading the
 * canvas's fields. A tap presses and releases at one point. A drag presses in one peg's column and
 * releases over another. The solve helper replays the recursive Tower of Hanoi order as drags, so
 * a level of n disks finishes in 2^n - 1 moves. After each gesture, settle waits on the display's
 * serial queue, so assertions see what the host has already handled. All tests share the static
 * game and host captured at launch. Several set the canvas's state field directly to jump to the
 * menu, and stored scores are checked by reading the first int of a Score record.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays the game as MicroEmulator's headless host starts it on a 240x320 touch screen: taps and
 * drags go through the host's event queue, and the host paints the frames in which the game
 * decides. The tests run in name order on one launch; exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TowerOfEggTest {
    /**
     * A, B and C are the x positions of the three pegs, which drag pairs with fixed y values. The
     * MENU values are the x and y of the outer menu buttons in two rows, and x 120 hits the middle
     * column.
     */
    static final int A = 70, B = 120, C = 190, MENU_LEFT = 36, MENU_RIGHT = 204, MENU_TOP = 165, MENU_LOW = 213;
    static GameCanvas game;
    static DisplayAccess host;

    @BeforeClass
    public static void launch() throws Exception {
        // Headless.main keeps running the emulator, so it gets its own thread. The memory record
        // store starts empty on each launch. Loading the MIDlet with the system class loader is
        // what lets the cast to GameCanvas below succeed.
        new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "TowerOfEgg"})).start();
        // The MIDlet starts asynchronously, so this waits for both its instance and a current
        // displayable before either is read.
        until(() -> TowerOfEgg.instance != null && Display.getDisplay(TowerOfEgg.instance).getCurrent() != null);
        game = (GameCanvas) Display.getDisplay(TowerOfEgg.instance).getCurrent();
        host = MIDletBridge.getMIDletAccess(TowerOfEgg.instance).getDisplayAccess();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms and fails with "timed out" once 10 seconds pass without the condition
        // holding.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5))
            assertTrue("timed out", System.currentTimeMillis() < end);
    }

    /** Waits until the host has handled every event queued so far, and then one frame more. */
    static void settle() throws InterruptedException {
        // A serially called runnable runs only after the events already queued, so the second
        // round also covers the frame the first one let through.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(TowerOfEgg.instance).callSerially(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    static void tap(int x, int y) throws InterruptedException {
        host.pointerPressed(x, y);
        host.pointerReleased(x, y);
        settle();
    }

    static void drag(int fromX, int toX) throws InterruptedException {
        host.pointerPressed(fromX, 150);
        // One intermediate drag event at the midpoint; y 150 on press and 140 on release both lie
        // in the pegs' area.
        host.pointerDragged((fromX + toX) / 2, 140);
        host.pointerReleased(toX, 140);
        settle();
    }

    /**
     * Moves disks-1 to the spare peg, the largest to the target, then disks-1 back on top. For 3
     * disks this gives 7 drags, and for 7 disks 127, which the score tests expect.
     */
    static void solve(int disks, int from, int to, int via) throws InterruptedException {
        if (disks == 0) return;
        solve(disks - 1, from, via, to);
        drag(from, to);
        solve(disks - 1, via, to, from);
    }

    static void newGame() throws InterruptedException {
        // Forcing state 2 puts the canvas on the menu from any screen. The first tap opens the
        // help shown before level one, and the second starts the level.
        game.state = 2;
        tap(MENU_LEFT, MENU_TOP);
        tap(120, 160);
    }

    /** 38 moves, one past level 1's bound of 37. */
    static void loseLevelOne() throws InterruptedException {
        // Each pair moves the top disk from A to B and back, so 19 pairs make 38 moves while the
        // level stays unsolved.
        for (int i = 0; i < 19; i++) {
            drag(A, B);
            drag(B, A);
        }
        until(() -> game.state == 11);
    }

    static int storedScore(int record) throws Exception {
        // With false the store must already exist. Record ids start at 1, so record r holds level
        // r-1: level 0 is record 1 and the last level is record 5.
        RecordStore scores = RecordStore.openRecordStore("Score", false);
        int score = new DataInputStream(new ByteArrayInputStream(scores.getRecord(record))).readInt();
        scores.closeRecordStore();
        return score;
    }

    @Test
    public void t01LaunchShowsLogoThenSplashThenMenu() throws Exception {
        until(() -> game.state == 1);
        tap(120, 200); // during the splash hold, before the menu is built: ignored
        assertEquals(1, game.state);
        Thread.sleep(1700); // the splash is held for 1.5 s before the menu can be built
        // Lets the frame after the hold run before the tap is sent.
        settle();
        tap(120, 200);
        assertEquals(2, game.state);
    }

    @Test
    public void t02NewGameShowsHelpThenLevelOne() throws Exception {
        game.state = 2;
        tap(MENU_LEFT, MENU_TOP);
        assertEquals(8, game.state);
        tap(120, 160);
        assertEquals(3, game.state);
        assertEquals(0, game.level);
        assertArrayEquals(new int[] {0, 1, 2}, game.stackA);
        assertEquals(0, GameCanvas.score);
        assertEquals(37, game.maxMoves);
    }

    @Test
    public void t03MovingDisksFollowsTheRules() throws Exception {
        newGame();
        // Stacks are three slots with -1 as empty. Disk 2 sits on top of A and lands in slot 0 of
        // C.
        drag(A, C);
        assertArrayEquals(new int[] {0, 1, -1}, game.stackA);
        assertArrayEquals(new int[] {2, -1, -1}, game.stackC);
        assertEquals(1, GameCanvas.score);
        drag(C, C); // put back on its own peg: no move
        assertEquals(1, GameCanvas.score);
        drag(B, A); // a press on an empty peg picks nothing
        assertArrayEquals(new int[] {0, 1, -1}, game.stackA);
        assertEquals(1, GameCanvas.score);
        drag(A, C); // the larger disk 1 onto disk 2 goes back, and counts
        assertArrayEquals(new int[] {0, 1, -1}, game.stackA);
        assertArrayEquals(new int[] {2, -1, -1}, game.stackC);
        assertEquals(2, GameCanvas.score);
    }

    @Test
    public void t04LevelCompleteKeepsTheLowestScore() throws Exception {
        newGame();
        solve(3, A, C, B);
        until(() -> game.state == 9);
        assertEquals(7, game.bestScores[0]);
        assertEquals(7, storedScore(1));
        tap(122, 170); // Retry
        assertEquals(3, game.state);
        assertEquals(0, game.level);
        // Two wasted moves make the second solve cost 9, which is higher than the stored 7.
        drag(A, B);
        drag(B, A);
        solve(3, A, C, B);
        until(() -> game.state == 9);
        assertEquals(9, GameCanvas.score);
        assertEquals(7, storedScore(1)); // 9 moves do not replace 7
        tap(122, 220); // Next
        assertEquals(3, game.state);
        assertEquals(1, game.level);
        assertEquals(4, game.diskCount);
    }

    @Test
    public void t05ScoresAreKeptForALaterLaunch() throws Exception {
        // Opens the store the launch created. Building a second GameCanvas below reads scores the
        // way a later launch would.
        RecordStore games = RecordStore.openRecordStore("Toweroghanoi", false);
        assertEquals(1, games.getNumRecords());
        // One record per level; levels not yet solved read back as 0.
        assertEquals(5, RecordStore.openRecordStore("Score", false).getNumRecords());
        assertEquals(0, storedScore(5));
        assertArrayEquals(new int[] {7, 0, 0, 0, 0}, new GameCanvas(TowerOfEgg.instance).bestScores);
        assertEquals(1, games.getNumRecords()); // the later launch sets nothing up again
    }

    @Test
    public void t06LastLevelShowsCongratulations() throws Exception {
        newGame();
        // Levels 0 to 3 hold 3 to 6 disks, and each finish leads to the next. The 7-disk level is
        // last, so solving it in 127 moves stores 127 in record 5.
        for (int disks = 3; disks < 7; disks++) {
            solve(disks, A, C, B);
            until(() -> game.state == 9);
            tap(122, 220); // Next
        }
        assertEquals(7, game.diskCount);
        solve(7, A, C, B);
        until(() -> game.state == 13);
        assertEquals(127, storedScore(5));
        tap(218, 303); // Back
        assertEquals(2, game.state);
    }

    @Test
    public void t07GameOverOfferRetryAndBack() throws Exception {
        newGame();
        loseLevelOne();
        // Retry restarts level 1 with the score cleared and all disks back on A.
        tap(120, 110); // Retry
        assertEquals(3, game.state);
        assertEquals(0, GameCanvas.score);
        assertArrayEquals(new int[] {0, 1, 2}, game.stackA);
        loseLevelOne();
        tap(218, 303); // Back
        assertEquals(2, game.state);
    }

    @Test
    public void t08InGameButtons() throws Exception {
        newGame();
        tap(225, 20); // sound
        assertFalse(game.soundOn);
        tap(225, 20);
        assertTrue(game.soundOn);
        drag(A, B);
        // Retry clears the move count and the pegs. The move after it then survives Pause and Play
        // unchanged.
        tap(228, 303); // Retry
        assertEquals(0, GameCanvas.score);
        assertArrayEquals(new int[] {0, 1, 2}, game.stackA);
        drag(A, B);
        tap(20, 303); // Pause
        assertEquals(10, game.state);
        tap(120, 120); // Play
        assertEquals(3, game.state);
        assertEquals(1, GameCanvas.score);
        assertArrayEquals(new int[] {2, -1, -1}, game.stackB);
    }

    @Test
    public void t09HelpAboutAndScoresReturnWhereTheyCameFrom() throws Exception {
        // Each row is the tap x, the tap y and the state its screen is expected to show.
        int[][] opens = {{120, MENU_TOP, 7}, {MENU_RIGHT, MENU_TOP, 12}, {MENU_LEFT, MENU_LOW, 6}};
        for (int[] open : opens) {
            game.state = 2;
            tap(open[0], open[1]);
            assertEquals(open[2], game.state);
            tap(218, 303); // Back
            assertEquals(2, game.state);
        }
        newGame();
        tap(20, 303); // Pause
        // Help opened from the pause menu must lead Back to pause, state 10, not to the menu.
        tap(120, MENU_TOP); // Help
        assertEquals(7, game.state);
        tap(218, 303); // Back
        assertEquals(10, game.state);
        tap(120, 120); // Play
        assertEquals(3, game.state);
    }

    @Test
    public void t10ScoresScreenShowsTheStoredScores() throws Exception {
        // Writes 42 for level index 2 (record 3) straight to the store. Opening the scores screen
        // must then reload bestScores from it.
        new ScoreStore().writeScore(42, 2);
        game.state = 2;
        tap(MENU_LEFT, MENU_LOW);
        settle();
        assertEquals(42, game.bestScores[2]);
        assertEquals(42, storedScore(3));
    }

    @Test
    public void t11MenuSoundButtonTogglesSound() throws Exception {
        game.state = 2;
        // The middle button of the lower menu row flips sound each time it is tapped.
        tap(120, MENU_LOW);
        assertFalse(game.soundOn);
        tap(120, MENU_LOW);
        assertTrue(game.soundOn);
    }

    @Test
    public void t12HostPauseAndResumeShowThePauseMenu() throws Exception {
        newGame();
        // A host pause moves play to the pause menu. Resuming keeps that menu and the same canvas
        // current instead of building a new one.
        MIDletBridge.getMIDletAccess(TowerOfEgg.instance).pauseApp();
        assertEquals(10, game.state);
        MIDletBridge.getMIDletAccess(TowerOfEgg.instance).startApp();
        assertEquals(10, game.state);
        assertSame(game, Display.getDisplay(TowerOfEgg.instance).getCurrent());
    }

    @Test
    public void t13ExitEndsTheMidlet() throws Exception {
        game.state = 2;
        // No settle here, because the MIDlet ends and its serial queue may never run. Instead the
        // test waits for the emulator's current MIDlet to change.
        host.pointerPressed(MENU_RIGHT, MENU_LOW);
        host.pointerReleased(MENU_RIGHT, MENU_LOW);
        until(() -> MIDletBridge.getCurrentMIDlet() != TowerOfEgg.instance);
    }
}
