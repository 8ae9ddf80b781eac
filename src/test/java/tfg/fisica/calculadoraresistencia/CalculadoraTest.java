/*
 * Robolectric tests that drive the calculator screen as a user would: choosing grid templates,
 * placing resistors, editing them and the generator through dialogs, leaving with back, and
 * clearing the circuit from a popup menu. Cells are numbered row by row, so on the default
 * 7-column phone grid cell 3 is the generator in the middle of the top row and cell 10 is just
 * below it. The private helpers check a template's shape, find the latest dialog by its title,
 * press dialog buttons, and dig the list out of the newest popup window.
 */
package tfg.fisica.calculadoraresistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CalculadoraTest extends Usuario {

    /**
     * performIdentifierAction returns false when no item handled the id, and that fails the test.
     * celdas is read again afterwards so that later checks see the grid's current adapter.
     */
    private void elegirPlantilla(int item) {
        Toolbar toolbar = (Toolbar) calculadora.findViewById(R.id.toolbar_1);
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        esperar();
        celdas = (ImageAdapter) grid.getAdapter();
    }

    /**
     * Checks a freshly built template. Across the cases here the generator sits at columns / 2, so
     * 9 columns gives cell 4. The cell count must fill whole rows, and the generator must be the
     * only non-empty cell.
     */
    private void comprobarPlantilla(int columnas, int generador) {
        assertEquals(columnas, grid.getNumColumns());
        assertEquals(generador, calculadora.getPosGenerador());
        assertTrue(celda(generador).generador);
        assertEquals(0, celdas.getCount() % columnas);
        assertEquals(1, celdas.getCountNoEmpty());
    }

    /**
     * Uses the most recently shown alert dialog, so a call made after the wrong action fails on
     * the title check.
     */
    private AlertDialog dialogo(String titulo) {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        assertEquals(titulo, shadowOf(dialogo).getTitle().toString());
        return dialogo;
    }

    private void pulsar(AlertDialog dialogo, int boton) {
        dialogo.getButton(boton).performClick();
        esperar();
    }

    /**
     * The annotation is fully qualified because the package has its own Test activity, which
     * MenuTest and QuizTest use.
     */
    @org.junit.Test
    public void lasPlantillasDelTelefonoYSuAviso() {
        abrirCalculadora();
        comprobarPlantilla(7, 3);
        elegirPlantilla(R.id.menu_grande);
        comprobarPlantilla(9, 4);
        // With a resistor on the grid, switching template asks for confirmation. Accepting gives
        // the empty small grid, and the later switch to medium needs no dialog.
        colocar(R.id.reshorizontal, "10", 3);
        elegirPlantilla(R.id.menu_peque);
        pulsar(dialogo("CREAR NUEVA PLANTILLA"), AlertDialog.BUTTON_POSITIVE);
        comprobarPlantilla(5, 2);
        elegirPlantilla(R.id.menu_medio);
        comprobarPlantilla(7, 3);
    }

    @org.junit.Test
    @Config(qualifiers = "sw600dp")
    public void lasPlantillasDeLaTablet() {
        // On sw600dp every template is one step bigger: medium opens with 9 columns, small has 7
        // and large has 11.
        abrirCalculadora();
        comprobarPlantilla(9, 4);
        elegirPlantilla(R.id.menu_peque);
        comprobarPlantilla(7, 3);
        elegirPlantilla(R.id.menu_grande);
        comprobarPlantilla(11, 5);
    }

    @org.junit.Test
    public void atrasSaleSinCircuitoYPideConfirmarConResistencias() {
        abrirCalculadora();
        // With a resistor placed, the first back only shows a toast and the second one finishes.
        // On an empty grid a single back finishes at once.
        colocar(R.id.reshorizontal, "10", 10);
        calculadora.onBackPressed();
        assertEquals("Pulse de nuevo para salir", ShadowToast.getTextOfLatestToast());
        assertFalse(calculadora.isFinishing());
        calculadora.onBackPressed();
        assertTrue(calculadora.isFinishing());

        abrirCalculadora();
        calculadora.onBackPressed();
        assertTrue(calculadora.isFinishing());
    }

    @org.junit.Test
    public void colocarResistenciasUneLasVecinasDeSuOrientacion() throws Exception {
        abrirCalculadora();
        tocar(2);
        assertTrue(celda(2).empty);
        colocar(R.id.reshorizontal, "10", 2);
        assertTrue(celda(2).resistencia);
        assertFalse(celda(2).empty);
        assertSame(dibujo(R.drawable.cblanco200_resh), celda(2).getDrawable());
        assertEquals(Arrays.asList(10.0), calculadora.getValoresResistencias());
        assertFalse(calculadora.findViewById(R.id.reshorizontal).isSelected());
        colocar(R.id.reshorizontal, "20", 1);
        colocar(R.id.resvertical, "30", 9);
        colocar(R.id.resvertical, "40", 16);
        colocar(R.id.reshorizontal, "50", 17);
        colocar(R.id.resvertical, "60", 5);
        // La última columna de una fila y la primera de la siguiente no son vecinas
        colocar(R.id.reshorizontal, "70", 20);
        colocar(R.id.reshorizontal, "80", 21);
        assertSame(dibujo(R.drawable.cblanco200_resv), celda(16).getDrawable());
        // Only in-line neighbours of the same orientation join: 2 with the generator at 3, 1 with
        // 2, and vertical 16 under vertical 9. These stay apart: vertical 9 under horizontal 2,
        // horizontal 17 beside vertical 16, the lone 5, and 20 and 21, which the row break splits.
        assertEquals(Arrays.asList(Arrays.asList(2, 3), Arrays.asList(1, 2), Arrays.asList(16, 9)),
                calculadora.getRecorridosCircuito());
        assertTrue(celda(2).conectadoAmbosExtremos());
        assertEquals(3, celda(2).recorrido1);
        assertEquals(2, celda(3).recorrido1);
        // -1 marks an unused second link, because the generator is joined only to cell 2.
        assertEquals(-1, celda(3).recorrido2);
        assertEquals(9, celda(16).recorrido1);
        assertFalse(celda(17).tieneRecorridos());
        assertFalse(celda(5).tieneRecorridos());
        // Sin un valor no se coloca nada
        colocar(R.id.resvertical, "", 30);
        assertTrue(celda(30).empty);
        assertEquals("VALOR NO VÁLIDO", ShadowToast.getTextOfLatestToast());
    }

    @org.junit.Test
    public void editarYEliminarUnaResistencia() throws Exception {
        abrirCalculadora();
        colocar(R.id.reshorizontal, "10", 2);
        tocar(2);
        AlertDialog resistencia = dialogo("RESISTENCIA");
        EditText valor = (EditText) resistencia.findViewById(R.id.valorres2);
        // The field is prefilled with the double's text, so 10 reads back as 10.0.
        assertEquals("10.0", valor.getText().toString());
        valor.setText("47");
        pulsar(resistencia, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(47.0), calculadora.getValoresResistencias());

        tocar(2);
        resistencia = dialogo("RESISTENCIA");
        ((EditText) resistencia.findViewById(R.id.valorres2)).setText("5");
        // Cancel discards the typed 5, and accepting an empty field keeps 47, so the value only
        // changes on a valid accept.
        pulsar(resistencia, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(47.0), calculadora.getValoresResistencias());

        tocar(2);
        resistencia = dialogo("RESISTENCIA");
        ((EditText) resistencia.findViewById(R.id.valorres2)).setText("");
        pulsar(resistencia, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(47.0), calculadora.getValoresResistencias());

        tocar(2);
        // The neutral button leads to a delete confirmation. Deleting also drops the cell's link
        // to the generator, so cell 3 has no recorridos left.
        pulsar(dialogo("RESISTENCIA"), AlertDialog.BUTTON_NEUTRAL);
        pulsar(dialogo("ELIMINAR RESISTENCIA"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("RESISTENCIA ELIMINADA", ShadowToast.getTextOfLatestToast());
        assertTrue(celda(2).empty);
        assertFalse(celda(2).resistencia);
        assertSame(dibujo(R.drawable.cblanco200), celda(2).getDrawable());
        assertTrue(calculadora.getPosicionesResistencias().isEmpty());
        assertTrue(calculadora.getRecorridosCircuito().isEmpty());
        assertFalse(celda(3).tieneRecorridos());
    }

    @org.junit.Test
    public void editarElGenerador() {
        abrirCalculadora();
        tocar(3);
        AlertDialog generador = dialogo("GENERADOR");
        EditText fe = (EditText) generador.findViewById(R.id.fe_generador);
        EditText ri = (EditText) generador.findViewById(R.id.ri_generador);
        // The defaults are 5.0 and 0.5. Accepting an empty fe field later keeps the previous 12.0.
        assertEquals("5.0", fe.getText().toString());
        assertEquals("0.5", ri.getText().toString());
        fe.setText("12");
        ri.setText("1");
        pulsar(generador, AlertDialog.BUTTON_POSITIVE);
        assertEquals(12.0, calculadora.getFeGenerador(), 0);
        tocar(3);
        generador = dialogo("GENERADOR");
        fe = (EditText) generador.findViewById(R.id.fe_generador);
        assertEquals("12.0", fe.getText().toString());
        fe.setText("");
        pulsar(generador, AlertDialog.BUTTON_POSITIVE);
        assertEquals(12.0, calculadora.getFeGenerador(), 0);
    }

    @org.junit.Test
    public void borrarElCircuito() {
        abrirCalculadora();
        calculadora.findViewById(R.id.borrar).performClick();
        // While only the generator is on the grid, the popup's erase entry is disabled.
        assertFalse(opcionBorrar().isEnabled());
        colocar(R.id.reshorizontal, "10", 2);
        colocar(R.id.reshorizontal, "20", 10);
        calculadora.findViewById(R.id.borrar).performClick();
        MenuItem borrar = opcionBorrar();
        assertTrue(borrar.isEnabled());
        ListView lista = listaPopup();
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        esperar();
        pulsar(dialogo("ELIMINAR CIRCUITO"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("CIRCUITO ELIMINADO", ShadowToast.getTextOfLatestToast());
        assertEquals(1, celdas.getCountNoEmpty());
        assertTrue(celda(2).empty);
        assertTrue(calculadora.getPosicionesResistencias().isEmpty());
        assertTrue(calculadora.getRecorridosCircuito().isEmpty());
    }

    /**
     * Descends through first children until it reaches the ListView inside the newest popup. A
     * non-group view on the way would fail the cast.
     */
    private ListView listaPopup() {
        esperar();
        View vista = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(vista instanceof ListView)) {
            vista = ((ViewGroup) vista).getChildAt(0);
        }
        return (ListView) vista;
    }

    private MenuItem opcionBorrar() {
        return (MenuItem) listaPopup().getAdapter().getItem(0);
    }
}
