package welvivex.apps.easydrugs.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import welvivex.apps.easydrugs.R;
import welvivex.apps.easydrugs.managers.DataManager;

import java.util.List;

/**
 * Search screen for drugs or active ingredients. It must be started with SEARCH_TYPE set to
 * "SEARCH_TYPE_DRUG" or "SEARCH_TYPE_AI". Without extras, getExtras() is null and setup fails.
 */
public class SearchDrugs extends MasterActivity implements MasterInterface {

	// Controls
	TextView txtRecent, txtBtnSearch, txtSmartSearchDesc, txtBtnSmartSearch;
	AutoCompleteTextView editSearch;
	EditText editSmartSearch;

	/**
	 * Set by an autocomplete pick, so executeSearch starts the search even though the clicked view
	 * is neither search button.
	 */
	boolean IsSearch = false;
	
	// Boolean value to encode if user is subscribed for full features or not
	boolean mSubscribedToFullFeatures = false;
	
	// Private intent codes
		static final int RC_REQUEST = 10001;
		/**
		 * Same values as in Home.
		 */
		static final String easy_drugs_one_time_purchase = "easy_drugs_one_time_purchase";
		static final String easy_drug_subscription = "easy_drugs_egy_150_yearly_sub";
		static final String TAG = "EasyDrug";

