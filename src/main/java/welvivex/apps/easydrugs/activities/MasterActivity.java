package welvivex.apps.easydrugs.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import welvivex.apps.easydrugs.R;

import java.util.Locale;

/**
 * Base for all screens. It loads the typefaces, looks up the shared title bar and handles the menu
 * result. Subclasses call super.onCreate before setContentView, and super.initViews before
 * super.setFonts.
 */
public abstract class MasterActivity extends Activity implements
		MasterInterface {

	// Regular and bold typeface
	// All english fonts have explicite variable
	// AR fonts are set variably based on current language
	Typeface typefaceRegular, typefaceBold, typefaceRegularEn,
			typefaceBoldEn;
	// Views
	TextView txtAppTitle, txtAppTitlePre, txtScreenTitle, txtSolgan;
	ImageView imgMenu;

	public int MENU_DIALOG_REQUEST_CODE = 1001;

	@Override
	protected void onCreate(Bundle savedInstance) {
		try {
			super.onCreate(savedInstance);

			// requestWindowFeature only works before content is added, which is why subclasses set
			// their layout after calling super.onCreate.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// set English font
			typefaceRegularEn = Typeface.createFromAsset(getAssets(),
					"fonts/Economica-Regular-OTF.otf");

			typefaceBoldEn = Typeface.createFromAsset(getAssets(),
					"fonts/Economica-Bold-OTF.otf");

			// set Arabic font
			if (!onArabic()) {

				// On English, use english font
				typefaceRegular = typefaceRegularEn;
				typefaceBold = typefaceBoldEn;

			} else {
				// In Arabic both regular and bold load the same Baseet file. The En fields keep
				// Economica for use in either language.
				typefaceRegular = Typeface.createFromAsset(getAssets(),
						"fonts/Baseet_ar.ttf");

				typefaceBold = Typeface.createFromAsset(getAssets(),
						"fonts/Baseet_ar.ttf");
			}
		} catch (Exception e) {
			handleExcepion(e);
		}
	}

	/**
	 * Any language other than "en" counts as Arabic; for example, a default locale of "fr" returns
	 * true.
	 */
	public boolean onArabic() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();

		return !language.equals("en");
	}

	@Override
	public void initViews() {

		// Textviews
		txtAppTitle = (TextView) findViewById(R.id.txtAppTitle);
		txtAppTitlePre = (TextView) findViewById(R.id.txtAppTitlePre);
		txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
		txtSolgan = (TextView) findViewById(R.id.txtSolgan);

		// Imageviews
		imgMenu = (ImageView) findViewById(R.id.imgMenu);

	}

	/**
	 * Needs initViews first. If font loading failed in onCreate, the typefaces are null.
	 */
	@Override
	public void setFonts() {
		// Set font to title
		// Bold always
		// Load font from assets folder
		txtAppTitle.setTypeface(typefaceBold);
		txtAppTitlePre.setTypeface(typefaceBold);
		txtScreenTitle.setTypeface(typefaceBold);
		txtSolgan.setTypeface(typefaceRegular);

	}

	public void setScreenTitle(String title) {
		txtScreenTitle.setText(title);
	}

	public void openMenuDialog(View v) {
		try {
			// The result comes back to onActivityResult tagged with MENU_DIALOG_REQUEST_CODE
			// (1001).
			startActivityForResult(new Intent(this, Menu.class),
					MENU_DIALOG_REQUEST_CODE);
		} catch (Exception e) {
			handleExcepion(e);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == MENU_DIALOG_REQUEST_CODE
					&& resultCode == RESULT_OK) {

				// The value is -1 when the extra is missing, which matches no id, so nothing
				// opens.
				int viewId = data.getIntExtra("RESULT", -1);

				if (viewId == R.id.rlHome) {
					Intent intent = new Intent(this, Home.class);
					// CLEAR_TOP with SINGLE_TOP returns to an existing Home and finishes the
					// screens above it, instead of stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else if (viewId == R.id.rlAbout) {
					startActivity(new Intent(this, About.class));
				}
			}
		} catch (Exception e) {
			handleExcepion(e);
		}
	}

	// Show notification dialog for no internt connection.
	public void alertNoInternet() {
		/** Alert Dialog Code Start */
		try {
			String title = getString(R.string.internet_connection_required_title);
			String message = getString(R.string.internet_connection_required_message);
			String buttonText = getString(R.string.ok);

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(title);
			alert.setMessage(message);

			// Setting Dialog Icon
			alert.setIcon(android.R.drawable.ic_dialog_alert);

			// A null listener means the button only dismisses. setCancelable(false) blocks
			// dismissal by back or by an outside touch.
			alert.setNeutralButton(buttonText, null);

			alert.setCancelable(false);
			alert.show();
		} catch (Exception e) {

		}
		/** Alert Dialog Code End */

	}

	public void showFBInvitation() {

		// Only show invitation if user never invited before
		SharedPreferences sharedPrf = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Presence is what counts, not the value. The key is written only when the user follows
		// the link; "later" leaves it unset, so the invitation can appear again.
		if (sharedPrf.contains("INVITED_TO_FB"))
			return;

		// Show invitation
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.we_miss_you));
		alert.setMessage(getString(R.string.please_visit_our_facebook_page));

		// Setting Dialog Icon
		alert.setIcon(android.R.drawable.ic_dialog_info);

		alert.setPositiveButton(getString(R.string.go_to_facebook_page),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

						// Update sharingdpreferences
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(
										getApplicationContext()).edit();
						editor.putBoolean("INVITED_TO_FB", true);
						editor.commit();

						// Open facebook page
						openFBPage();
					}
				});

		alert.setNegativeButton(getString(R.string.later),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// canceled.
					}
				});

		alert.show();
	}

	// Open the FB page
	// Open through the facewebmodal link if the facebook app version code is
	// high enough, else through the page link.
	// Fall back to the browser if the app is missing or anything fails
	private void openFBPage() {
		try {
			String facebookUrl = "https://www.facebook.com/SamplePage";
			int versionCode = getPackageManager().getPackageInfo(
					"com.facebook.katana", 0).versionCode;
			// At or above this version code the page URL is opened through facewebmodal; below it,
			// the numeric page link is used.
			if (versionCode >= 3002850) {
				Uri uri = Uri.parse("fb://facewebmodal/f?href="
						+ facebookUrl);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("fb://page/000000000000000")));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException means the package is not installed, so the page opens in a
			// browser instead.
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/SamplePage")));

		} catch (Exception e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/SamplePage")));
		}
	}

	// Should be implemented by extendinng abstract class
	public void handleExcepion(Exception exc) {
	}

	// SHould be overriden by extending abstract class
	protected boolean allowAppToRun() {
		// Keep it alwyas true, unless you want to close user access to app.
		return true;
	}

	// Whether ads may be shown
	protected boolean adsCanShow() {
		return true;
	}
}
