/*
 * Drives the search screen in both its modes, medicines and active ingredients. It checks plain
 * search, similarity-based smart search, autocomplete, the recent lists and the help and
 * invitation dialogs. Most tests open the search from Home, type into the plain or the smart
 * field, click that field's button and read the list screen that starts. Some tests first shrink
 * the database through changeDatabase to reach the small or empty cases. That must happen after
 * the search is opened and before the search button is clicked.
 */
package welvivex.apps.easydrugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import welvivex.apps.easydrugs.activities.AIList;
import welvivex.apps.easydrugs.activities.DrugDetails;
import welvivex.apps.easydrugs.activities.DrugList;
import welvivex.apps.easydrugs.activities.SearchDrugs;
import welvivex.apps.easydrugs.managers.DBConstants;

import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTest {

	@Test
	public void searchesMedicinesByName() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);

		// Plain search matches regardless of case, so "fevamol" finds both Fevamol products, in
		// this order.
		DrugList list = search(search, R.id.editSearch, "fevamol", R.id.rlBtnSearch, DrugList.class);

		assertEquals(Arrays.asList("Fevamol 500 mg Tablets", "Fevamol Kids 120 mg/5 ml Syrup"), drugNames(list));
	}

	@Test
	public void shortKeywordGivesAToastAndNoSearch() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);
		((EditText) search.findViewById(R.id.editSearch)).setText(" fe ");

		// After trimming, " fe " has only 2 characters, below the minimum of 3, so a toast appears
		// and no list screen starts.
		search.findViewById(R.id.rlBtnSearch).performClick();

		assertEquals("Please enter at least 3 characters", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void autocompleteOffersNamesAndAPickSearchesIt() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);
		AutoCompleteTextView editSearch = search.findViewById(R.id.editSearch);
		// The adapter holds all 17 names, and suggestions start at 3 typed characters, the same
		// minimum the search button enforces.
		assertEquals(17, editSearch.getAdapter().getCount());
		assertEquals(3, editSearch.getThreshold());

		editSearch.setText("Pyrexin 500 mg Tablets");
		// The listener is called with no adapter view, so the search has to take the name from the
		// field's text set just before.
		editSearch.getOnItemClickListener().onItemClick(null, new View(search), 0, 0);

		assertEquals(Arrays.asList("Pyrexin 500 mg Tablets"), drugNames(next(search, DrugList.class)));
	}

	@Test
	public void smartSearchListsTheTenClosestNames() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);

		// "Glucomen" is misspelled; smart search ranks by similarity, so "Glucomin 850 mg Tablets"
		// comes first and the list stops at ten.
		DrugList list = search(search, R.id.editSmartSearch, "Glucomen", R.id.rlBtnSmartSearch, DrugList.class);

		List<String> names = drugNames(list);
		assertEquals(10, names.size());
		assertEquals("Glucomin 850 mg Tablets", names.get(0));
	}

	/** Runs the statement on the app's copy of the database, which opening the search made. */
	private static void changeDatabase(String sql) {
		// The database is opened read-write by path and closed right away, so the screen opened
		// next sees the change.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath(DBConstants.DB_DBName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql);
		db.close();
	}

	@Test
	public void smartSearchesListEveryEntryWhenThereAreFewerThanTen() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);
		// Three medicines remain, fewer than ten, so the list shows all three with the closest
		// first.
		changeDatabase("DELETE FROM Medicine WHERE id > 3");
		DrugList drugs = search(search, R.id.editSmartSearch, "Fevamol", R.id.rlBtnSmartSearch, DrugList.class);
		assertEquals("Fevamol 500 mg Tablets", drugNames(drugs).get(0));
		assertEquals(3, drugNames(drugs).size());

		SearchDrugs aiSearch = openSearch(R.id.rlSearchActiveIngredients);
		// Names are counted distinct because one ingredient name can fill several rows, as the
		// plain search for "acid" shows.
		changeDatabase("DELETE FROM ActiveIngredient WHERE id > 3");
		AIList ais = search(aiSearch, R.id.editSmartSearch, "Paracetmol", R.id.rlBtnSmartSearch, AIList.class);
		assertEquals(3, aiNames(ais).stream().distinct().count());
		assertEquals("Paracetamol", aiNames(ais).get(0));
	}

	@Test
	public void failedIngredientSmartSearchSaysThereAreNoResults() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchActiveIngredients);
		// With the table empty the smart search finds nothing, and the summary line says so.
		changeDatabase("DELETE FROM ActiveIngredient");

		AIList ais = search(search, R.id.editSmartSearch, "Paracetmol", R.id.rlBtnSmartSearch, AIList.class);

		assertEquals("No results to display", text(ais, R.id.txtScreenSummary));
	}

	@Test
	public void searchesActiveIngredientsPlainAndSmart() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchActiveIngredients);
		assertEquals("Type an active ingredient name here",
				((EditText) search.findViewById(R.id.editSearch)).getHint().toString());

		AIList plain = search(search, R.id.editSearch, "acid", R.id.rlBtnSearch, AIList.class);
		// The same ingredient name is listed twice, so rows are not merged by name.
		assertEquals(Arrays.asList("Clavulanic Acid", "Clavulanic Acid"), aiNames(plain));

		AIList smart = search(search, R.id.editSmartSearch, "Paracetmol", R.id.rlBtnSmartSearch, AIList.class);
		assertEquals("Paracetamol", aiNames(smart).get(0));
	}

	@Test
	public void recentListsShowWhatWasOpenedLast() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);
		DrugList found = search(search, R.id.editSearch, "Tablets", R.id.rlBtnSearch, DrugList.class);
		// Opening rows 0, 1 and 0 again tests order and duplicates: the recent list puts the last
		// opened first and keeps one entry per drug, so Pyrexin comes before Fevamol.
		clickRow(found, R.id.lvDrugs, 0, DrugDetails.class);
		clickRow(found, R.id.lvDrugs, 1, DrugDetails.class);
		clickRow(found, R.id.lvDrugs, 0, DrugDetails.class);

		// The recent list is opened from the same search screen, after the detail screens have
		// stored their drugs.
		DrugList recent = click(search, R.id.rlRecent, DrugList.class);
		assertEquals(Arrays.asList("Pyrexin 500 mg Tablets", "Fevamol 500 mg Tablets"), drugNames(recent));

		SearchDrugs aiSearch = openSearch(R.id.rlSearchActiveIngredients);
		AIList ais = search(aiSearch, R.id.editSearch, "Aspirin", R.id.rlBtnSearch, AIList.class);
		// Opening one of the Aspirin results should put Aspirin first in the recent ingredients.
		clickRow(ais, R.id.lvAIs, 1, welvivex.apps.easydrugs.activities.AIDetails.class);
		AIList recentAIs = click(aiSearch, R.id.rlRecent, AIList.class);
		assertEquals("Aspirin", aiNames(recentAIs).get(0));
	}

	@Test
	public void smartSearchHelpShowsOnFocusUntilDismissedForGood() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);
		EditText editSmartSearch = search.findViewById(R.id.editSmartSearch);

		// Focusing the smart field for the first time shows the help dialog.
		editSmartSearch.requestFocus();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertEquals("Smart search", shadowOf(help).getTitle().toString());
		// The positive button dismisses the help for good; idle lets the posted work run before
		// focus moves.
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		search.findViewById(R.id.editSearch).requestFocus();
		editSmartSearch.requestFocus();
		// The same dialog is still the latest and stays hidden, so no new help was shown and the
		// dismissal was remembered.
		assertSame(help, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(help.isShowing());
	}

	@Test
	public void facebookInvitationOpensThePageOnce() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);

		// Calls showFBInvitation directly instead of waiting for the screen's own trigger.
		search.showFBInvitation();
		AlertDialog invitation = ShadowAlertDialog.getLatestAlertDialog();
		invitation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		Intent browser = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.facebook.com/SamplePage", browser.getDataString());
		// Opening the page stores INVITED_TO_FB, so the second call below creates no new dialog.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(search).contains("INVITED_TO_FB"));
		search.showFBInvitation();
		assertSame(invitation, ShadowAlertDialog.getLatestAlertDialog());
	}
}
