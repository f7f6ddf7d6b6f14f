/*
 * Shows bracket history entries in a list view in the order they were supplied, filling one cell
 * per entry with its date, amount, open number and close number. The constructor only stores the
 * list; getCount, getItem and getView all index into it by position.
 */
package adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrafen.matka.BetHistoryActivity;
import com.alrafen.matka.R;

import java.util.ArrayList;

import models.BracketHistory;

public class BracketHistoryAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<BracketHistory> dataArray;
	BetHistoryActivity context;
	String suffixString;

	public BracketHistoryAdapter(BetHistoryActivity context,
			ArrayList<BracketHistory> dataobjects) {
		this.context = context;
		inflater = context.getLayoutInflater();
		dataArray = dataobjects;
		Log.i("Log", "BracketHistoryAdapter " + dataArray.size());
	}

	@Override
	public int getCount() {
		return dataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This is the same cell layout the bet history adapter uses; the Bet No and Single No
		// labels are not set here, so they keep whatever text the layout defines.
		View historyCell = inflater.inflate(R.layout.lyt_bracket_cell, parent, false);

		TextView amtTV = (TextView) historyCell.findViewById(R.id.amtTV);
		TextView timeTV = (TextView) historyCell.findViewById(R.id.timeTV);
		TextView openNoTV = (TextView) historyCell.findViewById(R.id.openNoTV);
		TextView closeNoTV = (TextView) historyCell.findViewById(R.id.closeNoTV);

		timeTV.setText(dataArray.get(position).getDate());
		amtTV.setText(dataArray.get(position).getAmount());
		openNoTV.setText(dataArray.get(position).getOpenNumber());
		closeNoTV.setText(dataArray.get(position).getCloseNumber());

		return historyCell;
	}
}
