/*
 * Shows a two-page table of the numbers in StaticConstantsAndMethods.DoublePanna, ten to a row,
 * plus ten fixed single-digit cells, and lets the user toggle bets on any of them. Every tap goes
 * through onClick, which builds a BetInfo and adds it to or removes it from a static list shared
 * by all instances, so picks survive a page change and a new instance; showPick re-highlights
 * rebuilt cells from that list. Other code reads the picks with getSelectedBetNumber and clears
 * them with setEmptyArrayList or resetSelectedBetNumber. The constructor inflates the layout and
 * puts it into the given container at once.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alrafen.matka.R;
import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

import customviews.CustomTextView;

import java.util.ArrayList;

import models.BetInfo;

/**
 * Nothing is drawn on this View itself; what the user sees is rootView, inflated from
 * fragment_double_panna and placed into container.
 */
public class DoublePannaView extends View implements View.OnClickListener {
	View rootView;
	TabbedActivity activityContext;
	LinearLayout container, mainTable;
	ImageButton pageDownUp;
	
	CustomTextView text1View, text2View, text3View, text4View, text5View, text6View, text7View, text8View,
			text9View, text0View;
	/**
	 * Cells currently shown gold, kept per instance; resetSelectedBetNumber walks this list to
	 * turn them white again, while the bets themselves live in the static arrayList.
	 */
	private ArrayList<CustomTextView> arrayListTextViews = new ArrayList<>();

	/**
	 * Static, so bets picked in one instance are still picked in the next one and on either page.
	 */
	private static ArrayList<BetInfo> arrayList = new ArrayList<>();
	/**
	 * Text of the most recently tapped cell; only onClick writes it.
	 */
	private static String selectedBetNumber = "";
	/**
	 * Static, shared by every instance; a new instance starts again on page 1.
	 */
	private static int currentPage = 1;
	CustomTextView selectedTextView = null;

	public DoublePannaView(Context context, LinearLayout mainlayout) {
		super(context);
		// The context must be a TabbedActivity, or the cast throws ClassCastException.
		this.activityContext = (TabbedActivity) context;
		this.container = mainlayout;
		onCreateView(activityContext.getLayoutInflater());
	}

