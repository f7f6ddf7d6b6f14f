/*
 * Shows a number-picking grid and keeps the picked numbers as a list of BetInfo. The grid has ten
 * digit cells from the layout plus rows built from StaticConstantsAndMethods.BracketPanna, split
 * into two pages that an image button toggles between. Each tap toggles that cell's number in a
 * static list, which other code reads through getSelectedBetNumber and empties through
 * setEmptyArrayList; picked cells turn gold and bold. Because the list is static, a new instance
 * or a rebuilt page highlights earlier picks again through showPick. arrayListTextViews records
 * which cells of this instance are highlighted, so resetSelectedBetNumber can restore their style.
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

public class BracketChartsView extends View implements View.OnClickListener {

    LinearLayout mainTable;
    CustomTextView text1View;
    CustomTextView text2View;
    CustomTextView text3View;
    CustomTextView text4View;
    CustomTextView text5View;
    CustomTextView text6View;
    CustomTextView text7View;
    CustomTextView text8View;
    CustomTextView text9View;
    CustomTextView text0View;
    CustomTextView selectedTextView = null;
    /**
     * Cells highlighted in this instance only, so they can be restyled later. It is per instance,
     * unlike arrayList.
     */
    private ArrayList<CustomTextView> arrayListTextViews = new ArrayList<>();
    TabbedActivity activityContext;
    LinearLayout container;
    View rootView;
    /**
     * Static, so a new instance keeps the selection left by the last one.
     */
    private static String selectedBetNumber = "";
    /**
     * The picks, shared by every instance. contains and remove go through BetInfo.equals, so
     * whether a probe that has only its bet number set matches a stored pick depends on that
     * method.
     */
    private static ArrayList<BetInfo> arrayList = new ArrayList<>();
    ImageButton pageDownUp;
    /**
     * Holds 1 or 2, the page the button toggles between. It is static but reset to 1 each time a
     * view is built.
     */
    private static int currentPage = 1;

    public BracketChartsView(Context context, LinearLayout mainlayout) {
        super(context);
        activityContext = (TabbedActivity) context;
        container = mainlayout;
        onCreateView(activityContext.getLayoutInflater());
    }

    Animation outToBottom;

    public void onCreateView(LayoutInflater inflater) {
        // A null parent means the layout params on the XML root are not applied. The view is
        // attached later by updateLayout.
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

        // Slides a view from its place down by one full parent height over 50 ms.
        outToBottom = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        outToBottom.setDuration(50);

        mainTable = (LinearLayout) rootView.findViewById(R.id.maintable);
        pageDownUp = (ImageButton) rootView.findViewById(R.id.btn_updown);
        // Each press flips between page 1 and page 2, swaps the arrow image and rebuilds the rows
        // for the new page.
        pageDownUp.setOnClickListener(new View.OnClickListener() {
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

        // The reset is needed because the static page may still be 2 from an earlier instance,
        // while the grid is always built starting at page 1.
        currentPage = 1;
        fillSingleTableData(mainTable, 1);
        // Highlights the fixed digit cells whose numbers are already picked.
        for (CustomTextView textView : new CustomTextView[] { text1View, text2View, text3View, text4View,
                text5View, text6View, text7View, text8View, text9View, text0View })
            showPick(textView);

        updateLayout();
    }

    // add screen to container layout
    public void updateLayout() {
        container.removeAllViews();
        container.addView(rootView);
    }

    /**
     * Rebuilds mainView as rows of ten cells, with cell j of row i showing dataArray[i*10+j]. Rows
     * are split in half by page. With 100 entries there are 10 rows: page 1 shows rows 0 to 4 and
     * page 2 rows 5 to 9. With 110 entries (11 rows, half 5) page 2 shows rows 5 to 10. Entries
     * past the last full row of ten are never shown.
     */
    private void fillSingleTableData(LinearLayout mainView, int page) {
        int paddingDp = 2;
        float density = activityContext.getResources().getDisplayMetrics().density;
        // Converts 2 dp to pixels; at density 3 this is 6 px of top and bottom padding.
        final int paddingPixel = (int) (paddingDp * density);
        String[] dataArray = StaticConstantsAndMethods.BracketPanna;
        // Removes the previous page's rows before adding the new ones.
        mainView.removeAllViews();
        int arrayStart = 0;
        int arrayLength = 0;
        if (page == 1) {
            arrayLength = (dataArray.length / 10) / 2;
        } else {
            arrayStart = (dataArray.length / 10) / 2;
            arrayLength = (dataArray.length / 10);
        }
        for (int i = arrayStart; i < arrayLength; i++) {

            final LinearLayout LL = new LinearLayout(activityContext);
            LL.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The weight sum of 10, with each cell width 0 and weight 1, gives ten equal columns.
            LL.setWeightSum(10);
            LLParams.setMargins(0, 0, 0, 0);
            LL.setBackgroundColor(Color.TRANSPARENT);

            LL.setLayoutParams(LLParams);

            for (int j = 0; j < 10; j++) {
                CustomTextView textView = new CustomTextView(activityContext);
                textView.setPadding(0, paddingPixel, 0, paddingPixel);
                LinearLayout.LayoutParams dummyParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                dummyParams.weight = 1;
                textView.setLayoutParams(dummyParams);
                // The last cell of each row gets no border drawable.
                if (j != 9)
                    textView.setBackground(activityContext.getResources().getDrawable(R.drawable.cell_left_border));
                textView.setTextColor(Color.WHITE);
                textView.setOnClickListener(this);

                StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, textView, false);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setText(dataArray[i * 10 + j]);
                // Highlights the cell if its number is already picked, which keeps picks visible
                // after a page toggle.
                showPick(textView);
                LL.addView(textView);
            }

            // Moves the row up by the container's height and, when that ends, animates it back to
            // 0. The listener is cleared first so the return move does not start another. Before
            // the container is laid out its height is 0, so the first fill in onCreateView moves
            // nothing.
            LL.animate()
                    .translationY(-mainView.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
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
     * Returns the shared list itself rather than a copy, so changes made by a caller change the
     * picks.
     */
    public static ArrayList<BetInfo> getSelectedBetNumber() {
        return BracketChartsView.arrayList;
    }

    /**
     * Restores white, normal-size text on every cell this instance highlighted, then empties both
     * the shared picks and the cell list.
     */
    public void resetSelectedBetNumber() {
        for (int i = 0; i < arrayListTextViews.size(); i++) {
            arrayListTextViews.get(i).setTextColor(activityContext.getResources().getColor(android.R.color.white));
            arrayListTextViews.get(i).setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.NORMAL);
            StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, arrayListTextViews.get(i), false);
        }
        arrayList.clear();
        arrayListTextViews.clear();
    }

    /**
     * Highlights the cell again when its number is still picked, as after a page toggle.
     */
    private void showPick(CustomTextView textView) {
        // The probe carries only the bet number; see the note on arrayList about how the match is
        // made.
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
     * Plays the selection sound and restarts the scale animation. clearAnimation lets a quick
     * repeat tap start it over.
     */
    private void RunAnimation(CustomTextView textView) {
        StaticConstantsAndMethods.playSound(activityContext, R.raw.number_selection);
        Animation animation = AnimationUtils.loadAnimation(activityContext, R.anim.scale);
        animation.reset();
        textView.clearAnimation();
        textView.startAnimation(animation);
    }

    /**
     * Toggles the tapped number. A number already in arrayList is removed and its cell goes back
     * to white; otherwise the cell is animated, turned gold and bold, and a new BetInfo is added.
     * For example, tapping "7" adds a pick with bet number "7" and game id "1", and tapping it
     * again removes it.
     */
    @Override
    public void onClick(View v) {

        // Only CustomTextView cells are registered with this listener, so the cast holds.
        selectedTextView = (CustomTextView) v;
        selectedBetNumber = selectedTextView.getText().toString();
        BetInfo bi = new BetInfo();
        bi.setBetNo(selectedBetNumber);
        // The single number is derived from the bet number by
        // StaticConstantsAndMethods.getSingleNumber.
        bi.setSingleNo(String.valueOf(StaticConstantsAndMethods.getSingleNumber(selectedBetNumber)));
        // A one-digit number gets game id 1 and a bracket ("00" to "99") 5.
        if (selectedBetNumber.length() == 1)
            bi.setGmId("1");
        else
            bi.setGmId("5");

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
     * Empties the shared picks but does not restyle any cell; resetSelectedBetNumber does both.
     */
    public static void setEmptyArrayList() {
        arrayList.clear();
    }

}
