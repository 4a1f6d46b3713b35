/*
 * Shows the selected day's festivals in a two-column grid, or an error text when there are none.
 * The lists are read from AppController when the view is created, as PanchangamFragment stored
 * them. They are passed, with the combined list, to PandagaluParvadinaluAdapter.
 */
package in.fennelia.fennelia.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.PandagaluParvadinaluAdapter;
import in.fennelia.fennelia.application.AppController;
import in.fennelia.fennelia.responseModels.panchangam.Festival;

import java.util.List;

public class PandagaluParvadinaluFragment extends Fragment {

    private RecyclerView rvFestivals;
    private TextView tvError;
    /**
     * Public, but filled only from AppController in getDataFromAppController. The total list is
     * passed to the adapter unchecked and may be null.
     */
    public List<Festival> listOfTodayFestivals, listOfOtherFestivals, listOfTotalFestivals;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pandagalu_parvadinalu_fragment, container, false);
        getDataFromAppController();
        initializeUi(view);
        prepareResult();
        return view;
    }

    private void getDataFromAppController() {
        listOfTodayFestivals = AppController.getInstance().getListOfTodayFestivals();
        listOfOtherFestivals = AppController.getInstance().getListOfOtherFestivals();
        listOfTotalFestivals = AppController.getInstance().getListOfTotalFestivals();
    }

    private void initializeUi(View view) {
        rvFestivals = view.findViewById(R.id.rvFestivals);
        tvError = view.findViewById(R.id.tvError);
    }

    private void prepareResult() {
        if (getActivity() != null) {
            // Null lists and two empty lists lead to the same error text; one non-empty list is
            // enough to show the grid.
            if (listOfTodayFestivals != null && listOfOtherFestivals != null) {
                rvFestivals.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                if (listOfTodayFestivals.size() == 0 && listOfOtherFestivals.size() == 0) {
                    rvFestivals.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    PandagaluParvadinaluAdapter adapter = new PandagaluParvadinaluAdapter(getActivity(), listOfTodayFestivals, listOfOtherFestivals, listOfTotalFestivals);
                    // Two spans per row; the lookup below decides how many spans each item uses.
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                    // Today's festivals take a full row, the others share rows two at a time
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Positions below the count of the day's festivals take both columns.
                            // With 2 of the day and 3 others, positions 0 and 1 each fill a row, 2
                            // and 3 share one, and 4 sits alone.
                            return listOfTodayFestivals.size() > position ? 2 : 1;
                        }
                    });
                    rvFestivals.setLayoutManager(layoutManager);
                    rvFestivals.setAdapter(adapter);
                }
            } else {
                rvFestivals.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
            }
        }
    }
}
