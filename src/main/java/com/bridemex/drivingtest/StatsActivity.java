package com.bridemex.drivingtest;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bridemex.drivingtest.quiz.AnswerRecord;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.pcvtheorytestfreemium.R;

/**
 * StatsActivity - Shows statistics and scores for current user
 *
 */
public class StatsActivity extends BaseActivity
{
    /**
     * tabTitles and tabIcons are parallel arrays indexed by tab position, so they must keep the
     * same length and order. The pager count comes from tabTitles.
     */
    static int[] tabTitles = new int[] {
            R.string.tab_tests,
            R.string.tab_topics
    };

    static int[] tabIcons = new int[] {
        R.drawable.icon_stats,
        R.drawable.icon_topics
    };

    /*
     * Initialization
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);

        // Set up the ViewPager with the sections adapter.
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));

        // Set up tabs with the ViewPager
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Give each tab a custom view with its title and icon
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null)
                continue;

            // insure our custom view is shown
            tab.setCustomView(R.layout.app_tab_layout);
            // i is bounded by the tab count, which equals tabTitles.length through the adapter.
            tab.setText(getString(tabTitles[i]));
            tab.setIcon(tabIcons[i]);
        }

        // insert fake scores and stats for testing
        if(AppUtils.proPurchased){
            // The flag is cleared first so the sample stats are written only once per flag set.
            AppUtils.proPurchased = false;
            AnswerRecord answer = new AnswerRecord();
            for(int i = 0, lastScore = 5; i < 10; ++i, ++lastScore){
                // lastScore runs from 5 to 14. For maxScore 50 and lastScore 5, score falls
                // between 41 and 45, since the random part adds 0 to 4.
                answer.score = TestConstants.maxScore - (lastScore + (int)(lastScore * Math.random()));
                answer.errors = TestConstants.maxScore - answer.score;
                answer.passed = answer.errors <= TestConstants.maxErrors;
                QuizDatabase.saveStats(AppUtils.permit, answer);
            }

            for(int i = 0; i < 8; ++i){
                // Gives scores from 5 to 10, because 10 minus up to just under 5 is truncated to
                // an int.
                answer.score = (int)(10 - Math.random()*5);
                answer.errors = TestConstants.maxScore - answer.score;
                answer.passed = answer.errors <= TestConstants.maxErrors;
                QuizDatabase.saveStats(AppUtils.permit, answer);
            }
        }
    }

    /**
     * A pager adapter that returns the fragment shown for each tab.
     */
    static class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(FragmentManager mgr)
        {
            super(mgr);
        }

        @Override
        public int getCount() {
            // Show total pages.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = null;

            // Fragments are chosen by the title resource at the position. A title not listed in
            // the switch yields null.
            switch (tabTitles[position]) {
                case R.string.tab_tests:
                    fragment = new GraphFragment();
                    break;

                case R.string.tab_topics:
                    fragment = new StatsFragment();
                    break;
            }

            return fragment;
        }
    }
}
