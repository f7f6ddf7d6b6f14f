/*
 * Feeds a list view with bet history rows: the constructor orders the supplied reports once, and
 * getView fills one bracket-style cell per report with its draw time, bet amount and the two bet
 * numbers. Counts, items and ids are all read from that ordered list, so positions in the view
 * match positions in it.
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
import java.util.Collections;

import models.BetHistoryReport;
import models.BetHistoryReportComparator;

public class BetHistoryAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<BetHistoryReport> dataArray;
	BetHistoryActivity context;
	String suffixString;

	public BetHistoryAdapter(BetHistoryActivity context,
			ArrayList<BetHistoryReport> dataobjects) {
		this.context = context;
		inflater = context.getLayoutInflater();
		
		// The list is sorted in place by BetHistoryReportComparator and then reversed, so rows
		// appear in that comparator's descending order; the caller's own list object is the one
		// reordered and kept.
		Collections.sort(dataobjects, new BetHistoryReportComparator());
		Collections.reverse(dataobjects);
		
		dataArray = dataobjects;
		Log.i("Log", "BetHistoryAdapter " + dataArray.size());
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
		// The id is just the position, so it identifies a row only until the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View historyCell = inflater.inflate(R.layout.lyt_bracket_cell, parent, false);

		TextView tvOpenNo = (TextView) historyCell.findViewById(R.id.tvOpenNo);
		TextView tvCloseNo = (TextView) historyCell.findViewById(R.id.tvCloseNo);

		TextView amtTV = (TextView) historyCell.findViewById(R.id.amtTV);
		TextView timeTV = (TextView) historyCell.findViewById(R.id.timeTV);
		TextView openNoTV = (TextView) historyCell.findViewById(R.id.openNoTV);
		TextView closeNoTV = (TextView) historyCell.findViewById(R.id.closeNoTV);

		tvOpenNo.setText("Bet No: ");
		tvCloseNo.setText("Single No: ");

		timeTV.setText(dataArray.get(position).getDrawtime());
		amtTV.setText(dataArray.get(position).getBet_amt());
		openNoTV.setText(dataArray.get(position).getMbno());
		closeNoTV.setText(dataArray.get(position).getMbsno());

		return historyCell;
	}
}
