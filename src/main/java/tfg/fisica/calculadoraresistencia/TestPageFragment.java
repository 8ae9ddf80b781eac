package tfg.fisica.calculadoraresistencia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 ** Clase que implementa el fragmento de cada pregunta del test.
 **/
public class TestPageFragment extends Fragment{

    public static final String ARG_PAGE = "page";  /*<< Tipo de argumento enviado al fragmento.*/
    public static final String PREGUNTA = "pregunta";/*<< Tipo de argumento que indica que es una pregunta.*/
    private int mPageNumber; /*<< Posición del fragmento actual.*/
    private PreguntaTest pregunta; /*<< Pregunta para mostrar en el fragmento.*/
    /**
     * Static and overwritten by every create() call, so all fragments share the controller passed
     * in last.
     */
    private static Test controlador; /*<< Controlador de Test.*/

    /**
     ** Creamos un nuevo fragmento para ser mostrado.
     ** El número de la página será almacenado como el argumento.
     ** @param pageNumber página a representar.
     ** @param pregunta pregunta para representar.
     ** @param controller controlador del fragmento.
     ** @return instancia del fragmento.
     **/
    public static TestPageFragment create(int pageNumber, PreguntaTest pregunta, Test controller) {
        TestPageFragment fragment = new TestPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        // PreguntaTest has to be Serializable to be stored here.
        args.putSerializable(PREGUNTA, pregunta);
        fragment.setArguments(args);
        // Replaces the controller shared by every existing fragment, not only this one.
        controlador = controller;
        return fragment;
    }

    /**
     ** Creamos un nuevo fragmento para ser mostrado.
     ** El número de la página será almacenado como el argumento.
     ** @param pageNumber página a representar.
     ** @param controller controlador del fragmento.
     ** @return instancia del fragmento.
     **/
    public static TestPageFragment create(int pageNumber, Test controller) {
        TestPageFragment fragment = new TestPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        // No question argument is stored, so onCreate leaves pregunta null for this page.
        controlador = controller;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Obtengo los argumentos que se le ha enviado al fragmento. */
        Bundle args = getArguments();
        /* Guardo el número de página a realizar en el fragmento. */
        mPageNumber = args.getInt(ARG_PAGE);
        // On the finish page the key is absent and pregunta ends up null. Only the default branch
        // of onCreateView dereferences it.
        try{
            /* Guardo la pregunta en la instancia. */
            pregunta = (PreguntaTest)args.getSerializable(PREGUNTA);
        } catch (Exception ex){
            pregunta = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /* Inflo el layout del test. */
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.test, container, false);
        /* Pregunta para mostrar por pantalla y respuestas. */
        String[] respuestas;
        // Uses a 1-based page number: case 6 is position 5, the finish page. Every other page
        // falls to default and needs a non-null question.
        switch (mPageNumber+1) {
            default:
                /* Añado el titulo de la página. */
                ((TextView) rootView.findViewById(R.id.titulo_pregunta)).setText("Pregunta "+(mPageNumber+1));
                /* Añado el texto de la pregunta. */
                ((TextView) rootView.findViewById(R.id.pregunta)).setText(pregunta.getPregunta());

                /* Obtengo el array con las respuestas del fragmento. */
                respuestas = pregunta.getRespuestas();
                /* Botones de las respuestas. */
                RadioButton respuesta1 = (RadioButton) rootView.findViewById(R.id.respuesta_1);
                RadioButton respuesta2 = (RadioButton) rootView.findViewById(R.id.respuesta_2);
                RadioButton respuesta3 = (RadioButton) rootView.findViewById(R.id.respuesta_3);
                RadioButton respuesta4 = (RadioButton) rootView.findViewById(R.id.respuesta_4);
                /* Añado a cada botón su respuesta. */
                respuesta1.setText(respuestas[0]);
                respuesta2.setText(respuestas[1]);
                respuesta3.setText(respuestas[2]);
                respuesta4.setText(respuestas[3]);

                // Values 1..4 follow the order of the answers array; resolverTest treats only -1
                // as unanswered. Clicking another button overwrites the earlier choice.
                respuesta1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /* Pongo a esta respuesta como respuesta marcada del usuario. */
                        pregunta.setMarcada(1);
                    }
                });
                respuesta2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /* Pongo a esta respuesta como respuesta marcada del usuario. */
                        pregunta.setMarcada(2);
                    }
                });
                respuesta3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /* Pongo a esta respuesta como respuesta marcada del usuario. */
                        pregunta.setMarcada(3);
                    }
                });
                respuesta4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /* Pongo a esta respuesta como respuesta marcada del usuario. */
                        pregunta.setMarcada(4);
                    }
                });
                break;
            // Must match the last adapter position plus one, that is NUM_PAGES.
            case 6: /* Ultima página del fragmento. */
                /* Obtengo el grupo de botones de las respuestas en el fragmento. */
                RadioGroup group = (RadioGroup) rootView.findViewById(R.id.respuestas_group);
                ((TextView) rootView.findViewById(R.id.titulo_pregunta)).setText("Finalizar Test");
                ((TextView) rootView.findViewById(R.id.pregunta)).setText("Pulsa el botón para finalizar el test.\nSe debe responder todas las preguntas para obtener los resultados.");
                /* Desactivo los botones de las repuestas (Que no aparezcan). */
                LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layout_group);
                // Removing the radio group from its parent keeps empty answer buttons off the
                // finish page.
                layout.removeView(group);
                /* Botón para finalizar el Test. */
                Button finalizarTest = (Button) rootView.findViewById(R.id.fin_test);
                finalizarTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("ON CLICK", "FINALIZAR TEST");
                        /* Resuelvo el test con la actividad que muestra ahora el fragmento. */
                        ((Test) getActivity()).resolverTest();
                    }
                });
                /* Muestro el botón en la pantalla. */
                finalizarTest.setVisibility(View.VISIBLE);
                break;
        }
        return rootView;
    }

    /**
     ** Devuelve el número de página de este fragmento.
     ** @return número de la página de este fragmento.
     **/
    public int getPageNumber() {
        return mPageNumber;
    }
}
