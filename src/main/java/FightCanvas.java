/*
 * Runs the fight on a full-screen canvas where each paint call draws and advances one frame. In
 * gameState 0 paint plays the opening and then returns to the menu. While ready is set, paint
 * calls fight, which counts down action timers, lands blows, walks the player as the keys left it
 * and picks the computer's move from random. Keys only set the player's action and moveDirection.
 * After a knock-out paint waits 20 frames, then endRound starts the next round or ends the game.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * The fight: the player's cock on the left against the computer's on the right.
 * A knock-out ends a round; two rounds won of three win the bout.
 */
public final class FightCanvas extends FullCanvas {
    static final int PLAYER = 0;
    static final int COMPUTER = 1;
    // what a cock is doing
    static final int IDLE = 0;
    /**
     * Values above BLOCK are blows: they can land, they raise the drawn cock by 10 pixels and they
     * index POWER.
     */
    static final int BLOCK = 1;
    static final int PECK = 2;
    static final int SPECIAL = 3;
    static final int DIVE = 4;
    // by action: the harm it does when it lands, and the frames it takes
    private static final int[] POWER = {0, 0, 10, 20, 25};
    /**
     * The player's block skips these 12 frames: keyPressed sets it with no timer, and it holds
     * until a key is released.
     */
    private static final int[] DURATION = {0, 12, 8, 14, 18};
    // frames from the start of a blow to its landing
    private static final int WINDUP = 4;
    static final int COCK_WIDTH = 60;
    // the widest gap between the two cocks that a blow crosses
    static final int REACH = 24;
    private static final int STEP = 6;
    private static final int LEAP = 30;
    private static final int COCK_Y = 200;
    private SabongWarriors_N240_320 midlet;
    boolean soundOn = true;
    int difficulty = 1;
    int round = 1;
    // 1 once a game has begun, and once it has ended
    int gameStarted;
    int gameOver;
    int gameState;
    /**
     * Cleared by fight on a knock-out, which hands the frames over to paint's pause.
     */
    boolean ready;
    // the ring's left and right edges
    int ringLeft = 10;
    int ringRight = 230;
    /**
     * Only resetState clears it, so it carries over between rounds.
     */
    int score;
    int[] cockX = new int[2];
    int[] health = new int[2];
    int[] wins = new int[2];
    int[] action = new int[2];
    /**
     * Frames left in the current action; 0 when idle or in the player's block.
     */
    int[] timer = new int[2];
    Random random = new Random();
    private int moveDirection = 0;
    /**
     * Counts the opening's 40 frames and the 20-frame pause after a knock-out.
     */
    private int tick;
    private Image cockImage1;
    private Image cockImage2;

    FightCanvas(SabongWarriors_N240_320 midlet) {
        this.midlet = midlet;
        try {
            this.cockImage1 = Image.createImage("/mcock_1.png");
            this.cockImage2 = Image.createImage("/mcock_2.png");
        } catch (Exception e) {
            System.out.println("Exception while loading cock images " + e);
        }
    }

    // a new game
    void resetState() {
        this.score = 0;
        this.round = 1;
        this.wins[PLAYER] = 0;
        this.wins[COMPUTER] = 0;
    }

    // the two cocks set up for a round
    void initState() {
        for (int side = PLAYER; side <= COMPUTER; ++side) {
            this.health[side] = 100;
            this.action[side] = IDLE;
            this.timer[side] = 0;
        }
        // With the cocks at 10 and 170 the gap is 100, so no blow lands until they close 76
        // pixels.
        this.cockX[PLAYER] = this.ringLeft;
        this.cockX[COMPUTER] = this.ringRight - COCK_WIDTH;
        this.moveDirection = 0;
        this.tick = 0;
    }

