/*
 * Checks the first start and the terms screen under the Italian configuration. A first run sends
 * MainActivity on to DisclaimerActivity and closes it. Accepting the terms stores DISCLAIMER as
 * true and opens the maps. Opened again from the menu, the terms screen only closes.
 */
package it.next.blind.readmaptrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import it.next.blind.readmaptrack.activity.DisclaimerActivity;
import it.next.blind.readmaptrack.activity.MainActivity;
import it.next.blind.readmaptrack.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "it")
public class AppStartTest extends AppCase {

    @Test
    public void firstRunShowsTheDisclaimerAndAcceptingOpensTheMaps() {
        // The activity is built directly instead of through launch(), so the terms are not yet
        // marked accepted and MainActivity redirects and finishes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(main.isFinishing());

        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, shown).setup().get();
        disclaimer.findViewById(R.id.btnAccedi).performClick();
        assertEquals("true", Utility.getPreferences(app, "DISCLAIMER", "false"));
        Intent next = shadowOf(disclaimer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // A fresh MainActivity is built from the disclaimer's intent, and idle() lets its pending
        // work finish before the label is read.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertEquals("Le mie mappe", ((TextView) main.findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void disclaimerOpenedAgainOnlyCloses() {
        MainActivity main = launch();
        menu(main, R.id.mnu_disclaimer);
        Intent shown = shadowOf(main).getNextStartedActivity();
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, shown).setup().get();
        Button button = disclaimer.findViewById(R.id.btnAccedi);
        // After acceptance, the button reads Chiudi, and pressing it finishes the screen and
        // starts no other activity.
        assertEquals("Chiudi", button.getText().toString());

        button.performClick();
        assertTrue(disclaimer.isFinishing());
        assertNull(shadowOf(disclaimer).getNextStartedActivity());
    }
}
