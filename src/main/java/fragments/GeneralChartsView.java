/*
 * Shows a table of strings, ten to a row, built from a String array that StringArrangedArray turns
 * into a list, and lets the user highlight one cell at a time. Tables larger than 60 entries are
 * split into two pages toggled by the arrow button. updateLayout swaps in new data and redraws
 * page 1, and the constructor calls it once through onCreateView. The close button hands control
 * back to the PrepickedView passed in, with PrepickedView.activeBracketScreen as argument. The
 * page number is static, so all instances share it.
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

/**
 * Nothing is drawn on this View itself; what the user sees is rootView, inflated from
 * fragment_general_panna and placed into container.
 */
public class GeneralChartsView extends View implements View.OnClickListener{
    View rootView;
    TabbedActivity activityContext;
    LinearLayout container, mainTable;
    ImageButton pageDownUp, closeBtn;
    Animation outToBottom;
    PrepickedView referenceView;

    /**
     * Static, shared by every instance; each updateLayout call starts again on page 1.
     */
    private static int currentPage = 1;
    /**
     * The one highlighted cell, or null before the first tap; onClick restyles it when another
     * cell is tapped.
     */
    CustomTextView selectedTextView = null;
    /**
     * Source strings for the table; updateLayout replaces them.
     */
    private String[] dataArray;

    public GeneralChartsView(Context context, PrepickedView reference, String[] dataArrayRef, LinearLayout mainlayout) {
        super(context);
        this.referenceView = reference;
        this.dataArray = dataArrayRef;
        // The context must be a TabbedActivity, or the cast throws ClassCastException.
        this.activityContext = (TabbedActivity) context;
        this.container = mainlayout;
        // onCreateView ends in updateLayout, so the table is already in container when the
        // constructor returns.
        onCreateView(activityContext.getLayoutInflater());
    }

    public void onCreateView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_general_panna, null, false);

        outToBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        outToBottom.setDuration(50);

        mainTable = (LinearLayout) rootView.findViewById(R.id.maintable);
        pageDownUp = (ImageButton) rootView.findViewById(R.id.btn_updown);

        // Flips between page 1 and 2, showing tap_up on page 2 and tap_down on page 1.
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

        closeBtn = (ImageButton) rootView.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                referenceView.closeButtonNavigator(PrepickedView.activeBracketScreen);

            }
        });

        updateLayout(dataArray);
    }

    /**
     * Swaps in new data and restarts on page 1.
     */
    public void updateLayout(String[] dataArrayRef) {
        // Any view already in container is removed, so this screen replaces it.
        container.removeAllViews();
        container.addView(rootView);
        dataArray = dataArrayRef;
        currentPage = 1;
        // Keeps the arrow icon in step with the reset to page 1.
        pageDownUp.setImageResource(R.drawable.tap_down);
        fillSingleTableData(mainTable, 1);
    }

    /**
     * Rebuilds mainView from dataArray for the given page. With 120 entries there are 12 rows:
     * page 1 draws rows 0 to 5 and page 2 rows 6 to 11. With 75 entries there are 7 rows: page 1
     * draws rows 0 to 2, page 2 rows 3 to 6, and the last 5 entries, past the last full row, are
     * not drawn.
     */
    private void fillSingleTableData(final LinearLayout mainView, int page) {
        mainView.removeAllViews();
        // The processed list is rebuilt on every call, including each page toggle.
        StringArrangedArray arrayProcessor = new StringArrangedArray(dataArray);
        ArrayList<String> processingArray = arrayProcessor.processDataToArray();

        // Hides the page toggle for tables of up to 50 entries and shows it for larger ones.
        if (processingArray.size() <= 50) {
            pageDownUp.setVisibility(View.INVISIBLE);
        } else {
            pageDownUp.setVisibility(View.VISIBLE);
        }
        // larger tables are split into two pages of rows
        int arrayStart = 0;
        int arrayLength = 0;
        // The split starts above 60 entries while the toggle shows above 50, so from 51 to 60
        // entries the toggle is visible and both pages draw every full row.
        if (processingArray.size() > 60) {
            if (page == 1) {
                arrayLength = (processingArray.size() / 10) / 2;

            } else {
                arrayStart = (processingArray.size() / 10) / 2;
                arrayLength = processingArray.size() / 10;

            }
        } else {
            arrayStart = 0;
            arrayLength = processingArray.size() / 10;
        }

        int paddingDp = 2;
        float density = activityContext.getResources().getDisplayMetrics().density;
        // Converts 2dp to pixels, truncated: at density 2.0 this is 4.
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

                // Columns 0 to 8 get cell_left_border; the last column has none.
                if (j != 9) {
                    textView.setBackground(activityContext.getResources().getDrawable(R.drawable.cell_left_border));

                }

                textView.setTextColor(Color.WHITE);
                textView.setOnClickListener(this);
                StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, textView, false);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Row i, column j reads entry i*10+j of the processed list.
                textView.setText(processingArray.get(i * 10 + j));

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
     * Keeps a single highlight: the previous cell goes back to white normal text before the tapped
     * one is animated and turned gold and bold. Tapping the highlighted cell again resets it and
     * highlights it at once, so it stays gold and the sound and animation play again. No bet is
     * recorded here.
     */
    @Override
    public void onClick(View v) {

        if (selectedTextView == null) {
            selectedTextView = ((CustomTextView) v);
            RunAnimation(selectedTextView);
            selectedTextView.setTextColor(activityContext.getResources().getColor(R.color.bracket_chart_text_gold));
            selectedTextView.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
            StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, selectedTextView, true);
        } else {
            selectedTextView.setTextColor(activityContext.getResources().getColor(android.R.color.white));
            selectedTextView.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.NORMAL);
            StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, selectedTextView, false);
            selectedTextView = ((CustomTextView) v);
            RunAnimation(selectedTextView);
            selectedTextView.setTextColor(activityContext.getResources().getColor(R.color.bracket_chart_text_gold));
            selectedTextView.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
            StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, selectedTextView, true);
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
