/*
 * Runs the play screen of a three-column disk-moving puzzle plus its level-complete, menu, scores
 * and congratulations screens. Pointer handlers turn press, drag and release into disk moves and
 * button actions, and paint methods draw each screen from the same data. All of that data lives on
 * the shared GameCanvas: stackA, stackB and stackC hold a disk id per slot with -1 for empty, the
 * x arrays are indexed by disk id and the y arrays by slot. A press picks a column's top disk,
 * drags move it, and a release either sends it home or pushes it onto another column, after which
 * paintGame counts the right column to detect a win. Screens change by writing game.state, and
 * button highlights pass from the handlers to the painters through game.selectedButton.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class GameScreen {
    /**
     * Shared canvas holding every stack, position, score, image and state field; each method here
     * reads and writes the board through it.
     */
    GameCanvas game;

    /**
     * Raised by one at the start of each paintGame call.
     */
    int frameCount;

    /**
     * Must run before any paint method that moves particles, since random is created here and the
     * particle code reads it.
     */
    GameScreen(GameCanvas canvas) {
        game = canvas;
        random = new Random();
    }

    // action: 0 = pressed, 1 = dragged, 2 = released
    final boolean handleGamePointer(int action, int x, int y) {
        // Press, drag and release are separate blocks that each test action, so one release runs
        // the disk logic and then the button logic for the same point; the method always returns
        // true.
        int i;
        if (action == 0) {
            for (i = 0; i < 3; i++) {
                // Pick the column under the finger from pegX. 1 is left, 2 is centre and 3 is
                // right. Presses at x of 50 or less, or exactly on a pegX value, leave pickedSlot
                // and fromPeg unchanged.
                if (x > 50 && x < game.pegX[1]) {
                    game.pickedSlot = 1;
                    game.fromPeg = game.pickedSlot;
                } else if (x > game.pegX[1] && x < game.pegX[2]) {
                    game.pickedSlot = 2;
                    game.fromPeg = game.pickedSlot;
                } else if (x > game.pegX[2]) {
                    game.pickedSlot = 3;
                    game.fromPeg = game.pickedSlot;
                }
            }
            // The last occupied slot wins, so pickedSlot ends up as the highest filled slot of the
            // chosen column, which is the top disk. homeX and homeY keep its original x and y
            // so it can snap back. pickedDisk holds its disk id, and -1 means nothing is picked.
            for (i = 0; i < game.diskCount; i++) {
                // Example: stackA = {0, 1, -1} with fromPeg 1 matches slot 0 and then slot 1, so
                // pickedDisk is 1, pickedSlot is 1 and homeY is leftY[1]. If fromPeg is still -1
                // from the last release, as after a press at x of 50 or less, no branch matches
                // and pickedDisk stays -1, so later drags and the release leave the disks alone.
                if (game.fromPeg == 1 && game.stackA[i] != -1) {
                    game.pickedDisk = game.stackA[i];
                    game.homeX = game.leftX[game.stackA[i]];
                    game.homeY = game.leftY[i];
                    game.pickedSlot = i;
                }
                if (game.fromPeg == 2 && game.stackB[i] != -1) {
                    game.pickedDisk = game.stackB[i];
                    game.homeX = game.centerX[game.stackB[i]];
                    game.homeY = game.centerY[i];
                    game.pickedSlot = i;
                }
                if (game.fromPeg == 3 && game.stackC[i] != -1) {
                    game.pickedDisk = game.stackC[i];
                    game.homeX = game.rightX[game.stackC[i]];
                    game.homeY = game.rightY[i];
                    game.pickedSlot = i;
                }
            }
        }
        // Drags outside x 41..width-21 and y 31..height-31 are ignored, so the disk stays at the
        // last point inside. The disk's x goes into its column's x array at its disk id and its y
        // into the y array at its slot, which is where paintGame reads them.
        if ((action == 1) && (x > 40) && (y > 30) && (x < game.width - 20) && (y < game.height - 30) && (game.pickedDisk != -1)) {
            if (game.fromPeg == 1) {
                game.mouseX = x;
                game.mouseY = y;
                game.leftX[game.stackA[game.pickedSlot]] = game.mouseX;
                game.leftY[game.pickedSlot] = game.mouseY;
            } else if (game.fromPeg == 2) {
                game.mouseX = x;
                game.mouseY = y;
                game.centerX[game.stackB[game.pickedSlot]] = game.mouseX;
                game.centerY[game.pickedSlot] = game.mouseY;
            } else if (game.fromPeg == 3) {
                game.mouseX = x;
                game.mouseY = y;
                game.rightX[game.stackC[game.pickedSlot]] = game.mouseX;
                game.rightY[game.pickedSlot] = game.mouseY;
            }
        }
        if (action == 2) {
            // Disk work only runs when the press picked a disk; the reset of pickedDisk, fromPeg
            // and toPeg below runs on every release.
            if (game.pickedDisk != -1) {
                for (i = 0; i < 3; i++) {
                    // toPeg is the column where the disk was dropped. If x matches none of the
                    // ranges, the value 1 set at the end of the previous release is kept.
                    if (x > 0 && x < game.pegX[1]) {
                        game.toPeg = 1;
                    } else if (x > game.pegX[1] && x < game.pegX[2]) {
                        game.toPeg = 2;
                    } else if (x > game.pegX[2] && x < game.width) {
                        game.toPeg = 3;
                    }
                }
                // A drop on the column it came from is not a move: the disk returns to homeX and
                // homeY and score is unchanged.
                if (game.fromPeg == game.toPeg) {
                    if (game.toPeg == 1) {
                        game.leftX[game.stackA[game.pickedSlot]] = game.homeX;
                        game.leftY[game.pickedSlot] = game.homeY;
                    } else if (game.toPeg == 2) {
                        game.centerX[game.stackB[game.pickedSlot]] = game.homeX;
                        game.centerY[game.pickedSlot] = game.homeY;
                    } else if (game.toPeg == 3) {
                        game.rightX[game.stackC[game.pickedSlot]] = game.homeX;
                        game.rightY[game.pickedSlot] = game.homeY;
                    }
                } else {
                    // Every drop on another column counts as a move, including one that is
                    // rejected just below.
                    game.score++;
                    boolean blocked = false;
                    // A drop is rejected when the target column holds any id greater than
                    // pickedDisk; empty slots hold -1 and never match, so ids must rise from
                    // bottom to top. Example: stackB = {0, 2, -1} rejects pickedDisk 1 because of
                    // the 2 but accepts pickedDisk 3. playMusic(0) is called once for each greater
                    // id found, and the disk goes home on whichever column it came from.
                    if (game.toPeg == 2) {
                        for (i = 0; i < game.diskCount; i++) {
                            if (game.stackB[i] > game.pickedDisk) {
                                blocked = true;
                                game.playMusic(0);
                                if (game.fromPeg == 1) {
                                    game.leftX[game.stackA[game.pickedSlot]] = game.homeX;
                                    game.leftY[game.pickedSlot] = game.homeY;
                                } else if (game.fromPeg == 3) {
                                    game.rightX[game.stackC[game.pickedSlot]] = game.homeX;
                                    game.rightY[game.pickedSlot] = game.homeY;
                                }
                            }
                        }
                    }
                    if (game.toPeg == 1) {
                        for (i = 0; i < game.diskCount; i++) {
                            if (game.stackA[i] > game.pickedDisk) {
                                blocked = true;
                                game.playMusic(0);
                                if (game.fromPeg == 2) {
                                    game.centerX[game.stackB[game.pickedSlot]] = game.homeX;
                                    game.centerY[game.pickedSlot] = game.homeY;
                                } else if (game.fromPeg == 3) {
                                    game.rightX[game.stackC[game.pickedSlot]] = game.homeX;
                                    game.rightY[game.pickedSlot] = game.homeY;
                                }
                            }
                        }
                    }
                    if (game.toPeg == 3) {
                        for (i = 0; i < game.diskCount; i++) {
                            if (game.stackC[i] > game.pickedDisk) {
                                blocked = true;
                                game.playMusic(0);
                                if (game.fromPeg == 1) {
                                    game.leftX[game.stackA[game.pickedSlot]] = game.homeX;
                                    game.leftY[game.pickedSlot] = game.homeY;
                                } else if (game.fromPeg == 2) {
                                    game.centerX[game.stackB[game.pickedSlot]] = game.homeX;
                                    game.centerY[game.pickedSlot] = game.homeY;
                                }
                            }
                        }
                    }
                    // toPeg is never -1 at this point, because it is reset to 1 after each
                    // release.
                    if (game.toPeg == -1) {
                        game.toPeg = game.fromPeg;
                    }
                    // The push uses disksOnA, disksOnB or disksOnC as the next free slot, so each
                    // counter must equal the number of filled slots in its stack. Example:
                    // disksOnB 2 with stackB = {0, 1, -1} puts the disk in slot 2 and makes
                    // disksOnB 3.
                    if (game.toPeg != -1 && !blocked) {
                        if (game.toPeg == 1) {
                            game.stackA[game.disksOnA % (game.stackA.length)] = game.pickedDisk;
                            game.disksOnA++;
                        }
                        if (game.toPeg == 2) {
                            game.stackB[game.disksOnB % (game.stackB.length)] = game.pickedDisk;
                            game.disksOnB++;
                        }
                        if (game.toPeg == 3) {
                            game.stackC[game.disksOnC % (game.stackC.length)] = game.pickedDisk;
                            game.disksOnC++;
                        }
                        // The pop starts a particle burst at the drop point, which is the disk's
                        // dragged x with its home y. It then lowers the counter and sets the slot
                        // at the new count to -1, which is pickedSlot when the stack is filled
                        // from slot 0 up. The disk's x in the source array goes back to homeX, so
                        // when the disk later sits on this column again it is drawn at that
                        // column's x, while the target column draws it from its own x array.
                        if (game.fromPeg == 1 && game.stackA[game.pickedSlot] != -1) {
                            resetParticles(game.leftX[game.stackA[game.pickedSlot]], game.homeY);
                            game.disksOnA--;
                            game.playMusic(1);
                            game.leftX[game.stackA[game.pickedSlot]] = game.homeX;
                            game.leftY[game.pickedSlot] = game.homeY;
                            game.stackA[game.disksOnA % (game.stackA.length)] = -1;
                        }
                        if (game.fromPeg == 2 && game.stackB[game.pickedSlot] != -1) {
                            resetParticles(game.centerX[game.stackB[game.pickedSlot]], game.homeY);
                            game.disksOnB--;
                            game.playMusic(1);
                            game.centerX[game.stackB[game.pickedSlot]] = game.homeX;
                            game.centerY[game.pickedSlot] = game.homeY;
                            game.stackB[game.disksOnB % (game.stackB.length)] = -1;
                        }
                        if (game.fromPeg == 3 && game.stackC[game.pickedSlot] != -1) {
                            resetParticles(game.rightX[game.stackC[game.pickedSlot]], game.homeY);
                            game.disksOnC--;
                            game.playMusic(1);
                            game.rightX[game.stackC[game.pickedSlot]] = game.homeX;
                            game.rightY[game.pickedSlot] = game.homeY;
                            game.stackC[game.disksOnC % (game.stackC.length)] = -1;
                        }
                    }
                }
            }

            // Clearing these after every release means the next press must find a column again;
            // toPeg 1 is what a release outside every range falls back to.
            game.pickedDisk = -1;
            game.fromPeg = -1;
            game.toPeg = 1;
        }
        // Presses only set selectedButton so paintGame can draw a pressed image; where boxes
        // overlap, the later test wins. intersects takes the first two arguments as the box centre
        // and the next two as half-sizes.
        if (action == 0) {
            game.selectedButton = 0;
            if (intersects(game.width - game.soundToggleImages[0].getWidth() + 35, game.soundToggleImages[0].getHeight() - 10, (game.soundToggleImages[0].getWidth()), (game.soundToggleImages[0].getHeight()), x, y, 5.0f)) {
                game.selectedButton = 1;
            }
            if (intersects(game.width - game.retryAltButtons[0].getWidth() + 45, game.height - game.retryAltButtons[0].getHeight() + 18, (game.retryAltButtons[0].getWidth() / 2), (game.retryAltButtons[0].getHeight() / 2), x, y, 5.0f)) {
                game.selectedButton = 2;
            }
            if (intersects(2f, game.height - game.pauseButtons[0].getHeight() + 20 - 2, (game.pauseButtons[0].getWidth()), (game.pauseButtons[0].getHeight() / 2), x, y, 5.0f)) {
                game.selectedButton = 3;
            }
        }
        if (action == 2) {
            // On release a button acts only if the finger is still over it, and selectedButton is
            // cleared whatever was hit.
            if (intersects(game.width - game.soundToggleImages[0].getWidth() + 35, game.soundToggleImages[0].getHeight() - 10, (game.soundToggleImages[0].getWidth()), (game.soundToggleImages[0].getHeight()), x, y, 5.0f)) 
                game.soundOn = !game.soundOn;
            if (intersects(game.width - game.retryAltButtons[0].getWidth() + 45, game.height - game.retryAltButtons[0].getHeight() + 18, (game.retryAltButtons[0].getWidth()), (game.retryAltButtons[0].getHeight() / 2), x, y, 5.0f)) {
                game.state = 3;
                game.resetLevel();
            }
            if (intersects(2f, game.height - game.pauseButtons[0].getHeight() + 20 - 2, (game.pauseButtons[0].getWidth()), (game.pauseButtons[0].getHeight() / 2), x, y, 5.0f)) {
                // All four music channels are stopped before pausing. paused then tells the back
                // buttons in the menu and scores screens to go back to state 10 instead of 2.
                game.stopMusic(0);
                game.stopMusic(1);
                game.stopMusic(2);
                game.stopMusic(3);
                paused = true;
                game.state = 10;
            }
            game.selectedButton = 0;
        }
        return true;
    }

    /**
     * Handles the next and retry buttons on the level-complete screen. A press highlights one and
     * stops music channel 2, which paintGame started when the level was won. A release over next
     * raises level before resetLevel, while retry calls resetLevel with level unchanged.
     */
    final boolean handleLevelCompletePointer(int action, int x, int y) {
        if (action == 0) {
            game.selectedButton = 0;
            // The hit boxes use the same centre points that paintLevelComplete draws the next and
            // retry buttons at, so pressing and releasing line up with the images.
            if (intersects(game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - game.nextButtons[0].getHeight(), (game.nextButtons[0].getWidth()), (game.nextButtons[0].getHeight() / 2), x, y, 5.0f)) {
                game.selectedButton = 1;
                game.stopMusic(2);
            }
            if (intersects(game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - 3 * game.nextButtons[0].getHeight() + 30, (game.nextButtons[0].getWidth() / 2), (game.nextButtons[0].getHeight() / 2), x, y, 5.0f)) {
                game.selectedButton = 2;
                game.stopMusic(2);
            }
        }
        if (action == 2) {
            if (intersects(game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - game.nextButtons[0].getHeight(), (game.nextButtons[0].getWidth() / 2), (game.nextButtons[0].getHeight() / 2), x, y, 5.0f)) {
                game.level++;
                game.resetLevel();
            }
            if (intersects(game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - 3 * game.nextButtons[0].getHeight() + 30, (game.nextButtons[0].getWidth() / 2), (game.nextButtons[0].getHeight() / 2), x, y, 5.0f)) {
                game.resetLevel();
            }
            game.selectedButton = 0;
        }
        return true;
    }

    boolean paused;

    /**
     * Handles a back button at the lower right and a second button 60 pixels above the
     * level-complete retry spot (offset -30 instead of +30); releasing over that second button
     * calls resetLevel.
     */
    final boolean handleMenuPointer(int action, int x, int y) {
        if (action == 0) {
            game.selectedButton = 0;
            if (intersects(game.width - game.backBtn[0].getWidth() / 2 - 2, game.height - game.backBtn[0].getHeight() / 2 - 2, (game.backBtn[0].getWidth() / 2), (game.backBtn[0].getHeight() / 2), x, y, 5.0f)) {
                game.selectedButton = 1;
            }
            if (intersects(game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - 3 * game.nextButtons[0].getHeight() - 30, (game.nextButtons[0].getWidth() / 2), (game.nextButtons[0].getHeight() / 2), x, y, 5.0f)) {
                game.selectedButton = 2;
            }
        }
        if (action == 2) {
            if (intersects(game.width - game.backBtn[0].getWidth() / 2 - 2, game.height - game.backBtn[0].getHeight() / 2 - 2, (game.backBtn[0].getWidth() / 2), (game.backBtn[0].getHeight() / 2), x, y, 5.0f)) {
                // paused is set when the game is paused, so back returns to state 10 in that case
                // and to state 2 otherwise.
                if (paused)
                    game.state = 10;
              else
                    game.state = 2;
            }
            if (intersects(game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - 3 * game.nextButtons[0].getHeight() - 30, (game.nextButtons[0].getWidth() / 2), (game.nextButtons[0].getHeight() / 2), x, y, 5.0f)) {
                System.out.println("IIIIIIIIIIIIIIIIIIIIIIIIIIII" + game.selectedButton);
                game.resetLevel();
            }
            game.selectedButton = 0;
        }
        return true;
    }

    /**
     * Only the back button reacts on the scores screen; its box is centred where paintScores draws
     * backBtn, with half the image size as its half-extents.
     */
    final boolean handleScoresPointer(int action, int x, int y) {
        if (action == 0) {
            game.selectedButton = 0;
            if (intersects(game.width - game.backBtn[0].getWidth() / 2 - 2, game.height - game.backBtn[0].getHeight() / 2 - 2, (game.backBtn[0].getWidth() / 2), (game.backBtn[0].getHeight() / 2), x, y, 5.0f)) {
                game.selectedButton = 1;
            }

        }
        if (action == 2) {
            if (intersects(game.width - game.backBtn[0].getWidth() / 2 - 2, game.height - game.backBtn[0].getHeight() / 2 - 2, (game.backBtn[0].getWidth() / 2), (game.backBtn[0].getHeight() / 2), x, y, 5.0f)) {
                if (paused) {
                    game.state = 10;
                } else
                    game.state = 2;

            }

            game.selectedButton = 0;
        }
        return true;
    }

    /**
     * Shared generator for particle positions, speeds and image choices in the paint methods and
     * in resetParticles.
     */
    private Random random;

    /**
     * Runs once per frame on the play screen: checks for a win and a loss, draws the board, the
     * moves, max and level readouts and the buttons, then advances the star particles.
     */
    final void paintGame(Graphics g) {
        frameCount++;
        // drawnOnC holds how many disks were drawn on the right column during the previous frame
        // (it is counted in the drawing loop below). The level is won once that equals diskCount;
        // otherwise it is cleared here so this frame can count again. So this check must stay
        // before the drawing loop.
        if (game.drawnOnC == game.diskCount) {
            // Level 4 ends the game with state 13, while lower levels refill the whole particle
            // pool for a falling burst and go to state 9. Both keep the score as best when it is
            // lower than the stored one, or when the stored one is 0, which the check treats as no
            // record. Example: stored 12 and score 9 saves 9; stored 0 and score 20 saves 20.
            if (game.level == 4) {
                System.out.println("Game Cong8s");
                game.playMusic(2);
                game.state = 13;
                if (game.score < game.bestScores[game.level] || game.bestScores[game.level] == 0) {
                    game.bestScores[game.level] = game.score;
                    game.scoreStore.writeScore(game.score, game.level);
                }
            } else {
                if (game.score < game.bestScores[game.level] || game.bestScores[game.level] == 0) {
                    game.bestScores[game.level] = game.score;
                    game.scoreStore.writeScore(game.score, game.level);
                }
                for (int i = 0; i < game.particlePool.length; i++) {
                    // The first argument lies in -(width-1)..width-1 and the third in -9..9,
                    // because Java's % keeps the sign of a negative nextInt result; y -10 is just
                    // above the top edge.
                    game.particlePool[i].reset((random.nextInt() % game.width), -10f, (random.nextInt() % 10), Math.abs(random.nextInt()) % 20, (random.nextInt() % game.particles.length));
                }
                game.playMusic(2);
                game.state = 9;
            }
        } else
            game.drawnOnC = 0;
        // This runs after the win check, so a frame that both wins and has score above maxMoves
        // leaves state at 11. Reaching exactly maxMoves is still allowed.
        if (game.maxMoves < game.score) {
            System.out.println("Game Loose");
            game.state = 11;
        }
        // Anchor 0 draws from the top-left corner and anchor 3 centres the image on the point, as
        // MIDP's Graphics defines them. The background cycles by level modulo bg.length.
        g.drawImage(game.bg[game.level % game.bg.length], 0, 0, 0);
        // The three labels sit at the centre and one labelA width to either side, so labelA's
        // width sets the spacing for all of them.
        g.drawImage(game.labelA, (game.width / 2 - game.labelA.getWidth()), game.height / 2 + 10, 3);
        g.drawImage(game.labelB, (game.width / 2), game.height / 2 + 10, 3);
        g.drawImage(game.labelC, (game.width / 2 + game.labelA.getWidth()), game.height / 2 + 10, 3);
        g.drawImage(game.moveImage, 2, 7, 0);
        // Each number is drawn just right of its label image: moves made, then maxMoves, then the
        // level.
        game.drawScore(g, game.score, game.moveImage.getWidth() + 14, 10);
        g.drawImage(game.maxImage, game.width / 2 - 120, 7, 0);
        game.drawScore(g, game.maxMoves, game.width / 2 + game.maxImage.getWidth() / 2, 10);
        g.drawImage(game.levelImage, (game.width - 3 * game.levelImage.getWidth() / 2), 7, 0);
        // level is shown plus one, so level 0 appears as 1.
        game.drawScore(g, game.level + 1, game.width - game.levelImage.getWidth() / 2 + 10, 10);
        // Each disk is drawn at its own x from leftX, centerX or rightX, indexed by disk id. Its y
        // comes from leftY, centerY or rightY, indexed by slot i. A value of -1 in stackA,
        // stackB or stackC marks an empty slot.
        for (int i = 0; i < game.diskCount; i++) {
            if (game.stackA[i] != -1) {
                g.drawImage(game.towers[game.stackA[i]], game.leftX[game.stackA[i]], game.leftY[i], 3);
            }
            if (game.stackB[i] != -1) {
                g.drawImage(game.towers[game.stackB[i]], game.centerX[game.stackB[i]], game.centerY[i], 3);
            }
            if (game.stackC[i] != -1) {
                game.drawnOnC++;
                g.drawImage(game.towers[game.stackC[i]], game.rightX[game.stackC[i]], game.rightY[i], 3);
            }
        }
        if (game.soundOn) {
            g.drawImage(game.soundToggleImages[0], game.width - game.soundToggleImages[0].getWidth(), game.soundToggleImages[0].getHeight() - 10, 0);
        } else {
            // With sound off, soundGraph takes the toggle's place at the same point.
            g.drawImage(game.soundGraph, game.width - game.soundToggleImages[0].getWidth(), game.soundToggleImages[0].getHeight() - 10, 0);
        }
        g.drawImage(game.pauseButtons[0], 2, game.height - game.pauseButtons[0].getHeight() - 2, 0);
        g.drawImage(game.retryAltButtons[0], game.width - game.retryAltButtons[0].getWidth() - 2, game.height - game.retryAltButtons[0].getHeight() - 2, 0);
        // The pressed image is drawn over the normal one while selectedButton is set; retry and
        // pause are one pixel lower than their normal images, the sound toggle is not moved.
        switch (game.selectedButton) {
            case 0:
                break;
            case 1:
                g.drawImage(game.soundToggleImages[1], game.width - game.soundToggleImages[0].getWidth(), game.soundToggleImages[0].getHeight() - 10, 0);
                break;
            case 2:
                g.drawImage(game.retryAltButtons[1], game.width - game.retryAltButtons[0].getWidth() - 2, game.height - game.retryAltButtons[0].getHeight() - 1, 0);
                break;
            case 3:
                g.drawImage(game.pauseButtons[1], 2, game.height - game.pauseButtons[0].getHeight() - 1, 0);
                break;
        }
        // Stars only move and draw after the first move. The loop is fixed at 50, so particlePool
        // must hold at least 50 entries.
        if (game.score != 0) {
            for (int i = 0; i < 50; i++) {
                // Each star is drawn and then moved, and 0.5 is added to its vertical speed every
                // frame. Example: velY -6 moves by -6, -5.5, -5 and so on, and reaches 0 after 12
                // frames before falling.
                g.drawImage(game.starGraph[i % game.starGraph.length], (int) game.particlePool[i].posX, (int) game.particlePool[i].posY, 3);
                game.particlePool[i].posX += game.particlePool[i].velX;
                game.particlePool[i].posY += game.particlePool[i].velY;
                game.particlePool[i].velY += 0.5f;
                game.particlePool[i].life -= 0.02f;
            }
        }
    }

    /**
     * Draws the level-complete panel with the move count and the retry and next buttons at the
     * centres that handleLevelCompletePointer tests, then animates the pool that paintGame filled
     * at the win.
     */
    public final void paintLevelComplete(Graphics g) {
        g.drawImage(game.menuBg, 0, 0, 0);
        g.drawImage(game.winLevel, game.width / 2, game.height / 2, 3);
        g.drawImage(game.moveImage, game.width / 2 - game.moveImage.getWidth() / 2 + 45, game.height / 2 - game.winLevel.getHeight() / 2 + 40, 3);
        g.drawImage(game.Retry[0], game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - 3 * game.nextButtons[0].getHeight() + 30, 3);
        g.drawImage(game.nextButtons[0], game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - game.nextButtons[0].getHeight(), 3);
        // Integer division shifts the score right by half a digit width for every two digits.
        // Example with a 16 pixel digit: score 5 gives 1 / 2 = 0, so 0; 42 or 123 gives 1 * 16 / 2
        // = 8; 1234 gives 2 * 16 / 2 = 16.
        int offset = String.valueOf(game.score).length() / 2 * game.digitFont[0].getWidth() / 2;
        game.drawScore(g, game.score, game.width / 2 + offset + 55, game.height / 2 - (game.winLevel.getHeight()) / 2 + 25);
        if (game.selectedButton == 1)
            g.drawImage(game.nextButtons[1], game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - game.nextButtons[0].getHeight(), 3);
        if (game.selectedButton == 2)
            g.drawImage(game.Retry[1], game.width / 2 + 2, (game.height + game.winLevel.getHeight()) / 2 - 3 * game.nextButtons[0].getHeight() + 30, 3);
        // Every pool entry is drawn here, not just the first 50, using image i modulo
        // particles.length, and update is called after each is drawn.
        for (int i = 0; i < game.particlePool.length; i++) {
            g.drawImage(game.particles[i % game.particles.length], (int) game.particlePool[i].posX, (int) game.particlePool[i].posY, 3);
            game.particlePool[i].update();
        }
    }

    /**
     * Draws the best-score table: a level number column at left and a best-score column at right,
     * one row for each of levels 0..4, shown as 1..5.
     */
    public final void paintScores(Graphics g) {
        g.drawImage(game.menuBg, 0, 0, 0);
        g.drawImage(game.block, game.width / 2, game.height / 2, 3);
        g.drawImage(game.backBtn[0], game.width - game.backBtn[0].getWidth() / 2 - 2, game.height - game.backBtn[0].getHeight() / 2 - 2, 3);
        if (game.selectedButton == 1)
            g.drawImage(game.backBtn[1], game.width - game.backBtn[0].getWidth() / 2 - 2, game.height - game.backBtn[0].getHeight() / 2 - 2, 3);
        g.drawImage(game.levelImage, (game.width / 2 - (game.levelImage.getWidth())), game.height / 4 - (game.levelImage.getHeight()) + 20, 3);
        g.drawImage(game.bestButton, (game.width / 2 + (game.levelImage.getWidth())), (game.height / 4) - (game.levelImage.getHeight()) + 20, 3);
        // Row y is a base plus 2 * i * h, where h is the levelImage height and the base falls by
        // 20 per row, so rows are 2h - 20 apart. With h 20 they land at 130, 150, 170, 190 and
        // 210. Entries past index 4 are read but not drawn.
        for (int i = 0; i < game.bestScores.length; i++) {
            // Best scores are read from scoreStore again on every frame, so the table always shows
            // what is stored.
            game.bestScores[i] = game.scoreStore.readScore(i);
            if (i == 0) {
                game.drawScore(g, i + 1, (game.width / 2 - (game.levelImage.getWidth())), (130 + 2 * i * (game.levelImage.getHeight())));
                game.drawScore(g, game.bestScores[i], (game.width / 2 + (game.levelImage.getWidth())), (130 + 2 * i * (game.levelImage.getHeight())));
            }
            if (i == 1) {
                game.drawScore(g, i + 1, (game.width / 2 - (game.levelImage.getWidth())), (110 + 2 * i * (game.levelImage.getHeight())));
                game.drawScore(g, game.bestScores[i], (game.width / 2 + (game.levelImage.getWidth())), (110 + 2 * i * (game.levelImage.getHeight())));
            }
            if (i == 2) {
                game.drawScore(g, i + 1, (game.width / 2 - (game.levelImage.getWidth())), (90 + 2 * i * (game.levelImage.getHeight())));
                game.drawScore(g, game.bestScores[i], (game.width / 2 + (game.levelImage.getWidth())), (90 + 2 * i * (game.levelImage.getHeight())));
            }
            if (i == 3) {
                game.drawScore(g, i + 1, (game.width / 2 - (game.levelImage.getWidth())), (70 + 2 * i * (game.levelImage.getHeight())));
                game.drawScore(g, game.bestScores[i], (game.width / 2 + (game.levelImage.getWidth())), (70 + 2 * i * (game.levelImage.getHeight())));
            }
            if (i == 4) {
                game.drawScore(g, i + 1, (game.width / 2 - (game.levelImage.getWidth())), (50 + 2 * i * (game.levelImage.getHeight())));
                game.drawScore(g, game.bestScores[i], (game.width / 2 + (game.levelImage.getWidth())), (50 + 2 * i * (game.levelImage.getHeight())));
            }
        }
    }

    /**
     * Draws the final screen with a back button and a fountain of particles that respawn from one
     * random point per frame.
     */
    public final void paintCongratulations(Graphics g) {
        g.drawImage(game.menuBg, 0, 0, 0);
        g.drawImage(game.congrats, game.width / 2, game.height / 2, 3);
        g.drawImage(game.backBtn[0], game.width - game.backBtn[0].getWidth() / 2 - 2, game.height - game.backBtn[0].getHeight() / 2 - 2, 3);
        if (game.selectedButton == 1)
            g.drawImage(game.backBtn[1], game.width - game.backBtn[0].getWidth() / 2 - 2, game.height - game.backBtn[0].getHeight() / 2 - 2, 3);
        // startX falls in 0..width-1 and startY in 0..height-1; every particle respawned this
        // frame shares this point.
        int startX = Math.abs(random.nextInt() % game.width);
        int startY = Math.abs(random.nextInt() % game.height);
        // respawn particles that left the screen
        for (int i = 0; i < game.particlePool.length; i++) {
            // A particle respawns only once it is strictly past an edge. Its third argument is
            // -9..9 and its fourth is Math.abs(nextInt()) % 10 - 10, for example 7 - 10 = -3.
            if (game.particlePool[i].posX > game.width || game.particlePool[i].posX < 0 || game.particlePool[i].posY > game.height || game.particlePool[i].posY < 0)
                game.particlePool[i].reset(startX, startY, (random.nextInt() % 10), Math.abs(random.nextInt()) % 10 - 10, (random.nextInt() % game.particles.length));
        }
        // Respawning runs before drawing, so a particle that left the screen last frame is drawn
        // at the new start point this frame.
        for (int i = 0; i < game.particlePool.length; i++) {
            g.drawImage(game.particles[i % game.particles.length], (int) game.particlePool[i].posX, (int) game.particlePool[i].posY, 3);
            game.particlePool[i].update();
        }
    }

    // hit test with a fixed 5 pixel margin; tolerance is not used
    static boolean intersects(float x, float y, float width, float height, float pointX, float pointY, float tolerance) {
        // The box is centred on x and y, with half-sizes width and height each widened by 5
        // pixels, edges included. Example: x 100 with width 20 hits any pointX from 75 through
        // 125.
        return Math.abs(pointX - x) <= width + 5.0f && Math.abs(pointY - y) <= height + 5.0f;
    }

    /**
     * Bursts the first 50 pool particles from one point when a move is accepted; paintGame
     * animates them once score is non-zero.
     */
    private void resetParticles(int x, int y) {
        for (int i = 0; i < 50; i++) {
            // A new Random picks the side on each pass, while the speeds come from the shared
            // random. Math.abs of nextInt() % 2 is already 0 or 1, so the clamp below leaves it
            // unchanged.
            Random coin = new Random();
            int side = Math.abs(coin.nextInt() % 2);
            if (side <= 0)
                side = 0;
            else
                side = 1;
            int velX;
            int velY;
            if (side != 0) {
                // Side 1 takes the third argument from -5..5 and the fourth from -9..9. Side 0
                // uses -random.nextInt() % 6, where the minus applies before %, so both of its
                // values lie in -5..5.
                velX = random.nextInt() % 6;
                velY = random.nextInt() % 10;
            } else {
                velX = -random.nextInt() % 6;
                velY = -random.nextInt() % 6;
            }
            // Only the first 50 particles are reset, the same fixed count paintGame animates.
            game.particlePool[i].reset(x, y, velX, velY, random.nextInt() % game.starGraph.length);
        }
    }
}
