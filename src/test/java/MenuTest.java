/*
 * Drives the main menu from its first item: -4 moves the selection on, fire opens the item and the
 * right soft key comes back. It also checks the sound item and the top-score form.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    private SabongWarriors_N240_320 midlet;
    private MainMenuCanvas menu;

    @Before
    public void atTheMainMenu() throws Exception {
        midlet = Phone.start();
        menu = midlet.mainMenu;
        Phone.show("menu");
    }

    @Test
    public void instructionsAndTopScoreOpenAndComeBack() throws Exception {
        Phone.pressUntil(-4, () -> menu.menuIndex == 1);
        Phone.press(-5);
        assertEquals("instruction", menu.screenState);
        Phone.press(-7);
        assertEquals("menu", menu.screenState);
        Phone.pressUntil(-4, () -> menu.menuIndex == 3);
        Phone.press(-5);
        assertEquals("topscore", menu.screenState);
        Phone.press(-7);
        assertEquals("menu", menu.screenState);
    }

    @Test
    public void soundItemTogglesTheSound() throws Exception {
        Phone.pressUntil(-4, () -> menu.menuIndex == 2);
        Phone.press(-5);
        // The sound item flips FightCanvas.soundOn, which gates every sound the fight plays.
        assertFalse(midlet.fightCanvas.soundOn);
        Phone.press(-5);
        assertTrue(midlet.fightCanvas.soundOn);
    }

    @Test
    public void topScoreFormRefusesAnEmptyNameAndSortsANameIntoTheTable() throws Exception {
        // Seeded so that a score of 35 falls between 40 and 30.
        System.arraycopy(new int[] {50, 40, 30, 20, 10, 0}, 0, RecordStorage.scores, 0, 6);
        RecordStorage.saveScores(RecordStorage.labels, RecordStorage.scores);
        midlet.fightCanvas.score = 35;
        TopScoreForm form = new TopScoreForm(midlet);
        midlet.display.setCurrent(form);
        Phone.await(() -> Phone.current() == form);

        Phone.command(form, "okCommand");
        // An empty name brings up an Alert and leaves the stored table as it was.
        assertTrue(Phone.current() instanceof Alert);
        RecordStorage.loadScores(RecordStorage.labels, RecordStorage.scores);
        assertArrayEquals(new int[] {50, 40, 30, 20, 10, 0}, RecordStorage.scores);

        ((TextField) form.get(0)).setString("Bob");
        Phone.command(form, "okCommand");
        RecordStorage.loadScores(RecordStorage.labels, RecordStorage.scores);
        // 35 takes third place, the lower scores shift down one, and the last 0 drops off.
        assertArrayEquals(new int[] {50, 40, 35, 30, 20, 10}, RecordStorage.scores);
        assertEquals("Bob", RecordStorage.labels[2]);
        assertSame(menu, Phone.current());
        // After the entry, the game goes on to the wannacompete screen.
        assertEquals("wannacompete", menu.screenState);
    }
}
