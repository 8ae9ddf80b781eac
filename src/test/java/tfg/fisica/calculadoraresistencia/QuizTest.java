/*
 * Robolectric tests of the quiz: first-launch loading of the question bank, the six-page test
 * pager, the results screen with its score and colours, and keeping answers across recreation. The
 * pager holds five questions and a finish page. The helper pagina moves a pager to a page and
 * finds that page's fragment by its "page" argument.
 */
package tfg.fisica.calculadoraresistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;

public class QuizTest extends Usuario {

    /**
     * Index k holds the button for answer k + 1, matching the 1..4 numbering of correct answers.
     */
    private static final int[] RESPUESTAS = {R.id.respuesta_1, R.id.respuesta_2, R.id.respuesta_3, R.id.respuesta_4};

    @org.junit.Test
    public void elPrimerArranqueCargaLasDocePreguntasUnaSolaVez() {
        // Una carga anterior cortada antes de guardar isLoad dejó filas en la tabla
        new DataBase(context).insertarPreguntas(new DBTable("?", "a", "b", "c", "d", 1));
        arrancar(false);
        // Twelve rows after the first launch means the stale row did not survive. The second
        // launch, with isLoad saved, adds none.
        assertEquals(12, new DataBase(context).getPreguntas().size());
        assertTrue(context.getSharedPreferences("preferencias", Context.MODE_PRIVATE).getBoolean("isLoad", false));
        arrancar(false);
        assertEquals(12, new DataBase(context).getPreguntas().size());
    }

    @org.junit.Test
    public void sinResponderTodasNoHayResultados() {
        Test test = abrir(arrancar(false), R.string.test, Test.class);
        ViewPager pager = (ViewPager) test.findViewById(R.id.pager);
        // Six pages: five questions and the finish page.
        assertEquals(6, pager.getAdapter().getCount());
        HashSet<String> preguntas = new HashSet<>();
        for (int pagina = 0; pagina < 5; pagina++) {
            View vista = pagina(test, pager, pagina);
            preguntas.add(((TextView) vista.findViewById(R.id.pregunta)).getText().toString());
            for (int respuesta : RESPUESTAS) {
                assertFalse(((TextView) vista.findViewById(respuesta)).getText().toString().isEmpty());
            }
        }
        // The five questions shown are all different.
        assertEquals(5, preguntas.size());
        // Only the first question is answered, so finishing shows a toast and starts nothing.
        pagina(test, pager, 0).findViewById(R.id.respuesta_2).performClick();
        View fin = pagina(test, pager, 5);
        assertEquals("Finalizar Test", ((TextView) fin.findViewById(R.id.titulo_pregunta)).getText().toString());
        assertNull(fin.findViewById(R.id.respuestas_group));
        fin.findViewById(R.id.fin_test).performClick();
        assertEquals("No se han repondido todas las preguntas", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(test).getNextStartedActivity());
    }

    @org.junit.Test
    public void losResultadosCuentanLosAciertosYColoreanLasRespuestas() {
        Test test = abrir(arrancar(false), R.string.test, Test.class);
        ViewPager pager = (ViewPager) test.findViewById(R.id.pager);
        ArrayList<DBTable> banco = new DataBase(context).getPreguntas();
        int[] correctas = new int[5];
        int[] marcadas = new int[5];
        for (int pagina = 0; pagina < 5; pagina++) {
            View vista = pagina(test, pager, pagina);
            String texto = ((TextView) vista.findViewById(R.id.pregunta)).getText().toString();
            for (DBTable fila : banco) {
                if (fila.getPregunta().equals(texto)) {
                    correctas[pagina] = fila.getCorrecto();
                }
            }
            // Tres aciertos y dos fallos
            marcadas[pagina] = pagina < 3 ? correctas[pagina] : correctas[pagina] % 4 + 1;
            vista.findViewById(RESPUESTAS[marcadas[pagina] - 1]).performClick();
        }
        pagina(test, pager, 5).findViewById(R.id.fin_test).performClick();
        // peek reads the intent without removing it from the queue.
        Intent intent = shadowOf(test).peekNextStartedActivity();
        assertEquals(5, intent.getIntExtra("numPages", 0));
        Resultados resultados = siguiente(test, Resultados.class);
        ViewPager paginas = (ViewPager) resultados.findViewById(R.id.pager);
        assertEquals(5, paginas.getAdapter().getCount());
        int rojo = context.getResources().getColor(R.color.red);
        int verde = context.getResources().getColor(R.color.green);
        for (int pagina = 0; pagina < 5; pagina++) {
            View vista = pagina(resultados, paginas, pagina);
            // The score line repeats on every results page: three of five correct.
            assertEquals("Respuestas correctas: \t\t3/5", ((TextView) vista.findViewById(R.id.aciertos)).getText().toString());
            RadioButton marcada = (RadioButton) vista.findViewById(RESPUESTAS[marcadas[pagina] - 1]);
            RadioButton correcta = (RadioButton) vista.findViewById(RESPUESTAS[correctas[pagina] - 1]);
            assertTrue(marcada.isChecked());
            assertEquals(verde, correcta.getCurrentTextColor());
            // A correctly marked answer is only checked for green. A wrong one must also turn red.
            if (marcada != correcta) {
                assertEquals(rojo, marcada.getCurrentTextColor());
            }
        }
        // The first back only shows a toast. The second returns to the menu with CLEAR_TOP.
        resultados.onBackPressed();
        assertEquals("Pulse de nuevo para salir", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(resultados).getNextStartedActivity());
        resultados.onBackPressed();
        Intent menu = shadowOf(resultados).getNextStartedActivity();
        assertEquals(MenuMainActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @org.junit.Test
    public void girarLaPantallaConservaLasPreguntasYSusRespuestas() {
        MenuMainActivity menu = arrancar(false);
        buscar(menu.getWindow().getDecorView(), menu.getString(R.string.test)).performClick();
        ActivityController<Test> controlador = Robolectric.buildActivity(Test.class, shadowOf(menu).getNextStartedActivity()).setup();
        Test test = controlador.get();
        ViewPager pager = (ViewPager) test.findViewById(R.id.pager);
        ArrayList<String> preguntas = new ArrayList<>();
        for (int pagina = 0; pagina < 5; pagina++) {
            View vista = pagina(test, pager, pagina);
            preguntas.add(((TextView) vista.findViewById(R.id.pregunta)).getText().toString());
            vista.findViewById(R.id.respuesta_1).performClick();
        }
        // Every question is answered and the pager is left on the finish page before recreate.
        // Reaching Resultados afterwards, instead of getting the toast, shows that the answers
        // survived.
        pagina(test, pager, 5);
        controlador.recreate();
        esperar();
        test = controlador.get();
        pagina(test, (ViewPager) test.findViewById(R.id.pager), 5).findViewById(R.id.fin_test).performClick();
        assertEquals(Resultados.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        for (int pagina = 0; pagina < 5; pagina++) {
            // ControladorResultados holds the questions in the same order they were shown before
            // recreation.
            assertEquals(preguntas.get(pagina), ControladorResultados.getPreguntas().get(pagina).getPregunta());
        }
    }

    /** Lleva el pager a esa página y devuelve su vista. */
    private View pagina(FragmentActivity activity, ViewPager pager, int numero) {
        pager.setCurrentItem(numero);
        esperar();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Null entries are skipped, and each page's fragment is matched by its "page"
            // argument.
            if (fragment != null && fragment.getArguments().getInt("page") == numero) {
                return fragment.getView();
            }
        }
        // Fails the test if no fragment exists for that page after the pager has settled.
        throw new AssertionError("sin página " + numero);
    }
}
