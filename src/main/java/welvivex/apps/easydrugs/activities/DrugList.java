/*
 * Lists drugs chosen by the "DRUG_LIST_TYPE" intent extra: by company, ingredient or category, by
 * keyword search, by fuzzy smart search, from favourites or recents, or by a set of similar ids.
 * For most modes getResult fills the shared result field at once and binds it to lvDrugs through
 * DrugAdapter. Smart search instead starts GetDrugsWithSimilarNameAsync, which binds its top
 * matches when it finishes. result is saved with the instance state and restored on recreation
 * without querying again, and tapping a row opens DrugDetails.
 */
package welvivex.apps.easydrugs.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import welvivex.apps.easydrugs.R;
import welvivex.apps.easydrugs.adapters.DrugAdapter;
import welvivex.apps.easydrugs.entities.Drug;
import welvivex.apps.easydrugs.managers.CustomListManager;
import welvivex.apps.easydrugs.managers.DataManager;
import welvivex.apps.easydrugs.managers.SmartSearchHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import yogurt.apps.utils.RTLHelper;

/**
 * Class creating the Drug List screen to show a list of drugs depending on a passed parameter in the Intent
 * 
 */
public class DrugList extends MasterActivity implements MasterInterface
{
	
	ListView lvDrugs;
	TextView txtScreenSummary;
	/**
	 * Shared by getResult, bindResult, the smart-search task and onSaveInstanceState; null means
	 * nothing was loaded, which leads to the no-results message.
	 */
	List<Drug> result = null;
	/**
	 * Replaced by the smart-search task at each phase, so this always holds the dialog currently
	 * shown.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_drug_list);
			initViews();
			setFonts();
			if (onArabic())
			{
				handleRTL();
			}
			
			super.setScreenTitle(getString(R.string.products));
			
			// A fresh start queries; a recreation reuses the saved list. If result was null when
			// state was saved, no key exists, and the list and summary both stay blank.
			if (savedInstanceState == null)
			{
				getResult();
			}
			else
			{
				if (savedInstanceState.containsKey("STATE_RESULT"))
				{
					result = savedInstanceState.getParcelableArrayList("STATE_RESULT");
					bindResult();
				}
			}
			
			boolean mFreeVersion = Home.mSubscribedToFullFeatures;
			
		}
		catch (Exception e)
		{
			super.handleExcepion(e);
		}
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) 
	{
		super.onSaveInstanceState(savedInstanceState);
	
		if (result != null)
		{
			// Put the result in the bundle
			savedInstanceState.putParcelableArrayList("STATE_RESULT", (ArrayList<? extends Parcelable>) result);
		}
	}
	
	@Override
	public void initViews() 
	{
		super.initViews();
		
		lvDrugs = (ListView) findViewById(R.id.lvDrugs);
		if (lvDrugs != null)
		{
			// The listener opens details for whichever Drug the adapter holds at the tapped
			// position.
			lvDrugs.setOnItemClickListener(onlvDrugsListItemClickListener);
		}
		
		txtScreenSummary = (TextView)findViewById(R.id.txtScreenSummary);
	}
	
	@Override
	public void setFonts()
	{
		super.setFonts();
		
		txtScreenSummary.setTypeface(typefaceRegular);
	}
	
	AdapterView.OnItemClickListener onlvDrugsListItemClickListener = new AdapterView.OnItemClickListener()
	{
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	    {
			try
			{
				Intent intent = new Intent(DrugList.this, DrugDetails.class);
				// The id is sent as a String because DrugDetails reads it with getString.
				intent.putExtra("INTENT_DRUG_ID", String.valueOf(((Drug)parent.getItemAtPosition(position)).getId()));
				DrugList.this.startActivity(intent);
			}
			catch (Exception e)
			{
				DrugList.this.handleExcepion(e);
			}
	    }
	};
	
	private void getResult(){
		DataManager dataManager = new DataManager(this);
		
		// A missing DRUG_LIST_TYPE extra makes equals throw here, and onCreate's catch handles it.
		String listType = getIntent().getExtras().getString("DRUG_LIST_TYPE");
		
		if (listType.equals("DRUG_LIST_TYPE_COMPANY")){
			String companyId = getIntent().getExtras().getString("COMPANY");
			
			// A blank or missing id skips the query, so result stays null and the no-results
			// message shows.
			if (companyId != null && companyId.trim().length() > 0){
				
				try
				{
					result = dataManager.getDrugsByCompany(companyId);
				}
				catch (Exception ex)
				{
					// A failed query is only printed; result stays null and the screen shows no
					// results.
					System.out.println(ex.getMessage());
				}
				
			}
		}
		else if (listType.equals("DRUG_LIST_TYPE_AI")){
			String AIId = getIntent().getExtras().getString("INTENT_AI_ID");
			
			if (AIId != null && AIId.trim().length() > 0){
				
				try
				{
					result = dataManager.getDrugsByAI(AIId);
				}
				catch (Exception ex)
				{
					System.out.println(ex.getMessage());
				}
				
			}
		}
		else if (listType.equals("DRUG_LIST_TYPE_CATEGORY")){
			String categoryId = getIntent().getExtras().getString("CATEGORY");
			
			if (categoryId != null && categoryId.trim().length() > 0){
				
				try
				{
					result = dataManager.getDrugsByCategory(categoryId);
				}
				catch (Exception ex)
				{
					System.out.println(ex.getMessage());
				}
			}
		}
		else if (listType.equals("DRUG_LIST_TYPE_SEARCH")){
			String keyWord = getIntent().getExtras().getString("KEYWORD");
			
			if (keyWord != null && keyWord.trim().length() > 0){
				try
				{
					result = dataManager.searchDrugs(keyWord);
				}
				catch (Exception ex)
				{
					System.out.println(ex.getMessage());
				}
			}
		}
		else if (listType.equals("INTENT_DRUG_LIST_TYPE_SMART_SEARCH")){
			String keyWord = getIntent().getExtras().getString("KEYWORD");
			
			if (keyWord != null && keyWord.trim().length() > 0){
				try
				{
					GetDrugsWithSimilarNameAsync task = new GetDrugsWithSimilarNameAsync();
				    task.execute(keyWord); 
					// Returns before the binding below; the task binds its own result in
					// onPostExecute.
					return;
				}
				catch (Exception ex)
				{
					System.out.println(ex.getMessage());
				}
			}
		}
		else if (listType.equals("INTENT_DRUG_LIST_TYPE_FAVORITES"))
		{
			try
			{
				// Reads the same stored list that DrugDetails' star toggles.
				CustomListManager<Drug> favoriteDrugsManager = new CustomListManager<Drug>(new TypeToken<List<Drug>>(){}, "LISTNAME_FAVORITE_DRUGS", this);
				result =  favoriteDrugsManager.getList();
			}
			catch(Exception ex)
			{
				this.handleExcepion(ex);
			}
			
		}
		else if (listType.equals("INTENT_DRUG_LIST_TYPE_RECENT"))
		{
			try
			{
				CustomListManager<Drug> recentDrugsManager = new CustomListManager<Drug>(new TypeToken<List<Drug>>(){}, "LISTNAME_RECENT_DRUGS", this);
				// DrugDetails writes this list on each visit.
				result =  recentDrugsManager.getList();
			}
			catch(Exception ex)
			{
				this.handleExcepion(ex);
			}
		}
		else if (listType.equals("INTENT_DRUG_LIST_TYPE_SIMILAR")){
			String similarDrugIds = getIntent().getExtras().getString("SIMILAR_DRUG_IDS");
			
			try
			{
				// Multiplying Price by 1 makes the database compare prices as numbers, so 25 sorts
				// before 100 instead of after it.
				result = dataManager.getDrugsWithIds(similarDrugIds, " ORDER BY Medicine.Price*1 ");
			}
			catch (Exception ex)
			{
				System.out.println(ex.getMessage());
			}
		}
		
		// An empty list and a null result both show the no-results message; an unknown list type
		// leaves result null.
		if (result != null)
		{
			// Get the Drug Adapter
			DrugAdapter adapter = new DrugAdapter(this, result);
			// Set the list on the list view
			lvDrugs.setAdapter(adapter);
			
			if (result.size() == 0)
				informNoResult();
		}
		else
			informNoResult();
	}
	
	/**
	 * Bind the list of Drugs to the Drug List (lvDrugs).
	 */
	public void bindResult()
	{
		if (result != null)
		{
			// Get the Drug Adapter
			DrugAdapter adapter = new DrugAdapter(this, result);
			// Set the list on the list view
			lvDrugs.setAdapter(adapter);
			
			if (result.size() == 0)
				informNoResult();
		}
		else
			informNoResult();
	}
	
