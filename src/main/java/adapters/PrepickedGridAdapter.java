/*
 * Fills a grid with one button cell per label string and turns taps into either a bet or a move to
 * another screen inside PrepickedView. Everything depends on the static active-screen index read
 * from PrepickedView. That index decides whether the extra-buttons row is hidden and which
 * navigator method updatePage calls. Callers swap in new labels, suffix, bet numbers and per-item
 * counts through setDataArray, and getView reads them when it next builds cells. Bets go through
 * TabbedActivity.placeChartsBet, using the activity's static total bet amount.
 */
package adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alrafen.matka.R;
import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

import fragments.PrepickedView;

import java.util.ArrayList;

public class PrepickedGridAdapter extends BaseAdapter {
	TabbedActivity context;
	LayoutInflater inflater;
	/**
	 * Labels shown on the cells; its length is the item count, and its order is the order of
	 * positions in the grid.
	 */
	String[] dataArray;
	/**
	 * Text appended after every label; only setDataArray assigns it, the constructor does not.
	 */
	String suffixString;
	/**
	 * Optional values sent when betting, indexed like dataArray; when null the bet sends the label
	 * itself.
	 */
	String[] dataNumberArray=null; 
	/**
	 * Per-position counts shown in brackets under each label, used only when the list has at least
	 * as many entries as dataArray.
	 */
	ArrayList<String> pageLengthArray;
	/**
	 * Fragment whose navigator methods updatePage calls to change screens.
	 */
	PrepickedView referenceView;
	
	public PrepickedGridAdapter(TabbedActivity context, PrepickedView reference, String[] dataobjects, String[] numberArray, ArrayList<String> lengthArray) {
		super();
		this.context = context;
		this.inflater = context.getLayoutInflater();
		this.dataArray = dataobjects;
		this.dataNumberArray=numberArray;
		this.referenceView=reference;
		this.pageLengthArray=lengthArray;
		
	}

	@Override
	public int getCount() {
		return this.dataArray.length;
	}

	@Override
	public Object getItem(int position) {
		return this.dataArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
		View bracketViewCell = this.inflater.inflate(R.layout.bracket_grid_cell, parent, false);	
		
		RelativeLayout moreButtons = (RelativeLayout) bracketViewCell.findViewById(R.id.btn_more_layout);
		// On the main screen and on the common motor screen the extra-buttons row is removed,
		// leaving only the main and bet buttons.
		if (PrepickedView.getActiveScreenIndex() == PrepickedView.MAINSCREEN || PrepickedView.getActiveScreenIndex() == PrepickedView.COMMONMOTOR) {
			moreButtons.setVisibility(View.GONE);
		}
		
		Button mainButton = (Button)bracketViewCell.findViewById(R.id.img_bracket_number);
		// The size check keeps get(position) in range. Example: labels {"A","B"}, counts
		// {"10","12"} and suffix "x" give "A\n (10) x"; with an empty count list the cell reads "A
		// x".
		if(pageLengthArray.size() >=  this.dataArray.length){
			mainButton.setText(this.dataArray[position]+"\n"+" ("+pageLengthArray.get(position)+")"+" "+this.suffixString);
		}else{
			mainButton.setText(this.dataArray[position]+" "+this.suffixString);
			Log.i("Log", "mainButton else: "+mainButton);
		}
		mainButton.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(this.context));
		// The main button and the more button both call updatePage with this cell's position, so
		// either one navigates the same way.
		mainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Make Reference to Chart View for future navigations! 	
				
