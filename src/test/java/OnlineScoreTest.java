/*
 * Runs ScoreServer on a free local port for the whole class and sets it as the HTTP proxy, so the
 * game's requests and the submit helper's reach it whatever host their URLs name. The tests submit
 * a score, read the global scorecard and check the forms' error paths.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class OnlineScoreTest {
    private static ScoreServer scoreServer;
    private SabongWarriors_N240_320 midlet;

    @BeforeClass
    public static void startTheScoreServer() throws Exception {
        scoreServer = new ScoreServer(0);
    }

    @Before
    public void pointTheGameAtIt() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Set before each test, since the last test points the proxy at a dead port.
        System.setProperty("http.proxyPort", "" + scoreServer.server.getAddress().getPort());
        midlet = Phone.start();
    }

    @Test
    public void aSubmittedScoreComesBackOnTheGlobalScorecardInItsPlace() throws Exception {
        // Two entries go straight to the server, so Bob's 35 must land between them.
        submit("Ann", 50);
        submit("Cid", 10);
        midlet.fightCanvas.score = 35;
        Phone.show("wannacompete");
        // The left soft key on wannacompete leads to the nick form.
        Phone.press(-6);
        NickEntryForm nickForm = midlet.nickEntryForm;
        Phone.await(() -> Phone.current() == nickForm);
        ((TextField) nickForm.get(0)).setString("Bob Lee");
        ((TextField) nickForm.get(1)).setString("bob@example.org");
        Phone.command(nickForm, "okCommand");
        assertEquals("setcountry", midlet.mainMenu.screenState);
        // Seven right presses and then fire pick Hong Kong from the country list.
        for (int letter = 0; letter < 7; letter++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        assertEquals("Hong Kong", midlet.country);
        Phone.await(() -> Phone.current() == midlet.submitScoreForm);
        Phone.command(midlet.submitScoreForm, "okCommand");
        Phone.await(() -> Phone.current() == midlet.mainMenu);
        // Index 2 is the game's entry, after the two seeded ones; the test expects spaces to be
        // sent as underscores, as in Bob_Lee below.
        assertEquals("Hong_Kong", scoreServer.entries.get(2).get("country"));
        assertEquals("bob@example.org", scoreServer.entries.get(2).get("email"));

        Phone.show("HOF");
        Phone.press(-6);
        Form scorecard = midlet.scoreboardForm;
        // A heading plus one line per score, ranked best first by the server.
        Phone.await(() -> scorecard.size() == 4);
        assertEquals("Top 10 scores\n", text(scorecard, 0));
        assertEquals("1. Ann - 50\n", text(scorecard, 1));
        assertEquals("2. Bob_Lee - 35\n", text(scorecard, 2));
        assertEquals("3. Cid - 10\n", text(scorecard, 3));
    }

    @Test
    public void anEmptyNickIsRefused() throws Exception {
        Phone.show("wannacompete");
        Phone.press(-6);
        Phone.await(() -> Phone.current() == midlet.nickEntryForm);
        Phone.command(midlet.nickEntryForm, "okCommand");
        assertTrue(Phone.current() instanceof Alert);
        assertEquals("wannacompete", midlet.mainMenu.screenState);
    }

    @Test
    public void withNoServerTheFormsSayTheConnectionFailed() throws Exception {
        // Binding port 0 and then closing the socket gives a port with no listener, so the
        // requests fail.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        midlet.nick = "Bob";
        // With a nick already set, the test skips the nick form.
        Phone.show("setcountry");
        Phone.press(-5);
        SubmitScoreForm submitForm = midlet.submitScoreForm;
        Phone.await(() -> Phone.current() == submitForm);
        Phone.command(submitForm, "okCommand");
        Phone.await(() -> submitForm.size() == 1 && "Connection Failed\n".equals(text(submitForm, 0)));

        Phone.show("HOF");
        Phone.press(-6);
        ScoreboardForm scorecard = midlet.scoreboardForm;
        // Without a server, the scorecard shows a single line telling the user to press Back.
        Phone.await(() -> scorecard.size() == 1 && text(scorecard, 0).startsWith("Press \"Back\""));
        Phone.command(scorecard, "backCommand");
        assertSame(midlet.mainMenu, Phone.current());
        assertEquals("menu", midlet.mainMenu.screenState);
    }

    private static void submit(String name, int score) throws Exception {
        // Submits straight to the server's address, bypassing the game, with an empty email.
        InputStream answer = new URL("http://scores.example/hof/submitscore.asp?game=CockFightingWarriors&name=" + name
                + "&score=" + score + "&series=N240_320&email=&country=Peru").openStream();
        answer.close();
    }

    private static String text(Form form, int index) {
        return ((StringItem) form.get(index)).getText();
    }
}