	@Override
	protected void onCreate(Bundle savedInstance) {
		// Call parent and set view
		try {
			super.onCreate(savedInstance);
			setContentView(R.layout.activity_search_drugs);

			// Set fonts and handle RTL text
			initViews();
			setFonts();
			if (onArabic())
				handleRTL();

			// Initialze the views specific to search button pressed
			initSearchViews();
			
			// Is user premium?
			boolean mSubscribedToFullFeatures = Home.mSubscribedToFullFeatures;
			
			// Maybe show advertising fb page
			if (Math.random() < 0.5 && Math.random() < 0.5)
				showFBInvitation();

		} catch (Exception e) {
			super.handleExcepion(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initViews() {
		// Call super
		super.initViews();

		// Init views
		editSearch = (AutoCompleteTextView) findViewById(R.id.editSearch);
		txtBtnSearch = (TextView) findViewById(R.id.txtBtnSearch);

		// Smart search
		txtSmartSearchDesc = (TextView) findViewById(R.id.txtSmartSearchDesc);
		editSmartSearch = (EditText) findViewById(R.id.editSmartSearch);
		// The listener is a field initialized at construction, so it already exists when initViews
		// runs.
		editSmartSearch
				.setOnFocusChangeListener(editSmartSearchOnFocusChangeListener);
		txtBtnSmartSearch = (TextView) findViewById(R.id.txtBtnSmartSearch);

		txtRecent = (TextView) findViewById(R.id.txtRecent);
	}

	@Override
	public void setFonts() {
		// Set fonts for title on top
		super.setFonts();

		// Both input fields always use the English typeface; labels and buttons follow the
		// language.
		editSearch.setTypeface(typefaceRegularEn);
		txtBtnSearch.setTypeface(typefaceRegular);
		txtSmartSearchDesc.setTypeface(typefaceRegular);
		editSmartSearch.setTypeface(typefaceRegularEn);

		txtBtnSmartSearch.setTypeface(typefaceRegular);
		txtRecent.setTypeface(typefaceRegular);
	}

	/*
	 * 
	 * OTHER Methods
	 */

	public void initSearchViews() {
		// Set screen title based on search type
		String searchType = getIntent().getExtras().getString("SEARCH_TYPE");

		if (searchType.equals("SEARCH_TYPE_DRUG")) {

			// Show screen title
			super.setScreenTitle(getString(R.string.search_drugs));
		} else if (searchType.equals("SEARCH_TYPE_AI")) {

			// Show screen title
			super.setScreenTitle(getString(R.string.search_ai));
			// Only the AI type changes the hints; the drug type keeps the layout's hints.
			editSearch.setHint(getString(R.string.type_ai_name_here_));
			editSmartSearch.setHint(getString(R.string.type_ai_name_here_));
		}

		// Setup auto complete text view
		initAutoComplete();

	}

	private void initAutoComplete() {
		String searchType = getIntent().getExtras().getString("SEARCH_TYPE");
		DataManager dataManger = new DataManager(this);
		List<String> nameList = null;
		if (searchType.equals("SEARCH_TYPE_DRUG")) {
			// Get all drug names
			nameList = dataManger.getAllDrugNames();
		} else if (searchType.equals("SEARCH_TYPE_AI")) {
			// Get all ai names
			nameList = dataManger.getAllAINames();
		}

		// Make array adapter and set it to autocomplete
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, nameList);
		// Suggestions start after three typed characters, the same minimum that executeSearch
		// enforces.
		editSearch.setAdapter(adapter);

		// Set threshold
		editSearch.setThreshold(3);

		// Open a new activit when a choice from auocomplete is clicked
		editSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The row view passed on has an id matching neither button, so executeSearch reads
			// editSearch and relies on IsSearch.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Set global variable
				IsSearch = true;

				// Call execute function
				executeSearch(view);
			}
		});

	}

	public void openRecentList(View v) {
		// Get search type from extras
		String searchType = getIntent().getExtras().getString("SEARCH_TYPE");

		Intent intent = null;
		if (searchType.equals("SEARCH_TYPE_DRUG")) {
			// Get recent drugs
			intent = new Intent(this, DrugList.class);
		} else if (searchType.equals("SEARCH_TYPE_AI")) {
			// Get recent ai
			intent = new Intent(this, AIList.class);
		}

		// Recent lists share the DRUG_LIST_TYPE key with search results; only the value differs.
		intent.putExtra("DRUG_LIST_TYPE", "INTENT_DRUG_LIST_TYPE_RECENT");
		startActivity(intent);
	}

	public void executeSearch(View v) {
		try {
			// Get keyword and check if at least three characters
			String keyWord = null;

			// The smart search button reads its own field. Every other view, autocomplete rows
			// included, reads editSearch.
			if (v.getId() == R.id.rlBtnSmartSearch)
				keyWord = String.valueOf(editSmartSearch.getText());
			else
				keyWord = String.valueOf(editSearch.getText());

			// Length is checked after trimming. For example, " ab " counts as 2 and is rejected,
			// but the untrimmed text is what gets sent as KEYWORD.
			if (keyWord.trim().length() < 3) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.enter_3_chars_as_keyword),
						Toast.LENGTH_LONG).show();
				return;
			}

			// Get search type from extras
			String searchType = getIntent().getExtras().getString("SEARCH_TYPE");
			Intent searchIntent = null;
			if (searchType.equals("SEARCH_TYPE_DRUG")) {
				searchIntent = new Intent(this, DrugList.class);
			} else if (searchType.equals("SEARCH_TYPE_AI")) {
				searchIntent = new Intent(this, AIList.class);
			}

			// Set list type, handle smart search
			if (v.getId() == R.id.rlBtnSmartSearch)
				searchIntent.putExtra("DRUG_LIST_TYPE",
						"INTENT_DRUG_LIST_TYPE_SMART_SEARCH");
			else
				searchIntent.putExtra("DRUG_LIST_TYPE", "DRUG_LIST_TYPE_SEARCH");

			// Open next intent with keyword
			if (v.getId() == R.id.rlBtnSmartSearch) {
				searchIntent.putExtra("KEYWORD", keyWord);
				startActivity(searchIntent);
			}

			if (IsSearch) {
				searchIntent.putExtra("KEYWORD", keyWord);
				startActivity(searchIntent);
				// Reset so the flag covers only the pick that set it.
				IsSearch = false;
			}

			if (v.getId() == R.id.rlBtnSearch) {
				searchIntent.putExtra("KEYWORD", keyWord);
				startActivity(searchIntent);
			}
		} catch (Exception e) {
			super.handleExcepion(e);
		}
	}

	/*
	 * 
	 * Handle ALL Arabic Language views through this method
	 */

	@Override
	public void handleRTL() {

	}

	/*
	 * 
	 * Listners
	 * 
	 * 
	 */

	View.OnFocusChangeListener editSmartSearchOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {

			// Only gaining focus shows help; losing focus is ignored.
			if (!hasFocus)
				return;

			// Show help only if it never been showed to user before
			SharedPreferences sharedPrf = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// Presence is what counts. The key is written only by "don't show again". OK leaves it
			// unset, so help appears on each later focus.
			if (sharedPrf.contains("PREF_HELP_SMART_SEARCH"))
				return;

			// Show dialog
			AlertDialog.Builder alert = new AlertDialog.Builder(
					SearchDrugs.this);
			alert.setTitle(getString(R.string.smart_search));
			alert.setMessage(getString(R.string.aprox_search_detailed_desc));

			// Setting Dialog Icon
			alert.setIcon(android.R.drawable.ic_dialog_info);

			alert.setPositiveButton(getString(R.string.don_t_show_again_),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext())
									.edit();
							editor.putBoolean("PREF_HELP_SMART_SEARCH", true);
							editor.commit();
						}
					});

			alert.setNegativeButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// canceled.
						}
					});

			alert.show();
		}
	};
}