				updatePage(position);	
				
			}
		});
		
		Button betButton = (Button)bracketViewCell.findViewById(R.id.btn_bracket_bet_cell);
		betButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//bet on the given number
				
				String number;
				// The value sent with the bet can differ from the visible label when a number
				// array was supplied.
				if (dataNumberArray!=null) {
					number=dataNumberArray[position];
				} else {
					number=dataArray[position];
				}
				//check if we have coins to bet with
				if (TabbedActivity.getTotalBetAmount() > 0) {
					// A bet is placed only when the static total bet amount is above zero;
					// otherwise the user gets an alert and nothing is sent.
					context.placeChartsBet(PrepickedView.getActiveScreenIndex(), TabbedActivity.getTotalBetAmount(), context, number);
				} else {
					StaticConstantsAndMethods.alertDialog("Min Bet amount 1 Coin!", context, null);
				}
				
				
			}
		});
		
		Button moreButton = (Button)bracketViewCell.findViewById(R.id.btn_bracket_bet_more);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				updatePage(position);
		
				
			}
		});
		
		return bracketViewCell;
	}
	

	/**
	 * Replaces all four data sources at once. It does not call notifyDataSetChanged, so the grid
	 * shows the new data only after the adapter is notified or set again.
	 */
	public void setDataArray(String[] dataobjects, String suffix, String[] numberArray, ArrayList<String> lengthArray) {
		this.dataArray = dataobjects;
		this.suffixString=suffix;
		this.dataNumberArray=numberArray;
		this.pageLengthArray = lengthArray;
		
	}
	/**
	 * Chooses the next screen from the active screen and the tapped position. On the main,
	 * prepicked-charts and common-motor screens the position picks a fixed target constant. On the
	 * other listed screens, the position is passed with that screen's internal constant to its own
	 * navigator. An active screen not listed here does nothing.
	 */
	public void updatePage(int clickedPosition){
		
		if (PrepickedView.getActiveScreenIndex() == PrepickedView.MAINSCREEN) {
			// Positions 0 to 13 each open one fixed sub-screen; for example, position 9 opens
			// COMMONMOTOR, where getView then hides the extra-buttons row. Higher positions fall
			// to default and do nothing.
			switch (clickedPosition) {
			case 0:				
				//Jodi chart
				referenceView.mainScreenNavigator(PrepickedView.PREPICKEDCHARTS);				
				break;

			case 1:				
				//SP Start
				referenceView.mainScreenNavigator(PrepickedView.SPSTART);
				break;
				
			case 2:				
				referenceView.mainScreenNavigator(PrepickedView.SPEND);
				break;
				
			case 3:				
				referenceView.mainScreenNavigator(PrepickedView.SPCENTER);
				break;
				
			case 4:				
				referenceView.mainScreenNavigator(PrepickedView.DPSTART);
				break;
				
			case 5:				
				referenceView.mainScreenNavigator(PrepickedView.DPEND);
				break;
				
			case 6:				
				referenceView.mainScreenNavigator(PrepickedView.ABRCUTSTART);
				break;
				
			case 7:				
				referenceView.mainScreenNavigator(PrepickedView.ABRCUTEND);
				break;
				
			case 8:				
				referenceView.mainScreenNavigator(PrepickedView.ABRCUTCENTER);
				break;
				
			case 9:				
				referenceView.mainScreenNavigator(PrepickedView.COMMONMOTOR);
				break;
				
			case 10:				
				referenceView.mainScreenNavigator(PrepickedView.CENTERSELECTIVE);
				break;
				
			case 11:				
				referenceView.mainScreenNavigator(PrepickedView.ABRCENTER);
				break;	
				
			case 12:				
				referenceView.mainScreenNavigator(PrepickedView.SPDPMOTOR);
				break;	
				
			case 13:				
				referenceView.mainScreenNavigator(PrepickedView.STARTEND);
				break;	

			default:
				break;
			}
		} else if(PrepickedView.getActiveScreenIndex() == PrepickedView.PREPICKEDCHARTS){
			// Only four chart pages exist here; a tap at position 4 or higher is ignored.
			switch (clickedPosition) {
			case 0:
				//Panna Ek
				referenceView.prepickedChartNavigator(PrepickedView.PREPICKEDCHARTS30);
				break;

			case 1:
				//Panna Dwi
				referenceView.prepickedChartNavigator(PrepickedView.PREPICKEDCHARTS40);
				break;

			case 2:
				//Panna Tri
				referenceView.prepickedChartNavigator(PrepickedView.PREPICKEDCHARTS50);
				break;

			case 3:
				//Id Half Panna
				referenceView.prepickedChartNavigator(PrepickedView.PREPICKEDCHARTS70);
				break;
				
			default:
				break;
			}
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.SPSTART) {
			//6 SP Start
			referenceView.SPStartNavigator(clickedPosition,PrepickedView.SPSTARTINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.SPEND) {
			//8 SP End
			referenceView.SPEndNavigator(clickedPosition,PrepickedView.SPENDINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.SPCENTER) {
			//10 SP Center
			referenceView.SPCenterNavigator(clickedPosition,PrepickedView.SPCENTERINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.DPSTART) {
			//12 DP Start
			referenceView.DPStartNavigator(clickedPosition,PrepickedView.DPSTARTINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.DPEND) {
			//14 DP End
			referenceView.DPEndNavigator(clickedPosition,PrepickedView.DPENDINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTSTART) {
			//16 ABR cut Start
			referenceView.ABRCutStartNavigator(clickedPosition,PrepickedView.ABRCUTSTARTINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTCENTER) {
			//20 ABR cut center
			referenceView.ABRCutCenterNavigator(clickedPosition,PrepickedView.ABRCUTCENTERINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTEND) {
			//18 ABR cut End
			referenceView.ABRCutEndNavigator(clickedPosition,PrepickedView.ABRCUTENDINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.COMMONMOTOR) {
			
			// Position 0 opens COMMONPANNA and 1 opens ABRCUTPANNA. Taps on both of those screens,
			// and on their internal screens, then go to CommonMotorInternalNavigator.
			switch (clickedPosition) {
			case 0:
				//Common Motor Start
				referenceView.CommonMotorNavigator(PrepickedView.COMMONPANNA);
				break;

			case 1:
				//Common Motor End
				referenceView.CommonMotorNavigator(PrepickedView.ABRCUTPANNA);
				break;
				
			default:
				break;
			}
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.COMMONPANNA) {
			//Motor Start Internal
			referenceView.CommonMotorInternalNavigator(clickedPosition, PrepickedView.COMMONPANNAINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTPANNA) {
			//Motor End Internal
			referenceView.CommonMotorInternalNavigator(clickedPosition, PrepickedView.ABRCUTPANNAINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.COMMONPANNAINTERNAL) {
			//Motor Start Internal
			referenceView.CommonMotorInternalNavigator(clickedPosition, PrepickedView.COMMONPANNAINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTPANNAINTERNAL) {
			//Motor End Internal
			referenceView.CommonMotorInternalNavigator(clickedPosition, PrepickedView.ABRCUTPANNAINTERNAL);
			
		}  else if (PrepickedView.getActiveScreenIndex() == PrepickedView.STARTEND) {
			//SNP Start End
			referenceView.StartEndNavigator(clickedPosition, PrepickedView.STARTENDINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.CENTERSELECTIVE) {
			//27 Center SEL
			referenceView.CenterSelectiveNavigator(clickedPosition, PrepickedView.CENTERSELECTIVEINTERNAL);
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCENTER) {
			//29 ABR Center
			referenceView.ABRCenterNavigator(clickedPosition,PrepickedView.ABRCENTERINTERNAL);
			
		} else if (PrepickedView.getActiveScreenIndex() == PrepickedView.SPDPMOTOR) {
			//SP DP Navigator
			referenceView.SPDPNavigator(clickedPosition,PrepickedView.SPDPMOTORINTERNAL);
			
		}
		
		
	}

	

}
