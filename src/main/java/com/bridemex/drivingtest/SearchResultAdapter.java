/*
 * Fills a list view with question search results. setResults stores the list and its size and asks
 * the view to refresh, and getView draws each question in a reused QuestionItemView.
 */
package com.bridemex.drivingtest;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.ui.QuestionItemView;
import com.bridemex.pcvtheorytestfreemium.R;

import java.util.ArrayList;

/**
 * Adaptador para los resultados de búsqueda
 */
public class SearchResultAdapter extends ArrayAdapter<Object> {
    Context context;
    ArrayList<Question> results;
    private int count;
    public SearchResultAdapter(Activity context) {
        super(context, R.layout.rowsearchresult);
        this.context = context;
    }

    public void setResults(ArrayList<Question> results){
        this.results = results;
        // A null list counts as empty; getCount reports this cached size, not the ArrayAdapter's
        // own item list.
        if(results!=null) {
            count = results.size();
        }else{
            count = 0;
        }
        this.notifyDataSetChanged();
    }

    public int getCount(){
        return count;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QuestionItemView itemView;
        if(view==null) {
            itemView = new QuestionItemView(context);
        }else{
            itemView = (QuestionItemView)view;
        }

        itemView.setQuestion(results.get(position), 0);
        return itemView;
    }
}
