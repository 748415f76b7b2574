/*
 * Drives the game's front end on a full-screen canvas fixed at 240 by 320. It covers a loading
 * splash, an animated intro, the main menu and pause submenu, scrolling text screens, level and
 * round pickers and a country chooser for score submission. The string screenState picks the
 * branch paint draws and how keyPressed reacts, and keyPressed moves between screens by assigning
 * it. In the loading, intro and menu states each paint call advances one animation step, so those
 * animations need repeated repaints. Game flags live on the midlet's fightCanvas and are both read
 * and written here, while menu images load on a thread that the first loading frame starts.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so that run can load the menu images off the paint call; paint starts that
 * thread itself.
 */
public final class MainMenuCanvas extends FullCanvas implements Runnable {
    private SabongWarriors_N240_320 midlet;
    /**
     * Set to 240 and 320 in the constructor; every layout number below assumes these sizes.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Current screen, compared with equals in paint and keyPressed. Values handled here are
     * loading, intro, menu, submenu, instruction, topscore, wannacompete, HOF, setcountry, levels,
     * rounds, concept and about. A value with no paint branch gets only the black fill.
     */
    String screenState = "loading";
    /**
     * Selected entry, shared by the main menu (indexing menuImages) and the submenu (indexing
     * submenuImages); leaving the intro resets it to 0.
     */
    int menuIndex = 0;
    /**
     * Rises by 3 per loading frame and is clamped to the loading logo's width; 0 means the loader
     * thread has not been started yet.
     */
    private int loadProgress = 0;
    /**
     * Vertical shift of the instruction and concept text: 0 at the top, negative once scrolled
     * down, changing in steps of 5.
     */
    private int scrollOffset;
    /**
     * 0 idle, 1 scroll up, 2 scroll down. The up and down keys set it and keyReleased clears it,
     * so text moves only while a key is held.
     */
    private int scrollDirection = 0;
    /**
     * Counts paint calls; used only to blink the scroll arrows.
     */
    private int frameCount = 0;
    /**
     * Refreshed at the start of each paint; draws the horizontally flipped arrows.
     */
    private DirectGraphics directGraphics;
    /**
     * Frame counter for the intro and then for the menu slide-in; in the menu state -1 means the
     * slide-in is finished and menu keys are accepted.
     */
    private int introStep;
    /**
     * Frames since the last selection change. Values below 4 show the zoom frame, and left and
     * right keys are ignored until it reaches 4.
     */
    private int menuTick;
    /**
     * Positions of the intro sprites. The constructor sets their start points and the intro and
     * menu branches of paint move them by fixed amounts.
     */
    private int cockLeftX;
    private int cockRightX;
    private int logoX;
    private int logoY;
    private int roundY;
    private int patchX;
    /**
     * Set by a left or right key to ask for the zoom animation; paint consumes it by restarting
     * menuTick.
     */
    private boolean selectionMoved;
    /**
     * Chooses which side's arrow is drawn green during the zoom frames; both flags are cleared
     * once menuTick reaches 4.
     */
    private boolean leftArrowVisible;
    private boolean rightArrowVisible;
    private Image arrowUpImage;
    private Image arrowDownImage;
    Image backgroundImage;
    private Image loadingLogoImage;
    Image menuLogoImage;
    private Image roundImage;
    private Image redPatchImage;
    private Image cockImage1;
    private Image cockImage2;
    Image yellowArrowImage;
    Image greenArrowImage;
    Image zoomUpImage;
    private Image lockImage;
    private Image levelImage;
    private Image roundLabelImage;
    /**
     * Slots 0..2 hold the images for values 1..3, indexed by difficulty minus 1 and round minus 1.
     */
    private Image[] levelImages = new Image[3];
    private Image[] roundImages = new Image[3];
    /**
     * Filled from a0..a7. Slots 0 and 2 are replaced at run time, and slot 7 is only copied into
     * slot 0 as the continue image.
     */
    private Image[] menuImages = new Image[8];
    private Image[] submenuImages = new Image[4];
    /**
     * Holds whichever sound image is not currently in menuImages[2]; the sound toggle swaps the
     * two.
     */
    private Image soundToggleImage;
    /**
     * Loaded from the same file as menuImages[0], so slot 0 can be restored after slot 7 has
     * replaced it.
     */
    private Image playAgainImage;
    /**
     * Entry 2 doubles as the sound state, tested by the fire key, and paint rewrites entry 0. The
     * length of 6 sets the wrap points of the left and right keys.
     */
    private String[] menuLabels = new String[]{"Start Game", "Instructions", "Sound(on)", "Top Score", "Global Scorecard", "Exit"};
    /**
     * Only its length is read here, to wrap menuIndex over four submenu entries matching
     * submenuImages.
     */
    private String[] submenuLabels = new String[]{"tiep tuc", "New Game", "Menu", "Exit"};
	
	
    /**
     * 27 lines at 14 pixels each make the text taller than the visible band, so the instruction
     * screen scrolls.
     */
    private String[] instructionLines = new String[]{"Ngan chan & tan cong", "vao dung thoi diem", "la chia khoa!", "", "Lua chon cua ban", "chien binh", "mot cach khon ngoan & knock out", "doi thu cua ban", "trong it nhat 2", "vong ra khoi 3", "danh chien thang chong lai anh ta !", "Danh bai tat ca", "thach thuc de", "de gianh chien thang", "ke thu.", "", "Dieu khien:", "An 2/mui ten len de tru nhung", "An 4/phim mem trai de", "di chuyen sang trai/tro lai", "An 6/phim mem phai de", "di chuyen sang phai/tien len", "An 3 de dam", "An 9 de", "di chuyen dac biet", "An 0 de thuc hien", "lon nhao"};
	
	
    /**
     * 12 lines, which is still tall enough to scroll on the concept screen.
     */
    private String[] conceptLines = new String[]{"CHOI GA", "la mot mon the thao", "chi co nhung dam me.", "Vi vay ban la gi", "cho doi?", "Lua chon cua ban", "chien binh", "va ban chien dau", "tot nhat chong lai ban", "doi thu de", "noi len nhu mot", "cuoi cung !"};
    /**
     * 26 letters; letter i matches row i of countryNames.
     */
    private String[] countryLetters = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * One row per letter, and each row ends with other. letterIndex picks the row and countryIndex
     * the entry within it.
     */
    private String[][] countryNames;
    /**
     * Selected letter on the country screen, 0..25, wrapping at both ends.
     */
    private int letterIndex;
    /**
     * Entry within the current row; any left or right key resets it to 0.
     */
    private int countryIndex;
    private Image secondLogoImage;
    /**
     * Kept so the loading branch can wait until the loader has finished before switching to the
     * intro.
     */
    private Thread loadThread;

