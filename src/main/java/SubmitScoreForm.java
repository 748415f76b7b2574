/*
 * Sends the player's score to the online scorecard. The form starts with only OK and Cancel. OK
 * starts a thread that lists the values being sent, the midlet's nick, e-mail and country and the
 * fight canvas's score, then issues a GET with them in the query. A completed request returns to
 * the main menu. Any exception leaves the form showing "Connection Failed", with only Cancel to
 * leave.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * SubmitScoreForm
 */

final class SubmitScoreForm extends Form
        implements Runnable, CommandListener {

    SabongWarriors_N240_320 midlet;
    private TextField nickField;
    private TextField emailField;
    private TextField scoreField;
    private Command okCommand;
    private Command cancelCommand;
    private Thread submitThread;
    private HttpConnection connection;
    private Alert errorAlert;

    SubmitScoreForm(SabongWarriors_N240_320 midlet) {
        super("Submit Points");

        this.midlet = midlet;
        errorAlert = new Alert("Submit Points");
        errorAlert.setString("Please enter mandatory fields marked with '*'.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable n) {
        if (c == okCommand) {
            submitThread = new Thread(this);
            submitThread.start();
            // Removed right after the thread starts so a second OK can't start another submission.
            removeCommand(okCommand);
        } else if (c == cancelCommand) {
            okCommand = null;
            cancelCommand = null;
            nickField = null;
            emailField = null;
            midlet.mainMenu.screenState = "menu";
            midlet.mainMenu.menuIndex = 0;
            midlet.display.setCurrent(midlet.mainMenu);
        }
    }

    public final void run() {
        try {

            System.out.println(size());
            while (size() > 0) {
                delete(size() - 1);
            }
            append("\nsubmitting your score...");

            append("\nNick " + midlet.nick + "\n" + "Score " + midlet.fightCanvas.score + "\n" +
                    "e-mail Address " + midlet.email + "\n" + "Country " + midlet.country + "\n");



            // Nick and country have spaces turned into underscores; e-mail goes in as entered. A
            // null nick or country throws here and ends in the failure branch.
            connection = (HttpConnection) Connector.open(
                    "http://scores.example/hof/submitscore.asp?game=CockFightingWarriors" +
                            "&name=" + midlet.nick.replace(' ', '_') +
                            "&score=" + midlet.fightCanvas.score +
                            "&series=N240_320" +
                            "&email=" + midlet.email +
                            "&country=" + midlet.country.replace(' ', '_'));


            System.out.println("Connection accepted " + connection);
            // sends the request; it throws when the server can't be reached
            connection.getResponseCode();


            while (size() > 0) {
                delete(size() - 1);
            }

            removeCommand(okCommand);
            okCommand = null;

            cancelCommand = null;
            nickField = null;
            emailField = null;
            scoreField = null;
            // Only a completed request reaches this, returning to the menu's "menu" state.
            midlet.mainMenu.screenState = "menu";
            midlet.display.setCurrent(midlet.mainMenu);

        } catch (Exception e) {
            System.out.println("1111" + "Exception caught " + e);
            e.printStackTrace();
            // OK was removed when the submission started, so after a failure this form offers only
            // Cancel.
            while (size() >= 1) {
                delete(size() - 1);
            }
            append("Connection Failed\n");

        } finally {
            // Closed on every path; errors from close are ignored.
            if (connection != null) {
                try {

                    connection.close();
                } catch (Exception ignored) {
                }
            }

        }
    }
}
