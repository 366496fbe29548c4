/*
 * Shows one drug, looked up through DataManager by the id in the "INTENT_DRUG_ID" extra, with its
 * company, active ingredients and categories built as clickable rows. onCreate must find the views
 * and set fonts before populateDrugDetails fills them. After filling them, populateDrugDetails
 * sets the favourite star from the stored favourites list and records the drug in the recent list.
 * It then starts a background lookup whose similar-drug ids land in similarsId, which
 * openSimilarDrugs later hands to DrugList. Tapping an ingredient opens AIDetails, and tapping a
 * category opens DrugList for that category.
 */
package welvivex.apps.easydrugs.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import welvivex.apps.easydrugs.R;
import welvivex.apps.easydrugs.entities.AI;
import welvivex.apps.easydrugs.entities.Category;
import welvivex.apps.easydrugs.entities.Company;
import welvivex.apps.easydrugs.entities.Drug;
import welvivex.apps.easydrugs.managers.CustomListManager;
import welvivex.apps.easydrugs.managers.DataManager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import yogurt.apps.utils.RTLHelper;

/**
 * Class creating the Drug Details screen to show details of the selected drug.
 * 
 */
public class DrugDetails extends MasterActivity implements MasterInterface
{

	/**
	 * Filled by initViews; setFonts, populateDrugDetails and expandCollapse all dereference them,
	 * so initViews must run first.
	 */
	TextView txtCompany, txtName, txtForm, txtPrice, txtAILabel, txtCategoryLabel, txtLE, txtLeaflet;
	LinearLayout llAIs, llCategories;
	/**
	 * Set by populateDrugDetails; it stays null when the id matches no drug, which
	 * addRemoveFavorites checks before touching the favourites list.
	 */
	Drug drug;
	
	ImageView imgFavorite;
	RelativeLayout rlDetailsHeader;
	
	/**
	 * Log tag used by onActivityResult.
	 */
	static final String TAG = "EasyDrug";
	
    static final int RC_REQUEST = 10001;
    
	// Does the user have the premium upgrade?
    boolean mSubscribedToFullFeatures = false;

    static final String easy_drugs_one_time_purchase = "easy_drugs_one_time_purchase"; 
    static final String easy_drug_subscription = "easy_drugs_egy_150_yearly_sub";
	
	/**
	 * Written on the background thread by the similars task and read by its onPostExecute and
	 * later by openSimilarDrugs; an empty string means no similar drugs were found.
	 */
	String similarsId;
	/**
	 * Copies of the arguments given to initDrugSimilars, kept for the similars task.
	 */
	String medId, formId;
	List<AI> ais;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// setContentView must come before initViews, because findViewById only finds views
			// after the layout is inflated.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_drug_details);
			initViews();
			setFonts();
			if (onArabic())
			{
				handleRTL();
			}
			super.setScreenTitle(getString(R.string.details));
			// Runs after handleRTL and the title are set, so the drug data is filled into views
			// that are already configured.
			populateDrugDetails();
			
