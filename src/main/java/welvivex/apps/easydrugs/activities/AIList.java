/*
 * Lists active ingredients (AIs) grouped under letter headers, then opens AIDetails for the tapped
 * row. getResult chooses the source from the intent extras. With no extras or no "DRUG_LIST_TYPE"
 * it shows all AIs, and only that case gets the side letter index. Otherwise it loads the stored
 * favorites or recent list, or runs a keyword search. In smart search, GetAIsWithSimilarNameAsync
 * scores every AI against the keyword while showing a staged progress dialog, then binds the
 * chosen items. The result field carries the list from whichever path fills it to bindResult, and
 * the allAIs flag decides the layout.
 */
package welvivex.apps.easydrugs.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welvivex.apps.easydrugs.R;
import welvivex.apps.easydrugs.adapters.IndexedAIAdapter;
import welvivex.apps.easydrugs.adapters.ListViewAlphabeticalIndexer;
import welvivex.apps.easydrugs.entities.AI;
import welvivex.apps.easydrugs.managers.CustomListManager;
import welvivex.apps.easydrugs.managers.DataManager;
import welvivex.apps.easydrugs.managers.SmartSearchHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Locale;

import yogurt.apps.utils.RTLHelper;

public class AIList extends MasterActivity implements MasterInterface {

    ListView lvAIs;
    TextView txtScreenSummary;
    LinearLayout llSideIndexer; // filled only when all AIs are shown

    private ProgressDialog progressDialog;
    /**
     * True only when the full list is shown. Inside GetAIsWithSimilarNameAsync, the task's own
     * allAIs list hides this flag.
     */
    boolean allAIs = true;

