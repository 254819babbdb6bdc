/*
 * Lets the user pick a topic and a filter, loads the matching questions, lists them, and opens a
 * tapped one in TestActivity for review. Tapping Search shows a modal progress dialog and starts a
 * thread running searchTask. That thread only posts work to the handler created in onCreate. On
 * the handler's thread, search refills the shared results list, showResults updates the adapter
 * and the summary text, and then the dialog is dismissed. Spinner positions are matched to the
 * category list for AppUtils.permit at search time, so that permit must be the one onCreate used
 * to fill the topic spinner.
 */
package com.bridemex.drivingtest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridemex.drivingtest.quiz.Category;
import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.pcvtheorytestfreemium.R;

import java.util.ArrayList;

/**
 * SearchActivity - Search questions by topic and filter
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    Spinner topicSpinner;
    Spinner filterSpinner;
    Button searchButton;
    ListView resultList;
    TextView resultText;

    SearchResultAdapter resultsAdapter;
    /**
     * Reused across searches: it is cleared rather than replaced, so the list handed to
     * AppUtils.selectedQuestions on a tap is the same object a later search refills.
     */
    ArrayList<Question> results;

    /**
     * Created in onCreate on the activity's thread, so anything posted to it runs there and may
     * update views.
     */
    public Handler handler;

    public void search()
    {
        if(results != null)
            results.clear();
        else
            results = new ArrayList<>();

        ArrayList<Category> categories = QuizDatabase.getCategoriesForPermit(AppUtils.permit);
        // The selected position indexes this list directly, which only matches while the permit
        // and category order are the same as when onCreate filled the spinner.
        Category category = categories.get(topicSpinner.getSelectedItemPosition());
        // The filter position is passed as a plain index in the order of filter_spinner_values,
        // and the loader adds its questions into the cleared results list.
        QuizDatabase.loadCategoryQuestions(category, filterSpinner.getSelectedItemPosition(), results);
    }

    public void startSearch()
    {
        // Indeterminate and not cancelable, so the user cannot act until searchTask dismisses it.
        progressDialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait), true, false);

        Thread searchThread = new Thread(searchTask);
        searchThread.start();
    }

    public void showResults()
    {
        // An empty result clears the list and the summary and warns the user. Otherwise the list
        // scrolls back to the first row and the summary counts the hits.
        if(results.isEmpty()){
            // show alert results are empty
            resultsAdapter.setResults(null);
            AppUtils.showAlert(this, getString(R.string.warning), getString(R.string.no_search_results), getString(R.string.ok));
            resultText.setText(null);
        }else {
            resultsAdapter.setResults(results);
            resultList.setSelection(0);

            // update result text message
            Resources res = getResources();
            // The plural resource chooses its wording from the count, e.g. 1 picks the singular
            // form and 7 the plural, and the same count then fills its placeholder.
            String fmt = res.getQuantityString(R.plurals.result_question, results.size());
            resultText.setText(String.format(fmt, results.size()));
        }
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.searchq);

        handler = new Handler();

        topicSpinner = findViewById(R.id.topic_spinner);
        ArrayList<Category> categories = QuizDatabase.getCategoriesForPermit(AppUtils.permit);
        ArrayAdapter<String> topicAdapter = new ArrayAdapter<>(this, R.layout.app_spinner_item);
        topicAdapter.setDropDownViewResource(R.layout.app_spinner_dropdown_item);

        for(Category c : categories)               // initialize topic names
            topicAdapter.add(c.name);

        topicSpinner.setAdapter(topicAdapter);
        filterSpinner = findViewById(R.id.filter_spinner);
        ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(this, R.array.filter_spinner_values, R.layout.app_spinner_item);
        filterAdapter.setDropDownViewResource(R.layout.app_spinner_dropdown_item);
        filterSpinner.setAdapter(filterAdapter);

        resultText = findViewById(R.id.search_result_text);
        searchButton = findViewById(R.id.btSearchQ);
        resultList = findViewById(R.id.QuestResults);
        resultList.setOnItemClickListener(this);
        resultsAdapter = new SearchResultAdapter(this);
        resultList.setAdapter(resultsAdapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startSearch();
            }
        });
    }

    /**
     * Publishes the whole result list through AppUtils and passes the tapped index, so
     * TestActivity receives both the list and the starting question.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // retain for calls to TestActivity
        AppUtils.selectedQuestions = results;

        SoundPlayer.play(R.raw.click, this);

        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("Question",position);
        intent.putExtra("Mode", 0);
        intent.putExtra("ReviewFromSearch", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Assigned by startSearch on each search and dismissed at the end of searchTask.
     */
    ProgressDialog progressDialog;

    Runnable searchTask = new Runnable () {
        public void run()
        {
            // Posting back to the handler runs search and showResults on the handler's thread,
            // where showResults may touch views. The dismiss comes last, so the dialog stays up
            // until the list is filled.
            handler.post(new Runnable () {
                    public void run()
                    {
                        search();
                        showResults();
                        progressDialog.dismiss();
                    }
                }
            );
        }
    };
}
