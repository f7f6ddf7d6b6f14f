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
	String[] dataArray;
	String suffixString;
	String[] dataNumberArray=null; 
	ArrayList<String> pageLengthArray;
	PrepickedView refrenceView;
	
	public PrepickedGridAdapter(TabbedActivity context, PrepickedView refrence, String[] dataobjects, String[] numberArray, ArrayList<String> lengthArray) {
		super();
		this.context = context;
		this.inflater = context.getLayoutInflater();
		this.dataArray = dataobjects;
		this.dataNumberArray=numberArray;
		this.refrenceView=refrence;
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
		if (PrepickedView.getActiveScreenIndex() == 0 || PrepickedView.getActiveScreenIndex() == 22) {
			moreButtons.setVisibility(View.GONE);
		}
		
		Button mainButton = (Button)bracketViewCell.findViewById(R.id.img_bracket_number);
		if(pageLengthArray.size() >=  this.dataArray.length){
			mainButton.setText(this.dataArray[position]+"\n"+" ("+pageLengthArray.get(position)+")"+" "+this.suffixString);
		}else{
			mainButton.setText(this.dataArray[position]+" "+this.suffixString);
			Log.i("Log", "mainButton else: "+mainButton);
		}
		mainButton.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(this.context));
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
				if (dataNumberArray!=null) {
					number=dataNumberArray[position];
				} else {
					number=dataArray[position];
				}
				//check if we have coins to bet with
				if (TabbedActivity.getTotalBetAmount() > 0) {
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
	

	public void setDataArray(String[] dataobjects, String suffix, String[] numberArray, ArrayList<String> lengthArray) {
		this.dataArray = dataobjects;
		this.suffixString=suffix;
		this.dataNumberArray=numberArray;
		this.pageLengthArray = lengthArray;
		
	}
	public void updatePage(int clickedPosition){
		
		if (PrepickedView.getActiveScreenIndex() == 0) {
			switch (clickedPosition) {
			case 0:				
				//Jodi chart
				refrenceView.mainScreeNavigator(1);				
				break;

			case 1:				
				//SP Start
				refrenceView.mainScreeNavigator(6);
				break;
				
			case 2:				
				refrenceView.mainScreeNavigator(8);
				break;
				
			case 3:				
				refrenceView.mainScreeNavigator(10);
				break;
				
			case 4:				
				refrenceView.mainScreeNavigator(12);
				break;
				
			case 5:				
				refrenceView.mainScreeNavigator(14);
				break;
				
			case 6:				
				refrenceView.mainScreeNavigator(16);
				break;
				
			case 7:				
				refrenceView.mainScreeNavigator(18);
				break;
				
			case 8:				
				refrenceView.mainScreeNavigator(20);
				break;
				
			case 9:				
				refrenceView.mainScreeNavigator(22);
				break;
				
			case 10:				
				refrenceView.mainScreeNavigator(27);
				break;
				
			case 11:				
				refrenceView.mainScreeNavigator(29);
				break;	
				
			case 12:				
				refrenceView.mainScreeNavigator(30);
				break;	
				
			case 13:				
				refrenceView.mainScreeNavigator(31);
				break;	

			default:
				break;
			}
		} else if(PrepickedView.getActiveScreenIndex() == 1){
			switch (clickedPosition) {
			case 0:
				//Panna Ek
				refrenceView.prepickedChartNavigator(2);
				break;

			case 1:
				//Panna Dwi
				refrenceView.prepickedChartNavigator(3);
				break;

			case 2:
				//Panna Tri
				refrenceView.prepickedChartNavigator(4);
				break;

			case 3:
				//Id Half Panna
				refrenceView.prepickedChartNavigator(5);
				break;
				
			default:
				break;
			}
		} else if (PrepickedView.getActiveScreenIndex() == 6) {
			//6 SP Start
			refrenceView.SPStartNavigator(clickedPosition,7);
			
		} else if (PrepickedView.getActiveScreenIndex() == 8) {
			//8 SP End
			refrenceView.SPEndNavigator(clickedPosition,9);
			
		} else if (PrepickedView.getActiveScreenIndex() == 10) {
			//10 SP Center
			refrenceView.SPCenterNavigator(clickedPosition,11);
			
		} else if (PrepickedView.getActiveScreenIndex() == 12) {
			//12 DP Start
			refrenceView.DPStartNavigator(clickedPosition,13);
			
		} else if (PrepickedView.getActiveScreenIndex() == 14) {
			//14 DP End
			refrenceView.DPEndNavigator(clickedPosition,15);
			
		} else if (PrepickedView.getActiveScreenIndex() == 16) {
			//16 ABR cut Start
			refrenceView.ABRCutStartNavigator(clickedPosition,17);
			
		} else if (PrepickedView.getActiveScreenIndex() == 20) {
			//20 ABR cut center
			refrenceView.ABRCutCenterNavigator(clickedPosition,21);
			
		} else if (PrepickedView.getActiveScreenIndex() == 18) {
			//18 ABR cut End
			refrenceView.ABRCutEndNavigator(clickedPosition,19);
			
		} else if (PrepickedView.getActiveScreenIndex() == 22) {
			
			switch (clickedPosition) {
			case 0:
				//Common Motor Start
				refrenceView.CommonMotorNavigator(23);
				break;

			case 1:
				//Common Motor End
				refrenceView.CommonMotorNavigator(25);
				break;
				
			default:
				break;
			}
			
		} else if (PrepickedView.getActiveScreenIndex() == 23) {
			//Motor Start Internal
			refrenceView.CommonMotorIntrnalNavigator(clickedPosition, 24);
			
		} else if (PrepickedView.getActiveScreenIndex() == 25) {
			//Motor End Internal
			refrenceView.CommonMotorIntrnalNavigator(clickedPosition, 26);
			
		} else if (PrepickedView.getActiveScreenIndex() == 24) {
			//Motor Start Internal
			refrenceView.CommonMotorIntrnalNavigator(clickedPosition, 24);
			
		} else if (PrepickedView.getActiveScreenIndex() == 26) {
			//Motor End Internal
			refrenceView.CommonMotorIntrnalNavigator(clickedPosition, 26);
			
		}  else if (PrepickedView.getActiveScreenIndex() == 31) {
			//SNP Start End
			refrenceView.StartEndNavigator(clickedPosition, 32);
			
		} else if (PrepickedView.getActiveScreenIndex() == 27) {
			//27 Center SEL
			refrenceView.CenterSelectiveNavigator(clickedPosition, 28);
		} else if (PrepickedView.getActiveScreenIndex() == 29) {
			//29 ABR Center
			refrenceView.ABRCenterNavigator(clickedPosition,34);
			
		} else if (PrepickedView.getActiveScreenIndex() == 30) {
			//SP DP Navigator
			refrenceView.SPDPNavigator(clickedPosition,33);
			
		}
		
		
	}

	

}
