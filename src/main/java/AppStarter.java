/**
 * Starts the game once: sounds, the unlocked level, the screen
 * refresh thread and the main menu.
 */
final class AppStarter {

    AppStarter(SabongWarriors_N240_320 midlet) {
        midlet.startAppBackup(midlet);
    }
}
