/*
 * Lists combo bet history in a list view, in the reverse of the combo comparator's order, reusing
 * the bet history cell layout. The constructor sorts and keeps the list; getView splits each
 * entry's open and close strings into their first three characters and fills the single-number
 * fields alongside. Any failure while filling a cell is caught, so a malformed entry still yields
 * a row.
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

import models.ComboHistory;
import models.ComboHistoryComparator;

public class ComboListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<ComboHistory> dataArray;
	BetHistoryActivity context;
	String suffixString;

	public ComboListAdapter(BetHistoryActivity context,
			ArrayList<ComboHistory> dataobjects) {
		this.context = context;
		inflater = context.getLayoutInflater();
		// Sorting then reversing leaves the supplied list itself in the comparator's descending
		// order, and the adapter holds that same list.
		Collections.sort(dataobjects, new ComboHistoryComparator());
		Collections.reverse(dataobjects);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View betHistoryCell = inflater.inflate(R.layout.bet_history_list_cell,
				parent, false);
		// Every field is filled inside one try block: if an entry's open or close string has fewer
		// than three characters, charAt throws, the stack trace is printed, and the cell is
		// returned with only the fields set before that point and the layout's defaults in the
		// rest.
		try {
			// The layout's X marker and end-time field are hidden, and the start-time field is
			// relabeled to carry the bet amount instead.
			TextView tv_X = (TextView) betHistoryCell
					.findViewById(R.id.tv_X);
			tv_X.setVisibility(View.GONE);

			TextView tvBetCell = (TextView) betHistoryCell
					.findViewById(R.id.tvBetCell);
			tvBetCell.setText("Amount: ");

			TextView startTimeText = (TextView) betHistoryCell
					.findViewById(R.id.history_time_start);
			startTimeText.setText(dataArray.get(position).getMcbamt());

			TextView endTimeText = (TextView) betHistoryCell
					.findViewById(R.id.history_time_end);
			endTimeText.setVisibility(View.GONE);

			TextView dateText = (TextView) betHistoryCell
					.findViewById(R.id.history_date);
			dateText.setText(dataArray.get(position).getDrawtime());

			TextView open1Text = (TextView) betHistoryCell
					.findViewById(R.id.history_open_1);
			// Characters 0, 1 and 2 of the open string go to the three open cells; for an open
			// string "123" they show 1, 2 and 3.
			open1Text
					.setText(dataArray.get(position).getMop().charAt(0) + "");

			TextView open2Text = (TextView) betHistoryCell
					.findViewById(R.id.history_open_2);
			open2Text
					.setText(dataArray.get(position).getMop().charAt(1) + "");

			TextView open3Text = (TextView) betHistoryCell
					.findViewById(R.id.history_open_3);
			open3Text
					.setText(dataArray.get(position).getMop().charAt(2) + "");

			TextView openSingleText = (TextView) betHistoryCell
					.findViewById(R.id.history_open_single);
			openSingleText.setText(dataArray.get(position).getMopsd());

			TextView close1Text = (TextView) betHistoryCell
					.findViewById(R.id.history_close_1);
			close1Text
					.setText(dataArray.get(position).getMcl().charAt(0) + "");

			TextView close2Text = (TextView) betHistoryCell
					.findViewById(R.id.history_close_2);
			close2Text
					.setText(dataArray.get(position).getMcl().charAt(1) + "");

			TextView close3Text = (TextView) betHistoryCell
					.findViewById(R.id.history_close_3);
			Log.i("Log",
					"close 3 txt: " + dataArray.get(position).getMcl());
			Log.i("Log", "close 3  "
					+ dataArray.get(position).getMcl().charAt(2));
			close3Text
					.setText(dataArray.get(position).getMcl().charAt(2) + "");

			TextView closeSingleText = (TextView) betHistoryCell
					.findViewById(R.id.history_close_single);
			closeSingleText.setText(dataArray.get(position).getMclsd());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return betHistoryCell;
	}
}
