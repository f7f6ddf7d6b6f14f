/*
 * Shows a grid of bracket chart options inside a caller-supplied LinearLayout and moves through
 * nested screens identified by integer codes. The constructor inflates the layout, wires the close
 * button and loads the starting screen through updateLayout and mainScreenNavigator. List screens
 * swap the adapter's arrays through mainScreenNavigator or CommonMotorNavigator. Each family
 * navigator that takes a dataArrayCode picks one chart array and hands it to a GeneralChartsView,
 * which is created on first use and reused after that. The static activeBracketScreen holds the
 * current code: every navigator writes it, closeButtonNavigator reads it to step back one level,
 * and getArrayLengths turns it into count labels.
 */
package fragments;

import adapters.PrepickedGridAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alrafen.matka.R;
import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

import java.util.ArrayList;

/**
 * Extends View, but the shown code never adds this object to a layout. It only moves its inflated
 * rootView in and out of the container and keeps the navigation state.
 */
public class PrepickedView extends View {
	/**
	 * Screen codes. Most list screens have an INTERNAL twin that is stored while one of that
	 * list's charts is open. A twin is not always base plus one: SPDPMOTOR is 30 but
	 * SPDPMOTORINTERNAL is 33, and ABRCENTER is 29 but ABRCENTERINTERNAL is 34. Look codes up by
	 * name, never by arithmetic.
	 */
	public static final int MAINSCREEN = 0;
	public static final int PREPICKEDCHARTS = 1;
	public static final int PREPICKEDCHARTS30 = 2;
	public static final int PREPICKEDCHARTS40 = 3;
	public static final int PREPICKEDCHARTS50 = 4;
	public static final int PREPICKEDCHARTS70 = 5;
	public static final int SPSTART = 6;
	public static final int SPSTARTINTERNAL = 7;
	public static final int SPEND = 8;
	public static final int SPENDINTERNAL = 9;
	public static final int SPCENTER = 10;
	public static final int SPCENTERINTERNAL = 11;
	public static final int DPSTART = 12;
	public static final int DPSTARTINTERNAL = 13;
	public static final int DPEND = 14;
	public static final int DPENDINTERNAL = 15;
	public static final int ABRCUTSTART = 16;
	public static final int ABRCUTSTARTINTERNAL = 17;
	public static final int ABRCUTEND = 18;
	public static final int ABRCUTENDINTERNAL = 19;
	public static final int ABRCUTCENTER = 20;
	public static final int ABRCUTCENTERINTERNAL = 21;
	public static final int COMMONMOTOR = 22;
	public static final int COMMONPANNA = 23;
	public static final int COMMONPANNAINTERNAL = 24;
	public static final int ABRCUTPANNA = 25;
	public static final int ABRCUTPANNAINTERNAL = 26;
	public static final int CENTERSELECTIVE = 27;
	public static final int CENTERSELECTIVEINTERNAL = 28;
	public static final int ABRCENTER = 29;
	public static final int SPDPMOTOR = 30;
	public static final int STARTEND = 31;
	public static final int STARTENDINTERNAL = 32;
	public static final int SPDPMOTORINTERNAL = 33;
	public static final int ABRCENTERINTERNAL = 34;
	/**
	 * Static, so every PrepickedView instance and getActiveScreenIndex share one value.
	 * Constructing a new instance overwrites whatever screen an earlier instance had recorded.
	 */
	public static int activeBracketScreen = 0;
	View rootView;
	TabbedActivity activityContext;
	ImageButton closeBtn;
	GridView betsGridView;
	PrepickedGridAdapter gridAdapter;
	LinearLayout container;
	/**
	 * Stays null until the first chart is opened. After that, the same instance is reused for
	 * every chart.
	 */
	GeneralChartsView generalview;
	/**
	 * Receives updateLayout when navigation reaches MAINSCREEN, which is how control leaves this
	 * grid.
	 */
	ChartsView refView;
	TabbedActivity refContext;