    public final void paint(Graphics g) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
        MainMenuCanvas menu = this.midlet.mainMenu;
        g.setClip(0, 0, 240, 320);
        g.drawImage(menu.backgroundImage, 0, 0, 20);
        if (this.gameState == 0) {
            // the bout's opening: the cocks face each other while the crow plays
            if (this.tick == 0) {
                this.play(this.midlet.cockPlayer);
            }
            g.drawImage(menu.menuLogoImage, 0, 0, 20);
            if (++this.tick == 40) {
                this.tick = 0;
                this.showMenu("rounds");
            }
        } else if (this.ready) {
            this.play(this.midlet.crowdPlayer);
            this.fight();
        } else if (this.knockedOut() && ++this.tick == 20) {
            this.endRound();
        }

        for (int side = PLAYER; side <= COMPUTER; ++side) {
            int y = this.action[side] > BLOCK ? COCK_Y - 10 : COCK_Y;
            if (side == PLAYER) {
                g.drawImage(this.cockImage1, this.cockX[side], y, 20);
            } else {
                directGraphics.drawImage(this.cockImage2, this.cockX[side], y, 20, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (this.action[side] == BLOCK) {
                g.drawImage(menu.greenArrowImage, this.cockX[side] + 13, COCK_Y - 30, 20);
            }
            if (this.gameState == 1) {
                // health bar and rounds won
                int barX = side == PLAYER ? 10 : 130;
                g.setColor(0, 0, 0);
                g.fillRect(barX, 10, 100, 8);
                g.setColor(200, 0, 0);
                // Health can go negative, e.g. 10 minus a SPECIAL's 20 is -10, hence the clamp.
                g.fillRect(barX, 10, Math.max(0, this.health[side]), 8);
                g.setColor(255, 204, 0);
                for (int i = 0; i < this.wins[side]; ++i) {
                    g.fillRect(barX + i * 12, 22, 8, 8);
                }
            }
        }
        if (this.gameState == 1) {
            BitmapFont.drawText(g, "" + this.score, 120, 40, 20, 0, BitmapFont.whiteFont);
        }
        g.setClip(0, 0, 240, 320);
    }

    // one frame of a round
    private void fight() {
        // Checked first so that no blow lands after a knock-out.
        if (this.knockedOut()) {
            this.ready = false;
            this.tick = 0;
            return;
        }
        for (int side = PLAYER; side <= COMPUTER; ++side) {
            if (this.timer[side] > 0) {
                --this.timer[side];
                // A PECK starts at 8 and counts 7, 6, 5, 4; it lands at 8 - WINDUP, on its 4th
                // frame, and turns idle when the timer reaches 0.
                if (this.action[side] > BLOCK && this.timer[side] == DURATION[this.action[side]] - WINDUP) {
                    this.land(side);
                }
                if (this.timer[side] == 0) {
                    this.action[side] = IDLE;
                }
            }
        }
        if (this.action[PLAYER] == IDLE && this.moveDirection != 0) {
            this.move(PLAYER, this.moveDirection == 1 ? -STEP : STEP);
        }
        if (this.action[COMPUTER] == IDLE) {
            // the computer acts more often, and with harder blows, at a higher level
            int r = this.random.nextInt(36 / this.difficulty);
            if (r >= 2 * this.difficulty) {
                if (this.gap() > REACH) {
                    this.move(COMPUTER, -STEP);
                }
            } else if (r >= this.difficulty) {
                this.begin(COMPUTER, BLOCK);
            } else if (this.gap() <= REACH) {
                this.begin(COMPUTER, PECK + r);
            }
        }
    }

    private void begin(int side, int newAction) {
        this.action[side] = newAction;
        this.timer[side] = DURATION[newAction];
        if (newAction == DIVE) {
            // The leap is clamped by move: from a gap of 40 it ends at 10, within REACH; from a
            // gap of 20 it stops with the cocks touching.
            this.move(side, side == PLAYER ? LEAP : -LEAP);
        }
    }

    // the blow lands on the other cock when it is within reach and not blocking
    private void land(int side) {
        int blow = this.action[side];
        // Reach and block are judged when the blow lands, not when it began.
        if (this.gap() <= REACH && this.action[1 - side] != BLOCK) {
            this.health[1 - side] -= POWER[blow];
            if (side == PLAYER) {
                // Only the player's landed blows score, e.g. a DIVE adds 25.
                this.score += POWER[blow];
            }
            this.play(this.midlet.hitPlayer);
        }
    }

    private boolean knockedOut() {
        return this.health[PLAYER] <= 0 || this.health[COMPUTER] <= 0;
    }

    private int gap() {
        // 100 at the start and 0 when touching; move keeps it from going negative.
        return this.cockX[COMPUTER] - this.cockX[PLAYER] - COCK_WIDTH;
    }

    // moves a cock within the ring, never through the other
    private void move(int side, int dx) {
        int x = this.cockX[side] + dx;
        if (side == PLAYER) {
            // E.g. the player at 108 stepping 6 toward a computer at 170 stops at 110, touching
            // it.
            x = Math.max(this.ringLeft, Math.min(x, this.cockX[COMPUTER] - COCK_WIDTH));
        } else {
            x = Math.min(this.ringRight - COCK_WIDTH, Math.max(x, this.cockX[PLAYER] + COCK_WIDTH));
        }
        this.cockX[side] = x;
    }

    private void endRound() {
        // If both cocks fall in one frame, the player takes the round.
        int winner = this.health[COMPUTER] <= 0 ? PLAYER : COMPUTER;
        ++this.wins[winner];
        // Two wins end the bout: 2-0 after two rounds, or a third round after 1-1.
        if (this.wins[winner] < 2) {
            ++this.round;
            this.initState();
            this.showMenu("rounds");
            return;
        }
        // The next level unlocks only for a win at the highest unlocked level, and never past 3.
        if (winner == PLAYER && this.difficulty == RecordStorage.level && RecordStorage.level < 3) {
            ++RecordStorage.level;
            RecordStorage.saveLevel();
        }
        this.gameOver = 1;
        RecordStorage.loadScores(RecordStorage.labels, RecordStorage.scores);
        // The freshly loaded fifth entry must be beaten outright; a tie goes to wannacompete.
        if (this.score > RecordStorage.scores[4]) {
            this.midlet.topScoreForm = new TopScoreForm(this.midlet);
            this.midlet.display.setCurrent(this.midlet.topScoreForm);
        } else {
            this.showMenu("wannacompete");
        }
    }

    private void showMenu(String screenState) {
        this.midlet.mainMenu.screenState = screenState;
        this.midlet.mainMenu.menuIndex = 0;
        this.midlet.display.setCurrent(this.midlet.mainMenu);
    }

    private void play(Player player) {
        if (this.soundOn) {
            try {
                player.start();
            } catch (Exception e) {
                System.out.println("exception caught in playing sound " + e);
            }
        }
    }

    public final void keyPressed(int keyCode) {
        // Fire or 5 opens the submenu at any stage. On Nokia phones -1, -3 and -4 are up, left and
        // right, and -6 and -7 are the soft keys.
        if (keyCode == -5 || keyCode == KEY_NUM5) {
            this.showMenu("submenu");
        } else if (this.gameState == 1 && this.ready) {
            switch (keyCode) {
                case -1:
                case KEY_NUM2:
                    if (this.action[PLAYER] == IDLE) {
                        this.action[PLAYER] = BLOCK;
                    }
                    return;
                case -3:
                case -6:
                case KEY_NUM4:
                    this.moveDirection = 1;
                    return;
                case -4:
                case -7:
                case KEY_NUM6:
                    this.moveDirection = 2;
                    return;
                case KEY_NUM3:
                case KEY_NUM9:
                case KEY_NUM0:
                    if (this.action[PLAYER] == IDLE) {
                        this.begin(PLAYER, keyCode == KEY_NUM3 ? PECK : keyCode == KEY_NUM9 ? SPECIAL : DIVE);
                    }
                    return;
            }
        }
    }

    public final void keyReleased(int keyCode) {
        // Any key's release stops walking and ends a held block.
        this.moveDirection = 0;
        if (this.action[PLAYER] == BLOCK) {
            this.action[PLAYER] = IDLE;
        }
    }
}