			//Subsription
			boolean mSubscribedToFullFeatures = Home.mSubscribedToFullFeatures;
		}
		catch (Exception e)
		{
			// Any failure during setup, such as missing intent extras, goes to handleExcepion from
			// MasterActivity.
			super.handleExcepion(e);
		}
	}

	/**
	 * Public with a single View parameter, the form a layout onClick attribute needs; it only
	 * shows a short "coming soon" toast.
	 */
	public void comingSoon(View view)
	{
		Toast toast = Toast.makeText(this, getString(R.string.coming_soon), Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{		
        // Logs the result and then defers to the superclass; no request code is handled here.
        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	public void initViews()
	{
		super.initViews();
		
		txtCompany = (TextView)findViewById(R.id.txtCompany);
		txtName = (TextView)findViewById(R.id.txtName);
		txtForm = (TextView)findViewById(R.id.txtForm);
		txtPrice = (TextView)findViewById(R.id.txtPrice);
		txtLE = (TextView)findViewById(R.id.txtLE);
		txtAILabel = (TextView)findViewById(R.id.txtAILabel);
		txtCategoryLabel = (TextView)findViewById(R.id.txtCategoryLabel);
		txtLeaflet = (TextView)findViewById(R.id.txtLeaflet);
		llAIs = (LinearLayout)findViewById(R.id.llAIs);
		rlDetailsHeader = (RelativeLayout)findViewById(R.id.rlDetailsHeader);
		llCategories = (LinearLayout)findViewById(R.id.llCategories);
		imgFavorite = (ImageView)findViewById(R.id.imgFavorite);		
	}
	
	@Override
	public void setFonts()
	{
		super.setFonts();
		
		// Drug data uses the English bold face, while the labels and currency text use
		// typefaceBold.
		txtCompany.setTypeface(typefaceBoldEn);
		txtName.setTypeface(typefaceBoldEn);
		txtForm.setTypeface(typefaceBoldEn);
		txtPrice.setTypeface(typefaceBoldEn);
		txtLE.setTypeface(typefaceBold);
		txtLeaflet.setTypeface(typefaceBold);
		txtAILabel.setTypeface(typefaceBold);
		txtCategoryLabel.setTypeface(typefaceBold);
	}
	
	private void populateDrugDetails()
	{
		DataManager dataManager = new DataManager(this);
		
		// getExtras() is null when no extras were sent, so the call throws and onCreate's catch
		// handles it.
		String drugId = getIntent().getExtras().getString("INTENT_DRUG_ID");
		
		drug = dataManager.getDrug(drugId);
		
		if (drug != null)
		{
			txtName.setText(drug.getName());
			txtForm.setText(drug.getFormName());
			txtPrice.setText(drug.getPrice());
		}
		else
		{
			// An id that matches no drug, e.g. a stored one from an older database, shows nothing
			// and is not added to the lists.
			return;
		}
		
		// The company is optional; when none is found, txtCompany keeps its layout text.
		Company company = dataManager.getDrugCompany(drugId);
		if (company != null)
			txtCompany.setText(company.getName());
		
		// This local list shadows the field of the same name; the field is only set later, through
		// initDrugSimilars.
		List<AI> ais = dataManager.getDrugActiveIngredients(drugId);
		if (ais != null)
		{
			// Each ingredient adds two rows to llAIs: a clickable name, then a gray concentration
			// line under it.
			for (int i = 0; i < ais.size(); i++)
			{
				//Create Text View for the AI
				TextView tv = new TextView(this);
				// The tag carries the ingredient id that onAIClickListener reads back.
				tv.setTag(ais.get(i).getId());
				// The ingredient name in red on a button background makes the row read as a link.
				tv.setText(ais.get(i).getName());				
				tv.setOnClickListener(onAIClickListener);
				tv.setTextColor(getResources().getColor(R.color.appRed));
				tv.setTextSize(25);
				tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_details_button_bg));
				tv.setTypeface(typefaceRegularEn);
		    		tv.setPadding(10, 5, 10, 5);
		    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    		lp.setMargins(10, 0, 10, 0);
		    		tv.setLayoutParams(lp);
				llAIs.addView(tv);
				
				//Create Text View for the Concentration
				tv = new TextView(this);
				// The concentration and unit are joined with a space, so a concentration of 500
				// with unit mg shows "500 mg".
				tv.setText(ais.get(i).getConcentration() + " " + ais.get(i).getUnit());
				tv.setTextColor(getResources().getColor(R.color.appGray));
				tv.setTextSize(15);
				tv.setTypeface(typefaceBoldEn);
				tv.setPadding(10, 0, 10, 0);
		    		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    		// The bottom margin of 20 separates each ingredient pair from the next one.
		    		lp.setMargins(10, 0, 10, 20);
		    		tv.setLayoutParams(lp);
				llAIs.addView(tv);
			}
		}
		
		//show categories
		List<Category> categories = dataManager.getDrugCategories(drugId);
		// With no categories, llCategories stays empty and only its label shows.
		if (categories != null)
		{
			for (int i = 0; i < categories.size(); i++)
			{
				TextView tv = new TextView(this);
				// onCategoryClickListener sends this tag to DrugList as the "CATEGORY" extra.
				tv.setTag(categories.get(i).getId());
				tv.setText(categories.get(i).getName());				
				tv.setOnClickListener(onCategoryClickListener);
				tv.setTextColor(getResources().getColor(R.color.appBlue));
				tv.setTextSize(25);
				tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_home_button_bg));
				tv.setTypeface(typefaceRegularEn);
				tv.setPadding(10, 5, 10, 5);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 5, 10, 5);
				tv.setLayoutParams(lp);
				llCategories.addView(tv);
			}
		}
		
		// Uses the same "LISTNAME_FAVORITE_DRUGS" key as addRemoveFavorites and DrugList's
		// favourites mode, so the star reflects the shared stored list.
		CustomListManager<Drug> customListManager = new CustomListManager<Drug>(new TypeToken<List<Drug>>(){}, "LISTNAME_FAVORITE_DRUGS", getApplicationContext());
		if (customListManager.contains(drug))
		{
			imgFavorite.setImageResource(R.drawable.star_filled_100);
		}
		else {
			imgFavorite.setImageResource(R.drawable.star_empty_100);
		}
		
		//update the recent drugs
		customListManager = new CustomListManager<Drug>(new TypeToken<List<Drug>>(){}, "LISTNAME_RECENT_DRUGS", this);
		// Removing any existing entry first keeps a repeat visit from adding a second copy of the
		// drug to the recent list.
		if (customListManager.contains(drug))
		{
			//delete it from the recent
			customListManager.remove(drug);
		}
		//add it
		customListManager.add(drug);
		
		// The numeric drug id is turned into a String for the query, and the ingredient list
		// loaded above goes with it.
		initDrugSimilars(String.valueOf(drug.getId()), drug.getFormId(), ais);
	}
	
	View.OnClickListener onAIClickListener 
    = new View.OnClickListener()
    {
	    @Override
	    public void onClick(View view)
	    {
			try
			{
				Intent intent = new Intent(DrugDetails.this, AIDetails.class);
				intent.putExtra("DRUG_LIST_TYPE", "DRUG_LIST_TYPE_AI");
				// The tag set in populateDrugDetails is turned back into a String for AIDetails.
				intent.putExtra("INTENT_AI_ID", String.valueOf(view.getTag()));
				DrugDetails.this.startActivity(intent);
			}
			catch (Exception e)
			{
				DrugDetails.this.handleExcepion(e);
			}
	    }
    };
    
    View.OnClickListener onCategoryClickListener 
    = new View.OnClickListener()
    {
	    @Override
	    public void onClick(View view)
	    {
			try
			{
				Intent intent = new Intent(DrugDetails.this, DrugList.class);
				intent.putExtra("DRUG_LIST_TYPE", "DRUG_LIST_TYPE_CATEGORY");
				// Matches the "CATEGORY" extra that DrugList reads in its DRUG_LIST_TYPE_CATEGORY
				// branch.
				intent.putExtra("CATEGORY", String.valueOf(view.getTag()));
				DrugDetails.this.startActivity(intent);
			}
			catch (Exception e)
			{
				DrugDetails.this.handleExcepion(e);
			}
	    }
    };
    
	/**
	 * Toggles the drug's membership in the favourites list, then sets the star to match the new
	 * state. It does nothing when no drug was found.
	 */
	public void addRemoveFavorites(View view)
	{
		if (drug == null)
			return;
		CustomListManager<Drug> customListManager = new CustomListManager<Drug>(new TypeToken<List<Drug>>(){}, "LISTNAME_FAVORITE_DRUGS", getApplicationContext());
		// The contains result decides which way the toggle goes, so each tap flips the drug
		// between added and removed, along with the star.
		if (customListManager.contains(drug))
		{
			//delete
			customListManager.remove(drug);
			//inform by toast
			Toast toast = Toast.makeText(this, getString(R.string.removed_from_favorites), Toast.LENGTH_LONG);
			toast.show();
			//change the image to hollow
			imgFavorite.setImageResource(R.drawable.star_empty_100);
		}
		else
		{
			//add
			customListManager.add(drug);
			//inform by toast
			Toast toast = Toast.makeText(this, getString(R.string.added_to_favorites), Toast.LENGTH_LONG);
			toast.show();
			//change the image to filled
			imgFavorite.setImageResource(R.drawable.star_filled_100);
		}
	}
	
	/**
	 * Runs the similar-drug query off the UI thread; the arguments are copied into fields before
	 * the task starts.
	 */
	private void initDrugSimilars(String medId, String formId, List<AI> ais)
	{
		this.medId = medId;
		this.formId = formId;
		this.ais = ais;
		
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() 
		{
			RelativeLayout rlBtnSimilar;
			TextView txtSimilar;
			
			// Runs on the UI thread before doInBackground, so it is safe to look up and style the
			// button views here.
			protected void onPreExecute() 
			{
				rlBtnSimilar = (RelativeLayout)findViewById(R.id.rlBtnSimilar);
				txtSimilar = (TextView)findViewById(R.id.txtSimilar);
				txtSimilar.setTypeface(typefaceRegular);
			}

			protected Void doInBackground(Void... params)
			{
				DataManager dataManager = new DataManager(DrugDetails.this);
				
				// The query reads the database on the worker thread; only the id string comes
				// back, and it is kept in similarsId.
				similarsId = dataManager.getDrugSimilars(medId, formId, ais);

				return null;
			}
			
			protected void onPostExecute(Void result) 
			{
				// With no similar drugs, no click listener is attached here, and the button keeps
				// its layout background.
				if (similarsId.length() == 0)
				{
					txtSimilar.setText(getString(R.string.no_similar_drugs_));	
				}
				else
				{
					txtSimilar.setText(getString(R.string.similar_drugs));
					rlBtnSimilar.setOnClickListener(openSimilarDrugs);
					
					// Gives the button a different background once there is something to open.
					rlBtnSimilar.setBackgroundResource(R.drawable.custom_pro_feature_bg);
				}
			}
		};
		task.execute();
	}
	
	View.OnClickListener openSimilarDrugs = new View.OnClickListener() 
	{
	    @Override
	    public void onClick(View view)
	    {
			try
			{
				{
					Intent intent = new Intent(DrugDetails.this, DrugList.class);
					// DrugList's "INTENT_DRUG_LIST_TYPE_SIMILAR" branch reads SIMILAR_DRUG_IDS and
					// loads those drugs ordered by price.
					intent.putExtra("DRUG_LIST_TYPE", "INTENT_DRUG_LIST_TYPE_SIMILAR");
					intent.putExtra("SIMILAR_DRUG_IDS", similarsId);
					DrugDetails.this.startActivity(intent);
				}
			}
			catch (Exception e)
			{
				DrugDetails.this.handleExcepion(e);
			}
	    }
	};
	
	/**
	 * Toggles the list under the tapped label; the view must be a TextView because of the cast.
	 */
	public void expandCollapse(View view) 
	{
		TextView txtLabel = (TextView)view;
		
		LinearLayout layout = null;
		
		// Only the two section labels are handled; any other id leaves layout null, so the tap
		// does nothing.
		switch (txtLabel.getId()) 
		{
			case R.id.txtAILabel:
			{
				layout = llAIs;
				break;
			}
			case R.id.txtCategoryLabel:
			{
				layout = llCategories;
				break;
			}
		}
		
		if (layout != null)
		{
			if (layout.getVisibility() == View.VISIBLE)
				layout.setVisibility(View.GONE);
			else
				layout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void handleRTL() 
	{
		// Only the two section labels are mirrored; the drug fields keep their layout direction.
		RTLHelper.maketxtRTL(txtCategoryLabel);
		RTLHelper.maketxtRTL(txtAILabel);
	}
}
