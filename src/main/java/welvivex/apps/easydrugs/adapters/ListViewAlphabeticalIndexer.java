package welvivex.apps.easydrugs.adapters;

import java.util.ArrayList;
import java.util.List;

/**
 * The side index of an indexed list: one entry per letter header, in the order the headers were
 * added, each with the list position of its header.
 */
public class ListViewAlphabeticalIndexer {

	private List<String> indexStrings = new ArrayList<String>();
	private List<Integer> positions = new ArrayList<Integer>();

	public void addIndexItem(String indexString, int position) {
		indexStrings.add(indexString);
		positions.add(position);
	}

	public int getSize() {
		return indexStrings.size();
	}

	public String getIndexString(int index) {
		return indexStrings.get(index);
	}

	public int getIndexPointingPosition(int index) {
		return positions.get(index);
	}
}
