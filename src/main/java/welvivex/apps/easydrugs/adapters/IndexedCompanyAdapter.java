/*
 * Lists companies under alphabetical header rows and keeps a side indexer pointing at each header.
 * Rows are appended in display order, either as plain company items or as headers whose position
 * goes into a sorted set and, with the name's first letter, into the indexer. When the list asks
 * for a row, getView checks that set to pick the header layout or the company layout and fills in
 * one text view with the matching typeface.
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
import welvivex.apps.easydrugs.entities.Company;

import java.util.ArrayList;
import java.util.TreeSet;

public class IndexedCompanyAdapter extends BaseAdapter{

	
	private ArrayList<Company> list = new ArrayList<Company>();
	private LayoutInflater inflater;
	private Context context;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
    /**
     * Positions of header rows in list; they stay valid because nothing is ever inserted or
     * removed in the middle.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    private Typeface typefaceRegular,typefaceBold;
    ListViewAlphabeticalIndexer sideIndexer;
	
	public IndexedCompanyAdapter(Context context,ListViewAlphabeticalIndexer sideIndexer) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		this.sideIndexer=sideIndexer;
		
		 // Loaded once per adapter so each row can set a typeface without reading the font asset
		 // again.
		 typefaceRegular = Typeface.createFromAsset(context.getAssets(),
                 "fonts/Economica-Regular-OTF.otf");
		 
		 typefaceBold = Typeface.createFromAsset(this.context.getAssets(),
                 "fonts/Economica-Bold-OTF.otf");
	}
	
	
	public void addItem(final Company item) {
        // notifyDataSetChanged after each add makes the list redraw with the new row count from
        // getCount.
        list.add(item);
        notifyDataSetChanged();
    }
	public void addSectionHeaderItem(final Company item) {
        list.add(item);
        // size minus one is the index the header just took, which the indexer call below also
        // uses.
        sectionHeader.add(list.size()-1);
        notifyDataSetChanged();

    
    		// Letters a to z map to their capital; digits or other leading characters all share
    		// the "#" entry. A header "Bayer" added at row 12 registers "B" with position 12.
    		if ((item.getName().toLowerCase().charAt(0)) >= 'a' && (item.getName().toLowerCase().charAt(0)) <= 'z')
    		sideIndexer.addIndexItem(String.valueOf(item.getName().toUpperCase().charAt(0)),
    					  list.size()-1);
    		else sideIndexer.addIndexItem("#",
  					  list.size()-1);
    }
	
	@Override
	public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }
	
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from each company's own id, for header and plain rows alike.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			Company item = list.get(position);
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_ITEM:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item_company,
							null);
				}
				TextView txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				txtName.setTypeface(typefaceRegular);
				txtName.setText(item.getName());
				break;

			case TYPE_SEPARATOR:
				// convertView is only inflated when nothing can be reused; otherwise the recycled
				// header view is filled again.
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.list_item_header_alphabet, null);
				}
				TextView tvHeader = (TextView) convertView
						.findViewById(R.id.txtHeaderTitle);
				
				tvHeader.setTypeface(typefaceBold);
				
				// Header text follows the same rule the indexer used, so "#" appears for any name
				// not starting with a letter.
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
        // Matches the two type constants, letting ListView keep separate recycling pools for
        // headers and company rows.
        return 2;
    }
}
