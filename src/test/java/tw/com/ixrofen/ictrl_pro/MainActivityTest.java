/*
 * Drives MainActivity through create, start and resume with Robolectric's setup, then checks that
 * the activity reports itself resumed.
 */
package tw.com.ixrofen.ictrl_pro;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchCreatesAndResumesMainActivity() {
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isResumed());
    }
}
