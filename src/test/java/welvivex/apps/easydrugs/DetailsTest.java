/*
 * Checks the medicine and active-ingredient detail screens reached through search: their fields,
 * links to related lists, folding sections, similar medicines, the favourite star and the online
 * reference links. openDrug and openAI go from Home through a search to a result row. Each test
 * then clicks views and follows the screen they start, or reads toasts and dialogs. The favourite
 * test keeps one Home instance and reopens its lists after each toggle to see the change.
 */
package welvivex.apps.easydrugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import welvivex.apps.easydrugs.activities.AIDetails;
import welvivex.apps.easydrugs.activities.AIList;
import welvivex.apps.easydrugs.activities.DrugDetails;
import welvivex.apps.easydrugs.activities.DrugList;
import welvivex.apps.easydrugs.activities.Home;
import welvivex.apps.easydrugs.activities.SearchDrugs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailsTest extends AppTest {

	/** Home, search medicines for the keyword, then the first medicine found. */
	static DrugDetails openDrug(String keyword) throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchDrugs);
		DrugList found = search(search, R.id.editSearch, keyword, R.id.rlBtnSearch, DrugList.class);
		return clickRow(found, R.id.lvDrugs, 0, DrugDetails.class);
	}

	/**
	 * Opens the result row at position 1, where openDrug uses position 0.
	 */
	static AIDetails openAI(String keyword) throws Exception {
		SearchDrugs search = openSearch(R.id.rlSearchActiveIngredients);
		AIList found = search(search, R.id.editSearch, keyword, R.id.rlBtnSearch, AIList.class);
		return clickRow(found, R.id.lvAIs, 1, AIDetails.class);
	}

	/**
	 * Every child of the layout must be a TextView, or the cast fails.
	 */
	static List<String> texts(LinearLayout layout) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < layout.getChildCount(); i++)
			texts.add(((TextView) layout.getChildAt(i)).getText().toString());
		return texts;
	}

	@Test
	public void detailsShowCompanyFormPriceIngredientsAndCategories() throws Exception {
		DrugDetails details = openDrug("Moxiclav");

		assertEquals("Moxiclav 1 g Tablets", text(details, R.id.txtName));
		assertEquals("Amira Labs", text(details, R.id.txtCompany));
		assertEquals("Tablets", text(details, R.id.txtForm));
		assertEquals("85.00", text(details, R.id.txtPrice));
		LinearLayout ais = details.findViewById(R.id.llAIs);
		// Ingredient names and strengths alternate as separate views, so child 2 below is the
		// second ingredient's name.
		assertEquals(Arrays.asList("Amoxicillin", "875 mg", "Clavulanic Acid", "125 mg"), texts(ais));
		LinearLayout categories = details.findViewById(R.id.llCategories);
		assertEquals(Arrays.asList("Penicillins"), texts(categories));

		// Opens the category's medicines; next also checks that the screen started was DrugList.
		categories.getChildAt(0).performClick();
		assertEquals(Arrays.asList("Amoxitab 500 mg Capsules", "Moxiclav 1 g Tablets"),
				drugNames(next(details, DrugList.class)));
		ais.getChildAt(2).performClick();
		assertEquals("Clavulanic Acid", text(next(details, AIDetails.class), R.id.txtName));
	}

	@Test
	public void sectionsFoldAndLeafletIsComingSoon() throws Exception {
		DrugDetails details = openDrug("Moxiclav");
		View ais = details.findViewById(R.id.llAIs);

		// A second tap on the label must restore the section, so the label toggles it and does not
		// only hide it.
		details.findViewById(R.id.txtAILabel).performClick();
		assertEquals(View.GONE, ais.getVisibility());
		details.findViewById(R.id.txtAILabel).performClick();
		assertEquals(View.VISIBLE, ais.getVisibility());

		details.findViewById(R.id.txtLeaflet).performClick();
		assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
		// Moxiclav has no similar medicine, so the label shows the text for none.
		assertEquals("No similar medicines", text(details, R.id.txtSimilar));
	}

	@Test
	public void similarsShareFormAndStrengthsSortedByPrice() throws Exception {
		// Only "Adolor 500 mg Tablets" contains this keyword. Its similars must be the two other
		// medicines with the same form and strengths, not itself.
		DrugDetails details = openDrug("Adolor 500");
		assertEquals("Similar medicines", text(details, R.id.txtSimilar));

		DrugList similars = click(details, R.id.rlBtnSimilar, DrugList.class);

		assertEquals(Arrays.asList("Pyrexin 500 mg Tablets", "Fevamol 500 mg Tablets"), drugNames(similars));
	}

	private static int starOf(Activity activity) {
		ImageView star = activity.findViewById(R.id.imgFavorite);
		// Compares the drawable by the resource it was created from, which Robolectric records.
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void starsToggleFavouritesThatHomeLists() throws Exception {
		DrugDetails details = openDrug("Ibufen");
		assertEquals(R.drawable.star_empty_100, starOf(details));

		details.findViewById(R.id.imgFavorite).performClick();
		assertEquals(R.drawable.star_filled_100, starOf(details));
		// This Home is used to open the favourite lists after each toggle.
		Home home = (Home) launch();
		assertEquals(Arrays.asList("Ibufen 400 mg Tablets"),
				drugNames(click(home, R.id.rlFavoriteDrugs, DrugList.class)));

		// The details screen stays usable after Home is launched, so the star is tapped again to
		// remove the medicine.
		details.findViewById(R.id.imgFavorite).performClick();
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
		DrugList none = click(home, R.id.rlFavoriteDrugs, DrugList.class);
		// An empty favourites list shows the summary text instead of rows.
		assertEquals("No results to display", text(none, R.id.txtScreenSummary));

		// Ingredients are listed from their own Home row, rlFavoriteAIs.
		AIDetails ai = openAI("Omeprazole");
		ai.findViewById(R.id.imgFavorite).performClick();
		assertEquals(R.drawable.star_filled_100, starOf(ai));
		assertEquals("Omeprazole", aiNames(click(home, R.id.rlFavoriteAIs, AIList.class)).get(0));
	}

	@Test
	public void ingredientOpensTheMedicinesThatHoldIt() throws Exception {
		AIDetails ai = openAI("Paracetamol");

		DrugList medicines = click(ai, R.id.txtMedicineListLink, DrugList.class);

		// The medicines holding the ingredient, in the order getDrugsByAI returns them.
		assertEquals(Arrays.asList("Pyrexin 500 mg Tablets", "Fevamol 500 mg Tablets",
				"Pyrexin Forte 1000 mg Tablets", "Fevamol Kids 120 mg/5 ml Syrup", "Adolor 500 mg Tablets",
				"Adolor Extra Tablets"),
				drugNames(medicines));
	}

	@Test
	public void onlineReferencesOpenTheSitesSearch() throws Exception {
		AIDetails ai = openAI("Clavulanic");

		ai.findViewById(R.id.rlMedscape).performClick();
		// idle runs the posted background work so that the started intent is recorded.
		idle();
		Intent medscape = shadowOf(ai).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, medscape.getAction());
		// The name arrives in lower case, and Uri.encode turns its space into %20.
		assertEquals("https://search.medscape.com/search/?q=clavulanic%20acid", medscape.getDataString());

		ai.findViewById(R.id.rlDrugsdotcom).performClick();
		idle();
		assertEquals("https://www.drugs.com/search.php?searchterm=clavulanic%20acid",
				shadowOf(ai).getNextStartedActivity().getDataString());
	}

	@Test
	public void withoutNetworkTheReferenceDialogSaysWhy() throws Exception {
		AIDetails ai = openAI("Aspirin");
		ConnectivityManager connectivity = (ConnectivityManager) ai.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getReferenceLink fails before it builds any link.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		ai.findViewById(R.id.rlMedscape).performClick();
		idle();

		// No browser is started; the failure message is shown in a dialog instead.
		assertNull(shadowOf(ai).getNextStartedActivity());
		assertEquals("Please connect to the internet and try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
