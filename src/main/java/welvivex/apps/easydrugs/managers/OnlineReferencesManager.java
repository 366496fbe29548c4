package welvivex.apps.easydrugs.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import welvivex.apps.easydrugs.R;

/**
 * Builds the link to an online reference site's search for an active ingredient.
 */
public class OnlineReferencesManager {

	Context context;

	public OnlineReferencesManager(Context context) {
		this.context = context;
	}

	/**
	 * source is "medscape" or "drugs.com". Fails with a message when there is no network
	 * connection or the source is not known.
	 */
	public OnlineReferenceReturnData getReferenceLink(String name, String source) {
		OnlineReferenceReturnData data = new OnlineReferenceReturnData();

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			data.errorMessage = context.getString(R.string.internet_connection_required_message);
			return data;
		}

		if (source.equals("medscape"))
			data.referenceLink = "https://search.medscape.com/search/?q=" + Uri.encode(name);
		else if (source.equals("drugs.com"))
			data.referenceLink = "https://www.drugs.com/search.php?searchterm=" + Uri.encode(name);
		else {
			data.errorMessage = context.getString(R.string.unknown_reference_source, source);
			return data;
		}

		data.Succeeded = true;
		return data;
	}
}
