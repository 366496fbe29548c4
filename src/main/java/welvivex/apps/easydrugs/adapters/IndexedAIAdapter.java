/*
 * Feeds a ListView with active ingredients mixed with alphabetical header rows. Callers append
 * rows in display order through addItem and addSectionHeaderItem. Header positions are kept in a
 * sorted set, and each header also registers its letter and row position with the shared side
 * indexer so the indexer can jump to that row. getView looks the position up in that set to choose
 * between the header layout and the ingredient layout.
 */
package welvivex.apps.easydrugs.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import welvivex.apps.easydrugs.R;
import welvivex.apps.easydrugs.entities.AI;

import java.util.ArrayList;
import java.util.TreeSet;

public class IndexedAIAdapter extends BaseAdapter{

	
	private ArrayList<AI> list = new ArrayList<AI>();
	private LayoutInflater inflater;
	private Context context;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
    /**
     * Row positions in list that draw as headers; a position never shifts once recorded, because
     * rows are only ever appended.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    private Typeface typefaceRegular,typefaceBold;
    ListViewAlphabeticalIndexer sideIndexer;
	
	public IndexedAIAdapter(Context context,ListViewAlphabeticalIndexer sideIndexer) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		this.sideIndexer=sideIndexer;
		
		 // Both typefaces are loaded from assets once here and reused for every row, instead of on
		 // each getView call.
		 typefaceRegular = Typeface.createFromAsset(context.getAssets(),
                 "fonts/Economica-Regular-OTF.otf");
		 
		 typefaceBold = Typeface.createFromAsset(this.context.getAssets(),
                 "fonts/Economica-Bold-OTF.otf");
	}
	
	
	public void addItem(final AI item) {
        list.add(item);
        notifyDataSetChanged();
    }
	public void addSectionHeaderItem(final AI item) {
        list.add(item);
        // The new header sits in the last slot, so size minus one is its position, both here and
        // for the indexer call below.
        sectionHeader.add(list.size()-1);
        notifyDataSetChanged();

    
    		// Names starting with a to z index under their upper-case first letter, anything else
    		// under "#"; for example, a header named "ibuprofen" added as the fifth row registers
    		// "I" at position 4.
    		if ((item.getName().toLowerCase().charAt(0)) >= 'a' && (item.getName().toLowerCase().charAt(0)) <= 'z')
    		sideIndexer.addIndexItem(String.valueOf(item.getName().toUpperCase().charAt(0)),
    					  list.size()-1);
    		else sideIndexer.addIndexItem("#",
  					  list.size()-1);
    }
	
	@Override
	public int getItemViewType(int position) {
        // The answer must agree with getViewTypeCount, which reports both TYPE_ITEM and
        // TYPE_SEPARATOR.
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			// Rows are handed out in insertion order, so a header shows just before the items
			// added after it.
			AI item = list.get(position);
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_ITEM:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item_ai,null);
				}
				TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
				txtName.setTypeface(typefaceRegular);
				txtName.setText(item.getName());
				break;

			case TYPE_SEPARATOR:
				if (convertView == null) 
				{
					convertView = inflater.inflate(R.layout.list_item_header_alphabet,null);
				}
				TextView tvHeader = (TextView) convertView.findViewById(R.id.txtHeaderTitle);
				
				tvHeader.setTypeface(typefaceBold);
				
				// Uses the same letter rule as addSectionHeaderItem, so the header text matches
				// the letter the side index shows for that row.
				if ((item.getName().toLowerCase().charAt(0)) >= 'a' && (item.getName().toLowerCase().charAt(0)) <= 'z')
				tvHeader.setText(String.valueOf(item.getName().toUpperCase().charAt(0)));
				else tvHeader.setText("#");
				
				break;
			}
		
		} catch (Exception e) {
				System.out.println(e.getMessage());
		}
		

		return convertView;
	}

	@Override
    public int getViewTypeCount() {
        // Two view types let ListView recycle headers and items separately, so a reused
        // convertView has the layout its branch expects.
        return 2;
    }
	
	

}
