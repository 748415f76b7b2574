/*
 * Fetches and shows the global top-10 list. The constructor puts up a placeholder and starts a
 * thread that requests the list from the score server with a GET. The thread reads the whole body
 * into rawData, and parseScores splits it on "~~" into alternating name and score fields stored in
 * scores, then replaces the form's items with a numbered list. On success Cancel is swapped for
 * Back. On any error an alert is shown over this form, which is then left with a single prompt to
 * go back. Both commands return to the main menu.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScoreboardForm extends Form
        implements Runnable, CommandListener {

    private SabongWarriors_N240_320 midlet;
    private Command cancelCommand;
    private Command backCommand;
    private Thread loadThread;
    /**
     * Rows of {name, score}, filled by parseScores.
     */
    private String[][] scores;
    private String rawData;
    private Alert errorAlert;
    private HttpConnection connection;

    ScoreboardForm(SabongWarriors_N240_320 midlet) {
        super("Global Scorecard");
        this.midlet = midlet;
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        backCommand = new Command("Back", Command.BACK, 2);
        append("Retrieving top 10 scores ... ");
        addCommand(cancelCommand);
        setCommandListener(this);
        errorAlert = new Alert("Connection Error");
        errorAlert.setString("Couldn't retrieve data from the server.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
        // The fetch starts as soon as the form is built, whether or not it is on screen yet.
        loadThread = new Thread(this);
        loadThread.start();
    }

    /**
     * Leaving does not stop the load thread, which keeps editing this form when it finishes.
     */
    public final void commandAction(Command c, Displayable n) {
        if (c == cancelCommand || c == backCommand) {
            cancelCommand = null;
            errorAlert = null;
            backCommand = null;
            midlet.mainMenu.screenState = "menu";
            midlet.mainMenu.menuIndex = 0;
            midlet.display.setCurrent(midlet.mainMenu);
        }
    }

    public final void run() {

        try {

            scores = null;
            // Eleven rows: after ten pairs followed by a trailing "~~", parsing moves on to row 10
            // and blanks it, so that row must exist.
            scores = new String[(10 + 1)][2];

            int scorelength;

            rawData = "";

            connection = (HttpConnection) Connector.open(
                    "http://scores.example/hof/showscore.asp"
                            + "?game=CockFightingWarriors&series=N240_320&top=10");

            // receiving message
            System.out.println("Connection established " + connection);
            InputStream conInput = connection.openInputStream();
            System.out.println("line executed ");
            String contentType = connection.getType();
            // getLength gives -1 when the server sends no length, which selects the read-to-end
            // path below.
            scorelength = (int) connection.getLength();

            int responseCode = connection.getResponseCode();

            // read by the reported length if known, otherwise until end of stream
            if (scorelength > 0) {
                byte data[] = new byte[256];
                // Reads at most the reported length in chunks of up to 256 bytes; e.g. 600 bytes
                // arrive as 256, 256 and 88, and an early end of stream also stops the loop.
                int remaining = scorelength;
                int count;
                while (remaining > 0
                        && (count = conInput.read(data, 0, Math.min(remaining, data.length))) != -1) {
                    for (int i = 0; i < count; i++) {
                        // Each byte becomes one char, so the body is handled as single-byte text.
                        char myChar = (char) data[i];
                        rawData = rawData + myChar;
                    }
                    remaining -= count;
                }
            } else {
                int tempInputValue;
                while ((tempInputValue = conInput.read()) != -1) {
                    rawData = rawData + (char) tempInputValue;
                }
            }


            // split raw data into name/score pairs
            parseScores();

            // Swapping Cancel for Back marks the load as done; both commands lead to the same
            // exit.
            removeCommand(cancelCommand);
            addCommand(backCommand);

        } catch (Exception e) {

            // The alert is shown over this form, and the form is then rebuilt to hold only the
            // back prompt.
            midlet.mainMenu.screenState = "menu";
            midlet.display.setCurrent(errorAlert, this);
            while (size() > 0) {
                delete(size() - 1);
            }
            e.printStackTrace();
            removeCommand(cancelCommand);
            addCommand(backCommand);
            append("Press \"Back\" to go back to the Main Menu.");

        } finally {
            // Closed on every path; errors from close are ignored.
            if (connection != null) {
                try {

                    connection.close();
                } catch (Exception f) {
                }
            }

        }
    }

    /**
     * Expects the placeholder as item 0 and rawData as fields joined by "~~", e.g.
     * "AL~~120~~BO~~90" gives rows {AL,120} and {BO,90}. Any exception, such as more rows than
     * scores holds, is only logged.
     */
    private void parseScores() {

        try {
            delete(0);

            int currentSet = 0;
            int currentValue = 0;

            scores[currentSet][currentValue] = "";
            // entries are separated by "~~"
            for (int i = 0; i < rawData.length(); i++) {


                if (rawData.charAt(i) == '~' && rawData.charAt(i + 1) == '~') {
                    // A separator after a score starts the next row; a separator after a name
                    // moves on to the score column.
                    if (currentValue == 1) {
                        currentSet++;
                        currentValue = 0;
                    } else {
                        currentValue++;
                    }
                    scores[currentSet][currentValue] = "";
                    // Skips the second '~' of the separator.
                    i++;
                } else {
                    scores[currentSet][currentValue] = scores[currentSet][currentValue] + rawData.charAt(i);
                }
            }

            try {
                while (size() > 0) {
                    delete(size() - 1);
                }
            } catch (Exception e) {
            }
            append("Top 10 scores\n");

            for (int i = 0; i < 10; i++) {
                if (scores[i][0].length() != 0 ||
                        scores[i][0] != "null") {
                    // Rows are listed from 1 as "name - score".
                    append("" + (i + 1) + ". " + scores[i][0] + " - " + scores[i][1] + "\n");
                }
            }

        } catch (Exception e) {
            System.out.println("cud not format");
        }

    }
}
