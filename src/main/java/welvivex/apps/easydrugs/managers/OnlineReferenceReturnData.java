package welvivex.apps.easydrugs.managers;

/**
 * What OnlineReferencesManager.getReferenceLink returns: the link when Succeeded, else why not.
 */
public class OnlineReferenceReturnData {

	public boolean Succeeded;
	public String referenceLink;
	public String errorMessage;
}
