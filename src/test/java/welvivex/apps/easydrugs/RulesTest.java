/*
 * Checks rules that several screens rely on, mostly below the interface. These cover the copy of
 * the bundled database, list results kept across recreation, the layout of a filtered ingredient
 * list, capped recent lists, similarity ranking and online reference lookup. The tests that need
 * the app's context take it from Robolectric's application. The screen tests go through the shared
 * search helpers, while the others call the managers directly.
 */
package welvivex.apps.easydrugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import welvivex.apps.easydrugs.activities.AIList;
import welvivex.apps.easydrugs.activities.DrugList;
import welvivex.apps.easydrugs.activities.SearchDrugs;
import welvivex.apps.easydrugs.entities.Drug;
import welvivex.apps.easydrugs.managers.CustomListManager;
import welvivex.apps.easydrugs.managers.DBConstants;
import welvivex.apps.easydrugs.managers.DataManager;
import welvivex.apps.easydrugs.managers.OnlineReferencesManager;
import welvivex.apps.easydrugs.managers.SmartSearchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that the screens rest on. */
public class RulesTest extends AppTest {

	@Test
	public void databaseIsCopiedOnFirstUseAndThePreviousOneDeleted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// An empty file under the previous database name gives the first-use cleanup something to
		// delete.
		File previous = context.getDatabasePath(DBConstants.DB_PreviousDBName);
		previous.getParentFile().mkdirs();
		assertTrue(previous.createNewFile());

		// The first query makes DataManager copy the bundled database; 17 is the number of
		// medicine names it holds.
		assertEquals(17, new DataManager(context).getAllDrugNames().size());

		assertFalse(previous.exists());
		assertTrue(context.getDatabasePath(DBConstants.DB_DBName).exists());
	}

	@Test
	public void drugListKeepsItsResultWhenRecreated() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);
		Intent smartSearch = search(search, R.id.editSmartSearch, "Statinor",
				R.id.rlBtnSmartSearch, DrugList.class).getIntent();
		ActivityController<DrugList> controller = Robolectric.buildActivity(DrugList.class, smartSearch).setup();
		idle();
		List<String> before = drugNames(controller.get());

		// recreate runs the whole destroy and create cycle, as a rotation would; the names must
		// come back the same and in the same order.
		controller.recreate();

		// Ten is the smart search's cap, so the list before recreation was full.
		assertEquals(10, before.size());
		assertEquals(before, drugNames(controller.get()));
	}

	@Test
	public void filteredIngredientListFillsTheWidthWithoutSideIndex() throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchActiveIngredients);

		AIList found = search(search, R.id.editSearch, "ine", R.id.rlBtnSearch, AIList.class);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) found.findViewById(R.id.lvAIs).getLayoutParams();
		// The list hangs below the title separator with no LEFT_OF rule, and the side index has no
		// children, so the list spans the whole width.
		assertEquals(R.id.txtTitleSeparator, params.getRules()[RelativeLayout.BELOW]);
		assertEquals(0, params.getRules()[RelativeLayout.LEFT_OF]);
		assertEquals(0, ((LinearLayout) found.findViewById(R.id.llSideIndexer)).getChildCount());
	}

	@Test
	public void storedListsComeBackNewestFirstAndCapped() {
		Context context = RuntimeEnvironment.getApplication();
		TypeToken<List<Drug>> type = new TypeToken<List<Drug>>() {};
		CustomListManager<Drug> list = new CustomListManager<Drug>(type, "LISTNAME_RECENT_DRUGS", context);
		// One more drug than the cap goes in, with ids counting up from 1; with a cap of 10, ids 1
		// to 11 are added, 11 down to 2 come back, and id 1 is dropped.
		for (int id = 1; id <= CustomListManager.maxListSize + 1; id++)
			list.add(new Drug(id, "Drug " + id, "1", "1", "Tablets"));

		// A second manager with the same key reads back what the first stored, so the list must
		// have been persisted, not just kept in memory.
		List<Drug> stored = new CustomListManager<Drug>(type, "LISTNAME_RECENT_DRUGS", context).getList();

		assertEquals(CustomListManager.maxListSize, stored.size());
		assertEquals(CustomListManager.maxListSize + 1, stored.get(0).getId());
		assertEquals(2, stored.get(stored.size() - 1).getId());
	}

	/**
	 * Presets the similarity so getMostSimilarDrugs can be checked without computing any scores.
	 */
	private static Drug scored(String name, float similarity) {
		Drug drug = new Drug(0, name, "1", "1", "Tablets");
		drug.setSimilarity(similarity);
		return drug;
	}

	@Test
	public void mostSimilarCountsEachCleanedNameOnce() {
		SmartSearchHelper helper = new SmartSearchHelper();
		// cleanDrugName trims the name and drops the strength, so " Adolor Extra  500 mg" becomes
		// "Adolor Extra".
		assertEquals("Adolor Extra", helper.cleanDrugName(" Adolor Extra  500 mg"));

		List<Drug> drugs = new ArrayList<Drug>(Arrays.asList(scored("Beta 1 mg", 0.5f),
				scored("Alpha 1 mg", 0.9f), scored("Alpha 2 mg", 0.8f), scored("Gamma", 0.1f)));
		// The cleaned names are Beta, Alpha, Alpha and Gamma; asking for 2 keeps the two best
		// names, Alpha (0.9 and 0.8) and Beta (0.5), and both Alpha drugs since they share one
		// name, giving three drugs best first.
		List<Drug> best = helper.getMostSimilarDrugs(2, drugs);

		assertEquals(Arrays.asList("Alpha 1 mg", "Alpha 2 mg", "Beta 1 mg"),
				best.stream().map(Drug::getName).toList());
	}

	@Test
	public void unknownReferenceSourceFailsWithAMessage() {
		Context context = RuntimeEnvironment.getApplication();

		// The manager does not know "wikipedia" as a source, so it returns a failed result with a
		// message rather than throwing.
		var data = new OnlineReferencesManager(context).getReferenceLink("aspirin", "wikipedia");

		assertFalse(data.Succeeded);
		assertEquals("No online reference is known for wikipedia", data.errorMessage);
	}
}
