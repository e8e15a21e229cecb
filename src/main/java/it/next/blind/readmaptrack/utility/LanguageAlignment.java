package it.next.blind.readmaptrack.utility;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import it.next.blind.readmaptrack.activity.LanguageFragment;

import java.util.Locale;

/**
 * Applies the language chosen in LanguageFragment; the positions are those of language_array and
 * of Utility.getLanguageID.
 */
public class LanguageAlignment {

	private static final String[] LANGUAGES = { "it", "en", "es", "de", "fr", "zh" };

	public static void setDefaultLanguage(Activity pActivity) {
		applyLanguage(pActivity, Integer.parseInt(Utility.getPreferences(pActivity,
				LanguageFragment.LANGUAGE, Utility.getLanguageID())));
	}

	public static void onLanguageSelected(Activity pActivity, int pPosition) {
		applyLanguage(pActivity, pPosition);
		// started again from its intent, the activity builds every screen in the new language
		pActivity.finish();
		pActivity.startActivity(pActivity.getIntent());
	}

	private static void applyLanguage(Activity pActivity, int pPosition) {
		Locale locale = new Locale(LANGUAGES[pPosition]);
		Resources res = pActivity.getResources();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}
}
