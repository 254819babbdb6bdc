/*
 * Shows one list row per category of the current permit, with the category's name, a progress bar
 * and an icon. Once the activity is created, it loads the categories, lets QuizDatabase fill in
 * their stats and hands the list to StatsAdapter, which builds or reuses a row for each position
 * as the list needs it.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridemex.drivingtest.quiz.Category;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.drivingtest.ui.AppProgressBar;
import com.bridemex.pcvtheorytestfreemium.R;

import java.util.ArrayList;

/**
 * Fragmento que muestra las estadisticas de cada categoría
 */
public class StatsFragment extends Fragment{
    /**
     * Static, and replaced each time this fragment's activity is created, so it holds the list
     * loaded most recently.
     */
    public static ArrayList<Category> statsItems;
    ListView statsListView;
    StatsAdapter adapter;

    @Override

    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View fragview = getView();

        // Crea la lista de stats
        statsItems = QuizDatabase.getCategoriesForPermit(AppUtils.permit);
        // Stats are filled in before the adapter is built, so the first rows already show
        // progress.
        QuizDatabase.updateCategoryStats(AppUtils.permit,statsItems);
        statsListView = fragview.findViewById(R.id.listaStats);
        adapter = new StatsAdapter(getActivity(),statsItems);

        statsListView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_stats_tab, container, false);
        return view;
    }

    /** Adaptador para la lista de estadisticas por categoría */
    private class StatsAdapter extends BaseAdapter {
        private ArrayList<Category> items;
        private LayoutInflater inflater;

        public StatsAdapter(Context context, ArrayList<Category> items){
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        /**
         * A null list shows no rows.
         */
        public int getCount(){ return items!=null? items.size() :0;}
        public String getItem(int position) { return null;}
        public long getItemId(int position){return position;}

        public View getView(int position, View convertView, ViewGroup parent) {
            Category cat = items.get(position);

            View row = convertView;
            if (row == null)
            {
                row = inflater.inflate(R.layout.row_stat, null);
            }

            TextView titleView = row.findViewById(R.id.statsTitle);

            ImageView iconView = row.findViewById(R.id.stats_icon);
            AppProgressBar progressBar = row.findViewById(R.id.stats_progress);

            titleView.setText(items.get(position).name);
            // The percentage is cut to an int, e.g. 67.9 shows as 67.
            progressBar.setProgress((int)cat.percent);

            String s = cat.description;
            // The icon name is the description up to its first dot, e.g. "signs.png" gives
            // "signs"; a description with no dot makes substring throw.
            String name = s.substring(0,s.indexOf("."));
            Resources res = getResources();
            int id = res.getIdentifier(name, "drawable", getActivity().getPackageName());
            if(id!=0) {
                iconView.setImageResource(id);
            }else{
                // Clears the icon when no drawable of that name exists, so a reused row does not
                // keep the previous category's icon.
                iconView.setImageBitmap(null);
            }
            return (row);
        }
    }


}