    /**
     * Filled by getResult, or by the smart search task's onPostExecute, and read by bindResult.
     */
    List<AI> result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_ai_list);

            initViews();
            setFonts();

            if (onArabic())
                handleRTL();

            // set the screen title
            super.setScreenTitle(getString(R.string.ais));

            // Either binds the list at once or returns early and leaves binding to the smart
            // search task.
            getResult();

            boolean mSubscribedToFullFeatures = Home.mSubscribedToFullFeatures;

        } catch (Exception ex) {
            handleExcepion(ex);
        }
    }

    @Override
    public void initViews() {

        super.initViews();

        lvAIs = (ListView) findViewById(R.id.lvAIs);
        if (lvAIs != null) {
            lvAIs.setOnItemClickListener(onlvAIsListItemClickListener);
        }

        txtScreenSummary = (TextView) findViewById(R.id.txtScreenSummary);

        llSideIndexer = (LinearLayout) findViewById(R.id.llSideIndexer);
    }

    @Override
    public void setFonts() {

        super.setFonts();

        txtScreenSummary.setTypeface(typefaceRegular);
    }

    private void getResult() {

        boolean showAll = false;
        DataManager manager = null;

        String listType = "";
        Bundle extras = getIntent().getExtras();
        // Only a present "DRUG_LIST_TYPE" value selects a filtered list; no extras, or extras
        // without that key, show all AIs.
        if (extras == null) {
            showAll = true;
        } else {

            listType = getIntent().getExtras().getString("DRUG_LIST_TYPE");

            if (listType != null)
                showAll = false;
            else
                showAll = true;

        }

        manager = new DataManager(this);
        if (!showAll) {
            // Favorites and recent come from the stored lists in the order getList returns them.
            if (listType.equals("INTENT_DRUG_LIST_TYPE_FAVORITES")) {
                allAIs = false;
                CustomListManager<AI> favoriteAisManager = new CustomListManager<AI>(new TypeToken<List<AI>>() {
                }, "LISTNAME_FAVORITE_AIS", this);
                result = favoriteAisManager.getList();
            } else if (listType.equals("INTENT_DRUG_LIST_TYPE_RECENT")) {
                allAIs = false;
                CustomListManager<AI> recentAisManager = new CustomListManager<AI>(new TypeToken<List<AI>>() {
                }, "LISTNAME_RECENT_AIS", this);
                result = recentAisManager.getList();
            } else {
                if (extras.containsKey("KEYWORD")) {
                    allAIs = false;
                    //determine keyword
                    String keyword = getIntent().getExtras().getString("KEYWORD");

                    if (listType.equals("INTENT_DRUG_LIST_TYPE_SMART_SEARCH")) {
                        // A blank or missing keyword returns without binding, so the list has no
                        // adapter and no summary message.
                        if (keyword != null && keyword.trim().length() > 0) {
                            //try to perform search using similar names to the keyword
                            try {
                                GetAIsWithSimilarNameAsync similarAIsAsync = new GetAIsWithSimilarNameAsync();
                                similarAIsAsync.execute(keyword);
                                // Return here because onPostExecute binds the result once the
                                // search ends.
                                return;
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                                return;
                            }
                        }
                        return;
                    } else {
                        // A list type with a KEYWORD other than smart search uses DataManager's
                        // search.
                        result = manager.searchAIs(keyword);
                    }
                }
            }
        } else {
            result = manager.getAllAIs();
        }

        bindResult();
    }

    /**
     * Inserts a header before the first item, and before each item whose lower-cased first letter
     * differs from the previous item's and lies in a to z. For example, "Aspirin", "Atenolol",
     * "Bisoprolol" give: header, Aspirin, Atenolol, header, Bisoprolol. An item starting with "1"
     * after "Zinc" gets no header. Only neighbouring items are compared, so grouping relies on the
     * list order.
     */
    private void bindResult() {
        ListViewAlphabeticalIndexer indexer = new ListViewAlphabeticalIndexer();
        // The adapter gets the indexer, and buildSideIndex reads it only after every item has been
        // added.
        IndexedAIAdapter adapter = new IndexedAIAdapter(this, indexer);

        for (int i = 0; i < result.size(); i++) {
            AI ai = result.get(i);
            if (i == 0) {
                adapter.addSectionHeaderItem(ai);
                adapter.addItem(ai);
            } else {
                AI preAI = result.get(i - 1);
                char currentFirstChar = ai.getName().toLowerCase(Locale.ENGLISH).charAt(0);
                char previousFirstChar = preAI.getName().toLowerCase(Locale.ENGLISH).charAt(0);
                if (currentFirstChar == previousFirstChar) {
                    adapter.addItem(ai);
                } else if (currentFirstChar != previousFirstChar) {
                    // add the seperator item only if it is English
                    if ((currentFirstChar >= 'a' && currentFirstChar <= 'z')) {
                        adapter.addSectionHeaderItem(ai);
                        adapter.addItem(ai);
                    } else {
                        adapter.addItem(ai);
                    }

                }
            }
        }

        lvAIs.setAdapter(adapter);

        if (allAIs) {
            // Show side indexer only if showing all AIs

            buildSideIndex(indexer);
        } else {
            // Lists without a side index get full width, zero margins and a position below
            // txtTitleSeparator; these params replace the ones from the layout file.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.txtTitleSeparator);
            lvAIs.setLayoutParams(layoutParams);
        }

        // An empty result leaves the list blank and puts the no-results text in the summary.
        if (result.size() == 0)
            informNoResult();
    }

    public void informNoResult() {
        txtScreenSummary.setText(getString(R.string.no_results_to_display));
    }

    AdapterView.OnItemClickListener onlvAIsListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            try {


                // Creating intent to pass the AI ID to the AIDetails Activity.
                Intent detailsIntent = new Intent(AIList.this, AIDetails.class);
                detailsIntent.putExtra("DRUG_LIST_TYPE", "DRUG_LIST_TYPE_AI");

                // The adapter's row id is passed as the AI id, so AIDetails can only find the AI
                // if IndexedAIAdapter's ids are AI ids.
                detailsIntent.putExtra("INTENT_AI_ID", String.valueOf(id));
                startActivity(detailsIntent);

            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }
    };

    View.OnClickListener onIndexItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {
                // The tag holds the list position that buildSideIndex stored, so a tap scrolls to
                // the first row of that letter.
                lvAIs.setSelection(Integer.parseInt(v.getTag().toString()));
            } catch (Exception ex) {
                handleExcepion(ex);
            }
        }
    };

    /**
     * Scores every AI against the keyword in the background and returns the items that
     * getMostSimilarAIs picks. Progress codes run from 0 (start scoring) through 1 (one AI scored)
     * to 2 (picking).
     */
    public class GetAIsWithSimilarNameAsync extends AsyncTask<String, Integer, List<AI>> {

        List<AI> allAIs;
        int index;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AIList.this);

            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.getting_all_available_items_));

            progressDialog.show();
        }

        @Override
        protected List<AI> doInBackground(final String... params) {
            try {
                DataManager manager = new DataManager(AIList.this);
                allAIs = manager.getAllAIs();

                // Code 0 switches the dialog to a bar sized to the AI count; this must come after
                // allAIs is loaded, because onProgressUpdate reads its size.
                publishProgress(0, 0);

                SmartSearchHelper helper = new SmartSearchHelper();

                for (index = 0; index < allAIs.size(); index++) {
                    // The score is stored on each AI object, and getMostSimilarAIs reads those
                    // scores to choose.
                    allAIs.get(index).setSimilarity(helper.fuzzyCompareStrings(params[0], allAIs.get(index).getName()));
                    // Code 1 carries the index just scored; with 500 AIs the bar moves from 0 to
                    // 499 out of 500.
                    publishProgress(1, index);
                }

                publishProgress(2, 0);

                List<AI> selected = helper.getMostSimilarAIs(10, allAIs);
                return selected;
            } catch (Exception ex) {
                ex.printStackTrace();
                // A null return makes onPostExecute show the no-results message.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... params) {
            // Runs on the UI thread; each phase closes the previous dialog and shows a new one
            // with its own text.
            if (params[0] == 0) {
                progressDialog.dismiss();
                progressDialog = new ProgressDialog(AIList.this);

                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.checking_similarities_));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(allAIs.size());
                progressDialog.show();
            } else if (params[0] == 1) {
                progressDialog.setProgress(params[1]);
            } else if (params[0] == 2) {
                progressDialog.dismiss();
                progressDialog = new ProgressDialog(AIList.this);

                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.choosing_most_similar_items_));

                progressDialog.show();
            }


        }

        @Override
        protected void onPostExecute(final List<AI> result) {
            progressDialog.dismiss();

            // Stores the search result in the activity's field, which bindResult reads.
            AIList.this.result = result;

            // A failed search returns null, which gets the no-results message.
            if (result != null)
                bindResult();
            else
                informNoResult();
        }
    }

    /**
     * Adds one clickable letter TextView per index entry to the side column. Its tag holds the
     * list position to jump to, and its ids run from 2345 up. Padding is in pixels, while
     * setTextSize(25) is in scaled pixels.
     */
    private void buildSideIndex(final ListViewAlphabeticalIndexer indexer) {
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

            // fix appearance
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
