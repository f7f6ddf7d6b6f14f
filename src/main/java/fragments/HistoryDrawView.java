/*
 * Puts a list of bet history into the given container through HistoryListAdapter, or inflates a
 * no-data layout when the list is null. Unlike GridDrawHistory, only the list layout is added to
 * the container during construction.
 */
package fragments;

import adapters.HistoryListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrafen.matka.BetHistoryActivity;
import com.alrafen.matka.R;

import java.util.ArrayList;

import models.BetHistory;

public class HistoryDrawView extends View implements View.OnClickListener {
    View rootView;
    BetHistoryActivity activityContext;
    LinearLayout container;
    ListView bet_history_list;
    ArrayList<BetHistory> historyArray;

    public HistoryDrawView(Context context, LinearLayout fragment_view, ArrayList<BetHistory> historyArray) {
        super(context);
        // The context must be a BetHistoryActivity, or the cast throws ClassCastException.
        this.activityContext = (BetHistoryActivity) context;
        this.container = fragment_view;
        this.historyArray = historyArray;
        onCreateView(activityContext.getLayoutInflater());
    }

    private void onCreateView(LayoutInflater inflater) {
        if (historyArray != null) {
            // Inflated against container for layout parameters but not attached; updateLayout adds
            // it.
            rootView = inflater.inflate(R.layout.list_history_draw, container, false);
            bet_history_list = (ListView) rootView.findViewById(R.id.bet_history_list);
            HistoryListAdapter historyAdapter = new HistoryListAdapter(activityContext, historyArray);
            bet_history_list.setAdapter(historyAdapter);
            updateLayout();
        } else {
            // The no-data layout is only stored in rootView here; it reaches the screen when
            // updateLayout is called later.
            rootView = inflater.inflate(R.layout.lyt_no_data, container, false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears container first, so it holds only this screen.
     */
    public void updateLayout() {
        container.removeAllViews();
        container.addView(rootView);
    }


}
