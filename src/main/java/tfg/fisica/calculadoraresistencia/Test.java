package tfg.fisica.calculadoraresistencia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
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

/**
 ** Actividad que contenie toda la lógica para que el usuario realice el test.
 **/
public class Test extends ActionBarActivity implements Parcelable {

    /** Clave de las preguntas en el estado guardado.*/
    private static final String PREGUNTAS = "preguntas";
    /** Número consecutivas de pantallas del test.*/
    private static final int NUM_PAGES = 6;
    /** Vista del objeto ViewPager.*/
    private static ViewPager mPager;
    /** Adaptador de los fragmentos.*/
    private static PagerAdapter mPagerAdapter;
    /** Preguntas del test.*/
    private static ArrayList<PreguntaTest> preguntasTest;
    /** Acceso a los datos de la aplicación.*/
    private Context context;
    /** Elemento gráfico.*/
    private ImageButton nextScreen;
    /** Elemento gráfico.*/
    private ImageButton beforeScreen;
    /** Indica si el acceso esta siendo realizado desde una tablet o no.*/
    private static Boolean tablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extras bundle throws here, but a missing "tablet" key just reads as false. The
        // value goes into a static field, so later instances of this activity see the last one
        // stored.
        tablet = getIntent().getExtras().getBoolean("tablet");
        setContentView(R.layout.screen_slide);
        /* Asigno al objeto Toolbar el layout toolbar_slide. */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_slide);
        /* Pongo como título a la barra el recurso test. */
        toolbar.setTitle(R.string.test);
        /* Reemplaza la barra de acción de la activity con la Toolbar. */
        setSupportActionBar(toolbar);
        context = getApplicationContext();
        /* Acceso a la base de datos a travez de un objeto DataBase. */
        DataBase objPreguntas = new DataBase(getApplicationContext());
        /* Preguntas de la aplicación. */
        ArrayList<DBTable> preguntasDB = objPreguntas.getPreguntas();

        /* Valores aleatorios generados. */
        ArrayList<Integer> aleatorios = new ArrayList<>();

        /* Inicializo las preguntas del test. */
        preguntasTest = new ArrayList<>();
        /* Al recrear la actividad (p. ej. al girar la pantalla) se conservan las preguntas y sus respuestas. */
        if (savedInstanceState != null) {
            preguntasTest = (ArrayList<PreguntaTest>) savedInstanceState.getSerializable(PREGUNTAS);
        }

        /* Elijo cinco preguntas aleatorias distintas. */
        for (int i=preguntasTest.size(); i<5; i++) {
            // Draws an index in 0..size-1. The table needs at least five rows: with fewer, the
            // retry below never finds five distinct indices and the loop never ends.
            int valorAleatorio = generarAleatorio(preguntasDB.size());
            if (!aleatorios.contains(valorAleatorio)) {
                aleatorios.add(valorAleatorio);
                /* Genero la pregunta aleatoria con los datos de la tabla. */
                preguntasTest.add(crearPreguntaTest(preguntasDB.get(valorAleatorio)));
            } else {
                // Repeats this iteration on a duplicate draw, so the list always ends with exactly
                // five distinct questions.
                i--;
            }
        }

        // These lookups must come after setContentView, or they return null.
        nextScreen = (ImageButton) findViewById(R.id.next);
        beforeScreen = (ImageButton) findViewById(R.id.before);

        /* Si se carga el test desde una tablet cambio las imagenes por unas mas grandes. */
        if (tablet) {
            // Only the images change for tablets; navigation and visibility logic stay the same.
            nextScreen.setImageResource(R.mipmap.ic_navigate_next_white_48dp);
            beforeScreen.setImageResource(R.mipmap.ic_navigate_before_white_48dp);
        }

        /* Instancio el objeto ViewPager. */
        mPager = (ViewPager) findViewById(R.id.pager);
        /* Instancio el objeto ScreenSlidePagerAdapter. */
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        /* Añado el adaptador a la vista */
        mPager.setAdapter(mPagerAdapter);

        /* Actualizo los botones de navegación al cambiar de página. */
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Not called for the page shown at start, so the buttons' initial visibility comes
            // from the layout. Page 0 hides the back button, and page 5 (getCount() - 1) hides the
            // next button.
            @Override
            public void onPageSelected(int position) {
                /* Desactivo el botón beforeScreen en la posición inicial. */
                if (mPager.getCurrentItem() == 0) {
                    beforeScreen.setVisibility(View.INVISIBLE);
                    nextScreen.setVisibility(View.VISIBLE);
                } else if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) { /* Desactivo el botón nextScreen en la posición final. */
                    beforeScreen.setVisibility(View.VISIBLE);
                    nextScreen.setVisibility(View.INVISIBLE);
                } else { /* Pone los dos botones de la barra en visible. */
                    beforeScreen.setVisibility(View.VISIBLE);
                    nextScreen.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PREGUNTAS, preguntasTest);
    }

    /**
     ** Genera una pregunta de test.
     **
     ** @param preguntaDB pregunta de la base de datos original.
     **
     ** @return pregunta para el test.
     **/
    public PreguntaTest crearPreguntaTest(DBTable preguntaDB) {
        /* Respuestas a la pregunta. */
        String[] respuestas = {preguntaDB.getA1(), preguntaDB.getA2(), preguntaDB.getA3(), preguntaDB.getA4()};
        // A1..A4 keep their order here, so the marked values 1..4 set in TestPageFragment line up
        // with answers 1..4.
        return new PreguntaTest(preguntaDB.getPregunta(), respuestas, preguntaDB.getCorrecto());
    }

    /**
     ** Genera un número aleatorio.
     **
     ** @param valor límite superior (exclusivo) del número aleatorio.
     **
     ** @return aleatorio que se ha generado.
     **/
    private int generarAleatorio(int valor) {
        // Math.random() is in [0, 1), so the result is 0..valor-1; for example, valor 10 gives
        // 0..9.
        return (int) (Math.random() * valor);
    }

    /**
     ** Método para resolver el test.
     **/
    public void resolverTest() {
        // getMarcada() of -1 means unanswered; a single -1 blocks the results.
        boolean preguntasMarcadas = true;
        for (int i=0; i < preguntasTest.size(); i++){
            if (preguntasTest.get(i).getMarcada() == -1){
                preguntasMarcadas = false;
            }
        }
        if (!preguntasMarcadas){
            Toast.makeText(getBaseContext(), "No se han repondido todas las preguntas", Toast.LENGTH_LONG).show();
        }else{
            /* Establezco las preguntas al controlador. */
            ControladorResultados.setPreguntas(preguntasTest);
            /* Instancio el objeto Intent. */
            final Intent i = new Intent(this, Resultados.class);
            /* Envío como extra al intent si estoy en una tablet o no. */
            i.putExtra("tablet", tablet);
            // Five is the number of questions, one less than NUM_PAGES because the last page only
            // holds the finish button.
            i.putExtra("numPages", 5);
            startActivity(i);
          }
    }

    /**
     ** Cambia a la siguiente página del fragmento.
     **
     ** @param view Vista del fragmento.
     **/
    public static void setNextScreen(View view) {
        /* Establezco la página siguiente a la actual. */
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    /**
     ** Cambia a la anterior página del fragmento.
     **
     ** @param view Vista del fragmento.
     **/
    public static void setBeforeScreen(View view) {
        /* Establezco la página anterior a la actual. */
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        PreguntaTest[] pT = preguntasTest.toArray(new PreguntaTest[0]);
        out.writeArray(pT);
    }

    /**
     ** Clase adaptadora de las páginas.
     **/
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         ** Constructor de la clase.
         **
         ** @param fm gestor de fragmentos entre {@code FragmentTransactions}, {@code Fragments}, etc.
         **/
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         ** Devuelve el fragmento en la posición indicada.
         **
         ** @param position posición del fragmento.
         **
         ** @return instancia del fragmento que debe mostrarse.
         **/
        @Override
        public Fragment getItem(int position) {
            // Positions below preguntasTest.size() (0..4) get a question, and position 5 gets the
            // finish page. NUM_PAGES must stay equal to the question count plus one, or pages
            // without a question reach the fragment's question branch.
            Fragment fragment; /*<< Retorno del método. */
            /* Si la posición necesita una instancia con una pregunta. */
            if (position<preguntasTest.size()) {
                /* Creo el fragmento con la pregunta. */
                fragment = TestPageFragment.create(position, preguntasTest.get(position), Test.this);
            } else { /* Si por el contrario es la última página cargo el fragmento sin pregunta. */
                /* Creo el fragmento sin la pregunta. */
                fragment = TestPageFragment.create(position, Test.this);
            }

            return fragment;
        }

        /**
         ** Devuelve el número de páginas que contiene el fragmento.
         **
         ** @return número de páginas.
         **/
        @Override
        public int getCount() {
            // The fragment's switch treats page 6 (position 5) as the finish page, so changing
            // this count means changing that case too.
            return NUM_PAGES;
        }
    }
}
