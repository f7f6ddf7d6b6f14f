/*
 * Puts a grid of bet history into the given container, using DrawHistoryAdapter over the list
 * passed in, or a no-data layout when that list is null. The constructor does all the work: it
 * inflates the matching layout and calls updateLayout to show it.
 */
package fragments;

import adapters.DrawHistoryAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alrafen.matka.BetHistoryActivity;
import com.alrafen.matka.R;

import java.util.ArrayList;

import models.BetHistory;

public class GridDrawHistory extends View implements View.OnClickListener {
    View rootView;
    BetHistoryActivity activityContext;
    LinearLayout container;
    GridView draw_history_grid;
    ArrayList<BetHistory> historyArray;

    public GridDrawHistory(Context context, LinearLayout fragment_view, ArrayList<BetHistory> historyArray) {
        super(context);
        // The context must be a BetHistoryActivity, or the cast throws ClassCastException.
        this.activityContext = (BetHistoryActivity) context;
        this.container = fragment_view;
        this.historyArray = historyArray;
        onCreateView(activityContext.getLayoutInflater());
    }

    /**
     * A null history shows the no-data layout. An empty, non-null list still gets the grid.
     */
    private void onCreateView(LayoutInflater inflater) {
        if (historyArray != null) {
            // container supplies layout parameters only; attachToRoot is false, and updateLayout
            // adds the view.
            rootView = inflater.inflate(R.layout.grid_draw_history, container, false);
            draw_history_grid = (GridView) rootView.findViewById(R.id.draw_history_grid);
            DrawHistoryAdapter drawHistoryAdapter = new DrawHistoryAdapter(activityContext, historyArray);
            draw_history_grid.setAdapter(drawHistoryAdapter);
        } else {
            rootView = inflater.inflate(R.layout.lyt_no_data, container, false);
        }
        // Runs after either branch, so the no-data layout is shown as well.
        updateLayout();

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
