package welvivex.apps.easydrugs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import welvivex.apps.easydrugs.activities.SearchDrugs;
import welvivex.apps.easydrugs.entities.AI;
import welvivex.apps.easydrugs.entities.Drug;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screen tests: starts the app as the launcher does and follows the screens it opens.
 * Background tasks run on the main thread, so idling the main looper finishes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The manifest's MAIN/LAUNCHER activity, started with the launcher's intent. */
	public static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view, then starts the screen that the click opened, which must be of that type. */
	public static <T extends Activity> T click(Activity from, int viewId, Class<T> expected) {
		from.findViewById(viewId).performClick();
		return next(from, expected);
	}

	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}

	/** Taps the list's row at that position, as a user would. */
	public static <T extends Activity> T clickRow(Activity from, int listId, int position, Class<T> expected) {
		ListView list = from.findViewById(listId);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		return next(from, expected);
	}

	public static List<Object> items(Activity activity, int listId) {
		Adapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i));
		return items;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static SearchDrugs openSearch(int homeRowId) throws Exception {
		return click(launch(), homeRowId, SearchDrugs.class);
	}

	/** Types the keyword into the search screen's field and taps the button. */
	public static <T extends Activity> T search(SearchDrugs search, int editId, String keyword,
			int buttonId, Class<T> expected) {
		((EditText) search.findViewById(editId)).setText(keyword);
		return click(search, buttonId, expected);
	}

	public static List<String> drugNames(Activity drugList) {
		return items(drugList, R.id.lvDrugs).stream().map(item -> ((Drug) item).getName()).toList();
	}

	public static List<String> aiNames(Activity aiList) {
		return items(aiList, R.id.lvAIs).stream().map(item -> ((AI) item).getName()).toList();
	}
}
