/*
 * Shows draw results in a list view, one cell per entry with start and end times, date, the three
 * open and close digits with their single numbers, and a final number taken from shared
 * preferences. The constructor scans the entries' dates to pick a current date, then reads the
 * current-day and last-day values from the "prefs" store once. getView shows the current-day value
 * on rows dated currentDate, the last-day value on other rows, and the current-day value
 * everywhere when no current date was picked.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrafen.matka.BetHistoryActivity;
import com.alrafen.matka.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import models.BetHistory;

public class DrawHistoryAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<BetHistory> dataArray;
	BetHistoryActivity context;
	String suffixString;
	String currentDayPrefs;
	String lastDayPrefs;
	/**
	 * tempDate holds the first row's date and is never replaced; tempDate1 holds the date of the
	 * row being scanned.
	 */
	String tempDate = null;
	String tempDate1;
	String currentDate = null;

	public DrawHistoryAdapter(BetHistoryActivity context,
			ArrayList<BetHistory> dataobjects) {
		this.context = context;
		inflater = context.getLayoutInflater();
		dataArray = dataobjects;
		
		// Each row whose date differs from the first row's date sets currentDate to the later of
		// the two, so the last such row decides. For dates X, Y, X, the second row sets
		// currentDate to the later of X and Y and the third leaves it. If every date matches, or
		// the list is empty or has one row, currentDate stays null.
		for (int i = 0; i < dataArray.size(); i++) {
			if(tempDate == null){
				tempDate = dataArray.get(i).getDate();
			}else{
				tempDate1 = dataArray.get(i).getDate();
			}
			if (tempDate != null && tempDate1 != null && !tempDate.equals(tempDate1)) {
				currentDate = compareDate();
            }
        }
		
		// Restoring preference data
		SharedPreferences prefs = context.getSharedPreferences("prefs",
				Context.MODE_PRIVATE);
		// Both values default to an empty string when the key is absent, and changes made after
		// construction are not seen by this adapter.
		currentDayPrefs = prefs.getString("current_day", "");
		lastDayPrefs = prefs.getString("last_day", "");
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
		View betHistoryCell = inflater.inflate(R.layout.draw_history_cell,
				parent, false);

		TextView tv_draw_history_finalNumber = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_finalNumber);

		TextView startTimeText = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_time_start);
		startTimeText.setText(dataArray.get(position).getTimeStart());

		TextView endTimeText = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_time_end);
		endTimeText.setText(dataArray.get(position).getTimeEnd());

		TextView dateText = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_date);
		dateText.setText(dataArray.get(position).getDate());

		// A parse failure in compareDate leaves currentDate as an empty string, so rows then show
		// the last-day value unless their own date is empty too.
		if (currentDate != null) {
			if (currentDate.equals(dataArray.get(position).getDate())) {
				tv_draw_history_finalNumber.setText(currentDayPrefs);
			} else {
				tv_draw_history_finalNumber.setText(lastDayPrefs);
			}
		} else {
			tv_draw_history_finalNumber.setText(currentDayPrefs);
		}

		TextView open1Text = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_open_1);
		// The open and close numbers must have at least three characters; each of the first three
		// goes to its own cell.
		open1Text.setText(dataArray.get(position).getOpenNumber().charAt(0)
				+ "");

		TextView open2Text = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_open_2);
		open2Text.setText(dataArray.get(position).getOpenNumber().charAt(1)
				+ "");

		TextView open3Text = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_open_3);
		open3Text.setText(dataArray.get(position).getOpenNumber().charAt(2)
				+ "");

		TextView openSingleText = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_open_single);
		openSingleText.setText(dataArray.get(position).getOpenSingleNumber());

		TextView close1Text = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_close_1);
		close1Text.setText(dataArray.get(position).getCloseNumber().charAt(0)
				+ "");

		TextView close2Text = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_close_2);
		close2Text.setText(dataArray.get(position).getCloseNumber().charAt(1)
				+ "");

		TextView close3Text = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_close_3);
		close3Text.setText(dataArray.get(position).getCloseNumber().charAt(2)
				+ "");

		TextView closeSingleText = (TextView) betHistoryCell
				.findViewById(R.id.tv_draw_history_close_single);
		closeSingleText.setText(dataArray.get(position)
				.getCloseSingleNumber());
		
		return betHistoryCell;
	}
	
	// Returns the later of tempDate and tempDate1, or "" if either cannot be parsed.
	private String compareDate() {
		String finalDate;
        try {
            // Both dates are parsed as a two-digit day, English short month name and four-digit
            // year; when they are equal, tempDate is returned.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            Date dates1 = formatter.parse(tempDate);
            Date dates2 = formatter.parse(tempDate1);
            if(dates1.compareTo(dates2) < 0){
            	finalDate = tempDate1;
            }else{
            	finalDate = tempDate;
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
            finalDate = "";
        }
        
        return finalDate;
    }
}
