/*
 * Runs the application lifecycle and holds the state the screens share: the Display, the menu and
 * fight canvases, the score forms, the player's nick, e-mail and country, and four sound players.
 * The constructor builds the screens. On its first call startApp loads the sounds and saved data
 * through RecordStorage, starts the repaint thread and shows the main menu. pauseApp puts the menu
 * into its "submenu" state, so a resume lands there. Other classes read and write the
 * package-visible fields directly.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet.
 */
public class SabongWarriors_N240_320 extends MIDlet {

    Display display;

    /**
     * A reference to the canvas that
     * displays this game's main menu.
     */
    MainMenuCanvas mainMenu;

    /**
     * A reference to the screen refresh thread used in this
     * game to repaint the current canvas.
     */
    private ScreenRefreshThread refreshThread;

    /**
     * A reference to the canvas that displays the game.
     */
    FightCanvas fightCanvas;
    NickEntryForm nickEntryForm;
    ScoreboardForm scoreboardForm;
    TopScoreForm topScoreForm;
    SubmitScoreForm submitScoreForm;
    private boolean started;
    /**
     * Set by the nick entry form and read when scores are submitted; null until then.
     */
    String nick;
    String email;
    /**
     * Sent with submitted scores; not assigned in this class.
     */
    String country;
    /**
     * Created in the first startApp; a player whose load failed, and any after it, stays null.
     */
    Player cockPlayer, introPlayer, hitPlayer, crowdPlayer;

    /**
     * The only constructor.
     */
    public SabongWarriors_N240_320() {
        /**
         * A reference to the device's Display so we
         * can modify the display of what's on the
         * phone's screen.
         */
        started = false;
        display = Display.getDisplay(this);

        /**
         * Creates the main menu to be displayed on the screen.
         */
        mainMenu = new MainMenuCanvas(this);

        /**
         * Instantiates the screen refresh thread responsible for
         * repainting the current canvas.
         */
        refreshThread = new ScreenRefreshThread(this);

        /**
         * Creates the game canvas.
         */
        fightCanvas = new FightCanvas(this);
        submitScoreForm = new SubmitScoreForm(this);
    }

    public void startApp() {
        // Created on every call, including resumes after pauseApp, before the started check.
        new AppStarter(this);

        // The flag limits setup to the first call, since startApp runs again on each resume and
        // starting refreshThread a second time would throw IllegalThreadStateException.
        if (!started) {
            try {


                introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/intros.mid"), "audio/midi");
                // prefetch already realizes the player, so the realize that follows returns at
                // once; the pair leaves the sound ready to play.
                introPlayer.prefetch();
                introPlayer.realize();

                cockPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/cocks.wav"), "audio/x-wav");
                cockPlayer.prefetch();
                cockPlayer.realize();

                hitPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/hits.wav"), "audio/x-wav");
                hitPlayer.prefetch();
                hitPlayer.realize();

                crowdPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/crowds.wav"), "audio/x-wav");
                crowdPlayer.prefetch();
                crowdPlayer.realize();


            } catch (IOException e) {
                // Any failure stops the remaining players from loading, but setup below still
                // runs.
                System.out.println("not created " + e);
            } catch (MediaException e) {
                System.out.println("not created " + e);
            } catch (Exception e) {
                System.out.println("created " + e);
            }

            // Loads saved data before the menu is first shown.
            RecordStorage.loadLevel();
            refreshThread.start();
            display.setCurrent(mainMenu);
            started = true;
        }
    }

    public void pauseApp() {
        // Showing the menu in its "submenu" state means the app returns to it, not to the fight
        // canvas, when resumed.
        mainMenu.screenState = "submenu";
        display.setCurrent(mainMenu);
    }

    public void destroyApp(boolean flag) {
    }

    /**
     * Repeats startApp's first-start setup without creating an AppStarter; because both methods
     * test and set started, the setup runs only once, whichever is called first.
     */
    public void startAppBackup(SabongWarriors_N240_320 sabongWarriors_N240_320) {



        if (!started) {
            try {
                introPlayer = Manager.createPlayer(getClass().getResourceAsStream(
                        "/sound/intros.mid"), "audio/midi");
                introPlayer.prefetch();
                introPlayer.realize();

                cockPlayer = Manager.createPlayer(getClass().getResourceAsStream(
                        "/sound/cocks.wav"), "audio/x-wav");
                cockPlayer.prefetch();
                cockPlayer.realize();

                hitPlayer = Manager.createPlayer(getClass().getResourceAsStream(
                        "/sound/hits.wav"), "audio/x-wav");
                hitPlayer.prefetch();
                hitPlayer.realize();

                crowdPlayer = Manager.createPlayer(getClass().getResourceAsStream(
                        "/sound/crowds.wav"), "audio/x-wav");
                crowdPlayer.prefetch();
                crowdPlayer.realize();


            } catch (IOException e) {
                System.out.println("not created " + e);
            } catch (MediaException e) {
                System.out.println("not created " + e);
            } catch (Exception e) {
                System.out.println("created " + e);
            }

            RecordStorage.loadLevel();
            refreshThread.start();
            display.setCurrent(mainMenu);
            started = true;
        }
    }
}
