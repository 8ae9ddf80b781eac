/*
 * One results page showing a single test question, its four answers and the overall score. create
 * packs the page index, question, question count and hits into the argument bundle, and onCreate
 * reads them back. onCreateView then fills the layout, checking the answer the user marked and
 * coloring it red before coloring the correct answer green.
 */
package tfg.fisica.calculadoraresistencia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

public class ResultadosPageFragment extends Fragment {

    public static final String PREGUNTA = "pregunta";
    public static final String ARG_PAGE = "page";
    public static final String NUM_PREG = "numPreguntas";
    public static final String ACIERTOS = "aciertos";
    private int mPageNumber;
    private PreguntaTest pregunta;
    private int numPreguntas;
    private int aciertos;

    /**
     * Passing values through setArguments rather than a constructor lets the framework rebuild the
     * fragment with the same data after recreation; PreguntaTest must be Serializable to go into
     * the bundle.
     */
    public static ResultadosPageFragment create(int pageNumber, PreguntaTest pregunta, int numPreguntas, int aciertos) {
        ResultadosPageFragment fragment = new ResultadosPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putSerializable(PREGUNTA, pregunta);
        args.putInt(NUM_PREG, numPreguntas);
        args.putInt(ACIERTOS, aciertos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this empty public constructor, so it must stay.
     */
    public ResultadosPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
        pregunta = (PreguntaTest) getArguments().getSerializable(PREGUNTA);
        numPreguntas = getArguments().getInt(NUM_PREG);
        aciertos = getArguments().getInt(ACIERTOS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.resultados, container, false);
        // Aciertos generales
        TextView textAciertos = (TextView) rootView.findViewById(R.id.aciertos);
        // Example: 7 hits out of 10 questions shows "Respuestas correctas:" followed by two tabs
        // and 7/10.
        textAciertos.setText("Respuestas correctas: \t\t" + aciertos + "/" + numPreguntas);
        // Pregunta actual del test
        TextView nPregunta = (TextView) rootView.findViewById(R.id.titulo_pregunta);
        // mPageNumber is zero-based, so page 0 is shown as Pregunta 1.
        nPregunta.setText("Pregunta " + (mPageNumber + 1));
        TextView textPregunta = (TextView) rootView.findViewById(R.id.pregunta);
        textPregunta.setText(pregunta.getPregunta());
        // The array needs at least four entries; fewer would throw when filling the fourth radio
        // button.
        String[] respuestas = pregunta.getRespuestas();
        RadioButton respuesta1 = (RadioButton) rootView.findViewById(R.id.respuesta_1);
        RadioButton respuesta2 = (RadioButton) rootView.findViewById(R.id.respuesta_2);
        RadioButton respuesta3 = (RadioButton) rootView.findViewById(R.id.respuesta_3);
        RadioButton respuesta4 = (RadioButton) rootView.findViewById(R.id.respuesta_4);
        respuesta1.setText(respuestas[0]);
        respuesta2.setText(respuestas[1]);
        respuesta3.setText(respuestas[2]);
        respuesta4.setText(respuestas[3]);
        // Colorear la pregunta marcada
        int marcada = pregunta.getMarcada();
        switch (marcada) {
            case 1:
                respuesta1.setTextColor(getResources().getColor(R.color.red));
                respuesta1.setChecked(true);
                break;
            case 2:
                respuesta2.setTextColor(getResources().getColor(R.color.red));
                respuesta2.setChecked(true);
                break;
            case 3:
                respuesta3.setTextColor(getResources().getColor(R.color.red));
                respuesta3.setChecked(true);
                break;
            case 4:
                respuesta4.setTextColor(getResources().getColor(R.color.red));
                respuesta4.setChecked(true);
                break;
        }
        // Colorear la pregunta correcta
        int correcta = pregunta.getCorrecta();
        switch (correcta) {
            case 1:
                respuesta1.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2:
                respuesta2.setTextColor(getResources().getColor(R.color.green));
                break;
            case 3:
                respuesta3.setTextColor(getResources().getColor(R.color.green));
                break;
            case 4:
                respuesta4.setTextColor(getResources().getColor(R.color.green));
                break;
        }
        return rootView;
    }

    /**
     * Zero-based index of the page this fragment shows, as given to create.
     */
    public int getPageNumber() {
        return mPageNumber;
    }

}
