package com.bridemex.drivingtest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.drivingtest.quiz.TestStats;
import com.bridemex.pcvtheorytestfreemium.R;

import java.util.ArrayList;

/**
 * Fragmento que muestra el progreso del estudiante
 * en una gráfica lineal
 */
public class GraphFragment extends Fragment {

    public ArrayList<GraphPoint> points = new ArrayList<GraphPoint>();
    public LinearLayout graphContainer;
    public GraphView graphView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View fragview = getView();

        graphContainer = fragview.findViewById(R.id.TestGraph);
        TestStats stats = QuizDatabase.queryStats(AppUtils.permit);

        // One point per stored test, in the order queryStats returns them. The list is emptied first,
        // as the view is made again on the same fragment.
        points.clear();
        for(int i = 0; i<stats.entries.size(); i++) {
            GraphPoint g = new GraphPoint(stats.entries.get(i).errors);
            points.add(g);
        }


        // Muestra un aviso para indicar que no hay progreso suficiente
        if(stats.entries.size()==0){
            // With no entries the warning is shown, but the empty graph is still added below.
            AppUtils.showAlert(this.getActivity(), getString(R.string.warning), getString(R.string.no_progress), getString(R.string.ok));
        }

        graphView = new GraphView(getActivity(), points, "", 0, true);
        graphContainer.addView(graphView);


        TextView testTakenLabel = fragview.findViewById(R.id.lbl_test_taken);
        testTakenLabel.setText(String.valueOf(stats.total));

        TextView testPassedLabel = fragview.findViewById(R.id.lbl_test_passed);
        testPassedLabel.setText(String.valueOf(stats.correct));

        TextView percentPassedLabel = fragview.findViewById(R.id.lbl_percent_passed);
        // Formatting uses the default locale: 66.666 shows as "66.7%", or "66,7%" where the comma
        // is the decimal separator.
        percentPassedLabel.setText(String.format("%.1f%%",stats.percent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.graph_stats_tab, container, false);
        return view;
    }
}
