/*
 * Plays bouts through Phone in the headless emulator, fixing the computer's choices with
 * Phone.always so each fight runs the same way. Key codes 48, 51 and 54 are the digits 0, 3 and 6:
 * dive, peck and walk right.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class FightTest {
    private static final int PLAYER = FightCanvas.PLAYER;
    private static final int COMPUTER = FightCanvas.COMPUTER;
    private SabongWarriors_N240_320 midlet;

    @Before
    public void started() throws Exception {
        midlet = Phone.start();
    }

    @Test
    public void aWholeGameWonGoesOnToTheTopScoreFormAndOpensTheNextLevel() throws Exception {
        // always(99) yields the highest value, which is at least 2 × difficulty, so the computer
        // only walks in and repeated dives win both rounds.
        FightCanvas fight = Phone.bout(Phone.always(99));
        Phone.pressUntil(48, () -> Phone.current() == midlet.mainMenu);
        assertEquals("rounds", midlet.mainMenu.screenState);
        assertEquals(2, fight.round);
        // Fire on the rounds screen goes on to round 2.
        Phone.press(-5);
        Phone.pressUntil(48, () -> Phone.current() instanceof TopScoreForm);
        assertEquals(2, fight.wins[PLAYER]);
        assertEquals(1, fight.gameOver);
        assertEquals(2, RecordStorage.level);
        // Overwriting the static level before loading shows that the 2 came back from storage.
        RecordStorage.level = 1;
        RecordStorage.loadLevel();
        assertEquals(2, RecordStorage.level);
    }

    @Test
    public void aBlowLandsOnlyWithinReachOnACockThatIsNotBlocking() throws Exception {
        // With difficulty 1, always(0) makes the computer peck only within reach, so it stays put
        // at a gap of 100 and the player's peck misses.
        FightCanvas fight = Phone.bout(Phone.always(0));
        Phone.press(51);
        Phone.await(() -> fight.action[PLAYER] == FightCanvas.IDLE);
        assertEquals(100, fight.health[COMPUTER]);

        // An r of 1 makes the computer block every time it is idle.
        fight.random = Phone.always(1);
        Phone.hold(54);
        Phone.await(() -> fight.cockX[COMPUTER] - fight.cockX[PLAYER] == FightCanvas.COCK_WIDTH);
        Phone.release(54);
        Phone.press(51);
        Phone.await(() -> fight.action[PLAYER] == FightCanvas.IDLE);
        assertEquals(100, fight.health[COMPUTER]);

        // Now that the cocks are touching, the computer neither walks nor blocks once its block
        // ends, so the next peck takes 10.
        fight.random = Phone.always(99);
        Phone.await(() -> fight.action[COMPUTER] == FightCanvas.IDLE);
        Phone.press(51);
        Phone.await(() -> fight.action[PLAYER] == FightCanvas.IDLE);
        assertEquals(90, fight.health[COMPUTER]);
        assertEquals(10, fight.score);
    }

    @Test
    public void twoRoundsOfThreeDecideTheBout() throws Exception {
        // A fifth-best score of 15 keeps this bout's 10 points out of the top-score form.
        System.arraycopy(new int[] {50, 40, 30, 20, 15, 0}, 0, RecordStorage.scores, 0, 6);
        RecordStorage.saveScores(RecordStorage.labels, RecordStorage.scores);
        int level = RecordStorage.level;
        FightCanvas fight = Phone.bout(Phone.always(99));
        // One peck ends round 1 for the player.
        fight.health[COMPUTER] = 10;
        Phone.hold(54);
        Phone.await(() -> fight.cockX[COMPUTER] - fight.cockX[PLAYER] - FightCanvas.COCK_WIDTH <= FightCanvas.REACH);
        Phone.release(54);
        Phone.pressUntil(51, () -> Phone.current() == midlet.mainMenu);
        for (int round = 2; round <= 3; round++) {
            assertEquals("rounds", midlet.mainMenu.screenState);
            assertEquals(round, fight.round);
            // The computer now pecks whenever it is in reach, and one peck fells the player, so
            // walking in loses the round.
            fight.random = Phone.always(0);
            fight.health[PLAYER] = 10;
            Phone.press(-5);
            Phone.hold(54);
            Phone.await(() -> Phone.current() == midlet.mainMenu);
            Phone.release(54);
        }
        assertEquals(1, fight.wins[PLAYER]);
        assertEquals(2, fight.wins[COMPUTER]);
        assertEquals(1, fight.gameOver);
        assertEquals("wannacompete", midlet.mainMenu.screenState);
        assertEquals(level, RecordStorage.level);
    }

    @Test
    public void fireInTheFightPausesAndTiepTucReturnsToIt() throws Exception {
        FightCanvas fight = Phone.bout(Phone.always(99));
        Phone.press(-5);
        assertSame(midlet.mainMenu, Phone.current());
        assertEquals("submenu", midlet.mainMenu.screenState);
        Phone.press(-5);
        assertSame(fight, Phone.current());
        assertTrue(fight.ready);
    }
}