	public void onCreateView(LayoutInflater inflater) {
		// Inflated with no parent; updateLayout attaches it to container later.
		rootView = inflater.inflate(R.layout.fragment_double_panna, null, false);

		text1View = (CustomTextView) rootView.findViewById(R.id.number_single_1);
		text1View.setOnClickListener(this);

		text2View = (CustomTextView) rootView.findViewById(R.id.number_single_2);
		text2View.setOnClickListener(this);

		text3View = (CustomTextView) rootView.findViewById(R.id.number_single_3);
		text3View.setOnClickListener(this);

		text4View = (CustomTextView) rootView.findViewById(R.id.number_single_4);
		text4View.setOnClickListener(this);

		text5View = (CustomTextView) rootView.findViewById(R.id.number_single_5);
		text5View.setOnClickListener(this);

		text6View = (CustomTextView) rootView.findViewById(R.id.number_single_6);
		text6View.setOnClickListener(this);

		text7View = (CustomTextView) rootView.findViewById(R.id.number_single_7);
		text7View.setOnClickListener(this);

		text8View = (CustomTextView) rootView.findViewById(R.id.number_single_8);
		text8View.setOnClickListener(this);

		text9View = (CustomTextView) rootView.findViewById(R.id.number_single_9);
		text9View.setOnClickListener(this);

		text0View = (CustomTextView) rootView.findViewById(R.id.number_single_0);
		text0View.setOnClickListener(this);

		mainTable = (LinearLayout) rootView.findViewById(R.id.maintable);
		pageDownUp = (ImageButton) rootView.findViewById(R.id.btn_updown);

		// Flips between the two halves of the table; the arrow shows tap_up while on page 2 and
		// tap_down while on page 1.
		pageDownUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentPage == 1) {
					currentPage = 2;
					pageDownUp.setImageResource(R.drawable.tap_up);
					fillSingleTableData(mainTable, 2);
				} else {
					currentPage = 1;
					pageDownUp.setImageResource(R.drawable.tap_down);
					fillSingleTableData(mainTable, 1);
				}

			}
		});

		// A new instance always opens on page 1, even if another instance left the static page at
		// 2.
		currentPage = 1;
		fillSingleTableData(mainTable, 1);
		// The fixed single-digit cells are not rebuilt by the table code, so their highlight for
		// bets already in arrayList is restored here.
		for (CustomTextView textView : new CustomTextView[] { text1View, text2View, text3View, text4View,
				text5View, text6View, text7View, text8View, text9View, text0View })
			showPick(textView);
		updateLayout();

	}

	/**
	 * Removes whatever container held, so it shows only this screen afterwards.
	 */
	public void updateLayout() {
		container.removeAllViews();
		container.addView(rootView);
	}

	/**
	 * Rebuilds mainView with rows of ten cells for the given page, cutting rows by integer
	 * division. With 200 entries there are 20 rows: page 1 draws rows 0 to 9 and page 2 rows 10 to
	 * 19. With 95 entries there are 9 rows: page 1 draws rows 0 to 3, page 2 rows 4 to 8, and the
	 * entries after the last full row are not drawn.
	 */
	private void fillSingleTableData(final LinearLayout mainView, int page) {
		// Old rows are dropped first, so toggling pages never stacks both halves.
		mainView.removeAllViews();

		// page 1 shows the first half of the rows, page 2 the second half
		int arrayStart = 0;
		int arrayLength = 0;
		if (page == 1) {
			arrayLength = StaticConstantsAndMethods.DoublePanna.length / 10 / 2;

		} else {
			arrayStart = StaticConstantsAndMethods.DoublePanna.length / 10 / 2;
			arrayLength = StaticConstantsAndMethods.DoublePanna.length / 10;
		}

		int paddingDp = 2;
		float density = activityContext.getResources().getDisplayMetrics().density;
		// Converts 2dp to pixels: at density 3.0 this is 6; the cast truncates, so density 1.75
		// gives 3.
		int paddingPixel = (int) (paddingDp * density);
		for (int i = arrayStart; i < arrayLength; i++) {
			final LinearLayout LL = new LinearLayout(activityContext);
			LL.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A weight sum of 10 with ten cells of width 0 and weight 1 splits the row into equal
			// tenths.
			LL.setWeightSum(10);
			LLParams.setMargins(0, 0, 0, 0);

			LL.setBackgroundColor(Color.TRANSPARENT);
			LL.setLayoutParams(LLParams);

			for (int j = 0; j < 10; j++) {
				CustomTextView textView = new CustomTextView(activityContext);
				textView.setPadding(0, paddingPixel, 0, paddingPixel);

				LinearLayout.LayoutParams dummyParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT);
				dummyParams.weight = 1f;
				textView.setLayoutParams(dummyParams);

				// Columns 0 to 8 get cell_left_border; the last column keeps no background.
				if (j != 9) {
					textView.setBackground(activityContext.getResources().getDrawable(R.drawable.cell_left_border));

				}

				textView.setTextColor(Color.WHITE);
				StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, textView, false);
				// Table cells share the same onClick as the single-digit cells.
				textView.setOnClickListener(DoublePannaView.this);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				// Row i, column j maps to index i*10+j, so row 3, column 4 reads entry 34.
				textView.setText(StaticConstantsAndMethods.DoublePanna[i * 10 + j]);
				// Re-applies the highlight for numbers picked before this page was built.
				showPick(textView);
				LL.addView(textView);
			}

			// set animation
			LL.animate().translationY(-mainView.getHeight()).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// set end properties here
					LL.animate().setListener(null).translationY(0);

				}
			});

			mainView.addView(LL);
		}
	}

	/**
	 * Toggles a bet on the tapped cell. The bet carries the cell text, the single number
	 * StaticConstantsAndMethods derives from it, and a game id: "7" parses below 10 and gets "1",
	 * while "128" gets "3". The text must parse as an int, or parseInt throws
	 * NumberFormatException.
	 */
	@Override
	public void onClick(View v) {

		selectedTextView = ((CustomTextView) v);

		selectedBetNumber = ((CustomTextView) v).getText().toString();

		BetInfo bi = new BetInfo();
		bi.setBetNo(selectedBetNumber);
		bi.setSingleNo(String.valueOf(StaticConstantsAndMethods.getSingleNumber(selectedBetNumber)));
		if (Integer.parseInt(selectedBetNumber) < 10) {
			bi.setGmId("1");
		} else {
			bi.setGmId("3");
		}

		// contains and remove compare with BetInfo's equals; a bet already listed is removed and
		// its cell turned back to white normal text, otherwise the cell is animated, turned gold
		// and bold, and the bet added.
		if (arrayList.contains(bi)) {
			arrayListTextViews.remove(selectedTextView);
			selectedTextView.setTextColor(activityContext.getResources().getColor(android.R.color.white));
			selectedTextView.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.NORMAL);
			StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, selectedTextView, false);
			arrayList.remove(bi);
		} else {
			arrayListTextViews.add(selectedTextView);
			RunAnimation(selectedTextView);
			selectedTextView.setTextColor(activityContext.getResources().getColor(R.color.bracket_chart_text_gold));
			selectedTextView.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
			StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, selectedTextView, true);
			arrayList.add(bi);
		}
	}

	/**
	 * Returns the live static list, not a copy, so changes made by the caller affect the picks
	 * every instance sees.
	 */
	public static ArrayList<BetInfo> getSelectedBetNumber() {

		return arrayList;
	}

	/**
	 * Empties the bets but leaves cell colours and arrayListTextViews as they are;
	 * resetSelectedBetNumber does both.
	 */
	public static void setEmptyArrayList() {
		arrayList.clear();
	}

	/**
	 * Turns every tracked cell back to white normal text, then empties both the bets and the
	 * tracked cells.
	 */
	public void resetSelectedBetNumber() {
		for (int i = 0; i < arrayListTextViews.size(); i++) {
			arrayListTextViews.get(i).setTextColor(activityContext.getResources().getColor(android.R.color.white));
			arrayListTextViews.get(i).setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext),
					Typeface.NORMAL);
			StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, arrayListTextViews.get(i),
					false);
		}
		arrayList.clear();
		arrayListTextViews.clear();
	}

	/**
	 * Highlights the cell again when its number is still picked, as after a page toggle.
	 */
	private void showPick(CustomTextView textView) {
		BetInfo bi = new BetInfo();
		bi.setBetNo(textView.getText().toString());
		if (arrayList.contains(bi)) {
			arrayListTextViews.add(textView);
			textView.setTextColor(activityContext.getResources().getColor(R.color.bracket_chart_text_gold));
			textView.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
			StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, textView, true);
		}
	}

	/**
	 * Plays the selection sound, then clears any running animation so the scale animation starts
	 * again from its beginning.
	 */
	private void RunAnimation(CustomTextView textView) {
		// play sound
		StaticConstantsAndMethods.playSound(activityContext, R.raw.number_selection);
		// run animation
		Animation a = AnimationUtils.loadAnimation(activityContext, R.anim.scale);
		a.reset();
		textView.clearAnimation();
		textView.startAnimation(a);
	}
}
