/*
 * Collects the player's nick, required and up to 10 characters, and an optional e-mail address. OK
 * with an empty nick shows an error alert and stays on the form. Otherwise both values are stored
 * on the midlet and the main menu is switched to its "setcountry" state at the first item. Cancel
 * returns the menu to its "menu" state.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * NickEntryForm
 */

final class NickEntryForm extends Form implements CommandListener {
  private SabongWarriors_N240_320 midlet;
  private TextField nickField;
  private TextField emailField;
  private Command okCommand;
  private Command cancelCommand;
  private Alert errorAlert;

  NickEntryForm(SabongWarriors_N240_320 midlet) {
    super("Global Scorecard");
    this.midlet = midlet;
    errorAlert = new Alert("Global Scorecard");
    errorAlert.setString("Please enter mandatory fields marked with '*'.");
    errorAlert.setType(AlertType.ERROR);
    errorAlert.setTimeout(1000);
    nickField = new TextField("* Enter your nick:", "", 10, TextField.ANY);
    emailField = new TextField("Enter your e-mail address:", "", 50, TextField.EMAILADDR);
    okCommand = new Command("OK", Command.OK, 1);
    cancelCommand = new Command("Cancel", Command.CANCEL, 2);
    append(nickField);
    append(emailField);
    addCommand(okCommand);
    addCommand(cancelCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable n) {
    if (c == okCommand) {
      if (nickField.getString().equals("")) {
        // Passing this form as the next displayable brings the user back here once the 1-second
        // alert ends.
        midlet.display.setCurrent(errorAlert, this);
        return;
      }
      // Stored on the midlet so the score submission can read them later.
      midlet.nick = nickField.getString();
      midlet.email = emailField.getString();
      midlet.mainMenu.screenState = "setcountry";
      midlet.mainMenu.menuIndex = 0;
      midlet.display.setCurrent(midlet.mainMenu);
    } else if (c == cancelCommand) {
      // After a cancel both command fields are null, so neither branch matches again and this
      // instance does nothing if shown again.
      okCommand = null;
      cancelCommand = null;
      nickField = null;
      emailField = null;
      midlet.mainMenu.screenState = "menu";
      midlet.mainMenu.menuIndex = 0;
      midlet.display.setCurrent(midlet.mainMenu);
    }
  }
}
