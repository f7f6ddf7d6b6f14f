/*
 * Builds a number-picking panel whose table is one row of ten cells taken from the first ten
 * entries of StaticConstantsAndMethods.TriplePanna. The layout, with its ten cells and the table,
 * is inflated once and placed in the container passed in. Tapping any cell toggles a BetInfo for
 * its text in a static pick list, with game id "1" or "4", and restyles the cell. Callers read and
 * clear the list through the static methods and resetSelectedBetNumber.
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
import android.widget.LinearLayout;

import com.alrafen.matka.R;
import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

import customviews.CustomTextView;

import java.util.ArrayList;

import models.BetInfo;

public class TriplePannaView extends View implements View.OnClickListener {

    CustomTextView text1View, text2View, text3View, text4View, text5View, text6View, text7View, text8View, text9View, text0View;
    LinearLayout mainTable;
    TabbedActivity activityContext;

    private static String selectedBetNumber = "";
    /**
     * Static, so picks outlive any instance; the list belongs to this class alone and holds only
     * picks made here.
     */
    private static ArrayList<BetInfo> arrayList = new ArrayList<>();
    CustomTextView selectedTextView = null;
    /**
     * Cells this instance draws as picked, kept so resetSelectedBetNumber can put them back to
     * normal.
     */
    private ArrayList<CustomTextView> arrayListTextViews = new ArrayList<>();
    View rootView;
    LinearLayout container;

    /**
     * The context must be a TabbedActivity or the cast throws; the panel is shown in mainlayout by
     * the time the constructor returns.
     */
    public TriplePannaView(Context context, LinearLayout mainlayout) {
        super(context);
        this.activityContext = (TabbedActivity) context;
        this.container = mainlayout;
        onCreateView(activityContext.getLayoutInflater());
    }

    public void onCreateView(LayoutInflater inflater) {
        // Inflated without a parent so updateLayout can add it to container.
        rootView = inflater.inflate(R.layout.fragment_triple_panna, null, false);
        mainTable = (LinearLayout) rootView.findViewById(R.id.maintable);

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
        // Builds the single table row before the layout is shown; the ten layout cells keep
        // whatever text the layout gives them.
        fillSingleTableData(mainTable, 1);
        updateLayout();
    }

    public void updateLayout() {
        // Clearing first also detaches rootView if it is already in container, so a repeat call
        // can add it again without addView throwing.
        container.removeAllViews();
        container.addView(rootView);
    }

    private void fillSingleTableData(LinearLayout mainView, int page) {
        float scale = activityContext.getResources().getDisplayMetrics().density;
        // 2 dp of vertical padding in device pixels, e.g. 6 px at density 3.
        int dpAsPixelsS = (int) (2 * scale);
        LinearLayout LL = new LinearLayout(activityContext);
        LL.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LLParams.setMargins(0, 0, 0, 0);
        // With weight sum 10 and each cell at width 0 and weight 1, the row splits into ten equal
        // columns.
        LL.setWeightSum(10.0f);
        LL.setBackgroundColor(Color.TRANSPARENT);
        LL.setLayoutParams(LLParams);
        for (int j = 0; j < 10; j++) {
            CustomTextView textView = new CustomTextView(activityContext);
            textView.setPadding(0, dpAsPixelsS, 0, dpAsPixelsS);
            LinearLayout.LayoutParams dummyParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            dummyParams.weight = 1;
            textView.setLayoutParams(dummyParams);
            // Only the last column is left without the cell_left_border background.
            if (j != 9)
                textView.setBackground(activityContext.getResources().getDrawable(R.drawable.cell_left_border));
            textView.setTextColor(Color.WHITE);
            StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, textView, false);
            textView.setOnClickListener(this);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Cell j shows TriplePanna[j], so the array needs at least ten entries or this throws
            // ArrayIndexOutOfBoundsException.
            textView.setText(StaticConstantsAndMethods.TriplePanna[j]);
            LL.addView(textView);
        }
        // Slides the row up by the table's height, then back to 0 when that ends; clearing the
        // listener before the return keeps its end from firing this again. Before mainView is laid
        // out its height is 0 and nothing moves.
        LL.animate().translationY(-mainView.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LL.animate().setListener(null).translationY(0);
            }
        });
        mainView.addView(LL);
    }


    public static void setEmptyArrayList() {
        // Clears only the picks; cells keep their picked style and stay in arrayListTextViews
        // until resetSelectedBetNumber.
        arrayList.clear();
    }

    public static ArrayList<BetInfo> getSelectedBetNumber() {
        // Hands out the live static list, not a copy.
        return arrayList;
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
        // Being static, the cleared list is the same one every caller of getSelectedBetNumber
        // sees.
        arrayList.clear();
        arrayListTextViews.clear();
    }

    private void RunAnimation(CustomTextView temp) {
        // Plays the selection sound and restarts the scale animation, clearing any scale still
        // running on the cell first.
        StaticConstantsAndMethods.playSound(activityContext, R.raw.number_selection);
        Animation a = AnimationUtils.loadAnimation(activityContext, R.anim.scale);
        a.reset();
        temp.clearAnimation();
        temp.startAnimation(a);
    }

    @Override
    public void onClick(View v) {
        selectedTextView = (CustomTextView) v;
        // The tapped cell's whole text is the bet number; its length, not its value, decides the
        // game id below.
        selectedBetNumber = selectedTextView.getText().toString();
        BetInfo bi = new BetInfo();
        bi.setBetNo(selectedBetNumber);
        // The derived single number is stored alongside the bet number in the same BetInfo.
        bi.setSingleNo(String.valueOf(StaticConstantsAndMethods.getSingleNumber(selectedBetNumber)));
        // A one-digit number gets game id "1" and a triple panna, "000" too, "4".
        if (selectedBetNumber.length() == 1) {
            bi.setGmId("1");
        } else {
            bi.setGmId("4");
        }
        // contains and remove go through BetInfo's equals, so a second tap on the same number
        // unpicks it, and the cell goes back to white, normal weight and the unpicked font size.
        if (arrayList.contains(bi)) {
            arrayListTextViews.remove(selectedTextView);
            selectedTextView.setTextColor(activityContext.getResources().getColor(android.R.color.white));
            selectedTextView.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.NORMAL);
            StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, selectedTextView, false);
            arrayList.remove(bi);
        } else {
            // A new pick is tracked for reset, animated with sound, then styled gold and bold
            // before it joins the static list.
            arrayListTextViews.add(selectedTextView);
            RunAnimation(selectedTextView);
            selectedTextView.setTextColor(activityContext.getResources().getColor(R.color.bracket_chart_text_gold));
            selectedTextView.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext), Typeface.BOLD);
            StaticConstantsAndMethods.setTextViewFontSizeByResolution(activityContext, selectedTextView, true);
            arrayList.add(bi);
        }
    }

}
