/*
 * Builds a number-picking panel. It inflates a layout holding ten cells plus a table filled from
 * StaticConstantsAndMethods.SinglePanna, shows that table half at a time, and places the layout in
 * the container passed in. Tapping any cell toggles a BetInfo for its number in a static pick
 * list, and restyles the cell gold and bold when picked or white and normal when not. Because the
 * pick list is static it outlives any instance, so every rebuild of the cells runs showPick to
 * give still-picked numbers their highlight back. Callers read the picks through
 * getSelectedBetNumber and clear them with setEmptyArrayList or resetSelectedBetNumber.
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
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alrafen.matka.R;
import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

import customviews.CustomTextView;

import java.util.ArrayList;

import models.BetInfo;

public class SinglePannaView extends View implements View.OnClickListener {

    CustomTextView text1View, text2View, text3View, text4View, text5View, text6View, text7View, text8View, text9View, text0View;
    TabbedActivity activityContext;

    View rootView;
    Animation outToBottom;
    private static String selectedBetNumber = "";
    LinearLayout mainTable, container;
    ImageButton pageDownUp;

    /**
     * Static, so picks made through one instance are seen by every instance and survive rebuilding
     * the view; onClick adds and removes entries by BetInfo equality.
     */
    private static ArrayList<BetInfo> arrayList = new ArrayList<>();
    public static ArrayList<String> tempBetInfo = new ArrayList<>();
    CustomTextView selectedTextView = null;
    /**
     * Cells this instance currently draws as picked; showPick and onClick add to it and onClick
     * removes from it, so resetSelectedBetNumber knows which cells to restyle.
     */
    private ArrayList<CustomTextView> arrayListTextViews = new ArrayList<>();
    private ArrayList<BetInfo> toRemove = new ArrayList<>();
    /**
     * Static, shared by every instance; a newly built view starts again on page 1.
     */
    private static int currentPage = 1;

    /**
     * The context must be a TabbedActivity or the cast throws ClassCastException; the panel is
     * fully built and shown in mainlayout before the constructor returns.
     */
    public SinglePannaView(Context context, LinearLayout mainlayout) {
        super(context);
        this.activityContext = (TabbedActivity) context;
        this.container = mainlayout;
        onCreateView(activityContext.getLayoutInflater());
    }

    public void onCreateView(LayoutInflater inflater) {

        // Inflated without a parent; updateLayout adds it to container, and addView needs a view
        // that has no parent.
        rootView = inflater.inflate(R.layout.fragment_single_panna, null, false);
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

        outToBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        outToBottom.setDuration(50);

        mainTable = (LinearLayout) rootView.findViewById(R.id.maintable);

        // Toggles between the first and second half of the number table
        pageDownUp = (ImageButton) rootView.findViewById(R.id.btn_updown);
        pageDownUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage == 1) {
                    currentPage = 2;
                    // The button image tracks the page: tap_up while page 2 is shown, tap_down
                    // while page 1 is shown.
                    pageDownUp.setImageResource(R.drawable.tap_up);
                    fillSingleTableData(mainTable, 2);
                } else {
                    currentPage = 1;
                    pageDownUp.setImageResource(R.drawable.tap_down);
                    fillSingleTableData(mainTable, 1);
                }
            }
        });
        // The listener above reads currentPage, so it is set before the first fill to make the
        // first tap move to page 2.
        currentPage = 1;
        fillSingleTableData(mainTable, 1);
        // The ten layout cells are never rebuilt by fillSingleTableData, so they are checked once
        // here to restore highlights for numbers already in the static list.
        for (CustomTextView textView : new CustomTextView[] { text1View, text2View, text3View, text4View,
                text5View, text6View, text7View, text8View, text9View, text0View })
            showPick(textView);
        // Shown only after every cell exists and has been styled.
        updateLayout();

    }

    public void updateLayout() {
        // Clearing first also detaches rootView if it is already in container, so a repeat call
        // can add it again without addView throwing.
        container.removeAllViews();
        container.addView(rootView);
    }

    /**
     * Rebuilds mainView with rows of ten cells, one row per ten entries of SinglePanna, taking the
     * first half of the rows for page 1 and the remaining rows for page 2.
     */
    private void fillSingleTableData(LinearLayout mainView, int page) {
        float scale = activityContext.getResources().getDisplayMetrics().density;
        // Two density-independent pixels of vertical padding in device pixels, e.g. 2 × 3.0 = 6 px
        // at density 3.
        int dpAsPixelsS = (int) (2 * scale);
        String dataArray[] = StaticConstantsAndMethods.SinglePanna;
        mainView.removeAllViews();
        int arrayStart = 0, arrayLength = 0;
        if (page == 1) {
            // With 120 entries there are 12 rows: page 1 shows rows 0–5 and page 2 rows 6–11. With
            // 130 entries 13 / 2 is 6, so page 2 gets the extra row (rows 6–12); entries past the
            // last full ten are not shown.
            arrayLength = (dataArray.length) / 10 / 2;
        } else {
            arrayStart = (dataArray.length) / 10 / 2;
            arrayLength = (dataArray.length) / 10;
        }
        for (int i = arrayStart; i < arrayLength; i++) {
            LinearLayout LL = new LinearLayout(activityContext);
            LL.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight sum 10, with each cell at width 0 and weight 1, splits the row into ten equal
            // columns.
            LL.setWeightSum(10.0f);
            LLParams.setMargins(0, 0, 0, 0);
            LL.setBackgroundColor(Color.TRANSPARENT);
            LL.setLayoutParams(LLParams);
            for (int j = 0; j < 10; j++) {
                CustomTextView textView = new CustomTextView(activityContext);
                LinearLayout.LayoutParams dummyParams = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                dummyParams.weight = 1;
                textView.setLayoutParams(dummyParams);
                textView.setPadding(0, dpAsPixelsS, 0, dpAsPixelsS);
                // Only the last column is left without the cell_left_border background.
                if (j != 9)
                    textView.setBackground(activityContext.getResources().getDrawable(R.drawable.cell_left_border));
                textView.setTextColor(Color.WHITE);
                textView.setOnClickListener(this);
                StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, textView, false);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Row i, column j reads entry i*10+j; i stays below length/10, so the index stays
                // within the array.
                textView.setText(dataArray[i * 10 + j]);
                // The cells are new objects on every fill, so the highlight has to be reapplied
                // for numbers still in the pick list.
                showPick(textView);
                LL.addView(textView);
            }
            // Slides the row up by the table's current height, then back to 0 once that ends; the
            // listener is cleared first so the return trip does not fire it again. Before mainView
            // is laid out its height is 0 and the row does not move.
            LL.animate().translationY(-mainView.getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LL.animate().setListener(null).translationY(0);
                }
            });
            mainView.addView(LL);
        }
    }


    /**
     * Returns the live static list, not a copy, so a caller's changes are the view's own state.
     */
    public static ArrayList<BetInfo> getSelectedBetNumber() {
        return arrayList;
    }

    public static void setEmptyArrayList() {
        // Clears only the picks; the cells keep their picked style and stay in arrayListTextViews
        // until resetSelectedBetNumber.
        arrayList.clear();
    }

    /**
     * Puts every highlighted cell back to its normal style, then clears the picks and the cells.
     */
    public void resetSelectedBetNumber() {
        for (int i = 0; i < arrayListTextViews.size(); i++) {
            arrayListTextViews.get(i).setTextColor(activityContext.getResources().getColor(android.R.color.white));
            arrayListTextViews.get(i).setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.NORMAL);
            StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, arrayListTextViews.get(i), false);
        }
        // Because arrayList is static, this also empties what getSelectedBetNumber returns to
        // every caller.
        arrayList.clear();
        arrayListTextViews.clear();
    }

    /**
     * Highlights the cell again when its number is still picked, as after a page toggle.
     */
    private void showPick(CustomTextView textView) {
        BetInfo bi = new BetInfo();
        // Only betNo is set here, so whether contains finds the pick depends on which fields
        // BetInfo's equals compares.
        bi.setBetNo(textView.getText().toString());
        if (arrayList.contains(bi)) {
            // Tracked so resetSelectedBetNumber can later put this cell back to normal.
            arrayListTextViews.add(textView);
            textView.setTextColor(activityContext.getResources().getColor(R.color.bracket_chart_text_gold));
            textView.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
            StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, textView, true);
        }
    }

    private void RunAnimation(CustomTextView temp) {
        // Plays the selection sound and restarts the scale animation, clearing any scale still
        // running on the cell before the new one starts.
        StaticConstantsAndMethods.playSound(activityContext, R.raw.number_selection);
        Animation a = AnimationUtils.loadAnimation(activityContext, R.anim.scale);
        a.reset();
        temp.clearAnimation();
        temp.startAnimation(a);
    }

    @Override
    public void onClick(View v) {
        // Each click source is a CustomTextView: the ten layout cells and every table cell
        // register this listener.
        selectedTextView = (CustomTextView) v;
        selectedBetNumber = selectedTextView.getText().toString();
        BetInfo bi = new BetInfo();
        bi.setBetNo(selectedBetNumber);
        bi.setSingleNo(String.valueOf(StaticConstantsAndMethods.getSingleNumber(selectedBetNumber)));
        // The cell text must parse as a decimal integer or parseInt throws; e.g. "7" gets game id
        // "1", while any value of 10 or more gets "2".
        if (Integer.parseInt(selectedBetNumber) < 10) {
            bi.setGmId("1");
        } else {
            bi.setGmId("2");
        }
        // A tap on a number already picked, matched through BetInfo's equals, unpicks it and
        // restores the normal style; any other tap picks it, plays the animation and styles it
        // gold and bold.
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

}
