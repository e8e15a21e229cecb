/*
 * Checks two settings screens under the Italian configuration. The language spinner stores the
 * chosen position, announces it in a toast and restarts the main screen in that language. The beep
 * screen toggles the BIP preference and keeps the beep count between 1 and 10.
 */
package it.next.blind.readmaptrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import it.next.blind.readmaptrack.activity.LanguageFragment;
import it.next.blind.readmaptrack.activity.MainActivity;
import it.next.blind.readmaptrack.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "it")
public class SettingsTest extends AppCase {

    @Test
    public void choosingEnglishStoresItAndTheAppTurnsEnglish() {
        // Position 0 is Italian, so the first screen matches the it qualifier whatever the default
        // locale is.
        Utility.setPreferences(app, LanguageFragment.LANGUAGE, "0");
        MainActivity main = launch();
        assertEquals("Le mie mappe", ((TextView) main.findViewById(R.id.label)).getText().toString());
        menu(main, R.id.mnu_lingua);

        Spinner spinner = main.findViewById(R.id.spinLanguage);
        // Position 1 is English; selecting it stores the string 1 and restarts the activity.
        spinner.setSelection(1);
        idle();

        assertEquals("1", Utility.getPreferences(app, LanguageFragment.LANGUAGE, ""));
        assertEquals("Language selected: english", ShadowToast.getTextOfLatestToast());
        // onLanguageSelected finished the activity and started its own intent again, so building
        // that intent shows the English label.
        Intent again = shadowOf(main).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        idle();
        assertEquals("My maps", ((TextView) main.findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void beepSwitchAndCountBetweenOneAndTen() {
        MainActivity main = launch();
        menu(main, R.id.mnu_bip);
        Switch beep = main.findViewById(R.id.swtch);
        TextView count = main.findViewById(R.id.txtNBip);
        // With no preference stored, the beep starts on and the count starts at 10.
        assertTrue(beep.isChecked());
        beep.performClick();
        assertEquals("false", Utility.getPreferences(app, "BIP", "true"));

        assertEquals("10", count.getText().toString());
        // At 10, plus is refused with a toast and the count stays unchanged.
        main.findViewById(R.id.imgbtnPlus).performClick();
        assertEquals("Frequenza massima raggiunta", ShadowToast.getTextOfLatestToast());
        assertEquals("10", count.getText().toString());

        // Nine presses take the count from 10 down to 1, which is stored as NUM_BIP; a tenth press
        // is refused.
        for (int i = 0; i < 9; i++)
            main.findViewById(R.id.imgbtnMinus).performClick();
        assertEquals("Frequenza impostata: 1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Utility.getPreferences(app, "NUM_BIP", "10"));
        main.findViewById(R.id.imgbtnMinus).performClick();
        assertEquals("Frequenza minima raggiunta", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
    }
}
