/*
 * Turns an array of digits into a list of rotor images, one cell per array element. getView
 * converts the element to text, getImageResourceID parses it back and maps digits 0 to 9 to their
 * drawable. getItem returns the position, not the digit.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrafen.matka.MatkaActivity;
import com.alrafen.matka.R;

public class MatkaRotorListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	int[] itemsArray;

	public MatkaRotorListAdapter(MatkaActivity context, int[] array) {
		itemsArray = array;
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return itemsArray.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View matkaRotorCell = inflater.inflate(R.layout.matka_rotor_cell,
				parent, false);
		
		ImageView numberCell = (ImageView) matkaRotorCell
				.findViewById(R.id.img_matka_number);
		// String.valueOf followed by Integer.parseInt gives back the same int, so for an element 7
		// the cell shows img_7.
		numberCell.setImageResource(getImageResourceID(String.valueOf(itemsArray[position])));
		return matkaRotorCell;
	}

	private int getImageResourceID(String number) {
		// Getting number to int value.
		int numberInput = Integer.parseInt(number);

		int imgResID = 0;

		// Mapping the digit to its rotor image.
		switch (numberInput) {
		case 0:
			imgResID = R.drawable.img_0;
			break;

		case 1:
			imgResID = R.drawable.img_1;
			break;

		case 2:
			imgResID = R.drawable.img_2;
			break;

		case 3:
			imgResID = R.drawable.img_3;
			break;

		case 4:
			imgResID = R.drawable.img_4;
			break;

		case 5:
			imgResID = R.drawable.img_5;
			break;

		case 6:
			imgResID = R.drawable.img_6;
			break;

		case 7:
			imgResID = R.drawable.img_7;
			break;

		case 8:
			imgResID = R.drawable.img_8;
			break;

		case 9:
			imgResID = R.drawable.img_9;
			break;

		// Anything outside 0 to 9, including negative values, leaves the id at 0, which is never a
		// valid resource id.
		default:
			break;
		}

		return imgResID;
	}
}
