/*
 * Shows one active ingredient (AI), looked up by the "INTENT_AI_ID" intent extra. onCreate loads
 * it through DataManager, shows its name, sets the favorite star, and re-adds it to the recent
 * list. Click handlers toggle the favorite list, open DrugList for the same id, or start
 * GetAIOnlineReferenceLink. That task shows the progress dialog built by onCreateDialog, looks up
 * a reference link in the background, and then either opens the link or shows an error.
 * populateAIDetails and addRemoveFavorites both read the list named "LISTNAME_FAVORITE_AIS", so
 * the two names must stay equal.
 */
package welvivex.apps.easydrugs.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import welvivex.apps.easydrugs.R;
import welvivex.apps.easydrugs.entities.AI;
import welvivex.apps.easydrugs.managers.CustomListManager;
import welvivex.apps.easydrugs.managers.DataManager;
import welvivex.apps.easydrugs.managers.OnlineReferenceReturnData;
import welvivex.apps.easydrugs.managers.OnlineReferencesManager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import yogurt.apps.utils.RTLHelper;

public class AIDetails extends MasterActivity implements MasterInterface {

    ImageView imgTitleExternalLinks, imgFavorite;
    TextView txtName, txtMedicineListLink, txtTitleExternalLinks, txtDrugsdotcom, txtMedscape;
    /**
     * Set by populateAIDetails and stays null when the id matches no AI; addRemoveFavorites checks
     * for that null before using it.
     */
    AI ai;

    // product ids used for in-app billing
    static final String easy_drug_subscription = "easy_drugs_egy_150_yearly_sub";
    static final String easy_drugs_one_time_purchase = "easy_drugs_one_time_purchase";

    boolean mSubscribedToFullFeatures = false;

    static final String TAG = "EasyDrug";

    static final int RC_REQUEST = 10001;

    /**
     * Dialog id shared by showDialog and dismissDialog in the task and by the switch in
     * onCreateDialog; all three must use the same value.
     */
    public static final int progress_bar_type = 12;
    /**
     * Created in onCreateDialog the first time the progress dialog id is requested.
     */
    private ProgressDialog prgDialog;

