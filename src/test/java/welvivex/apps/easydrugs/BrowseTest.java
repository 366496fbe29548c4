/*
 * Checks browsing from Home by company, by active ingredient and by category against the shipped
 * database. The company and ingredient lists are checked through their side letter index: tapping
 * a letter must select the row with that letter's first name, and a row next to it is then opened.
 * The category test walks two levels down the tree to a leaf's medicines.
 */
package welvivex.apps.easydrugs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import welvivex.apps.easydrugs.activities.AIDetails;
import welvivex.apps.easydrugs.activities.AIList;
import welvivex.apps.easydrugs.activities.CategoryList;
import welvivex.apps.easydrugs.activities.CompanyList;
import welvivex.apps.easydrugs.activities.DrugList;
import welvivex.apps.easydrugs.entities.AI;
import welvivex.apps.easydrugs.entities.Company;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrowseTest extends AppTest {

	/**
	 * Returns the texts of the side index's letter views, in display order.
	 */
	private static List<String> sideIndex(Activity activity) {
		LinearLayout indexer = activity.findViewById(R.id.llSideIndexer);
		List<String> letters = new ArrayList<String>();
		for (int i = 0; i < indexer.getChildCount(); i++)
			letters.add(((TextView) indexer.getChildAt(i)).getText().toString());
		return letters;
	}

	/** Taps the side index's letter and returns the row the list then shows selected. */
	private static int tapIndex(Activity activity, int listId, String letter) {
		LinearLayout indexer = activity.findViewById(R.id.llSideIndexer);
		// Finds the letter's view by its position among the index texts, so the letter must be
		// present in the index.
		indexer.getChildAt(sideIndex(activity).indexOf(letter)).performClick();
		// Lets any posted selection work run before the selected position is read.
		idle();
		return ((ListView) activity.findViewById(listId)).getSelectedItemPosition();
	}

	@Test
	public void companiesAreIndexedByLetterAndOpenTheirMedicines() throws Exception {
		CompanyList companies = click(launch(), R.id.rlByCompany, CompanyList.class);

		assertEquals(Arrays.asList("#", "A", "B", "C", "D"), sideIndex(companies));
		int row = tapIndex(companies, R.id.lvCompanies, "B");
		assertEquals("Bayan Medical", ((Company) items(companies, R.id.lvCompanies).get(row)).getName());

		DrugList medicines = clickRow(companies, R.id.lvCompanies, row + 1, DrugList.class);
		assertEquals(Arrays.asList("Fevamol 500 mg Tablets", "Fevamol Kids 120 mg/5 ml Syrup",
				"Flamex 50 mg Tablets"), drugNames(medicines));
	}

	@Test
	public void activeIngredientsAreIndexedByLetterAndOpenTheirDetails() throws Exception {
		AIList ais = click(launch(), R.id.rlByActiveIngredient, AIList.class);

		assertEquals(Arrays.asList("#", "A", "C", "D", "H", "I", "L", "M", "O", "P"), sideIndex(ais));
		int row = tapIndex(ais, R.id.lvAIs, "H");
		assertEquals("Hydrocortisone", ((AI) items(ais, R.id.lvAIs).get(row)).getName());

		AIDetails details = clickRow(ais, R.id.lvAIs, row + 1, AIDetails.class);
		assertEquals("Hydrocortisone", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
	}

	private static List<String> categoryNames(Activity activity) {
		// The adapter's items here are the plain name strings, so String.valueOf returns them
		// unchanged.
		return items(activity, R.id.lvCategories).stream().map(String::valueOf).toList();
	}

	@Test
	public void categoriesOpenSubCategoriesThenTheirMedicines() throws Exception {
		CategoryList top = click(launch(), R.id.rlByCategory, CategoryList.class);
		// The top level is parent "0", sorted by name without regard to case.
		assertEquals(Arrays.asList("Analgesics", "Antibiotics", "Antidiabetics", "Antihistamines",
				"Dermatology", "Gastrointestinal", "Lipid lowering"), categoryNames(top));

		// Analgesics has sub-categories, so the click opens another CategoryList.
		CategoryList analgesics = clickRow(top, R.id.lvCategories, 0, CategoryList.class);
		assertEquals(Arrays.asList("Non-opioid analgesics", "NSAIDs"), categoryNames(analgesics));

		// Position 1 is NSAIDs, which has no sub-categories, so DrugList opens with its medicines
		// in the order getDrugsByCategory returns.
		DrugList nsaids = clickRow(analgesics, R.id.lvCategories, 1, DrugList.class);
		assertEquals(Arrays.asList("Ibufen 400 mg Tablets", "Flamex 50 mg Tablets"), drugNames(nsaids));
	}
}
