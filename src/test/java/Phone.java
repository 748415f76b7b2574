import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game started in MicroEmulator, headless, in the test's own JVM, and keys pressed on it.
 */
final class Phone {
    /**
     * There is one game for the whole JVM, so every test sees the screens, fields and record store
     * left by earlier tests.
     */
    static SabongWarriors_N240_320 midlet;

    /** Starts the game once, as a user does: it loads, the intro runs, fire opens the main menu. */
    static SabongWarriors_N240_320 start() throws Exception {
        if (midlet == null) {
            // --rms memory keeps record stores in memory, so saved scores and levels last only as
            // long as the JVM.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "SabongWarriors_N240_320"});
            midlet = (SabongWarriors_N240_320) MIDletBridge.getCurrentMIDlet();
            await(() -> "intro".equals(midlet.mainMenu.screenState));
            pressUntil(-5, () -> "menu".equals(midlet.mainMenu.screenState));
        }
        return midlet;
    }

    /** The computer's cock, deciding r (or the highest it may) every time. */
    static Random always(final int r) {
        return new Random() {
            public int nextInt(int n) {
                // Clamped below n so the result stays in nextInt's range: always(99) at difficulty
                // 1 yields 35.
                return Math.min(r, n - 1);
            }
        };
    }

    /** A new bout through the menus, from the concept screen to the first round. */
    static FightCanvas bout(Random computer) throws Exception {
        FightCanvas fight = midlet.fightCanvas;
        // Set before the bout, so the first frame already uses it.
        fight.random = computer;
        show("concept");
        // Two fires reach the rounds screen, and the third starts round 1.
        press(-5);
        press(-5);
        await(() -> "rounds".equals(midlet.mainMenu.screenState) && current() == midlet.mainMenu);
        press(-5);
        await(() -> current() == fight);
        return fight;
    }

    static void show(String screenState) throws Exception {
        midlet.mainMenu.screenState = screenState;
        midlet.mainMenu.menuIndex = 0;
        midlet.display.setCurrent(midlet.mainMenu);
        sync();
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    static void press(int keyCode) throws Exception {
        // A press also releases, and every release stops the player's walking and block.
        hold(keyCode);
        release(keyCode);
    }

    static void hold(int keyCode) throws Exception {
        access().keyPressed(keyCode);
        sync();
    }

    static void release(int keyCode) throws Exception {
        access().keyReleased(keyCode);
        sync();
    }

    /** Presses a key every 100 ms until the condition holds. */
    static void pressUntil(int keyCode, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // The condition is tested before each press, so nothing is sent if it already holds. It
        // gives up after 30 s.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            press(keyCode);
            Thread.sleep(100);
        }
    }

    static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Gives a form's command, as its soft key does. */
    static void command(Displayable form, String name) throws Exception {
        // The command is the form's private field of this name, read by reflection, so renaming
        // that field breaks the tests.
        Field field = form.getClass().getDeclaredField(name);
        field.setAccessible(true);
        access().commandAction((Command) field.get(form), form);
        sync();
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    // waits until the events sent so far have been handled
    private static void sync() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the latch opens once those are
        // handled.
        midlet.display.callSerially(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
