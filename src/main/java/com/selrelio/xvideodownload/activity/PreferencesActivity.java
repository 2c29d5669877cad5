/*
 * Builds the settings screen from an XML preference resource and attaches click handlers to two of
 * its entries. A rating entry opens a store listing, trying a market: URI first and a web URL if
 * nothing handles it. A folder entry launches ReactiveDirectoryChooserActivity. The rating handler
 * is attached only when the build's target market string equals "GooglePlay"; the folder handler
 * is always attached.
 */
package com.selrelio.xvideodownload.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.selrelio.xvideodownload.R;
import com.selrelio.xvideodownload.Utils;

public class PreferencesActivity extends PreferenceActivity {
	protected SharedPreferences settings;
	private String PACKAGE_NAME;
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// The rating click listener compares this package name, so it is captured here before any
		// click can happen.
		PACKAGE_NAME = getApplicationContext().getPackageName();

		if (Utils.TARGET_MARKET.equals("GooglePlay")) {
			// Preferences are looked up by the keys declared in the preferences XML; a key missing
			// from that resource would return null here and fail on the next call.
			Preference rate = findPreference("customRate");
			rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent i;
					if (PACKAGE_NAME.equals("com.selrelio.xvideodownload")) {
						// The market: scheme needs a store app to handle it; without one,
						// startActivity throws ActivityNotFoundException and the https listing URL
						// is opened instead, normally in a browser.
						try {
							i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
									+ "com.magichole"));
							startActivity(i);
						} catch (ActivityNotFoundException anfe) {
							i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
									+ "com.magichole"));
							startActivity(i);
						}

					} else {
						try {
							i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
									+ "com.magichole"));
							startActivity(i);
						} catch (ActivityNotFoundException anfe) {
							i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
									+ "com.magichole"));
							startActivity(i);
						}
					}
					// Returning true marks the click as handled.
					return true;
				}
			});
		}

		Preference folder = findPreference("folder");
		folder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
                try {
                    startActivity(new Intent(getApplicationContext(), ReactiveDirectoryChooserActivity.class));
                } catch (Exception e) {
                    startActivity(new Intent(getApplicationContext(), ReactiveDirectoryChooserActivity.class));
                }
				// Returning false leaves the preference's default click handling in place after
				// the chooser has been started.
				return false;
			}

		});
	}

}
