package tfg.fisica.calculadoraresistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Lo que hace un usuario en las pruebas: arrancar la app desde el lanzador, pulsar y pasar a la
 * pantalla que se abre.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Usuario {

    protected Context context;
    protected Calculadora calculadora;
    protected GridView grid;
    protected ImageAdapter celdas;

    @Before
    public void prepararProceso() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Cada prueba es un proceso nuevo: el indicador de tablet empieza en false
        Field tablet = MenuMainActivity.class.getDeclaredField("tablet");
        tablet.setAccessible(true);
        tablet.set(null, false);
        // La carga de preguntas corre al llamar a execute, antes de seguir
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Arranca la app como el lanzador. Con preguntasCargadas es un arranque posterior al primero.
     */
    protected MenuMainActivity arrancar(boolean preguntasCargadas) {
        if (preguntasCargadas) {
            context.getSharedPreferences("preferencias", Context.MODE_PRIVATE).edit()
                    .putBoolean("isLoad", true).commit();
        }
        Intent lanzador = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MenuMainActivity menu = Robolectric.buildActivity(MenuMainActivity.class, lanzador).setup().get();
        esperar();
        return menu;
    }

    /** Pulsa el botón del menú con ese texto y devuelve la pantalla que abre. */
    protected <T extends Activity> T abrir(Activity desde, int texto, Class<T> clase) {
        buscar(desde.getWindow().getDecorView(), desde.getString(texto)).performClick();
        return siguiente(desde, clase);
    }

    protected <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        esperar();
        return activity;
    }

    protected void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Primera vista de texto visible bajo raiz que muestra ese texto, o null. */
    protected static TextView buscar(View raiz, String texto) {
        if (raiz instanceof TextView && raiz.isShown() && texto.contentEquals(((TextView) raiz).getText())) {
            return (TextView) raiz;
        }
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                TextView encontrada = buscar(((ViewGroup) raiz).getChildAt(i), texto);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }

    protected void abrirCalculadora() {
        calculadora = abrir(arrancar(true), R.string.calculadora, Calculadora.class);
        grid = (GridView) calculadora.findViewById(R.id.gridview);
        celdas = (ImageAdapter) grid.getAdapter();
    }

    protected ImageCell celda(int numero) {
        return celdas.getImageCellByPosition(numero);
    }

    protected void tocar(int numero) {
        grid.performItemClick(celda(numero), numero, numero);
        esperar();
    }

    /** Pulsa el botón de resistencia, escribe su valor y toca la celda. */
    protected void colocar(int boton, String valor, int numero) {
        ((EditText) calculadora.findViewById(R.id.valorres)).setText(valor);
        calculadora.findViewById(boton).performClick();
        tocar(numero);
    }

    /** Pulsación larga en origen y arrastre por las celdas dadas; suelta en la última si soltar. */
    protected void arrastrar(boolean soltar, int origen, int... recorridas) {
        ImageCell celdaOrigen = celda(origen);
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, celdaOrigen, origen, origen));
        for (ImageCell c : celdas.getAllImagesCell()) {
            c.dispatchDragEvent(evento(DragEvent.ACTION_DRAG_STARTED, celdaOrigen));
        }
        for (int numero : recorridas) {
            celda(numero).dispatchDragEvent(evento(DragEvent.ACTION_DRAG_ENTERED, celdaOrigen));
        }
        if (soltar) {
            celda(recorridas[recorridas.length - 1]).dispatchDragEvent(evento(DragEvent.ACTION_DROP, celdaOrigen));
        }
        for (ImageCell c : celdas.getAllImagesCell()) {
            c.dispatchDragEvent(evento(DragEvent.ACTION_DRAG_ENDED, celdaOrigen));
        }
        esperar();
    }

    private static DragEvent evento(int accion, Object origen) {
        return DragEventBuilder.newBuilder().setAction(accion).setLocalState(origen).build();
    }

    /** El dibujo blanco que la calculadora usa para ese recurso. */
    protected Drawable dibujo(int id) throws Exception {
        Field controlador = Calculadora.class.getDeclaredField("elementsController");
        controlador.setAccessible(true);
        return ((ElementsController) controlador.get(calculadora)).getDrawableByIdImage(id)[0];
    }
}
