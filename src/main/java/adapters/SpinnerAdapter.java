/*
 * Shows Country items in a spinner by name, both closed and in the drop-down list. Each view
 * method lets ArrayAdapter inflate or reuse the row, then showName replaces the row's text.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrafen.matka.R;
import com.alrafen.matka.RegisterActivity;

import models.Country;

/**
 * Shows the country names, closed and dropped down.
 */
public class SpinnerAdapter extends ArrayAdapter<Country> {

	public SpinnerAdapter(RegisterActivity context, int resource, Country[] countries) {
		// The row layout must contain a TextView with this id. ArrayAdapter first fills it with
		// each item's toString().
		super(context, resource, R.id.spinner_text_view, countries);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return showName(position, super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return showName(position, super.getDropDownView(position, convertView, parent));
	}

	/**
	 * The name overwrites the text that ArrayAdapter set, so toString() never shows.
	 */
	private View showName(int position, View cell) {
		((TextView) cell.findViewById(R.id.spinner_text_view)).setText(getItem(position).getCountryName());
		return cell;
	}
}
