/*
 * Shows theory content as a swipeable sequence of pages in a ViewPager under a toolbar, with one
 * TeoriaPageFragment per page position. A page-change listener hides the "before" button on the
 * first page and the "next" button on the last page, and shows both on any other page. The static
 * setNextScreen and setBeforeScreen methods move the pager one page, so they depend on onCreate
 * having set the static pager first. The "tablet" extra chooses larger arrow icons.
 */
package tfg.fisica.calculadoraresistencia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

public class Teoria extends ActionBarActivity {

    /**
     * This is the value getCount returns, so valid positions run from 0 to 3, and position 3 is
     * the last page.
     */
    private static final int NUM_PAGES = 4;
    private static ViewPager mPager;
    private static PagerAdapter mPagerAdapter;
    private ImageButton nextScreen, beforeScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Obtener si el dispositivo es tablet o no
        Boolean tablet = getIntent().getExtras().getBoolean("tablet");

        setContentView(R.layout.screen_slide);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_slide);
        toolbar.setTitle(R.string.teoria);
        setSupportActionBar(toolbar);

        nextScreen = (ImageButton) findViewById(R.id.next);
        beforeScreen = (ImageButton) findViewById(R.id.before);
        //Para tablets dibujables mayores
        if(tablet){
            nextScreen.setImageResource(R.mipmap.ic_navigate_next_white_48dp);
            beforeScreen.setImageResource(R.mipmap.ic_navigate_before_white_48dp);
        }

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Nothing in onCreate sets button visibility, so until the first page change both buttons
        // keep whatever visibility the layout gives them.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
           @Override
           public void onPageSelected(int position){
                if(mPager.getCurrentItem() == 0) { //Primera pantalla
                    beforeScreen.setVisibility(View.INVISIBLE);
                    nextScreen.setVisibility(View.VISIBLE);
                }else if(mPager.getCurrentItem()== mPagerAdapter.getCount() - 1){
                    beforeScreen.setVisibility(View.VISIBLE);
                    nextScreen.setVisibility(View.INVISIBLE);
                }else{
                    beforeScreen.setVisibility(View.VISIBLE);
                    nextScreen.setVisibility(View.VISIBLE);
                }
           }
        });


    }




    /**
     * mPager is assigned only in onCreate, so calling this before onCreate has run dereferences
     * null.
     */
    public static void setNextScreen(View v){
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    public static void setBeforeScreen(View v){
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    /**
     * Crear el adaptador de paginas lateral
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to NUM_PAGES - 1, and each position gets a fragment for that
            // page.
            return TeoriaPageFragment.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
