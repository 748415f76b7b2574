/*
 * Asks for a name of up to 8 characters for a local high score. OK with a name writes the fight
 * canvas's current score and the name into slot 5 of RecordStorage's tables and saves both. An
 * empty name shows an alert and stays on the form. Both OK and Cancel then send the main menu to
 * its "wannacompete" state at the first item.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * TopScoreForm
 */

final class TopScoreForm extends Form implements CommandListener {

    private SabongWarriors_N240_320 midlet;
    private TextField nameField;
    private Command okCommand;
    private Command cancelCommand;
    private Alert errorAlert;

    TopScoreForm(SabongWarriors_N240_320 midlet) {
        super("Top Score");
        this.midlet = midlet;
        errorAlert = new Alert("Top Score");
        errorAlert.setString("Please enter your name.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
        nameField = new TextField("Enter your name", "", 8, TextField.ANY);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        append(nameField);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable n) {
        if (c == okCommand) {
            if (nameField.getString().equals("")) {
                // The alert returns to this form after 1 second.
                midlet.display.setCurrent(errorAlert, this);
                return;
            }
            // Index 5 is written directly, so both RecordStorage arrays must have at least six
            // entries; nothing here reorders them by score.
            RecordStorage.scores[5] = midlet.fightCanvas.score;
            RecordStorage.labels[5] = nameField.getString();
            RecordStorage.saveScores(RecordStorage.labels, RecordStorage.scores);
            nameField = null;
            okCommand = null;
            midlet.display.setCurrent(midlet.mainMenu);
            midlet.mainMenu.screenState = "wannacompete";
            midlet.mainMenu.menuIndex = 0;
        } else if (c == cancelCommand) {
            // With both command fields null, neither branch matches again, so this instance does
            // nothing if shown again.
            okCommand = null;
            cancelCommand = null;
            nameField = null;
            midlet.mainMenu.screenState = "wannacompete";
            midlet.mainMenu.menuIndex = 0;
            midlet.display.setCurrent(midlet.mainMenu);
        }
    }
}
