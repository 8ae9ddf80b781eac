/*
 * Robolectric tests of wiring and solving on the 7-column grid, with the generator at cell 3.
 * Resistors are placed, wires are dragged cell by cell, and the floating button solves the
 * circuit. The result or the error is read from the latest toast. montarParalelo builds a fixture
 * that two tests share.
 */
package tfg.fisica.calculadoraresistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CircuitoTest extends Usuario {

    private void resolver() {
        calculadora.findViewById(R.id.fab_image_button).performClick();
        esperar();
    }

    /** Generador con 3 Ω y 6 Ω en paralelo, unidos por uniones T en las celdas 8 y 12. */
    private void montarParalelo() {
        abrirCalculadora();
        colocar(R.id.reshorizontal, "3", 16);
        colocar(R.id.reshorizontal, "6", 30);
        // The first two wires start at the generator and reach the 3 Ω resistor at 16 from its
        // left and from its right. The last two start at the 6 Ω resistor at 30 and end on cells 8
        // and 12 of those wires, which makes the T joints.
        arrastrar(true, 3, 2, 1, 8, 15, 16);
        arrastrar(true, 3, 4, 5, 12, 19, 18, 17, 16);
        arrastrar(true, 30, 29, 28, 21, 14, 7, 8);
        arrastrar(true, 30, 31, 32, 33, 34, 27, 20, 13, 12);
    }

    @org.junit.Test
    public void unCableArrastradoUneDosResistenciasEnSerie() throws Exception {
        abrirCalculadora();
        colocar(R.id.reshorizontal, "10", 2);
        colocar(R.id.reshorizontal, "20", 4);
        // The wire leaves 2 on its left, loops below the generator and enters 4 from its right.
        // The generator, 10 Ω and 20 Ω then form one series loop: 10 + 20 = 30.
        arrastrar(true, 2, 1, 8, 9, 10, 11, 12, 5, 4);
        assertTrue(calculadora.getRecorridosCircuito().contains(Arrays.asList(2, 1, 8, 9, 10, 11, 12, 5, 4)));
        assertSame(dibujo(R.drawable.cblanco200_esq_ltop), celda(1).main);
        assertSame(dibujo(R.drawable.cblanco200_esq_ldown), celda(8).main);
        assertSame(dibujo(R.drawable.cblanco200_lineah), celda(10).main);
        assertSame(dibujo(R.drawable.cblanco200_esq_rdown), celda(12).main);
        assertSame(dibujo(R.drawable.cblanco200_esq_rtop), celda(5).main);
        assertSame(dibujo(R.drawable.cblanco200_resh), celda(4).main);
        assertSame(celda(5).main, celda(5).getDrawable());
        assertFalse(celda(10).empty);
        assertTrue(celda(2).conectadoAmbosExtremos());
        assertTrue(celda(4).conectadoAmbosExtremos());
        resolver();
        assertEquals("RESISTENCIA EQUIVALENTE = 30.0", ShadowToast.getTextOfLatestToast());
    }

    @org.junit.Test
    public void unArrastreNoValidoDejaLasCeldasComoEstaban() throws Exception {
        abrirCalculadora();
        colocar(R.id.reshorizontal, "10", 2);
        colocar(R.id.reshorizontal, "20", 4);
        colocar(R.id.resvertical, "5", 9);
        // Soltar en una celda vacía, terminar sin soltar, y pasar por encima de otra resistencia
        arrastrar(true, 2, 1, 8);
        arrastrar(false, 2, 1, 8, 15);
        arrastrar(true, 4, 5, 12, 11, 10, 9, 8, 1, 2);
        // Every rejected drag must leave its painted cells blank again, keeping only the two links
        // made by placement beside the generator.
        assertEquals(Arrays.asList(Arrays.asList(2, 3), Arrays.asList(4, 3)), calculadora.getRecorridosCircuito());
        for (int numero : new int[]{1, 5, 8, 10, 15}) {
            assertTrue(celda(numero).empty);
            assertSame(dibujo(R.drawable.cblanco200), celda(numero).main);
            assertSame(celda(numero).main, celda(numero).getDrawable());
        }
        assertSame(dibujo(R.drawable.cblanco200_resv), celda(9).getDrawable());
        assertSame(dibujo(R.drawable.cblanco200_resh), celda(2).getDrawable());
        assertFalse(celda(2).conectadoAmbosExtremos());
    }

    @org.junit.Test
    public void dosResistenciasEnParaleloPorUnionesT() throws Exception {
        montarParalelo();
        assertTrue(celda(8).conexionT);
        assertSame(dibujo(R.drawable.cblanco200_t_right), celda(8).main);
        assertSame(dibujo(R.drawable.cblanco200_t_left), celda(12).main);
        assertTrue(calculadora.getRecorridosCircuito().contains(Arrays.asList(16, 15, 8)));
        resolver();
        // 3 Ω and 6 Ω in parallel give 3 × 6 / (3 + 6) = 2.
        assertEquals("RESISTENCIA EQUIVALENTE = 2.0", ShadowToast.getTextOfLatestToast());
    }

    /** 1 Ω junto al generador y después 3 Ω y 6 Ω en paralelo: la malla de 6 Ω lo recorre al revés. */
    @org.junit.Test
    public void unaResistenciaEnSerieConDosEnParalelo() {
        abrirCalculadora();
        colocar(R.id.reshorizontal, "1", 4);
        colocar(R.id.resvertical, "3", 9);
        colocar(R.id.resvertical, "6", 22);
        arrastrar(true, 9, 2, 3);
        arrastrar(true, 9, 16, 17, 18, 19, 12, 5, 4);
        arrastrar(true, 22, 29, 30, 31, 32, 33, 34, 27, 20, 13, 6, 5);
        arrastrar(true, 22, 15, 8, 1, 2);
        resolver();
        // 1 + 3 × 6 / (3 + 6) = 1 + 2 = 3.
        assertEquals("RESISTENCIA EQUIVALENTE = 3.0", ShadowToast.getTextOfLatestToast());
    }

    @org.junit.Test
    public void eliminarUnaResistenciaCableadaQuitaSusCables() throws Exception {
        montarParalelo();
        tocar(30);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        esperar();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals("RESISTENCIA ELIMINADA", ShadowToast.getTextOfLatestToast());
        // Deleting the 6 Ω resistor removes both wires that started from it. The T at 8 turns back
        // into a plain wire through 1, 8 and 15, two links remain, and 3 Ω alone gives 3.0.
        for (int numero : new int[]{29, 21, 7, 30, 31, 34, 13}) {
            assertTrue(celda(numero).empty);
        }
        assertFalse(celda(8).conexionT);
        assertSame(dibujo(R.drawable.cblanco200_lineav), celda(8).main);
        assertEquals(2, calculadora.getRecorridosCircuito().size());
        assertTrue(calculadora.getRecorridosCircuito().contains(Arrays.asList(3, 2, 1, 8, 15, 16)));
        resolver();
        assertEquals("RESISTENCIA EQUIVALENTE = 3.0", ShadowToast.getTextOfLatestToast());
    }

    @org.junit.Test
    public void unCircuitoAbiertoEsIncorrecto() {
        abrirCalculadora();
        // An empty grid is reported as incorrect. So are two resistors linked only to the
        // generator with no return wire.
        resolver();
        assertEquals("CIRCUITO INCORRECTO", ShadowToast.getTextOfLatestToast());
        colocar(R.id.reshorizontal, "10", 2);
        colocar(R.id.reshorizontal, "20", 4);
        resolver();
        assertEquals("CIRCUITO INCORRECTO", ShadowToast.getTextOfLatestToast());
    }
}