	/**
	 * display a message indicating that the result is empty.
	 */
	public void informNoResult()
	{
		// Only the summary text changes; an adapter that was already set stays on the list.
		txtScreenSummary.setText(getString(R.string.no_results_to_display));
	}
	
	@Override
	public void handleRTL() 
	{
		RTLHelper.maketxtRTL(txtScreenSummary);
	}
	
	/**
	 * Reports three phases through publishProgress, with the phase as the first value: 0 after
	 * loading all drugs, 1 with the index of each scored drug, and 2 before picking the top
	 * matches.
	 */
	public class GetDrugsWithSimilarNameAsync extends AsyncTask<String, Integer, List<Drug>>
	{	
		List<Drug> allDrugs;
		/**
		 * Fields rather than locals, so onProgressUpdate can read allDrugs.size() to set the bar's
		 * maximum.
		 */
		int i;
		String cleanDrugName;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// A spinner that cannot be cancelled while all drugs are loaded.
			progressDialog = new ProgressDialog(DrugList.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.getting_all_available_items_));
            progressDialog.show();
		}
		
		@Override
	    protected List<Drug> doInBackground(String... params) 
	    {
			try
			{
				DataManager dataManager = new DataManager(DrugList.this);
				allDrugs = dataManager.getAllDrugs();
				
				// Phase 0 swaps the spinner for a progress bar sized to the number of drugs.
				publishProgress(0,0);
				
				SmartSearchHelper searchHelper = new SmartSearchHelper();
				
				for(i = 0; i < allDrugs.size(); i++)
				{
					// Each name is cleaned and compared with the keyword; the score is stored on
					// the Drug itself, where getMostSimilarDrugs reads it.
					cleanDrugName = searchHelper.cleanDrugName(allDrugs.get(i).getName());
					allDrugs.get(i).setSimilarity(searchHelper.fuzzyCompareStrings(params[0], cleanDrugName));
					// With 500 drugs, the bar moves from 0 to 499.
					publishProgress(1,i);
				}
				
				publishProgress(2,0);
				
				// Keeps the 10 drugs with the highest similarity.
				List<Drug>tenDrugs = searchHelper.getMostSimilarDrugs(10, allDrugs);
				
				return tenDrugs;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				// On failure the task yields null, and bindResult then shows the no-results
				// message.
				return null;
			}
	    }
		
	    @Override
	    protected void onProgressUpdate(Integer... values) 
	    {
	    	int phase = values[0];
	    	// Each phase change dismisses the old dialog and shows a new one, because a dialog's
	    	// style cannot be switched after it is shown.
	    	if(phase == 0)
	    	{
	    		//change the message of the progress dialog
		        progressDialog.dismiss();
		        progressDialog = new ProgressDialog(DrugList.this);
		        progressDialog.setCancelable(false);
		        // A null format hides the numeric "current/max" text, so only the bar shows.
		        progressDialog.setProgressNumberFormat(null);
		        progressDialog.setMessage(getString(R.string.checking_similarities_));
	            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            progressDialog.setMax(allDrugs.size());
		        progressDialog.show();
	    	}
	    	else if(phase == 1)
	    	{
	    		progressDialog.setProgress(values[1]);
	    	}
	    	else if(phase == 2)
	    	{
	    		progressDialog.dismiss();
		        progressDialog = new ProgressDialog(DrugList.this);
		        progressDialog.setCancelable(false);
		        progressDialog.setMessage(getString(R.string.choosing_most_similar_items_));
		        progressDialog.show();
	    	}
	    }
	    
	    @Override
	    protected void onPostExecute(List<Drug> result) 
	    {
	    	// Closes the last phase's dialog; the parameter shadows the field, so the assignment
	    	// names DrugList.this explicitly.
	    	progressDialog.dismiss();
	    	DrugList.this.result = result;
			DrugList.this.bindResult();
	    }
	}
}
