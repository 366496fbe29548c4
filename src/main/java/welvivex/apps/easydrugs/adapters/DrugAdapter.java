/*
 * Adapts a list of Drug to rows showing name, form name and price. The row layout is inflated only
 * when no recycled view is given.
 */
package welvivex.apps.easydrugs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import welvivex.apps.easydrugs.R;
import welvivex.apps.easydrugs.entities.Drug;

import java.util.List;

/**
 * Rows of DrugList: each medicine's name, form and price. getItem returns the Drug.
 */
public class DrugAdapter extends ArrayAdapter<Drug> {

	private LayoutInflater inflater;

	public DrugAdapter(Context context, List<Drug> drugs) {
		super(context, R.layout.list_item_drug, drugs);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Row ids are the drug's database id, so click listeners receive it as the id argument.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; all three texts are set below, so no stale values
		// remain.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_drug, parent, false);
		}
		Drug drug = getItem(position);
		((TextView) convertView.findViewById(R.id.txtName)).setText(drug.getName());
		((TextView) convertView.findViewById(R.id.txtForm)).setText(drug.getFormName());
		((TextView) convertView.findViewById(R.id.txtPrice)).setText(drug.getPrice());
		return convertView;
	}
}