	/**
	 * The Context must be a TabbedActivity, because the cast throws ClassCastException otherwise.
	 * The fields are assigned before onCreateView runs because it reads container,
	 * activeBracketScreen and activityContext.
	 */
	public PrepickedView(Context c, LinearLayout mainlayout, int setActiveScreen, ChartsView refview) {
		super(c);
		activityContext = (TabbedActivity) c;
		container = mainlayout;
		activeBracketScreen = setActiveScreen;
		refView = refview;
		// All building happens here, so the grid is already in the container when the constructor
		// returns.
		onCreateView(activityContext.getLayoutInflater());
	}

	public void onCreateView(LayoutInflater inflater) {

		// attachToRoot is false, so container only supplies layout params. updateLayout adds
		// rootView itself after clearing the container.
		rootView = inflater.inflate(R.layout.fragment_bracket, container, false);

		closeBtn = (ImageButton) rootView.findViewById(R.id.btn_close);

		// The listener reads the static field when the click happens, not a value captured now. It
		// therefore follows every navigator's later change to the code.
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeButtonNavigator(activeBracketScreen);
			}
		});

		betsGridView = (GridView) rootView.findViewById(R.id.grid_bracket);
		// The close button starts hidden. mainScreenNavigator shows it again for every code except
		// MAINSCREEN.
		closeBtn.setVisibility(View.GONE);
		// The adapter starts with bracket_Charts_Array, no numbers array, and the count labels for
		// the starting code. For MAINSCREEN, getArrayLengths returns an empty list.
		gridAdapter = new PrepickedGridAdapter(activityContext, this, StaticConstantsAndMethods.bracket_Charts_Array,
				null, getArrayLengths(activeBracketScreen));
		betsGridView.setAdapter(gridAdapter);
		// Runs after the adapter is set because mainScreenNavigator calls gridAdapter, which would
		// otherwise still be null.
		updateLayout(activeBracketScreen);
	}

	/**
	 * Clears the container so this grid is its only child, which also removes any chart table
	 * shown there. It then reloads the data for the given code.
	 */
	public void updateLayout(int setActiveScreen) {
		container.removeAllViews();
		container.addView(rootView);
		mainScreenNavigator(setActiveScreen);
	}

	/**
	 * Goes back one level from the given code. Top-level lists go to MAINSCREEN, the 30/40/50/70
	 * charts go to PREPICKEDCHARTS, and COMMONPANNA and ABRCUTPANNA go to COMMONMOTOR. Each
	 * INTERNAL code returns to its own list. For example, SPSTARTINTERNAL (7) calls
	 * mainScreenNavigator(SPSTART), which reloads the SPStart list and stores 6, so a second press
	 * reaches MAINSCREEN. MAINSCREEN and any unlisted code only reattach the grid.
	 */
	public void closeButtonNavigator(int activeScreen) {
		// A chart table has taken this view's place in the container: put the grid back first.
		if (rootView.getParent() == null) {
			// Removing everything drops the chart table before the grid is added back, so the two
			// never show together.
			container.removeAllViews();
			container.addView(rootView);
		}
		switch (activeScreen) {
		// From the prepicked list, a chart opens straight from its own code through
		// prepickedChartNavigator, with no INTERNAL code. Closing one of those charts therefore
		// lands on the PREPICKEDCHARTS list.
		case PREPICKEDCHARTS:
			mainScreenNavigator(MAINSCREEN);
			break;
		case PREPICKEDCHARTS30:
			mainScreenNavigator(PREPICKEDCHARTS);
			break;
		case PREPICKEDCHARTS40:
			mainScreenNavigator(PREPICKEDCHARTS);
			break;
		case PREPICKEDCHARTS50:
			mainScreenNavigator(PREPICKEDCHARTS);
			break;
		case PREPICKEDCHARTS70:
			mainScreenNavigator(PREPICKEDCHARTS);
			break;
		case SPSTART:
			mainScreenNavigator(MAINSCREEN);
			break;
		case SPEND:
			mainScreenNavigator(MAINSCREEN);
			break;
		case SPCENTER:
			mainScreenNavigator(MAINSCREEN);
			break;
		case DPSTART:
			mainScreenNavigator(MAINSCREEN);
			break;
		case DPEND:
			mainScreenNavigator(MAINSCREEN);
			break;
		case ABRCUTSTART:
			mainScreenNavigator(MAINSCREEN);
			break;
		case ABRCUTEND:
			mainScreenNavigator(MAINSCREEN);
			break;
		case ABRCUTCENTER:
			mainScreenNavigator(MAINSCREEN);
			break;
		case COMMONMOTOR:
			mainScreenNavigator(MAINSCREEN);
			break;
		// COMMONPANNA and ABRCUTPANNA are second-level lists, so closing them reloads the
		// COMMONMOTOR list instead of leaving for the main screen.
		case COMMONPANNA:
			mainScreenNavigator(COMMONMOTOR);
			break;
		case ABRCUTPANNA:
			mainScreenNavigator(COMMONMOTOR);
			break;
		case CENTERSELECTIVE:
			mainScreenNavigator(MAINSCREEN);
			break;
		case ABRCENTER:
			mainScreenNavigator(MAINSCREEN);
			break;
		case SPDPMOTOR:
			mainScreenNavigator(MAINSCREEN);
			break;
		case STARTEND:
			mainScreenNavigator(MAINSCREEN);
			break;
		case SPSTARTINTERNAL:
			mainScreenNavigator(SPSTART);
			break;
		case SPENDINTERNAL:
			mainScreenNavigator(SPEND);
			break;
		case SPCENTERINTERNAL:
			mainScreenNavigator(SPCENTER);
			break;
		case DPSTARTINTERNAL:
			mainScreenNavigator(DPSTART);
			break;
		case DPENDINTERNAL:
			mainScreenNavigator(DPEND);
			break;
		case ABRCUTSTARTINTERNAL:
			mainScreenNavigator(ABRCUTSTART);
			break;
		case ABRCUTENDINTERNAL:
			mainScreenNavigator(ABRCUTEND);
			break;
		case ABRCUTCENTERINTERNAL:
			mainScreenNavigator(ABRCUTCENTER);
			break;
		case COMMONPANNAINTERNAL:
			// These two go through CommonMotorNavigator, not mainScreenNavigator, because only that
			// method has data for COMMONPANNA and ABRCUTPANNA. Through mainScreenNavigator they
			// would only refresh the grid without loading new data.
			CommonMotorNavigator(COMMONPANNA);
			break;
		case ABRCUTPANNAINTERNAL:
			CommonMotorNavigator(ABRCUTPANNA);
			break;
		case CENTERSELECTIVEINTERNAL:
			mainScreenNavigator(CENTERSELECTIVE);
			break;
		case STARTENDINTERNAL:
			mainScreenNavigator(STARTEND);
			break;
		case SPDPMOTORINTERNAL:
			mainScreenNavigator(SPDPMOTOR);
			break;
		case ABRCENTERINTERNAL:
			mainScreenNavigator(ABRCENTER);
			break;
		}
	}

	/**
	 * Stores the code first, because each case passes activeBracketScreen to getArrayLengths and
	 * the labels must follow the new screen. The close button is shown for every code and hidden
	 * again only for MAINSCREEN. Codes without a case, such as INTERNAL codes or
	 * PREPICKEDCHARTS30, still store the code and refresh the grid, but keep the old arrays.
	 */
	public void mainScreenNavigator(int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		if (closeBtn != null)
			closeBtn.setVisibility(View.VISIBLE);
		switch (updateScreenCode) {
		case MAINSCREEN:
			closeBtn.setVisibility(View.GONE);
			// This grid loads no data for the top level; refView.updateLayout takes over the
			// display.
			refView.updateLayout();
			break;
		case PREPICKEDCHARTS:

			// Each call passes the item array, a string ("CHT" here, "Pana" for most lists, "" for
			// COMMONMOTOR), an optional numbers array and the count labels. PREPICKEDCHARTS has no
			// entry in getArrayLengths, so its labels list is empty.
			gridAdapter.setDataArray(StaticConstantsAndMethods.PrepickedCharts, "CHT", null,
					getArrayLengths(activeBracketScreen));
			break;
		case SPSTART:
			// Only the SP and DP start, end and center lists and the three ABRCut lists pass a
			// numbers array. The other lists pass null.
			gridAdapter.setDataArray(StaticConstantsAndMethods.SPStart, "Pana",
					StaticConstantsAndMethods.SPStartNumbers, getArrayLengths(activeBracketScreen));
			break;
		case SPEND:
			gridAdapter.setDataArray(StaticConstantsAndMethods.SPEnd, "Pana", StaticConstantsAndMethods.SPEndNumbers,
					getArrayLengths(activeBracketScreen));
			break;
		case SPCENTER:
			gridAdapter.setDataArray(StaticConstantsAndMethods.SPCenter, "Pana",
					StaticConstantsAndMethods.SPCenterNumbers, getArrayLengths(activeBracketScreen));
			break;
		case DPSTART:
			gridAdapter.setDataArray(StaticConstantsAndMethods.DPStart, "Pana",
					StaticConstantsAndMethods.DPStartNumbers, getArrayLengths(activeBracketScreen));
			break;
		case DPEND:
			gridAdapter.setDataArray(StaticConstantsAndMethods.DPEnd, "Pana", StaticConstantsAndMethods.DPEndNumbers,
					getArrayLengths(activeBracketScreen));
			break;
		case ABRCUTSTART:
			gridAdapter.setDataArray(StaticConstantsAndMethods.ABRCutStart, "Pana",
					StaticConstantsAndMethods.ABRCutStartNumbers, getArrayLengths(activeBracketScreen));
			break;
		case ABRCUTEND:
			gridAdapter.setDataArray(StaticConstantsAndMethods.ABRCutEnd, "Pana",
					StaticConstantsAndMethods.ABRCutEndNumbers, getArrayLengths(activeBracketScreen));
			break;
		case ABRCUTCENTER:
			gridAdapter.setDataArray(StaticConstantsAndMethods.ABRCutCenter, "Pana",
					StaticConstantsAndMethods.ABRCutCenterNumbers, getArrayLengths(activeBracketScreen));
			break;
		case COMMONMOTOR:
			gridAdapter.setDataArray(StaticConstantsAndMethods.CommonMotor, "", null,
					getArrayLengths(activeBracketScreen));
			break;
		case CENTERSELECTIVE:
			gridAdapter.setDataArray(StaticConstantsAndMethods.CenterSelective, "Pana", null,
					getArrayLengths(activeBracketScreen));
			break;
		case ABRCENTER:
			gridAdapter.setDataArray(StaticConstantsAndMethods.ABRCenter, "Pana", null,
					getArrayLengths(activeBracketScreen));
			break;
		case STARTEND:
			gridAdapter.setDataArray(StaticConstantsAndMethods.StartEnd, "Pana", null,
					getArrayLengths(activeBracketScreen));
			break;
		case SPDPMOTOR:
			gridAdapter.setDataArray(StaticConstantsAndMethods.SPDPMotor, "Pana", null,
					getArrayLengths(activeBracketScreen));
			break;
		}
		// Runs after every switch, including codes that matched no case, so the GridView always
		// rebinds to whatever the adapter now holds.
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Second-level loader used only for COMMONPANNA and ABRCUTPANNA. Like mainScreenNavigator, it
	 * stores the code first so the count labels match the new screen.
	 */
	public void CommonMotorNavigator(int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (updateScreenCode) {
		case COMMONPANNA:
			gridAdapter.setDataArray(StaticConstantsAndMethods.CommonPanna, "Pana", null,
					getArrayLengths(activeBracketScreen));
			break;
		case ABRCUTPANNA:
			gridAdapter.setDataArray(StaticConstantsAndMethods.ABRCutPana, "Pana", null,
					getArrayLengths(activeBracketScreen));
			break;
		}
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens one chart from the COMMONPANNA or ABRCUTPANNA list. updateScreenCode chooses the
	 * family and must be COMMONPANNAINTERNAL or ABRCUTPANNAINTERNAL; any other value stores the
	 * code but shows nothing. dataArrayCode 0–5 picks one of six arrays, and other values do
	 * nothing. Storing the INTERNAL code lets the close button return through CommonMotorNavigator
	 * to the right list.
	 */
	public void CommonMotorInternalNavigator(int dataArrayCode, int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);

		if (updateScreenCode == COMMONPANNAINTERNAL) {
			switch (dataArrayCode) {
			case 0:
				// For example, dataArrayCode 0 with COMMONPANNAINTERNAL loads CommonPanna1368, and
				// the same index with ABRCUTPANNAINTERNAL loads ABRCutPana1368. Both families use
				// the same index order.
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.CommonPanna1368);
				break;
			case 1:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.CommonPanna1469);
				break;
			case 2:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.CommonPanna2479);
				break;
			case 3:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.CommonPanna2570);
				break;
			case 4:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.CommonPanna3580);
				break;
			case 5:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.CommonPanna3489);
				break;
			}
		} else if (updateScreenCode == ABRCUTPANNAINTERNAL) {
			switch (dataArrayCode) {
			case 0:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutPana1368);
				break;
			case 1:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutPana1469);
				break;
			case 2:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutPana2479);
				break;
			case 3:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutPana2570);
				break;
			case 4:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutPana3580);
				break;
			case 5:
				updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutPana3489);
				break;
			}
		}
	}

	/**
	 * updateScreenCode is stored exactly as given, so the code the caller passes decides where the
	 * close button returns. With SPSTARTINTERNAL it goes back to the SPStart list. dataArrayCode
	 * 0–7 picks a chart; for example, 2 loads SPStart21. Any other index changes the stored code
	 * and shows the close button, but opens no chart.
	 */
	public void SPStartNavigator(int dataArrayCode, int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPStart36);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPStart28);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPStart21);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPStart15);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPStart10);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPStart6);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPStart3);
			break;
		case 7:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPStart1);
			break;
		}
	}

	/**
	 * dataArrayCode 0–28 picks one of the start/end charts, and values outside that range open
	 * nothing. Indices 0 and 9 both load StartEnd1234567_3456789.
	 */
	public void StartEndNavigator(int dataArrayCode, int updateScreenCode) {

		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd1234567_3456789);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd123456_345678);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd234567_4567890);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd345678_567890);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd2345_4567);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd3456_5678);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd4567_6789);
			break;
		case 7:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd5678_7890);
			break;
		case 8:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd1234_6789);
			break;
		case 9:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd1234567_3456789);
			break;
		case 10:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd2345_6789);
			break;
		case 11:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd234_789);
			break;
		case 12:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd345_890);
			break;
		case 13:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd456_789_1);
			break;
		case 14:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd567_890);
			break;
		case 15:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd123_678);
			break;
		case 16:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd123_789);
			break;
		case 17:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd123_890);
			break;
		case 18:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd234_678);
			break;
		case 19:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd345_678);
			break;
		case 20:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd456_789_2);
			break;
		case 21:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd1_7890);
			break;
		case 22:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd2_7890);
			break;
		case 23:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd123_0);
			break;
		case 24:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd234_0);
			break;
		case 25:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd1_789);
			break;
		case 26:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd234567_45678);
			break;
		case 27:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd1357_4680);
			break;
		case 28:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.StartEnd2468_3579);
			break;
		}
	}

	/**
	 * Same pattern as SPStartNavigator with indices 0–7, but the index order runs from SPEnd1 up
	 * to SPEnd36, the reverse of the SPStart order.
	 */
	public void SPEndNavigator(int dataArrayCode, int updateScreenCode) {

		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPEnd1);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPEnd3);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPEnd6);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPEnd10);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPEnd15);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPEnd21);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPEnd28);
			break;
		case 7:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPEnd36);
			break;
		}
	}

	/**
	 * Indices 0–5 load the SPDPMotor arrays in order of their growing suffix, from 2345 to
	 * 234567890. Other values open nothing.
	 */
	public void SPDPNavigator(int dataArrayCode, int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPDPMotor2345);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPDPMotor23456);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPDPMotor234567);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPDPMotor2345678);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPDPMotor23456789);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPDPMotor234567890);
			break;
		}
	}

	/**
	 * Indices 0–7 cover two mirrored halves. 0–3 load the _1 arrays (8, 14, 18, 20) and 4–7 load
	 * the _2 arrays in reverse (20, 18, 14, 8), so index 3 and index 4 are the two 20 variants.
	 */
	public void SPCenterNavigator(int dataArrayCode, int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPCenter8_1);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPCenter14_1);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPCenter18_1);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPCenter20_1);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPCenter20_2);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPCenter18_2);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPCenter14_2);
			break;
		case 7:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.SPCenter8_2);
			break;
		}
	}

	/**
	 * Indices 0–8 run from DPStart18 down to DPStart2 in steps of two. Any other index changes
	 * only the stored code and the close button.
	 */
	public void DPStartNavigator(int dataArrayCode, int updateScreenCode) {

		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPStart18);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPStart16);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPStart14);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPStart12);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPStart10);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPStart8);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPStart6);
			break;
		case 7:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPStart4);
			break;
		case 8:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPStart2);
			break;
		}
	}

	/**
	 * Indices 0–8 run from DPEnd2 up to DPEnd18, the reverse of DPStartNavigator's order.
	 */
	public void DPEndNavigator(int dataArrayCode, int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPEnd2);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPEnd4);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPEnd6);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPEnd8);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPEnd10);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPEnd12);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPEnd14);
			break;
		case 7:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPEnd16);
			break;
		case 8:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.DPEnd18);
			break;
		}
	}

	/**
	 * Indices 0–6 run from ABRCutStart27 down to ABRCutStart2. Index 7 or higher opens nothing.
	 */
	public void ABRCutStartNavigator(int dataArrayCode, int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutStart27);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutStart21);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutStart17);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutStart11);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutStart8);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutStart4);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutStart2);
			break;
		}
	}

	/**
	 * Mirrored like SPCenterNavigator: 0–3 load the _1 arrays (6, 10, 14, 15) and 4–7 load the _2
	 * arrays in reverse.
	 */
	public void ABRCutCenterNavigator(int dataArrayCode, int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutCenter6_1);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutCenter10_1);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutCenter14_1);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutCenter15_1);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutCenter15_2);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutCenter14_2);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutCenter10_2);
			break;
		case 7:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutCenter6_2);
			break;
		}
	}

	/**
	 * Indices 0–6 run from ABRCutEnd2 up to ABRCutEnd27, the reverse of ABRCutStartNavigator's
	 * order.
	 */
	public void ABRCutEndNavigator(int dataArrayCode, int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutEnd2);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutEnd4);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutEnd8);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutEnd11);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutEnd17);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutEnd21);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCutEnd27);
			break;
		}
	}

	/**
	 * Indices 0–9 alternate between four-digit and three-digit groups from 2345 up to 789. Index
	 * 10 loads CenterSelective234, so it sits at the end rather than at the start.
	 */
	public void CenterSelectiveNavigator(int dataArrayCode, int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective2345);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective345);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective3456);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective456);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective4567);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective567);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective5678);
			break;
		case 7:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective678);
			break;
		case 8:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective6789);
			break;
		case 9:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective789);
			break;
		case 10:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.CenterSelective234);
			break;
		}
	}

	/**
	 * Indices 0–5 load the three-digit groups 234 to 789, and 6–10 load the four-digit groups 2345
	 * to 6789.
	 */
	public void ABRCenterNavigator(int dataArrayCode, int updateScreenCode) {

		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (dataArrayCode) {
		case 0:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter234);
			break;
		case 1:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter345);
			break;
		case 2:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter456);
			break;
		case 3:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter567);
			break;
		case 4:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter678);
			break;
		case 5:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter789);
			break;
		case 6:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter2345);
			break;
		case 7:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter3456);
			break;
		case 8:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter4567);
			break;
		case 9:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter5678);
			break;
		case 10:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.ABRCenter6789);
			break;
		}
	}

	/**
	 * Takes no separate index, because the screen code itself selects the chart. That code is
	 * stored so closeButtonNavigator goes back to PREPICKEDCHARTS. Any code other than the four
	 * below stores the code and shows the close button but opens no chart.
	 */
	public void prepickedChartNavigator(int updateScreenCode) {
		activeBracketScreen = updateScreenCode;
		closeBtn.setVisibility(View.VISIBLE);
		switch (updateScreenCode) {
		case PREPICKEDCHARTS30:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.PrepickedCharts30);
			break;
		case PREPICKEDCHARTS40:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.PrepickedCharts40);
			break;
		case PREPICKEDCHARTS50:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.PrepickedCharts50);
			break;
		case PREPICKEDCHARTS70:
			updateGeneralChartsFragment(this, StaticConstantsAndMethods.PrepickedCharts70);
			break;
		}
	}

	/**
	 * Static, so it can be read without an instance. It returns whatever code the last navigator
	 * or constructor wrote.
	 */
	public static int getActiveScreenIndex() {
		return activeBracketScreen;
	}

	/**
	 * Changes the stored code without reloading the grid. The new value only takes effect on the
	 * next close press or navigator call.
	 */
	public void setActiveScreenIndex(int activeScreenVal, TabbedActivity context) {

		activeBracketScreen = activeScreenVal;
		refContext = context;
	}

	/* Collects the per-item count labels for the given screen. */
	public ArrayList<String> getArrayLengths(int activeScreen) {
		// A new list on every call, so a list already handed to the adapter is never changed
		// afterwards.
		ArrayList<String> lengtharray = new ArrayList<String>();

		// Only the fourteen list codes below have labels. MAINSCREEN, PREPICKEDCHARTS,
		// COMMONMOTOR, the prepicked chart codes and every INTERNAL code return an empty list. For
		// example, SPSTART copies each SPStartCount entry in order.
		switch (activeScreen) {
		case SPSTART:
			for (int i = 0; i < StaticConstantsAndMethods.SPStartCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.SPStartCount[i]);
			break;
		case SPEND:
			for (int i = 0; i < StaticConstantsAndMethods.SPEndCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.SPEndCount[i]);
			break;
		case SPCENTER:
			for (int i = 0; i < StaticConstantsAndMethods.SPCenterCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.SPCenterCount[i]);
			break;
		case DPSTART:
			for (int i = 0; i < StaticConstantsAndMethods.DPStartCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.DPStartCount[i]);
			break;
		case DPEND:
			for (int i = 0; i < StaticConstantsAndMethods.DPEndCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.DPEndCount[i]);
			break;
		case ABRCUTSTART:
			for (int i = 0; i < StaticConstantsAndMethods.ABRCutStartCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.ABRCutStartCount[i]);
			break;
		case ABRCUTEND:
			for (int i = 0; i < StaticConstantsAndMethods.ABRCutEnd.length; i++)
				lengtharray.add(StaticConstantsAndMethods.ABRCutEndCount[i]);
			break;
		case ABRCUTCENTER:
			for (int i = 0; i < StaticConstantsAndMethods.ABRCutCenter.length; i++)
				lengtharray.add(StaticConstantsAndMethods.ABRCutCenterCount[i]);
			break;
		case COMMONPANNA:
			for (int i = 0; i < StaticConstantsAndMethods.CommonPannaCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.CommonPannaCount[i]);
			break;
		case ABRCUTPANNA:
			for (int i = 0; i < StaticConstantsAndMethods.ABRCutPanaCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.ABRCutPanaCount[i]);
			break;
		case CENTERSELECTIVE:
			for (int i = 0; i < StaticConstantsAndMethods.CenterSelectiveCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.CenterSelectiveCount[i]);
			break;
		case ABRCENTER:
			for (int i = 0; i < StaticConstantsAndMethods.ABRCenterCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.ABRCenterCount[i]);
			break;
		case SPDPMOTOR:
			for (int i = 0; i < StaticConstantsAndMethods.SPDPMotorCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.SPDPMotorCount[i]);
			break;
		case STARTEND:
			for (int i = 0; i < StaticConstantsAndMethods.StartEndCount.length; i++)
				lengtharray.add(StaticConstantsAndMethods.StartEndCount[i]);
			break;
		}
		return lengtharray;
	}

	/**
	 * The first call builds the GeneralChartsView with this view and the container, so the chart
	 * can be shown there and hand control back here. Later calls reuse that instance and only pass
	 * it the new array, so the view is never rebuilt for the life of this PrepickedView.
	 */
	private void updateGeneralChartsFragment(PrepickedView context, String dataArr[]) {
		if (generalview == null) {
			generalview = new GeneralChartsView(activityContext, this, dataArr, container);
		} else {
			generalview.updateLayout(dataArr);
		}
	}
}
