/*
 * Checks that GameHelper.LogAFEvent puts the key/value pair into the AppsFlyer event for a
 * non-empty key, and sends an empty map for an empty key while dropping the value.
 */
package com.ixranix.war;

import static com.ixranix.war.TestSupport.launch;
import static com.ixranix.war.TestSupport.logs;
import static org.junit.Assert.assertEquals;

import com.games.helper.game.GameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {
    @Test
    public void anAppsFlyerEventCarriesItsValueOnlyUnderANonEmptyKey() throws Exception {
        launch();
        GameHelper.LogAFEvent("af_level_up", "level", "7");
        GameHelper.LogAFEvent("af_inters_displayed", "", "7");
        assertEquals(Arrays.asList("af_level_up {level=7}", "af_inters_displayed {}"), logs("AppsFlyer"));
    }
}
