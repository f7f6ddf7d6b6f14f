/*
 * Shows a menu of fourteen chart buttons and opens the chosen chart in a PrepickedView. The
 * constructor inflates the menu, gives every button this as its click listener and the shared
 * font, and puts the menu into the container. A tap maps the button id to a PrepickedView screen
 * constant. The first tap creates the PrepickedView with the same container and a reference to
 * this view; later taps reuse it and only pass the new screen constant.
 */
package fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alrafen.matka.R;
import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

public class ChartsView extends View implements View.OnClickListener {

    Button prepickedBtn;
    Button spstartBtn;
    Button spendBtn;
    Button spcenterBtn;

    Button dpstartBtn;
    Button dpendBtn;
    Button abrcutstartBtn;
    Button abrcutendBtn;
    Button abrcutcenterBtn;

    Button commonBtn;
    Button centerBtn;
    Button abrcenterBtn;
    Button spdpBtn;
    Button startendBtn;

    /**
     * Starts null and is created on the first button tap, then kept so later taps reuse the same
     * instance instead of building a new one.
     */
    PrepickedView prepickedview;

    TabbedActivity activityContext;
    LinearLayout container;
    View rootView;

    public ChartsView(Context context, LinearLayout mainlayout) {
        super(context);
        // The context must be a TabbedActivity; any other type makes the cast throw.
        activityContext = (TabbedActivity) context;
        container = mainlayout;
        onCreateView(activityContext.getLayoutInflater());
    }

    public void onCreateView(LayoutInflater inflater) {
        // The container supplies layout params, and attachToRoot is false because updateLayout
        // adds the view.
        rootView = inflater.inflate(R.layout.fragment_charts, container, false);
        prepickedBtn = (Button) rootView.findViewById(R.id.btn_prepicked);
        prepickedBtn.setOnClickListener(this);
        // Each button gets the font from StaticConstantsAndMethods.getTypeFaceFont, fetched again
        // for each button.
        prepickedBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        spstartBtn = (Button) rootView.findViewById(R.id.btn_spstart);
        spstartBtn.setOnClickListener(this);
        spstartBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        spendBtn = (Button) rootView.findViewById(R.id.btn_spend);
        spendBtn.setOnClickListener(this);
        spendBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        spcenterBtn = (Button) rootView.findViewById(R.id.btn_spcenter);
        spcenterBtn.setOnClickListener(this);
        spcenterBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));

        dpstartBtn = (Button) rootView.findViewById(R.id.btn_dpstart);
        dpstartBtn.setOnClickListener(this);
        dpstartBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        dpendBtn = (Button) rootView.findViewById(R.id.btn_dpend);
        dpendBtn.setOnClickListener(this);
        dpendBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));

        abrcutstartBtn = (Button) rootView.findViewById(R.id.btn_abrcutstart);
        abrcutstartBtn.setOnClickListener(this);
        abrcutstartBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        abrcutendBtn = (Button) rootView.findViewById(R.id.btn_abrcutend);
        abrcutendBtn.setOnClickListener(this);
        abrcutendBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        abrcutcenterBtn = (Button) rootView.findViewById(R.id.btn_abrcutcenter);
        abrcutcenterBtn.setOnClickListener(this);
        abrcutcenterBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));

        commonBtn = (Button) rootView.findViewById(R.id.btn_common_mnmotor);
        commonBtn.setOnClickListener(this);
        commonBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        centerBtn = (Button) rootView.findViewById(R.id.btn_center_selective);
        centerBtn.setOnClickListener(this);
        centerBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        abrcenterBtn = (Button) rootView.findViewById(R.id.btn_abrcenter);
        abrcenterBtn.setOnClickListener(this);
        abrcenterBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        spdpBtn = (Button) rootView.findViewById(R.id.btn_spdpmotor);
        spdpBtn.setOnClickListener(this);
        spdpBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));
        startendBtn = (Button) rootView.findViewById(R.id.btn_startend);
        startendBtn.setOnClickListener(this);
        startendBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(activityContext));

        // Puts the finished menu into the container as soon as all listeners are set.
        updateLayout();
    }

    // add screen to container layout
    public void updateLayout() {
        // Because it clears the container first, calling this again shows the menu in place of
        // whatever the container held.
        container.removeAllViews();
        container.addView(rootView);
    }

    /**
     * Only the first call passes the container and this ChartsView to the PrepickedView
     * constructor. Later calls give the existing instance just the new screen constant through its
     * updateLayout.
     */
    public void openPrepickedView(int activeBracketScreen) {
        if (prepickedview == null) {
            prepickedview = new PrepickedView(activityContext, container, activeBracketScreen, this);
        } else
            prepickedview.updateLayout(activeBracketScreen);
    }

    @Override
    public void onClick(View v) {

        // Each button opens its chart's base screen; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.btn_prepicked:
                openPrepickedView(PrepickedView.PREPICKEDCHARTS);
                break;
            case R.id.btn_spstart:
                openPrepickedView(PrepickedView.SPSTART);
                break;
            case R.id.btn_spend:
                openPrepickedView(PrepickedView.SPEND);
                break;
            case R.id.btn_spcenter:
                openPrepickedView(PrepickedView.SPCENTER);
                break;
            case R.id.btn_dpstart:
                openPrepickedView(PrepickedView.DPSTART);
                break;
            case R.id.btn_dpend:
                openPrepickedView(PrepickedView.DPEND);
                break;
            case R.id.btn_abrcutstart:
                openPrepickedView(PrepickedView.ABRCUTSTART);
                break;
            case R.id.btn_abrcutend:
                openPrepickedView(PrepickedView.ABRCUTEND);
                break;
            case R.id.btn_abrcutcenter:
                openPrepickedView(PrepickedView.ABRCUTCENTER);
                break;
            // The button id names here differ from their constants: btn_common_mnmotor opens
            // COMMONMOTOR and btn_center_selective opens CENTERSELECTIVE.
            case R.id.btn_common_mnmotor:
                openPrepickedView(PrepickedView.COMMONMOTOR);
                break;
            case R.id.btn_center_selective:
                openPrepickedView(PrepickedView.CENTERSELECTIVE);
                break;
            case R.id.btn_abrcenter:
                openPrepickedView(PrepickedView.ABRCENTER);
                break;
            case R.id.btn_spdpmotor:
                openPrepickedView(PrepickedView.SPDPMOTOR);
                break;
            case R.id.btn_startend:
                openPrepickedView(PrepickedView.STARTEND);
                break;
        }
    }
}
