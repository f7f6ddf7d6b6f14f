/*
 * Shows each price plan as a grid cell with its name as the header and its total coins after a
 * rupee sign, one cell per list entry in list order.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrafen.matka.R;
import com.alrafen.matka.RechargeActivity;

import java.util.ArrayList;

import models.PricePlan;

/**
 * Price plan list adapter
 */
public class PriceListAdapter extends BaseAdapter {

	/**
	 * Plans in display order; the list size is the item count, and getItem returns the PricePlan
	 * itself.
	 */
	ArrayList<PricePlan> dataArray;
	RechargeActivity context;
	LayoutInflater inflater;
	String suffixString;
	
	public PriceListAdapter(RechargeActivity context, ArrayList<PricePlan> dataobjects) {
		super();
		this.context = context;
		this.inflater = context.getLayoutInflater();
		this.dataArray = dataobjects;
	}

	@Override
	public int getCount() {
		return this.dataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View pricePlanCell = inflater.inflate(R.layout.recharge_grid_cell, parent, false);
		
		TextView headerText = (TextView)pricePlanCell.findViewById(R.id.recharge_cell_header);
		headerText.setText(this.dataArray.get(position).getCPName());
		
		TextView actualText = (TextView)pricePlanCell.findViewById(R.id.recharge_cell_price);
		// Prefixes the coin total with the rupee sign and a space, so a plan with 500 coins reads
		// "₹ 500".
		actualText.setText("\u20B9 "+dataArray.get(position).getTotalCoins());

		
		return pricePlanCell;
	}
	
	
}
