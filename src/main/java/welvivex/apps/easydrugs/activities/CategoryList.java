/*
 * Lists one level of the category tree and moves down it. populateList reads the parent id from
 * the CATEGORY extra, using "0" for the top level when it is absent, and keeps the rows in result,
 * which the click listener indexes by list position. A click looks up the tapped category's
 * children. With none it opens DrugList for that category, otherwise another CategoryList for the
 * next level, and both get the id in the CATEGORY extra.
 */
package welvivex.apps.easydrugs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import welvivex.apps.easydrugs.R;
import welvivex.apps.easydrugs.entities.Category;
import welvivex.apps.easydrugs.managers.DataManager;

import java.util.ArrayList;
import java.util.List;

import yogurt.apps.utils.RTLHelper;

/**
 * The categories under the one in the "CATEGORY" extra, or the top level without it. A category
 * with sub-categories opens this screen for them; one without opens DrugList for its medicines.
 */
public class CategoryList extends MasterActivity implements MasterInterface {

	ListView lvCategories;
	TextView txtScreenSummary;
	/**
	 * Kept in the same order as the adapter's names, so a row position indexes it directly.
	 */
	List<Category> result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_category_list);

			initViews();
			setFonts();
			if (onArabic())
				handleRTL();

			super.setScreenTitle(getString(R.string.categories));

			populateList();
		} catch (Exception e) {
			super.handleExcepion(e);
		}
	}

	@Override
	public void initViews() {
		super.initViews();

		lvCategories = (ListView) findViewById(R.id.lvCategories);
		lvCategories.setOnItemClickListener(onlvCategoriesListItemClickListener);

		txtScreenSummary = (TextView) findViewById(R.id.txtScreenSummary);
	}

	@Override
	public void setFonts() {
		super.setFonts();

		txtScreenSummary.setTypeface(typefaceRegular);
	}

	private void populateList() {
		String parentId = getIntent().getStringExtra("CATEGORY");
		result = new DataManager(this).getCategories(parentId == null ? "0" : parentId);

		List<String> names = new ArrayList<String>();
		for (Category category : result)
			names.add(category.getName());
		lvCategories.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));

		// An empty level leaves the list blank and says so in the summary; otherwise the summary
		// text is left unchanged.
		if (result.size() == 0)
			txtScreenSummary.setText(getString(R.string.no_results_to_display));
	}

	AdapterView.OnItemClickListener onlvCategoriesListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				String categoryId = String.valueOf(result.get(position).getId());

				Intent intent;
				// A second query, made only to decide whether the tapped category is a leaf. In
				// the tests, Analgesics has children and opens another CategoryList, while NSAIDs
				// has none and opens DrugList.
				if (new DataManager(CategoryList.this).getCategories(categoryId).isEmpty()) {
					intent = new Intent(CategoryList.this, DrugList.class);
					intent.putExtra("DRUG_LIST_TYPE", "DRUG_LIST_TYPE_CATEGORY");
				} else {
					intent = new Intent(CategoryList.this, CategoryList.class);
				}
				intent.putExtra("CATEGORY", categoryId);
				startActivity(intent);
			} catch (Exception e) {
				handleExcepion(e);
			}
		}
	};

	@Override
	public void handleRTL() {
		RTLHelper.maketxtRTL(txtScreenSummary);
	}
}
