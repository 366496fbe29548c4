/*
 * Shows the app's name and version in one text view. onCreate binds the view, sets its font and,
 * on Arabic, right-to-left text, then fills it from the installed package's info.
 */
package welvivex.apps.easydrugs.activities;

import android.os.Bundle;
import android.widget.TextView;

import welvivex.apps.easydrugs.R;

import yogurt.apps.utils.RTLHelper;

/**
 * Says what the app is, with its name and version.
 */
public class About extends MasterActivity implements MasterInterface {

	TextView txtAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_about);

			// initViews must come before setFonts and handleRTL, because both use the txtAbout it
			// binds.
			initViews();
			setFonts();
			if (onArabic())
				handleRTL();

			super.setScreenTitle(getString(R.string.about));

			// If the package lookup throws, the exception is passed to the catch below.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			txtAbout.setText(getString(R.string.about_app, getString(R.string.app_name), version));
		} catch (Exception e) {
			super.handleExcepion(e);
		}
	}

	@Override
	public void initViews() {
		super.initViews();

		txtAbout = (TextView) findViewById(R.id.txtAbout);
	}

	@Override
	public void setFonts() {
		super.setFonts();

		txtAbout.setTypeface(typefaceRegular);
	}

	@Override
	public void handleRTL() {
		RTLHelper.maketxtRTL(txtAbout);
	}
}