    /**
     * Fixes the screen size and places the intro sprites at their start points. Only the two
     * splash logos load here; an exception is caught and ignored, which leaves them null.
     */
    MainMenuCanvas(SabongWarriors_N240_320 midlet) {
        this.countryNames = new String[][]{{"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"}, {"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"}, {"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"}, {"Denmark", "other"}, {"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"}, {"Finland", "France", "other"}, {"Germany", "Ghana", "Greece", "other"}, {"Hong Kong", "Hungary", "other"}, {"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"}, {"Jamaica", "Japan", "Jordan", "other"}, {"Kazakhstan", "Kenya", "Kuwait", "other"}, {"Latvia", "Lebanon", "Libya", "Lithuania", "other"}, {"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"}, {"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"}, {"Oman", "other"}, {"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"}, {"Qatar", "other"}, {"Romania", "Russia", "other"}, {"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"}, {"Taiwan", "Tanzania", "Thailand", "Turkey", "other"}, {"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"}, {"Venezuela", "Vietnam", "other"}, {"other"}, {"other"}, {"Yemen", "other"}, {"Zambia", "Zimbabwe", "other"}};
        this.midlet = midlet;
        this.screenWidth = 240;
        this.screenHeight = 320;
        BitmapFont.loadImages();
        this.introStep = 0;
        this.menuTick = 0;
        this.cockLeftX = -49;
        this.cockRightX = 193;
        // The logo starts at x -210 and the red patch at -240, left of the screen, so the later
        // animation slides both in.
        this.logoX = -210;
        this.logoY = 229;
        this.roundY = 110;
        this.patchX = -240;
        this.selectionMoved = false;
        this.leftArrowVisible = false;
        this.rightArrowVisible = false;
        try {
            this.loadingLogoImage = Image.createImage("/Logo.png");
            this.secondLogoImage = Image.createImage("/logo1.png");
        } catch (Exception ignored) {
        }

    }

    /**
     * Runs on the loader thread started by paint. All loads share one try, so an exception stops
     * at the failing file and prints a message. That image and every one after it stay null, and
     * paint still waits for the thread to end.
     */
    public final void run() {
        try {
            this.backgroundImage = Image.createImage("/menubg.png");
            this.arrowUpImage = Image.createImage("/arrup.png");
            this.arrowDownImage = Image.createImage("/arrdown.png");
            this.menuLogoImage = Image.createImage("/mlogo.png");
            this.roundImage = Image.createImage("/mround.png");
            this.redPatchImage = Image.createImage("/red_patch.png");
            this.cockImage1 = Image.createImage("/mcock_1.png");
            this.cockImage2 = Image.createImage("/mcock_2.png");
            this.yellowArrowImage = Image.createImage("/yarr.png");
            this.greenArrowImage = Image.createImage("/garr.png");
            this.zoomUpImage = Image.createImage("/zup.png");
            this.lockImage = Image.createImage("/lock.png");

            // Files a0..a7 fill menuImages in order.
            for(int i = 0; i < this.menuImages.length; ++i) {
                this.menuImages[i] = Image.createImage("/a" + i + ".png");
            }

            this.soundToggleImage = Image.createImage("/a31.png");

            for(int i = 0; i < this.submenuImages.length; ++i) {
                this.submenuImages[i] = Image.createImage("/b" + i + ".png");
            }

            this.levelImage = Image.createImage("/level.png");
            this.roundLabelImage = Image.createImage("/round.png");

            // Fills slots 0..2 from files numbered 1..3.
            for(int i = 0; i < 3; ++i) {
                this.levelImages[i] = Image.createImage("/lvl" + (i + 1) + ".png");
                this.roundImages[i] = Image.createImage("/rd" + (i + 1) + ".png");
            }

            this.playAgainImage = Image.createImage("/a0.png");
        } catch (Exception e) {
            System.out.println("gggggException caught " + e);
        }
    }

