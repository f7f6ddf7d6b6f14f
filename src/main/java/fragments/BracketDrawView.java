/*
 * Builds the bracket history screen and places it in a given container during construction. A
 * non-null list of BracketHistory goes into a ListView through BracketHistoryAdapter, and a null
 * list gives the no-data layout instead. updateLayout then clears the container and adds the
 * inflated root. The view has no further behaviour, and its click handler is empty.
 */
package fragments;

import adapters.BracketHistoryAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrafen.matka.BetHistoryActivity;
import com.alrafen.matka.R;

import java.util.ArrayList;

import models.BracketHistory;

public class BracketDrawView extends View implements View.OnClickListener {
    java.util.ArrayList<BracketHistory> historyArray;
    LinearLayout container;
    View rootView;
    BetHistoryActivity activityContext;
    ListView bet_history_list;

    public BracketDrawView(Context context, LinearLayout fragment_view, java.util.ArrayList<BracketHistory> history_array) {
        super(context);
        // Construction fails with ClassCastException unless the context is a BetHistoryActivity.
        activityContext = (BetHistoryActivity) context;
        container = fragment_view;
        historyArray = history_array;
        onCreateView(activityContext.getLayoutInflater());
    }

    private void onCreateView(LayoutInflater inflater) {
        // A null list shows the no-data layout. An empty list still gets the list layout.
        if (historyArray != null) {
            // The container supplies layout params only; attachToRoot is false so that
            // updateLayout decides when the view is added.
            rootView = inflater.inflate(R.layout.list_history_draw, container,
                    false);
            bet_history_list = (ListView) rootView.findViewById(R.id.bet_history_list);

            BracketHistoryAdapter betAdapter = new BracketHistoryAdapter(activityContext, historyArray);
            bet_history_list.setAdapter(betAdapter);
        } else {
            rootView = inflater.inflate(R.layout.lyt_no_data, container,
                    false);
        }
        // Called whichever layout was chosen, so the container always shows this screen when the
        // constructor returns.
        updateLayout();

    }


    // add screen to container layout
    public void updateLayout() {
        // removeAllViews makes this screen replace the container's previous content rather than
        // stack beneath it.
        container.removeAllViews();
        container.addView(rootView);
    }

    @Override
    public void onClick(View v) {

    }


}
