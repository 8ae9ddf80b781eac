/*
 * Shows the graded test as swipeable pages, one per question, with arrow buttons to move between
 * them. onCreate reads the page count and tablet flag from the intent and pulls the questions and
 * score from ControladorResultados into static fields. It then hands the pager an adapter whose
 * getItem builds each page from those fields. A page-change listener shows or hides the arrows at
 * the first and last page, and a back press must be repeated within two seconds to return to the
 * main menu.
 */
package tfg.fisica.calculadoraresistencia;

import android.content.Intent;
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
import android.widget.Toast;

import java.util.ArrayList;

public class Resultados extends ActionBarActivity {

    /**
     * Static so the inner adapter and the static navigation methods reach the same data; each
     * onCreate overwrites them.
     */
    private static int aciertos;
    private static ArrayList<PreguntaTest> preguntasTest;
    private static int NUM_PAGES;

    private static ViewPager mPager;
    private static PagerAdapter mPagerAdapter;
    private ImageButton nextScreen;
    private ImageButton beforeScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are required: getExtras() returns null for an intent without extras, and
        // this line would then fail.
        Boolean tablet = getIntent().getExtras().getBoolean("tablet");
        NUM_PAGES = getIntent().getExtras().getInt("numPages");
        // Inflate contenct view
        setContentView(R.layout.screen_slide);
        // Setup Action Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_slide);
        toolbar.setTitle(R.string.resultados_test);
        setSupportActionBar(toolbar);
        // Obtenemos de la clase que controla las entradas los datos del test
        preguntasTest = ControladorResultados.getPreguntas();
        aciertos = ControladorResultados.getAciertos();
        // Boton para cambiar de pagina
        nextScreen = (ImageButton) findViewById(R.id.next);
        beforeScreen = (ImageButton) findViewById(R.id.before);
        if (tablet) {
            nextScreen.setImageResource(R.mipmap.ic_navigate_next_white_48dp);
            beforeScreen.setImageResource(R.mipmap.ic_navigate_before_white_48dp);
        }
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example with three pages: index 0 hides the back arrow, index 2 equals
                // getCount() - 1 and hides the next arrow, and index 1 shows both.
                if (mPager.getCurrentItem() == 0) {
                    // Ocultar flecha atrás
                    beforeScreen.setVisibility(View.INVISIBLE);
                    nextScreen.setVisibility(View.VISIBLE);
                } else if (mPager.getCurrentItem() == (mPagerAdapter.getCount() - 1)) {
                    // Ocultar flecha delante
                    beforeScreen.setVisibility(View.VISIBLE);
                    nextScreen.setVisibility(View.INVISIBLE);
                } else {
                    // Mostrar todas
                    beforeScreen.setVisibility(View.VISIBLE);
                    nextScreen.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Cambia a la pagina siguiente
     */
    public static void setNextScreen(View v) {
        // Relies on mPager having been set by onCreate; being static, it points at the pager of
        // the most recently created Resultados.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    /**
     * Cambia a la pagina anterior
     */
    public static void setBeforeScreen(View v) {
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    // Tiempo para salir de la aplicacion al pulsar atras
    private static final int TIME_INTERVAL = 2000;
    private long mBackPressed;

    // Comprobacón de las tecla atrás
    @Override
    public void onBackPressed() {
        // mBackPressed starts at 0, so the first press always shows the toast. Example: a press at
        // time t records t; a second press at t + 1500 ms passes 1500 < 2000 and opens the menu,
        // while one at t + 2500 ms only shows the toast again.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            Intent i = new Intent(this, MenuMainActivity.class);
            // CLEAR_TOP removes the activities above an existing menu instance so the menu comes
            // back on top of the stack.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            Toast.makeText(getBaseContext(), "Pulse de nuevo para salir", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // preguntasTest must hold at least NUM_PAGES entries, since position runs from 0 to
            // getCount() - 1.
            return ResultadosPageFragment.create(position, preguntasTest.get(position), NUM_PAGES, aciertos);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

}
