/*
 * Displays draw history entries in a list view in the order given, using the bet history cell
 * layout. getView fills each cell with the entry's start and end times and date, splits the open
 * and close numbers into one character per cell, and sets the two single numbers; the other
 * members index the same list by position.
 */
package adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrafen.matka.BetHistoryActivity;
import com.alrafen.matka.R;

import java.util.ArrayList;

import models.BetHistory;

/**
 * The annotation silences the lint check about inflating rows without the view holder pattern,
 * since getView inflates a new cell on every call.
 */
@SuppressLint("ViewHolder")
public class HistoryListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<BetHistory> dataArray;
	BetHistoryActivity context;
	String suffixString;

	public HistoryListAdapter(BetHistoryActivity context,
			ArrayList<BetHistory> dataobjects) {
		this.context = context;
		inflater = context.getLayoutInflater();
		dataArray = dataobjects;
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
		// Ids equal positions, so they only hold for the current list contents.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View betHistoryCell = inflater.inflate(R.layout.bet_history_list_cell,
				parent, false);

		TextView startTimeText = (TextView) betHistoryCell
				.findViewById(R.id.history_time_start);
		startTimeText.setText(dataArray.get(position).getTimeStart());

		TextView endTimeText = (TextView) betHistoryCell
				.findViewById(R.id.history_time_end);
		endTimeText.setText(dataArray.get(position).getTimeEnd());

		TextView dateText = (TextView) betHistoryCell
				.findViewById(R.id.history_date);
		dateText.setText(dataArray.get(position).getDate());

		// The open and close numbers need at least three characters; a shorter one makes charAt
		// throw, and nothing here catches it, so filling that row fails.
		TextView open1Text = (TextView) betHistoryCell
				.findViewById(R.id.history_open_1);
		open1Text.setText(dataArray.get(position).getOpenNumber().charAt(0)
				+ "");

		TextView open2Text = (TextView) betHistoryCell
				.findViewById(R.id.history_open_2);
		open2Text.setText(dataArray.get(position).getOpenNumber().charAt(1)
				+ "");

		TextView open3Text = (TextView) betHistoryCell
				.findViewById(R.id.history_open_3);
		open3Text.setText(dataArray.get(position).getOpenNumber().charAt(2)
				+ "");

		TextView openSingleText = (TextView) betHistoryCell
				.findViewById(R.id.history_open_single);
		// Only the first three characters of each number are shown; for an open number "456" the
		// cells read 4, 5 and 6.
		openSingleText.setText(dataArray.get(position).getOpenSingleNumber());

		TextView close1Text = (TextView) betHistoryCell
				.findViewById(R.id.history_close_1);
		close1Text
				.setText(dataArray.get(position).getCloseNumber().charAt(0) + "");

		TextView close2Text = (TextView) betHistoryCell
				.findViewById(R.id.history_close_2);
		close2Text
				.setText(dataArray.get(position).getCloseNumber().charAt(1) + "");

		TextView close3Text = (TextView) betHistoryCell
				.findViewById(R.id.history_close_3);
		close3Text
				.setText(dataArray.get(position).getCloseNumber().charAt(2) + "");

		TextView closeSingleText = (TextView) betHistoryCell
				.findViewById(R.id.history_close_single);
		closeSingleText
				.setText(dataArray.get(position).getCloseSingleNumber());
		return betHistoryCell;

	}
}
