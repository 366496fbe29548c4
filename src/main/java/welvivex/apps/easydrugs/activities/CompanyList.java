/*
 * Lists every company under letter headers, with a side letter index that scrolls the list. The
 * grouping is the same as the AI list: a header goes before the first item, and before each change
 * of first letter that falls in a to z. Tapping a company opens DrugList filtered by that
 * company's id, but only when adsCanShow() is true; otherwise it shows the no-internet alert.
 */
package welvivex.apps.easydrugs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import welvivex.apps.easydrugs.R;
import welvivex.apps.easydrugs.adapters.IndexedCompanyAdapter;
import welvivex.apps.easydrugs.adapters.ListViewAlphabeticalIndexer;
import welvivex.apps.easydrugs.entities.Company;
import welvivex.apps.easydrugs.managers.DataManager;

import java.util.List;
import java.util.Locale;

import yogurt.apps.utils.RTLHelper;

public class CompanyList extends MasterActivity implements MasterInterface {

    ListView lvCompanies;
    TextView txtScreenSummary;
    LinearLayout llSideIndexer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_company_list);

            initViews();
            setFonts();

            if (onArabic())
                handleRTL();

            // set the screen title
            super.setScreenTitle(getString(R.string.companies));

            populateList();

            boolean mSubscribedToFullFeatures = Home.mSubscribedToFullFeatures;

        } catch (Exception ex) {
            super.handleExcepion(ex);
        }
    }

    @Override
    public void initViews() {

        super.initViews();

        lvCompanies = (ListView) findViewById(R.id.lvCompanies);
        if (lvCompanies != null) {
            lvCompanies.setOnItemClickListener(onlvCompaniesListItemClickListener);
        }
        txtScreenSummary = (TextView) findViewById(R.id.txtScreenSummary);

        llSideIndexer = (LinearLayout) findViewById(R.id.llSideIndexer);
    }

    @Override
    public void setFonts() {

        super.setFonts();

        txtScreenSummary.setTypeface(typefaceRegular);
    }

    /**
     * Builds the adapter and indexer in one pass, then builds the side index from the finished
     * indexer.
     */
    private void populateList() {

        DataManager manager = new DataManager(this);

        // populate ListView.
        List<Company> result = manager.getAllCompanies();

        ListViewAlphabeticalIndexer indexer = new ListViewAlphabeticalIndexer();
        IndexedCompanyAdapter adapter = new IndexedCompanyAdapter(this, indexer);

        for (int i = 0; i < result.size(); i++) {
            Company company = result.get(i);
            if (i == 0) {
                adapter.addSectionHeaderItem(company);
                adapter.addItem(company);
            } else {
                Company preCompany = result.get(i - 1);
                char currentFirstChar = company.getName().toLowerCase(Locale.ENGLISH).charAt(0);
                char previousFirstChar = preCompany.getName().toLowerCase(Locale.ENGLISH).charAt(0);
                // For example, "Alpha", "Amco", "Beta" give: header, Alpha, Amco, header, Beta; a
                // change to a non-letter first character adds the item with no header.
                if (currentFirstChar == previousFirstChar) {
                    adapter.addItem(company);
                } else if (currentFirstChar != previousFirstChar) {
                    //add the seperator item only in case currentFirstChar is in English.
                    if ((currentFirstChar >= 'a' && currentFirstChar <= 'z')) {
                        adapter.addSectionHeaderItem(company);
                        adapter.addItem(company);
                    } else {
                        adapter.addItem(company);
                    }

                }
            }
        }

        lvCompanies.setAdapter(adapter);

        buildSideIndex(indexer);
    }

    AdapterView.OnItemClickListener onlvCompaniesListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            try {

                // Opening a company's drugs is blocked while adsCanShow() is false, and the
                // no-internet alert is shown instead.
                if (!adsCanShow()) {
                    alertNoInternet();
                    return;
                }

                // Creating intent to pass the company ID to the DrugList Activity.
                Intent detailsIntent = new Intent(CompanyList.this, DrugList.class);
                detailsIntent.putExtra("DRUG_LIST_TYPE", "DRUG_LIST_TYPE_COMPANY");

                // The adapter's row id is passed as the company id under the "COMPANY" key, which
                // DrugList reads for this list type.
                detailsIntent.putExtra("COMPANY", String.valueOf(id));
                startActivity(detailsIntent);

            } catch (Exception ex) {
                handleExcepion(ex);
            }
        }
    };

	View.OnClickListener onIndexItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The tag is the list position stored by buildSideIndex; a tag that is not a number
			// would throw here, and this handler has no catch.
			lvCompanies.setSelection(Integer.parseInt(v.getTag().toString()));
		}
	};
	
	/**
	 * Same side index as the AI list: one letter view per index entry, with ids from 2345 up and
	 * the target list position as its tag.
	 */
	private void buildSideIndex(ListViewAlphabeticalIndexer indexer)
	{
		for (int i = 0; i < indexer.getSize(); i++) {
			TextView txtIndex = new TextView(this);
			txtIndex.setId(2345 + i);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			txtIndex.setLayoutParams(layoutParams);
			
			txtIndex.setText(indexer.getIndexString(i));
			txtIndex.setTag(indexer.getIndexPointingPosition(i));
			
			txtIndex.setTextSize(25);
			txtIndex.setTypeface(typefaceBoldEn);
			txtIndex.setTextColor(getResources().getColor(R.color.appWhite));
			
			txtIndex.setGravity(Gravity.CENTER);
			
			txtIndex.setPadding(0, 5, 0, 5);
			
			//fix appearance
			txtIndex.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_index_button_bg));
			
			
			txtIndex.setOnClickListener(onIndexItemClickListener);
		
			llSideIndexer.addView(txtIndex);
			
		}
	}

    /**
     * Only the summary text is set right-to-left for Arabic.
     */
    @Override
    public void handleRTL() {
        RTLHelper.maketxtRTL(txtScreenSummary);
    }

}
