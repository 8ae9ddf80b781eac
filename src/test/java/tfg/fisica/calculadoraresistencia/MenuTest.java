package tfg.fisica.calculadoraresistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.robolectric.annotation.Config;

public class MenuTest extends Usuario {

    @org.junit.Test
    public void elMenuAbreCadaPantallaConElIndicadorDeTelefono() {
        MenuMainActivity menu = arrancar(true);
        assertNotNull(menu.findViewById(R.id.toolbar_1));
        assertTrue(menu.getSupportActionBar() != null);
        int[] botones = {R.string.teoria, R.string.test, R.string.calculadora};
        Class<?>[] pantallas = {Teoria.class, Test.class, Calculadora.class};
        for (int i = 0; i < botones.length; i++) {
            buscar(menu.getWindow().getDecorView(), menu.getString(botones[i])).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(pantallas[i].getName(), intent.getComponent().getClassName());
            assertTrue(intent.hasExtra("tablet"));
            assertFalse(intent.getBooleanExtra("tablet", true));
        }
        buscar(menu.getWindow().getDecorView(), menu.getString(R.string.ayuda)).performClick();
        Intent ayuda = shadowOf(menu).getNextStartedActivity();
        assertEquals(Ayuda.class.getName(), ayuda.getComponent().getClassName());
        assertFalse(ayuda.hasExtra("tablet"));
    }

    @org.junit.Test
    @Config(qualifiers = "sw600dp")
    public void enUnaTabletLasPantallasRecibenElIndicador() {
        MenuMainActivity menu = arrancar(true);
        buscar(menu.getWindow().getDecorView(), menu.getString(R.string.calculadora)).performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity().getBooleanExtra("tablet", false));
    }
}
