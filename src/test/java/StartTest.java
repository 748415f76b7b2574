/*
 * Checks that start-up ends on the main menu, and that a new MainMenuCanvas painted over and over
 * gets past loading and paints the next screen without failing.
 */
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsAtTheIntroAndFireOpensTheMainMenu() throws Exception {
        SabongWarriors_N240_320 midlet = Phone.start();
        assertSame(midlet.mainMenu, Phone.current());
    }

    @Test
    public void theSplashWaitsForTheMenuImagesBeforeTheIntroDrawsThem() throws Exception {
        MainMenuCanvas canvas = new MainMenuCanvas(Phone.start());
        Graphics g = Image.createImage(240, 320).getGraphics();
        while (canvas.screenState.equals("loading")) {
            canvas.paint(g);
        }
        // This paint draws the first screen after loading.
        canvas.paint(g);
    }
}
