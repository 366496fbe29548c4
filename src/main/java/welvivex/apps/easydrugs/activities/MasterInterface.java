package welvivex.apps.easydrugs.activities;

/**
 * Setup steps every screen runs in onCreate, in this order, after setContentView.
 */
public interface MasterInterface {

	void initViews();

	void setFonts();

	void handleRTL();
}
