/**
 * Screen refresh thread class responsible for updating what's on the
 * screen regularly.
 */

final class ScreenRefreshThread extends Thread {
    /**
     * Used to see which screen is current and to reach the canvases.
     */
    private SabongWarriors_N240_320 midlet;

    ScreenRefreshThread(SabongWarriors_N240_320 midlet) {
        this.midlet = midlet;
    }

    /**
     * Loops forever, repainting whichever of the two canvases is current about every 50 ms; forms
     * and alerts get no repaint calls.
     */
    public final void run() {
        while (true) {
            try {
                    if (midlet.display.getCurrent() == midlet.mainMenu) {
                        midlet.mainMenu.repaint();
                    } else if (midlet.display.getCurrent() == midlet.fightCanvas) {
                        midlet.fightCanvas.repaint();
                    }
                    sleep(50L);

            } catch (Exception e) {
                // Errors are logged and the loop keeps running.
                System.out.println("11111122223333" + "Exception caught " + e);
            }
        }
    }
}