    /**
     * Views must be found before setFonts, handleRTL and populateAIDetails run, because all three
     * write to the fields that initViews fills. Doing it in another order would fail with a null
     * view, which the catch would then report.
     */
    @Override


    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_ai_details);

            initViews();
            setFonts();

            if (onArabic())
                handleRTL();

            // set the screen title
            super.setScreenTitle(getString(R.string.details));

            // Runs after the views exist because it writes the name text and the star icon.
            populateAIDetails();

            boolean mSubscribedToFullFeatures = Home.mSubscribedToFullFeatures;

        } catch (Exception ex) {
            handleExcepion(ex);
        }
    }

    @Override
    public void initViews() {

        super.initViews();

        txtName = (TextView) findViewById(R.id.txtName);
        txtMedicineListLink = (TextView) findViewById(R.id.txtMedicineListLink);
        txtTitleExternalLinks = (TextView) findViewById(R.id.txtTitleExternalLinks);
        txtDrugsdotcom = (TextView) findViewById(R.id.txtDrugsdotcom);
        txtMedscape = (TextView) findViewById(R.id.txtMedscape);

        imgTitleExternalLinks = (ImageView) findViewById(R.id.imgTitleExternalLinks);
        imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
    }

    @Override
    public void setFonts() {

        super.setFonts();

        txtName.setTypeface(typefaceBoldEn);
        txtMedicineListLink.setTypeface(typefaceRegular);
        txtTitleExternalLinks.setTypeface(typefaceRegular);
        txtDrugsdotcom.setTypeface(typefaceRegularEn);
        txtMedscape.setTypeface(typefaceRegularEn);
    }

    private void populateAIDetails() {

        try {
            DataManager manager = new DataManager(this);

            // getExtras() returns null when the activity starts without extras; the exception that
            // follows is caught below and passed to handleExcepion.
            String aiId = getIntent().getExtras().getString("INTENT_AI_ID");

            ai = manager.getAI(aiId);

            if (ai != null) {

                txtName.setText(ai.getName());
            } else {
                // An id that matches no AI shows nothing and is not added to the lists.
                return;
            }

            //determine if ai is added to favorites
            CustomListManager<AI> favoriteAiManager = new CustomListManager<AI>(new TypeToken<List<AI>>() {
            }, "LISTNAME_FAVORITE_AIS", getApplicationContext());
            // The star shows whether the AI is already stored as a favorite when the screen opens.
            if (favoriteAiManager.contains(ai)) {
                imgFavorite.setImageResource(R.drawable.star_filled_100);
            } else {
                imgFavorite.setImageResource(R.drawable.star_empty_100);
            }

            //add ai to recent
            CustomListManager<AI> recentAiManager = new CustomListManager<AI>(new TypeToken<List<AI>>() {
            }, "LISTNAME_RECENT_AIS", this);
            // An AI already in the recent list is removed first and then added again, so a repeat
            // visit does not just add a second entry.
            if (recentAiManager.contains(ai)) {
                recentAiManager.remove(ai);
            }
            recentAiManager.add(ai);

        } catch (Exception ex) {
            handleExcepion(ex);
        }

    }

    /**
     * Click handler that toggles whether the current AI is in the favorites list. The toast and
     * star icon always reflect the new state. It does nothing when no AI was found.
     */
    public void addRemoveFavorites(View v) {

        if (ai == null)
            return;

        CustomListManager<AI> manager = new CustomListManager<AI>(new TypeToken<List<AI>>() {
        }, "LISTNAME_FAVORITE_AIS", getApplicationContext());
        // Whether the favorite list holds the AI decides the branch, so each click flips the
        // stored state, the star and the toast together.
        if (manager.contains(ai)) {
            //favorites already contain this ai - remove
            manager.remove(ai);
            Toast.makeText(this, getString(R.string.removed_from_favorites), Toast.LENGTH_LONG).show();
            imgFavorite.setImageResource(R.drawable.star_empty_100);

        } else {
            //favorites doesn't contain this ai - add
            manager.add(ai);
            Toast.makeText(this, getString(R.string.added_to_favorites), Toast.LENGTH_LONG).show();
            imgFavorite.setImageResource(R.drawable.star_filled_100);
        }
    }

    public void openDrugList(View v) {
        try {

            // Reads the id from the intent again instead of using ai, so DrugList gets the id even
            // when no AI was found.
            String aiId = getIntent().getExtras().getString("INTENT_AI_ID");

            Intent detailsIntent = new Intent(this, DrugList.class);
            detailsIntent.putExtra("DRUG_LIST_TYPE", "DRUG_LIST_TYPE_AI");
            detailsIntent.putExtra("INTENT_AI_ID", aiId);

            this.startActivity(detailsIntent);

        } catch (Exception ex) {
            super.handleExcepion(ex);
        }
    }

    public void openAIReference(View v) {

        // Keys for doInBackground: [0] is the clicked view's id as text, used to pick the
        // reference site; [1] is the shown name in lower case, for example "Paracetamol" becomes
        // "paracetamol".
        String[] keys = new String[2];
        keys[0] = String.valueOf(v.getId());
        keys[1] = txtName.getText().toString().toLowerCase();

        // A fresh task is made for each click because an AsyncTask instance can only be executed
        // once.
        new GetAIOnlineReferenceLink().execute(keys);

    }

    /**
     * Runs the online lookup off the UI thread. The progress dialog opens in onPreExecute and
     * closes in onPostExecute, which both run on the UI thread.
     */
    class GetAIOnlineReferenceLink extends AsyncTask<String, Integer, OnlineReferenceReturnData> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The first showDialog call for this id makes the activity call onCreateDialog;
                // later calls reuse the dialog the activity keeps for it.
                showDialog(progress_bar_type);
            } catch (Exception ex) {
                handleExcepion(ex);
            }
        }

        @Override
        protected OnlineReferenceReturnData doInBackground(String... args) {
            // Stays unsuccessful, with no message, if the clicked view is neither rlMedscape nor
            // rlDrugsdotcom, or if the lookup throws.
            OnlineReferenceReturnData result = new OnlineReferenceReturnData();

            try {
                OnlineReferencesManager manager = new OnlineReferencesManager(getApplicationContext());

                // Button's id will be taken from the view that is clicked
                if (args[0].equals(String.valueOf(R.id.rlMedscape)))
                    result = manager.getReferenceLink(args[1], "medscape");
                else if (args[0].equals(String.valueOf(R.id.rlDrugsdotcom)))
                    result = manager.getReferenceLink(args[1], "drugs.com");

            } catch (Exception ex) {
                handleExcepion(ex);
            }

            return result;
        }

        @Override
        protected void onPostExecute(OnlineReferenceReturnData data) {

            try {
                // dismiss dialog box
                dismissDialog(progress_bar_type);

                // The default result from doInBackground also ends here, and its error dialog then
                // has a title but no message.
                if (data.Succeeded) {
                    //open the reference link
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(data.referenceLink));
                    startActivity(i);
                } else {
                    //fetching data was not successful, so show error message
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AIDetails.this);
                    dialog.setTitle(getString(R.string.not_available));
                    dialog.setMessage(data.errorMessage);
                    dialog.setNeutralButton(getString(R.string.ok), null);
                    dialog.show();
                }
            } catch (Exception ex) {
                handleExcepion(ex);
            }
        }

    }

    /**
     * Builds the indeterminate-style progress dialog for progress_bar_type. Because it is
     * cancelable, the back key can close it while the lookup keeps running.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                try {
                    prgDialog = new ProgressDialog(this);
                    prgDialog.setMessage(getString(R.string.obtaining_online_refrence_link_please_wait_));
                    prgDialog.setIndeterminate(false);
                    prgDialog.setCancelable(true);
                    prgDialog.show();
                    return prgDialog;
                } catch (Exception ex) {
                    handleExcepion(ex);
                }
            default:
                return null;
        }
    }

    /**
     * Moves the external-links icon to the right edge and puts the title text to its left,
     * right-aligned, for Arabic layout.
     */
    @Override
    public void handleRTL() {

        //change alignment of items
        RTLHelper.alignParentRight(imgTitleExternalLinks);
        RTLHelper.maketxtRTL(txtTitleExternalLinks);
        RTLHelper.toLeftOf(txtTitleExternalLinks, R.id.imgTitleExternalLinks);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logs every result under TAG, then leaves the handling to the base activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        super.onActivityResult(requestCode, resultCode, data);

    }
}
