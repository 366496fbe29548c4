package welvivex.apps.easydrugs.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import welvivex.apps.easydrugs.R;

/**
 * The title bar's menu, shown as a dialog. A tapped row goes back to
 * MasterActivity.onActivityResult as the extra "RESULT", holding the row's id.
 */
public class Menu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
	}

	public void menuItemSelected(View v) {
		Intent data = new Intent();
		data.putExtra("RESULT", v.getId());
		setResult(RESULT_OK, data);
		finish();
	}
}