    /**
     * Clears the screen to black, then draws the branch selected by screenState and updates that
     * branch's animation state. The loading branch also starts the loader and decides when to move
     * on to the intro.
     */
    public final void paint(Graphics g) {
        this.directGraphics = DirectUtils.getDirectGraphics(g);
        ++this.frameCount;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        if (this.screenState.equals("loading")) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // On the first frame progress is still 0, so the loader starts exactly once. Later
            // frames move on only when progress has reached the logo width and the thread has
            // ended, which guarantees run has finished.
            if (this.loadProgress == 0) {
                (this.loadThread = new Thread(this)).start();
            } else if (this.loadProgress >= this.loadingLogoImage.getWidth() && !this.loadThread.isAlive()) {
                this.screenState = "intro";
            }

            // Unclamped progress rises by 3 from 0, so 74 itself is skipped. Frames at progress
            // 0..72 (25 frames) show the white splash with the second logo, and frames from 75
            // show the black one with the loading logo.
            if (this.loadProgress <= 74) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.secondLogoImage, this.screenWidth / 2, this.screenHeight / 2, 3);
            } else if (this.loadProgress >= 74) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.loadingLogoImage, this.screenWidth / 2, this.screenHeight / 2, 3);
            }

            // Advances after drawing; the clamp keeps the exit test above true once the width is
            // reached.
            this.loadProgress += 3;
            if (this.loadProgress >= this.loadingLogoImage.getWidth()) {
                this.loadProgress = this.loadingLogoImage.getWidth();
            }
        } else if (this.screenState.equals("intro")) {
            // Started on every intro frame while sound is on; exceptions are printed and ignored.
            if (this.midlet.fightCanvas.soundOn) {
                try {
                    this.midlet.introPlayer.start();
                } catch (Exception e) {
                    System.out.println("exception caught");
                }
            }

            // Steps 2, 4, 6 and 8 move the two cock sprites and steps 12 to 16 move the logo. Net
            // result: cockLeftX = -49+24+70+20-56 = 9, cockRightX = 193-40-40-20+25 = 118, logoX =
            // -210+119+130-40 = -1, logoY = 229-59-62+15 = 123.
            ++this.introStep;
            if (this.introStep == 2) {
                this.cockLeftX += 24;
                this.cockRightX -= 40;
            } else if (this.introStep == 4) {
                this.cockLeftX += 70;
                this.cockRightX -= 40;
            } else if (this.introStep == 6) {
                this.cockLeftX += 20;
                this.cockRightX -= 20;
            } else if (this.introStep == 8) {
                this.cockLeftX -= 56;
                this.cockRightX += 25;
            } else if (this.introStep == 12) {
                this.logoX += 119;
                this.logoY -= 59;
            } else if (this.introStep == 14) {
                this.logoX += 130;
                this.logoY -= 62;
            } else if (this.introStep == 16) {
                this.logoX -= 40;
                this.logoY += 15;
            }

            // Background first, then sprites, so later images overlap earlier ones.
            g.drawImage(this.backgroundImage, 0, 0, 20);
            g.drawImage(this.cockImage1, this.cockLeftX, 24, 20);
            g.drawImage(this.cockImage2, this.cockRightX, 36, 20);
            // The round image appears from step 10 and the logo from step 12; the fire key is
            // accepted only after step 16.
            if (this.introStep >= 10) {
                g.drawImage(this.roundImage, 32, 110, 20);
            }

            if (this.introStep >= 12) {
                g.drawImage(this.menuLogoImage, this.logoX, this.logoY, 20);
            }
        } else {
            // Stops all three players on every submenu frame, each in its own try so that one
            // failure does not skip the others.
            if (this.screenState.equals("submenu")) {
                try {
                    this.midlet.introPlayer.stop();
                } catch (Exception e) {
                    System.out.println("exception caught in stopping intros");
                }

                try {
                    this.midlet.hitPlayer.stop();
                } catch (Exception e) {
                    System.out.println("exception caught in stopping hits");
                }

                try {
                    this.midlet.crowdPlayer.stop();
                } catch (Exception e) {
                    System.out.println("exception caught in stopping crowd");
                }

                // Draws the logo and red patch at their current field values, without the cock
                // sprites or the round image.
                g.drawImage(this.backgroundImage, 0, 0, 20);
                g.drawImage(this.menuLogoImage, this.logoX, this.logoY - 10, 20);
                g.drawImage(this.redPatchImage, this.patchX, 117, 20);
                // A move made once menuTick has reached 4 restarts the counter. That gives frames
                // 1 to 3 of zoom before the selected image shows again.
                if (this.selectionMoved && this.menuTick >= 4) {
                    this.menuTick = 0;
                    this.selectionMoved = false;
                }

                ++this.menuTick;
                // Frames 1..3 after a move show the zoom image, with the arrow on the pressed side
                // drawn green.
                if (this.menuTick < 4) {
                    g.drawImage(this.zoomUpImage, 45, 191, 20);
                    if (this.rightArrowVisible) {
                        g.drawImage(this.greenArrowImage, 206, 192, 20);
                        // DirectGraphics draws the same yellow arrow mirrored on the left, so one
                        // image serves both sides.
                        this.directGraphics.drawImage(this.yellowArrowImage, 0, 192, 20, DirectGraphics.FLIP_HORIZONTAL);
                    }

                    if (this.leftArrowVisible) {
                        this.directGraphics.drawImage(this.greenArrowImage, 1, 192, 20, DirectGraphics.FLIP_HORIZONTAL);
                        g.drawImage(this.yellowArrowImage, 206, 192, 20);
                    }
                } else {
                    // From frame 4 onward both arrows go back to yellow. Anchor 17 (top plus
                    // horizontal center) centers the entry image on x 120 at y 187.
                    this.leftArrowVisible = false;
                    this.rightArrowVisible = false;
                    g.drawImage(this.submenuImages[this.menuIndex], this.screenWidth / 2, 187, 17);
                    g.drawImage(this.yellowArrowImage, 206, 192, 20);
                    this.directGraphics.drawImage(this.yellowArrowImage, 0, 192, 20, DirectGraphics.FLIP_HORIZONTAL);
                }
            } else if (this.screenState.equals("menu")) {
                // Drops the loading logo reference, which only the loading branch reads.
                this.loadingLogoImage = null;

                try {
                    this.midlet.introPlayer.stop();
                } catch (Exception e) {
                    System.out.println("Exception in Stopping Intro Sound " + e);
                }

                // The fire key sets introStep to 0 when leaving the intro, so this counts the
                // slide-out frames. It then stays at -1, so returning here from another screen
                // does not replay the animation.
                if (this.introStep != -1) {
                    ++this.introStep;
                }

                // Slides the cocks off both sides, the round image down and the logo up, then
                // brings the red patch in. Starting from the intro's end values: cockLeftX =
                // 9-60-30-34 = -115, cockRightX = 118+50+30+42 = 240, roundY = 110+100+80+65 =
                // 355, logoY = 123-30-90 = 3 (drawn at -7), patchX = -240+30+123+87 = 0.
                if (this.introStep == 2) {
                    this.cockLeftX -= 60;
                    this.cockRightX += 50;
                    this.roundY += 100;
                } else if (this.introStep == 4) {
                    this.cockLeftX -= 30;
                    this.cockRightX += 30;
                    this.roundY += 80;
                } else if (this.introStep == 6) {
                    this.cockLeftX -= 34;
                    this.cockRightX += 42;
                    this.roundY += 65;
                    this.logoY -= 30;
                } else if (this.introStep == 8) {
                    this.logoY -= 90;
                } else if (this.introStep == 10) {
                    this.patchX += 30;
                } else if (this.introStep == 12) {
                    this.patchX += 123;
                } else if (this.introStep == 14) {
                    this.patchX += 87;
                }

                // Step 15 ends the animation; the value -1 also lets keyPressed act on menu keys.
                if (this.introStep == 15) {
                    this.introStep = -1;
                }

                g.drawImage(this.backgroundImage, 0, 0, 20);
                g.drawImage(this.cockImage1, this.cockLeftX, 24, 20);
                g.drawImage(this.cockImage2, this.cockRightX, 36, 20);
                g.drawImage(this.roundImage, 32, this.roundY, 20);
                g.drawImage(this.menuLogoImage, this.logoX, this.logoY - 10, 20);
                g.drawImage(this.redPatchImage, this.patchX, 117, 20);
                // Relabels the first entry from the fight flags: a running game gets the continue
                // image from slot 7 and a finished one gets the play-again image. With no game
                // started the entry is left unchanged.
                if (this.midlet.fightCanvas.gameStarted == 1 && this.midlet.fightCanvas.gameOver == 0) {
                    this.menuLabels[0] = "tiep tuc";
                    this.menuImages[0] = this.menuImages[7];
                } else if (this.midlet.fightCanvas.gameStarted == 1 && this.midlet.fightCanvas.gameOver == 1) {
                    this.menuLabels[0] = "Play Again";
                    this.menuImages[0] = this.playAgainImage;
                }

                // Selection display starts only after the slide-in and follows the same four-frame
                // zoom cycle as the submenu.
                if (this.introStep == -1) {
                    if (this.selectionMoved && this.menuTick >= 4) {
                        this.menuTick = 0;
                        this.selectionMoved = false;
                    }

                    ++this.menuTick;
                    if (this.menuTick < 4) {
                        g.drawImage(this.zoomUpImage, 45, 191, 20);
                        if (this.rightArrowVisible) {
                            g.drawImage(this.greenArrowImage, 206, 192, 20);
                            this.directGraphics.drawImage(this.yellowArrowImage, 0, 192, 20, DirectGraphics.FLIP_HORIZONTAL);
                        }

                        if (this.leftArrowVisible) {
                            this.directGraphics.drawImage(this.greenArrowImage, 1, 192, 20, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(this.yellowArrowImage, 206, 192, 20);
                        }
                    } else {
                        this.rightArrowVisible = false;
                        this.leftArrowVisible = false;
                        // Shows the chosen entry centered on x 120 at y 187 once the zoom frames
                        // are over.
                        g.drawImage(this.menuImages[this.menuIndex], this.screenWidth / 2, 187, 17);
                        g.drawImage(this.yellowArrowImage, 206, 192, 20);
                        this.directGraphics.drawImage(this.yellowArrowImage, 0, 192, 20, DirectGraphics.FLIP_HORIZONTAL);
                    }
                }
            } else if (this.screenState.equals("instruction")) {
                g.drawImage(this.backgroundImage, 0, 0, 20);
                g.drawImage(this.menuImages[1], this.screenWidth / 2, 35, 17);

                for(int line = 0; line < this.instructionLines.length; ++line) {
                    if (100 + line * 14 + this.scrollOffset > 95 && 100 + line * 14 + this.scrollOffset < 215) {
                        BitmapFont.drawText(g, "" + this.instructionLines[line], this.screenWidth / 2, 100 + line * 14 + this.scrollOffset + 10, 20, 0, BitmapFont.blackFont);
                    }
                }

                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                // The text bottom is 100 + 27·14 = 478, below the limit 320-110 = 210, so
                // scrolling is active. Up raises the offset by 5 per frame until it reaches 0.
                // Down lowers it while the bottom is still past 210, stopping at -270 where the
                // bottom is 208.
                if (100 + this.instructionLines.length * 14 > this.screenHeight - 100 - 10) {
                    if (this.scrollDirection == 1) {
                        if (this.scrollOffset < 0) {
                            this.scrollOffset += 5;
                        }
                    } else if (this.scrollDirection == 2 && 100 + this.instructionLines.length * 14 + this.scrollOffset > this.screenHeight - 100 - 10) {
                        this.scrollOffset -= 5;
                    }
                }

                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                // The up arrow shows while the text is scrolled down and the down arrow while more
                // text lies below. Both hide on every eighth frame, which makes them blink.
                if (100 + this.instructionLines.length * 14 > this.screenHeight - 100 - 10) {
                    if (this.scrollOffset < 0 && this.frameCount % 8 != 0) {
                        g.drawImage(this.arrowUpImage, this.screenWidth / 2, 92, 17);
                    }

                    if (100 + this.instructionLines.length * 14 + this.scrollOffset > this.screenHeight - 100 - 10 && this.frameCount % 8 != 0) {
                        g.drawImage(this.arrowDownImage, this.screenWidth / 2, this.screenHeight - 100 + 25, 33);
                    }
                }

                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                // Label for the right soft key, which returns to the menu from this screen.
                BitmapFont.drawText(g, "Quay lai", this.screenWidth - 22, this.screenHeight - 14, 20, 0, BitmapFont.whiteFont);
            } else if (this.screenState.equals("topscore")) {
                g.drawImage(this.backgroundImage, 0, 0, 20);
                g.drawImage(this.menuImages[3], this.screenWidth / 2, 35, 17);
                // Reloads the scores on every frame before drawing them.
                RecordStorage.loadScores(RecordStorage.labels, RecordStorage.scores);

                int i;
                // Draws scores.length-1 rows of label and score, 20 pixels apart starting at y
                // 110.
                for(i = 0; i < RecordStorage.scores.length - 1; ++i) {
                    BitmapFont.drawText(g, "" + RecordStorage.labels[i], 55, i * 20 + 110, 0, 0, BitmapFont.blackFont);
                    BitmapFont.drawText(g, "" + RecordStorage.scores[i], 155, i * 20 + 110, 0, 0, BitmapFont.blackFont);
                }

                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                g.setColor(0, 0, 0);

                // Grid of scores.length horizontal lines from y 105, plus three vertical lines at
                // x 5, 120 and 235 (5 + i·115).
                for(i = 0; i < RecordStorage.scores.length; ++i) {
                    g.drawLine(5, 105 + i * 20, this.screenWidth - 5, 105 + i * 20);
                }

                for(i = 0; i < 3; ++i) {
                    g.drawLine(5 + i * (this.screenWidth / 2 - 5), 105, 5 + i * (this.screenWidth / 2 - 5), 105 + (RecordStorage.scores.length - 1) * 20);
                }

                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                BitmapFont.drawText(g, "Quay lai", this.screenWidth - 22, this.screenHeight - 14, 20, 0, BitmapFont.whiteFont);
            } else if (this.screenState.equals("wannacompete")) {
                g.drawImage(this.backgroundImage, 0, 0, 20);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                BitmapFont.drawText(g, "Gui diem so cua ban de", this.screenWidth / 2, 110, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "canh tranh voi cac nguoi choi khac", this.screenWidth / 2, 125, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "tat ca cac noi tren the gioi.", this.screenWidth / 2, 140, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "(Tinh nang nay se", this.screenWidth / 2, 155, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "phu thuoc vao nha cung cao dich vu", this.screenWidth / 2, 170, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "mang va thiet bi cam tay", this.screenWidth / 2, 185, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "tuong thich.)", this.screenWidth / 2, 200, 20, 0, BitmapFont.blackFont);
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                // Yes on the left soft key opens the nick entry form; No on the right soft key
                // returns to the menu.
                BitmapFont.drawText(g, "No", this.screenWidth - 18, this.screenHeight - 14, 20, 0, BitmapFont.whiteFont);
                BitmapFont.drawText(g, "Yes", 18, this.screenHeight - 14, 20, 0, BitmapFont.whiteFont);
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                g.setColor(0, 0, 0);
            } else if (this.screenState.equals("HOF")) {
                g.drawImage(this.backgroundImage, 0, 0, 20);
                g.drawImage(this.menuImages[4], this.screenWidth / 2, 35, 17);
                BitmapFont.drawText(g, "Thu hoi toan cau", this.screenWidth / 2, 120, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "bang diem se phu thuoc", this.screenWidth / 2, 135, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "mang luoi truyen tai", this.screenWidth / 2, 150, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "va thiet bi cam tay", this.screenWidth / 2, 165, 20, 0, BitmapFont.blackFont);
                BitmapFont.drawText(g, "tuong thich.", this.screenWidth / 2, 180, 20, 0, BitmapFont.blackFont);
                // The right soft key returns to the menu. The left label matches the left soft
                // key, which opens the scoreboard form.
                BitmapFont.drawText(g, "Quay lai", this.screenWidth - 22, this.screenHeight - 14, 20, 0, BitmapFont.whiteFont);
                BitmapFont.drawText(g, "tiep tuc", 33, this.screenHeight - 14, 20, 0, BitmapFont.whiteFont);
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                g.setColor(0, 0, 0);
            } else {
                int n;
                if (this.screenState.equals("setcountry")) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    BitmapFont.drawText(g, "select your country", this.screenWidth / 2, 10, 20, 0, BitmapFont.whiteFont);
                    BitmapFont.drawText(g, "{", 10, 30, 20, 0, BitmapFont.whiteFont);
                    BitmapFont.drawText(g, "}", this.screenWidth - 9, 30, 20, 0, BitmapFont.whiteFont);

                    // Shows a window of 15 letters that scrolls once the selection passes the 15th
                    for(n = 0; n < 15; ++n) {
                        // While the letter index is below 15, the window shows letters 0..14 with
                        // the selected one in yellow. Beyond that the window starts at
                        // letterIndex-14 and the selection sits in the last slot. For example,
                        // letterIndex 20 shows letters 6..20 with letter 20 in yellow.
                        if (this.letterIndex < 15) {
                            if (n == this.letterIndex) {
                                BitmapFont.drawText(g, this.countryLetters[n], 18 + n * 10, 30, 20, 0, BitmapFont.yellowFont);
                            } else {
                                BitmapFont.drawText(g, this.countryLetters[n], 18 + n * 10, 30, 20, 0, BitmapFont.whiteFont);
                            }
                        } else if (n == 14) {
                            BitmapFont.drawText(g, this.countryLetters[n + (this.letterIndex - 14)], 18 + n * 10, 30, 20, 0, BitmapFont.yellowFont);
                        } else {
                            BitmapFont.drawText(g, this.countryLetters[n + (this.letterIndex - 14)], 18 + n * 10, 30, 20, 0, BitmapFont.whiteFont);
                        }
                    }

                    // Lists every entry of the selected letter's row, 10 pixels apart from y 50,
                    // with countryIndex in yellow.
                    for(n = 0; n < this.countryNames[this.letterIndex].length; ++n) {
                        if (n == this.countryIndex) {
                            BitmapFont.drawText(g, this.countryNames[this.letterIndex][n], this.screenWidth / 2, 50 + n * 10, 20, 0, BitmapFont.yellowFont);
                        } else {
                            BitmapFont.drawText(g, this.countryNames[this.letterIndex][n], this.screenWidth / 2, 50 + n * 10, 20, 0, BitmapFont.whiteFont);
                        }
                    }
                } else if (this.screenState.equals("levels")) {
                    g.drawImage(this.backgroundImage, 0, 0, 20);
                    g.drawImage(this.menuLogoImage, 0, 0, 20);

                    // Rows for difficulty 1..3 sit at y 185, 220 and 255; the row matching the
                    // current difficulty gets arrows on both sides.
                    for(n = 1; n < 4; ++n) {
                        if (n == this.midlet.fightCanvas.difficulty) {
                            this.directGraphics.drawImage(this.yellowArrowImage, 29, 150 + n * 35 + 2, 20, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(this.yellowArrowImage, 178, 150 + n * 35 + 2, 20);
                        }

                        g.drawImage(this.levelImage, 70, 150 + n * 35, 20);
                        g.drawImage(this.levelImages[n - 1], 160, 150 + n * 35, 20);
                    }

                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                    // Rows above the unlocked level get a lock; for example, RecordStorage.level 1
                    // locks rows 2 and 3.
                    if (RecordStorage.level < 4) {
                        for(n = RecordStorage.level + 1; n < 4; ++n) {
                            g.drawImage(this.lockImage, 35, 150 + n * 35 - 1 + 5, 20);
                        }
                    }
                } else if (this.screenState.equals("rounds")) {
                    g.drawImage(this.backgroundImage, 0, 0, 20);
                    g.drawImage(this.levelImage, 70, 70, 20);
                    // Indexed by difficulty-1 and round-1, so both values must be between 1 and 3.
                    g.drawImage(this.levelImages[this.midlet.fightCanvas.difficulty - 1], 160, 72, 20);
                    g.drawImage(this.roundImage, this.screenWidth / 2, this.screenHeight / 2 + 25, 3);
                    g.drawImage(this.roundLabelImage, 80, 145, 20);
                    g.drawImage(this.roundImages[this.midlet.fightCanvas.round - 1], this.screenWidth / 2, 180, 17);
                } else {
                    // A state not handled above gets nothing past the black fill.
                    if (!this.screenState.equals("concept")) {
                        return;
                    }

                    g.drawImage(this.backgroundImage, 0, 0, 20);

                    // Same scroll layout as the instruction screen. The 12 lines end at 268, so
                    // the offset can go down to -60, where the bottom is 208.
                    for(n = 0; n < this.conceptLines.length; ++n) {
                        if (100 + n * 14 + this.scrollOffset > 95 && 100 + n * 14 + this.scrollOffset < 215) {
                            BitmapFont.drawText(g, "" + this.conceptLines[n], this.screenWidth / 2, 100 + n * 14 + this.scrollOffset + 10, 20, 0, BitmapFont.blackFont);
                        }
                    }

                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                    if (100 + this.conceptLines.length * 14 > this.screenHeight - 100 - 10) {
                        if (this.scrollDirection == 1) {
                            if (this.scrollOffset < 0) {
                                this.scrollOffset += 5;
                            }
                        } else if (this.scrollDirection == 2 && 100 + this.conceptLines.length * 14 + this.scrollOffset > this.screenHeight - 100 - 10) {
                            this.scrollOffset -= 5;
                        }
                    }

                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                    if (100 + this.conceptLines.length * 14 > this.screenHeight - 100 - 10) {
                        if (this.scrollOffset < 0 && this.frameCount % 8 != 0) {
                            g.drawImage(this.arrowUpImage, this.screenWidth / 2, 92, 17);
                        }

                        if (100 + this.conceptLines.length * 14 + this.scrollOffset > this.screenHeight - 100 - 10 && this.frameCount % 8 != 0) {
                            g.drawImage(this.arrowDownImage, this.screenWidth / 2, this.screenHeight - 100 + 25, 33);
                        }
                    }
                }
            }

            g.setClip(0, 0, this.screenWidth, this.screenHeight);
        }
    }

    /**
     * Dispatches on the raw key code, with the fire, arrow and number keys sharing cases. Branches
     * that finish their work return. Two paths break out of the labeled switch instead and fall to
     * the final assignment that returns to the menu: the right soft key on text screens and the
     * submenu's third entry.
     */
    public final void keyPressed(int keyCode) {
        backToMenu:
        switch(keyCode) {
            // Left soft key: opens the scoreboard form from the global score screen or the nick
            // entry form from the compete prompt, and does nothing on other screens.
            case -6:
                if (this.screenState.equals("HOF")) {
                    this.midlet.scoreboardForm = new ScoreboardForm(this.midlet);
                    this.midlet.display.setCurrent(this.midlet.scoreboardForm);
                } else if (this.screenState.equals("wannacompete")) {
                    this.midlet.nickEntryForm = new NickEntryForm(this.midlet);
                    this.midlet.display.setCurrent(this.midlet.nickEntryForm);
                }
                return;
            case -5:
            case KEY_NUM5:
                // Reset on every fire press, so a scroll screen entered next starts at the top.
                this.scrollOffset = 0;
                if (this.screenState.equals("intro")) {
                    // Ignored until the intro has passed step 16. Entering the menu zeroes
                    // introStep so the menu slide-in starts from the beginning.
                    if (this.introStep > 16) {
                        this.screenState = "menu";
                        this.menuIndex = 0;
                        this.introStep = 0;
                    }
                } else if (this.screenState.equals("menu") && this.introStep == -1) {
                    if (this.menuIndex == 0) {
                        // Resumes the fight if a game is running and not over; otherwise the
                        // concept screen leads into a new game.
                        if (this.midlet.fightCanvas.gameStarted == 1 && this.midlet.fightCanvas.gameOver != 1) {
                            if (this.midlet.fightCanvas.gameStarted == 1) {
                                this.midlet.display.setCurrent(this.midlet.fightCanvas);
                            }
                        } else {
                            this.screenState = "concept";
                        }
                    } else if (this.menuIndex == 1) {
                        this.scrollOffset = 0;
                        this.screenState = "instruction";
                    } else if (this.menuIndex == 2) {
                        // The label doubles as the sound state. Each press flips it, sets the
                        // fight canvas flag and swaps the menu image with soundToggleImage.
                        if (this.menuLabels[this.menuIndex].equals("Sound(on)")) {
                            this.menuLabels[this.menuIndex] = "Sound(off)";
                            this.midlet.fightCanvas.soundOn = false;
                            Image tmpImage2 = this.menuImages[2];
                            this.menuImages[2] = this.soundToggleImage;
                            this.soundToggleImage = tmpImage2;
                        } else if (this.menuLabels[this.menuIndex].equals("Sound(off)")) {
                            this.menuLabels[this.menuIndex] = "Sound(on)";
                            this.midlet.fightCanvas.soundOn = true;
                            Image tmpImage = this.menuImages[2];
                            this.menuImages[2] = this.soundToggleImage;
                            this.soundToggleImage = tmpImage;
                        }
                    } else if (this.menuIndex == 3) {
                        this.screenState = "topscore";
                    } else if (this.menuIndex == 4) {
                        this.screenState = "HOF";
                    } else if (this.menuIndex == 5) {
                        this.exitGame();
                    }
                } else if (this.screenState.equals("submenu")) {
                    // Submenu choices: 0 resumes, 1 resets the fight and goes to level choice, 2
                    // returns to the menu with the first entry selected, 3 exits.
                    if (this.menuIndex == 0) {
                        this.midlet.display.setCurrent(this.midlet.fightCanvas);
                    } else if (this.menuIndex == 1) {
                        this.midlet.fightCanvas.resetState();
                        this.midlet.fightCanvas.initState();
                        this.screenState = "levels";
                    } else {
                        if (this.menuIndex == 2) {
                            this.menuIndex = 0;
                            break;
                        }

                        if (this.menuIndex == 3) {
                            this.exitGame();
                        }
                    }
                } else if (this.screenState.equals("setcountry")) {
                    // Stores the chosen country and shows a form summarising name, email, country
                    // and score.
                    this.midlet.country = this.countryNames[this.letterIndex][this.countryIndex];
                    this.midlet.submitScoreForm = new SubmitScoreForm(this.midlet);
                    this.midlet.submitScoreForm.append("Name: " + this.midlet.nick + "\nEmail: " + this.midlet.email + "\nCountry: " + this.midlet.country + "\n" + "Score : " + this.midlet.fightCanvas.score);
                    this.midlet.display.setCurrent(this.midlet.submitScoreForm);
                } else if (this.screenState.equals("levels")) {
                    // Marks a game as started and not over before showing the fight canvas; paint
                    // uses these flags to relabel the first menu entry.
                    this.midlet.fightCanvas.gameStarted = 1;
                    this.midlet.fightCanvas.gameOver = 0;
                    this.midlet.fightCanvas.gameState = 0;
                    this.midlet.display.setCurrent(this.midlet.fightCanvas);
                } else if (this.screenState.equals("rounds")) {
                    this.midlet.fightCanvas.gameState = 1;
                    this.midlet.fightCanvas.ready = true;
                    // Ring bounds of 10 and 230 (screen width minus 10).
                    this.midlet.fightCanvas.ringLeft = 10;
                    this.midlet.fightCanvas.ringRight = this.screenWidth - 10;
                    this.midlet.display.setCurrent(this.midlet.fightCanvas);
                } else if (this.screenState.equals("concept")) {
                    // Same reset-then-init order as the submenu's new-game choice.
                    this.midlet.fightCanvas.resetState();
                    this.midlet.fightCanvas.initState();
                    this.screenState = "levels";
                }
                return;
            case -4:
            case KEY_NUM6:
                if (this.screenState.equals("menu") && this.introStep == -1) {
                    // Right moves are accepted only after the previous zoom cycle is over. The
                    // index wraps past 5 to 0 and skips 5 to 6, so from 4 the next index is 6.
                    // From 6 it becomes 7, which wraps to 0.
                    if (this.menuTick >= 4) {
                        ++this.menuIndex;
                        if (this.menuIndex > this.menuLabels.length - 1) {
                            this.menuIndex = 0;
                        }

                        if (this.menuIndex == 5) {
                            this.menuIndex = 6;
                        }

                        this.selectionMoved = true;
                        this.rightArrowVisible = true;
                        // The hit sound doubles as the move click.
                        if (this.midlet.fightCanvas.soundOn) {
                            try {
                                this.midlet.hitPlayer.start();
                            } catch (Exception e) {
                                System.out.println("exception caught in playing hits ii");
                            }
                        }
                    }
                } else if (this.screenState.equals("submenu")) {
                    if (this.menuTick >= 4) {
                        ++this.menuIndex;
                        // The submenu wraps over four entries, from 3 back to 0.
                        if (this.menuIndex > this.submenuLabels.length - 1) {
                            this.menuIndex = 0;
                        }

                        this.selectionMoved = true;
                        this.rightArrowVisible = true;
                        if (this.midlet.fightCanvas.soundOn) {
                            try {
                                this.midlet.hitPlayer.start();
                            } catch (Exception e) {
                                System.out.println("exception caught in playing hits ii");
                            }
                        }
                    }
                } else if (this.screenState.equals("setcountry")) {
                    // The last letter wraps to the first.
                    if (this.letterIndex >= 25) {
                        this.letterIndex = 0;
                    } else {
                        ++this.letterIndex;
                    }
                }

                // Runs for every state, so the country choice restarts at the first entry of the
                // new row.
                this.countryIndex = 0;
                return;
            case -3:
            case KEY_NUM4:
                if (this.screenState.equals("menu") && this.introStep == -1) {
                    if (this.menuTick >= 4) {
                        --this.menuIndex;
                        if (this.menuIndex < 0) {
                            // Wraps 0 to 5 and then skips 5 to 4, so left from the first entry
                            // lands on entry 4.
                            this.menuIndex = this.menuLabels.length - 1;
                        }

                        if (this.menuIndex == 5) {
                            this.menuIndex = 4;
                        }

                        this.selectionMoved = true;
                        this.leftArrowVisible = true;
                        if (this.midlet.fightCanvas.soundOn) {
                            try {
                                this.midlet.hitPlayer.start();
                            } catch (Exception e) {
                                System.out.println("exception caught in playing hits ii");
                            }
                        }
                    }
                } else if (this.screenState.equals("submenu")) {
                    if (this.menuTick >= 4) {
                        --this.menuIndex;
                        if (this.menuIndex < 0) {
                            this.menuIndex = this.submenuLabels.length - 1;
                        }

                        this.selectionMoved = true;
                        this.leftArrowVisible = true;
                        if (this.midlet.fightCanvas.soundOn) {
                            try {
                                this.midlet.hitPlayer.start();
                            } catch (Exception e) {
                                System.out.println("exception caught in playing hits ii");
                            }
                        }
                    }
                } else if (this.screenState.equals("setcountry")) {
                    // The first letter wraps to the last (0 + 25).
                    if (this.letterIndex <= 0) {
                        this.letterIndex += 25;
                    } else {
                        --this.letterIndex;
                    }
                }

                this.countryIndex = 0;
                return;
            case -2:
            case KEY_NUM8:
                if (this.screenState.equals("levels")) {
                    // Cycles difficulty over the unlocked levels 1..RecordStorage.level; for
                    // example, with level 2, down from 2 goes to 1.
                    ++this.midlet.fightCanvas.difficulty;
                    if (this.midlet.fightCanvas.difficulty > RecordStorage.level) {
                        this.midlet.fightCanvas.difficulty = 1;
                    }

                    if (this.midlet.fightCanvas.soundOn) {
                        try {
                            this.midlet.hitPlayer.start();
                        } catch (Exception e) {
                            System.out.println("exception caught in playing hits ii");
                        }
                    }
                } else if (this.screenState.equals("about") || this.screenState.equals("instruction") || this.screenState.equals("concept")) {
                    // Only sets the direction; paint applies 5 pixels per frame until keyReleased
                    // clears it.
                    this.scrollDirection = 2;
                } else if (this.screenState.equals("setcountry")) {
                    // Wraps within the current row's entries.
                    if (this.countryIndex >= this.countryNames[this.letterIndex].length - 1) {
                        this.countryIndex = 0;
                    } else {
                        ++this.countryIndex;
                    }
                }
                return;
            case -1:
            case KEY_NUM2:
                if (this.screenState.equals("levels")) {
                    // Up from 1 wraps to the highest unlocked level.
                    --this.midlet.fightCanvas.difficulty;
                    if (this.midlet.fightCanvas.difficulty < 1) {
                        this.midlet.fightCanvas.difficulty = RecordStorage.level;
                    }

                    if (this.midlet.fightCanvas.soundOn) {
                        try {
                            this.midlet.hitPlayer.start();
                        } catch (Exception e) {
                            System.out.println("exception caught in playing hits ii");
                        }
                    }
                } else if (this.screenState.equals("about") || this.screenState.equals("instruction") || this.screenState.equals("concept")) {
                    this.scrollDirection = 1;
                } else if (this.screenState.equals("setcountry")) {
                    if (this.countryIndex <= 0) {
                        this.countryIndex = this.countryNames[this.letterIndex].length - 1;
                    } else {
                        --this.countryIndex;
                    }
                }
                return;
            default:
                switch(keyCode) {
                    case -7:
                        // The right soft key returns to the menu only from the listed text
                        // screens; the break leaves both switches and reaches the assignment
                        // below.
                        if (!this.screenState.equals("instruction") && !this.screenState.equals("topscore") && !this.screenState.equals("about") && !this.screenState.equals("HOF") && !this.screenState.equals("wannacompete")) {
                            return;
                        }
                        break backToMenu;
                    default:
                        // Every other key is ignored.
                        return;
                }
        }

        // Reached only by breaking out of the labeled switch.
        this.screenState = "menu";
    }

    /**
     * Stops text scrolling and cancels a pending zoom: if the release is handled before the next
     * paint, menuTick is not restarted for that move.
     */
    public final void keyReleased(int keyCode) {
        this.scrollDirection = 0;
        this.selectionMoved = false;
    }

    /**
     * Calls destroyApp before notifyDestroyed, the standard MIDlet shutdown order.
     */
    private void exitGame() {
        this.midlet.destroyApp(false);
        this.midlet.notifyDestroyed();
    }
}
