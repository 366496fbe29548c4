/*
 * Home screen that sets up its layout, fonts and right-to-left mirroring, then sends each tap to
 * another activity. onCreate fixes the order: layout first, then view binding, then fonts, then
 * mirroring for non-English locales, then the title. The click handlers (favoriteDrugs,
 * favoriteAIs, openScreen, openPaidUserForm) each start one activity, passing string extras that
 * the target reads. The static mSubscribedToFullFeatures flag is shared state that SearchDrugs
 * copies in its own onCreate. Menu results pass through the logging onActivityResult to
 * MasterActivity, which reopens Home or opens About.
 */
package welvivex.apps.easydrugs.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welvivex.apps.easydrugs.R;

import yogurt.apps.utils.RTLHelper;

/**
 * Besides the screen hooks from MasterInterface, it also acts as a dialog click listener whose
 * onClick does nothing.
 */
public class Home extends MasterActivity implements
		MasterInterface, DialogInterface.OnClickListener {

	/**
	 * Log tag used by onActivityResult; SearchDrugs declares the same value.
	 */
	static final String TAG = "EasyDrug";

	static final String easy_drug_subscription = "easy_drugs_egy_150_yearly_sub";
	static final String easy_drugs_one_time_purchase = "easy_drugs_one_time_purchase";

	// Does the user have the premium upgrade?
	public static boolean mSubscribedToFullFeatures = false;

	// Private intent codes
	static final int RC_REQUEST = 10001;

	// Textviews
	TextView txtHomeSummary, txtTitleSearch, txtTitleBrowse, txtSearchDrugs,
			txtSearchActiveIngredients, txtFavoriteDrugs, txtFavoriteAIs,
			txtByCategory, txtByCompany, txtByActiveIngredient;

	// IamgeViews
	ImageView imgTitleSearch, imgTitleBrowse, imgSearchDrugs,
			imgSearchActiveIngredients, imgFavoriteDrugs, imgFavoriteAIs,
			imgByCategory, imgByCompany, imgByActiveIngredient;

	/**
	 * Each step depends on the one before it: findViewById needs the content view, and setFonts,
	 * handleRTL and setScreenTitle dereference fields that initViews fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstance) {
		try {

			// Call super and set content view
			super.onCreate(savedInstance);
			// Set after super.onCreate, which has already called requestWindowFeature and set the
			// fullscreen flags on the window.
			setContentView(R.layout.activity_home);

			if (!allowAppToRun())
				finish();

			// Init views and set fonts
			initViews();
			setFonts();

			// onArabic is true for every default locale whose language is not "en", so French, for
			// example, also gets the mirrored layout.
			if (onArabic()) {
				handleRTL();
			}

			// The title goes into txtScreenTitle, which super.initViews binds, so this must follow
			// initViews.
			super.setScreenTitle(getString(R.string.home));

		} catch (Exception e) {
			// Home does not override handleExcepion, and MasterActivity's version is empty, so any
			// exception during setup is dropped and the screen stays half set up.
			super.handleExcepion(e);
		}
	}

	/*
	 * Activity overriden methods
	 * 
	 */

	public void openPaidUserForm(View v) {

		// Opens AccountDataWebView with no extras.
		startActivity(new Intent(Home.this, AccountDataWebView.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * Screen setup methods
	 * 
	 */

	@Override
	public void initViews() {

		// Call super
		super.initViews();

		// Textviews
		txtHomeSummary = (TextView) findViewById(R.id.txtHomeSummary);
		// Nothing below checks these views for null; setFonts and handleRTL use them directly, so
		// each id must exist in activity_home.
		txtTitleSearch = (TextView) findViewById(R.id.txtTitleSearch);
		txtTitleBrowse = (TextView) findViewById(R.id.txtTitleBrowse);
		txtSearchDrugs = (TextView) findViewById(R.id.txtSearchDrugs);
		txtSearchActiveIngredients = (TextView) findViewById(R.id.txtSearchActiveIngredients);
		txtFavoriteDrugs = (TextView) findViewById(R.id.txtFavoriteDrugs);
		txtFavoriteAIs = (TextView) findViewById(R.id.txtFavoriteAIs);
		txtByCategory = (TextView) findViewById(R.id.txtByCategory);
		txtByCompany = (TextView) findViewById(R.id.txtByCompany);
		txtByActiveIngredient = (TextView) findViewById(R.id.txtByActiveIngredient);

		// ImageViews
		imgTitleSearch = (ImageView) findViewById(R.id.imgTitleSearch);
		imgTitleBrowse = (ImageView) findViewById(R.id.imgTitleBrowse);
		imgSearchDrugs = (ImageView) findViewById(R.id.imgSearchDrugs);
		imgSearchActiveIngredients = (ImageView) findViewById(R.id.imgSearchActiveIngredients);
		imgFavoriteDrugs = (ImageView) findViewById(R.id.imgFavoriteDrugs);
		imgFavoriteAIs = (ImageView) findViewById(R.id.imgFavoriteAIs);
		imgByCategory = (ImageView) findViewById(R.id.imgByCategory);
		imgByCompany = (ImageView) findViewById(R.id.imgByCompany);
		imgByActiveIngredient = (ImageView) findViewById(R.id.imgByActiveIngredient);
	}

	/**
	 * super.setFonts styles the header with typefaces that MasterActivity.onCreate picked by
	 * locale: Economica for English, Baseet otherwise.
	 */
	@Override
	public void setFonts() {

		// Call super and set fonts of parent
		super.setFonts();

		// Home page summary is styled with baseet always
		txtHomeSummary.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Baseet_ar.ttf"));

		// Set titles fonts. Font here differs based on language. But
		// typefaceRegular is easy to work with in this case since it already
		// contains the correct font of the language
		txtTitleSearch.setTypeface(typefaceRegular);
		txtTitleBrowse.setTypeface(typefaceRegular);

		txtSearchDrugs.setTypeface(typefaceRegular);
		txtSearchActiveIngredients.setTypeface(typefaceRegular);

		txtFavoriteDrugs.setTypeface(typefaceRegular);
		txtFavoriteAIs.setTypeface(typefaceRegular);

		txtByCategory.setTypeface(typefaceRegular);
		txtByCompany.setTypeface(typefaceRegular);

		txtByActiveIngredient.setTypeface(typefaceRegular);
	}

	/*
	 * 
	 * ONCLICK Functions for screen views
	 */

	public void favoriteDrugs(View v) {
		// Favoraite drugs
		Intent favoriteDrugsIntent = new Intent(this, DrugList.class);
		// DrugList reads the list mode from the DRUG_LIST_TYPE key; SearchDrugs sends other values
		// on the same key, such as INTENT_DRUG_LIST_TYPE_RECENT.
		favoriteDrugsIntent.putExtra("DRUG_LIST_TYPE",
				"INTENT_DRUG_LIST_TYPE_FAVORITES");
		startActivity(favoriteDrugsIntent);
	}

	public void favoriteAIs(View v) {
		// Favorite active ingredients
		Intent favoriteAIsIntent = new Intent(this, AIList.class);
		// AIList takes the same key and value as DrugList, so one extra name serves both lists.
		favoriteAIsIntent.putExtra("DRUG_LIST_TYPE",
				"INTENT_DRUG_LIST_TYPE_FAVORITES");
		startActivity(favoriteAIsIntent);
	}

	/**
	 * Picks the target by the clicked view's id; an id that no case matches does nothing.
	 */
	public void openScreen(View v) {
		try {
			// Get view id
			int viewId = v.getId();

			// start the appropriate intent
			switch (viewId) {

			// The browse screens get no DRUG_LIST_TYPE extra, unlike the favorites handlers above.
			case R.id.rlByActiveIngredient:
				startActivity(new Intent(this, AIList.class));
				break;

			case R.id.rlByCategory:
				startActivity(new Intent(this, CategoryList.class));
				break;

			case R.id.rlByCompany:
				startActivity(new Intent(this, CompanyList.class));
				break;

			// SearchDrugs calls getExtras().getString("SEARCH_TYPE").equals(...) with no null
			// check, so every launch of it must carry this extra.
			case R.id.rlSearchActiveIngredients:
				Intent searchAIIntent = new Intent(this, SearchDrugs.class);
				searchAIIntent.putExtra("SEARCH_TYPE", "SEARCH_TYPE_AI");
				startActivity(searchAIIntent);
				break;

			case R.id.rlSearchDrugs:
				Intent searchDrugIntent = new Intent(this, SearchDrugs.class);
				searchDrugIntent.putExtra("SEARCH_TYPE", "SEARCH_TYPE_DRUG");
				startActivity(searchDrugIntent);
				break;
			}
		} catch (Exception e) {
			super.handleExcepion(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs, then defers to MasterActivity, which acts on request code 1001 with
		// RESULT_OK: rlHome reopens Home with CLEAR_TOP and SINGLE_TOP, and rlAbout opens About.
		Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 
	 * Handle ALL Arabic Language views through this method RTL
	 * 
	 */

	@Override
	public void handleRTL() {
		// Summary
		RTLHelper.maketxtRTL(txtHomeSummary);

		// Search Title
		RTLHelper.alignParentRight(imgTitleSearch);
		// The icon is pinned to the right edge first, then the title is placed to its left by the
		// icon's id, mirroring the English layout.
		RTLHelper.maketxtRTL(txtTitleSearch);
		RTLHelper.toLeftOf(txtTitleSearch, R.id.imgTitleSearch);

		// Search by drug
		RTLHelper.maketxtRTL(txtSearchDrugs);

		// Browse Title
		RTLHelper.alignParentRight(imgTitleBrowse);
		RTLHelper.maketxtRTL(txtTitleBrowse);
		RTLHelper.toLeftOf(txtTitleBrowse, R.id.imgTitleBrowse);

		// Search by drug
		RTLHelper.maketxtRTL(txtSearchDrugs);
		RTLHelper.toLeftOf(txtSearchDrugs, R.id.imgSearchDrugs);
		RTLHelper.alignParentRight(imgSearchDrugs);
		// Every row icon gets the same setMargin(0, 0, 40, 0) call, so a spacing change must be
		// made to all seven.
		RTLHelper.setMargin(imgSearchDrugs, 0, 0, 40, 0);

		RTLHelper.maketxtRTL(txtSearchActiveIngredients);
		RTLHelper.toLeftOf(txtSearchActiveIngredients,
				R.id.imgSearchActiveIngredients);
		RTLHelper.alignParentRight(imgSearchActiveIngredients);
		RTLHelper.setMargin(imgSearchActiveIngredients, 0, 0, 40, 0);

		// favorites

		RTLHelper.maketxtRTL(txtFavoriteDrugs);
		RTLHelper.toLeftOf(txtFavoriteDrugs, R.id.imgFavoriteDrugs);
		RTLHelper.alignParentRight(imgFavoriteDrugs);
		RTLHelper.setMargin(imgFavoriteDrugs, 0, 0, 40, 0);

		RTLHelper.maketxtRTL(txtFavoriteAIs);
		RTLHelper.toLeftOf(txtFavoriteAIs, R.id.imgFavoriteAIs);
		RTLHelper.alignParentRight(imgFavoriteAIs);
		RTLHelper.setMargin(imgFavoriteAIs, 0, 0, 40, 0);

		// Browse by

		RTLHelper.maketxtRTL(txtByCategory);
		RTLHelper.toLeftOf(txtByCategory, R.id.imgByCategory);
		RTLHelper.alignParentRight(imgByCategory);
		RTLHelper.setMargin(imgByCategory, 0, 0, 40, 0);

		RTLHelper.maketxtRTL(txtByCompany);
		RTLHelper.toLeftOf(txtByCompany, R.id.imgByCompany);
		RTLHelper.alignParentRight(imgByCompany);
		RTLHelper.setMargin(imgByCompany, 0, 0, 40, 0);

		RTLHelper.maketxtRTL(txtByActiveIngredient);
		RTLHelper.toLeftOf(txtByActiveIngredient, R.id.imgByActiveIngredient);
		RTLHelper.alignParentRight(imgByActiveIngredient);
		RTLHelper.setMargin(imgByActiveIngredient, 0, 0, 40, 0);

	}

	/**
	 * Clicks on any dialog that uses this activity as its listener are ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
