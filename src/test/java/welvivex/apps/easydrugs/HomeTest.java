/*
 * Drives the app's first screen under Robolectric and checks what it shows and where its rows
 * lead. Each test starts from launch(). It then either reads texts and layout rules, or clicks a
 * view and follows the intent that was started. pickFromMenu plays out the menu round trip step by
 * step. The screen starts Menu for a result, the test builds that Menu from the recorded intent
 * and clicks a row, and the menu's result is handed back so that the screen's next start can be
 * read.
 */
package welvivex.apps.easydrugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import welvivex.apps.easydrugs.activities.About;
import welvivex.apps.easydrugs.activities.AccountDataWebView;
import welvivex.apps.easydrugs.activities.CompanyList;
import welvivex.apps.easydrugs.activities.Home;
import welvivex.apps.easydrugs.activities.Menu;

public class HomeTest extends AppTest {

	@Test
	public void launcherStartsHomeWithItsRows() throws Exception {
		Activity home = launch();

		assertTrue(home instanceof Home);
		assertEquals("Home", text(home, R.id.txtScreenTitle));
		assertEquals("Medicines by name", text(home, R.id.txtSearchDrugs));
		assertEquals("Favourite medicines", text(home, R.id.txtFavoriteDrugs));
		assertEquals("By company", text(home, R.id.txtByCompany));
	}

	@Test
	@Config(qualifiers = "ar")
	public void homeIsRightToLeftInArabic() throws Exception {
		Activity home = launch();

		// In Arabic the icon must sit against the parent's right edge, with the label to its left;
		// the zero entries prove the left-to-right rules were removed, not just outnumbered.
		int[] iconRules = ((RelativeLayout.LayoutParams) home.findViewById(R.id.imgByCompany)
				.getLayoutParams()).getRules();
		TextView label = home.findViewById(R.id.txtByCompany);
		int[] labelRules = ((RelativeLayout.LayoutParams) label.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, iconRules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(0, iconRules[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals(R.id.imgByCompany, labelRules[RelativeLayout.LEFT_OF]);
		assertEquals(0, labelRules[RelativeLayout.RIGHT_OF]);
		// Masking drops the vertical gravity bits, so a label that is also centered vertically
		// still compares equal to RIGHT.
		assertEquals(Gravity.RIGHT, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	/** Opens the title bar's menu on the screen, taps the row, and returns the screen it opens. */
	private static Intent pickFromMenu(Activity screen, int rowId) {
		screen.findViewById(R.id.imgMenu).performClick();
		// The menu is started for a result, so the recorded request carries the intent that
		// receiveResult has to match below.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Menu.class.getName(), request.intent.getComponent().getClassName());

		// Building Menu from that same intent gives it exactly the extras the screen sent.
		Menu menu = Robolectric.buildActivity(Menu.class, request.intent).setup().get();
		menu.findViewById(rowId).performClick();
		// The row tap must end the menu, which is what lets its result go back to the screen.
		assertTrue(menu.isFinishing());
		// Only after the result code and data are delivered does the screen start the chosen
		// destination, which is read next.
		shadowOf(screen).receiveResult(request.intent, shadowOf(menu).getResultCode(),
				shadowOf(menu).getResultIntent());
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void menuHomeReturnsToHome() throws Exception {
		// Starting from the company list rather than Home makes going back to Home a real
		// navigation.
		CompanyList companies = click(launch(), R.id.rlByCompany, CompanyList.class);

		Intent intent = pickFromMenu(companies, R.id.rlHome);

		assertEquals(Home.class.getName(), intent.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP reuses the existing Home and drops the screens above it, instead
		// of stacking a second Home.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void menuAboutShowsNameAndVersion() throws Exception {
		Intent intent = pickFromMenu(launch(), R.id.rlAbout);

		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		assertEquals("About", text(about, R.id.txtScreenTitle));
		// Only the first line is checked, since more text follows the newline.
		assertTrue(text(about, R.id.txtAbout).startsWith("Easy Drugs 1.0\n"));
	}

	@Test
	public void subscribeOpensTheFormInAWebView() throws Exception {
		AccountDataWebView form = click(launch(), R.id.rlSubscribe, AccountDataWebView.class);

		ViewGroup content = form.findViewById(android.R.id.content);
		// The web view must be the content root's first child, so the form screen uses it directly
		// as its content.
		WebView webView = (WebView) content.getChildAt(0);
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://docs.google.com/forms/"));
	}
}
