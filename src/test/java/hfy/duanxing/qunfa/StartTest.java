/*
 * Checks that the launcher screen, with no saved token, opens the login screen next.
 */
package hfy.duanxing.qunfa;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends JobSupport {

    @Test
    public void withNoSavedTokenTheLauncherOpensLogin() {
        Welcome welcome = open(Welcome.class);
        assertEquals(Login.class, nextScreen(welcome));
    }
}
