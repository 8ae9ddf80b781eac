package tfg.fisica.calculadoraresistencia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Lo que hace un usuario en las pruebas: arrancar la app desde el lanzador, pulsar y pasar a la
 * pantalla que se abre.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Usuario {

    protected Context context;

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
}
