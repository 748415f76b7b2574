import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsAtTheIntroAndFireOpensTheMainMenu() throws Exception {
        SabongWarriors_N240_320 midlet = Phone.start();
        assertSame(midlet.mainMenu, Phone.current());
    }
}
