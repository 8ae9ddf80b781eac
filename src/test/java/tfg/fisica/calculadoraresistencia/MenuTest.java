/*
 * Robolectric tests of the main menu and the screens it opens. Each menu button starts its
 * activity with a tablet flag that matches the screen qualifier. Theory pages step through arrow
 * buttons that hide at either end. Help shows its text under a titled toolbar.
 */
package tfg.fisica.calculadoraresistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.annotation.Config;

public class MenuTest extends Usuario {

    @org.junit.Test
    public void elMenuAbreCadaPantallaConElIndicadorDeTelefono() {
        MenuMainActivity menu = arrancar(true);
        assertNotNull(menu.findViewById(R.id.toolbar_1));
        assertTrue(menu.getSupportActionBar() != null);
        // botones and pantallas are parallel arrays: the button at index i must start the activity
        // at the same index.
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
        // Help is started without the tablet extra, unlike the other three screens.
        assertFalse(ayuda.hasExtra("tablet"));
    }

    @org.junit.Test
    @Config(qualifiers = "sw600dp")
    public void enUnaTabletLasPantallasRecibenElIndicador() {
        MenuMainActivity menu = arrancar(true);
        buscar(menu.getWindow().getDecorView(), menu.getString(R.string.calculadora)).performClick();
        // Under sw600dp the flag is true, so the default false passed here would fail the check if
        // the extra were missing.
        assertTrue(shadowOf(menu).getNextStartedActivity().getBooleanExtra("tablet", false));
    }

    @org.junit.Test
    public void teoriaMuestraCuatroPaginasConSusFlechas() {
        Teoria teoria = abrir(arrancar(true), R.string.teoria, Teoria.class);
        ViewPager pager = (ViewPager) teoria.findViewById(R.id.pager);
        View next = teoria.findViewById(R.id.next);
        View before = teoria.findViewById(R.id.before);
        String[] titulos = teoria.getResources().getStringArray(R.array.teoria_titulos);
        assertEquals(4, pager.getAdapter().getCount());
        assertNotNull(buscar(pager, titulos[0]));
        assertEquals(View.INVISIBLE, before.getVisibility());
        // Three clicks from page 0 reach page 3, the last of four.
        for (int pagina = 1; pagina < 4; pagina++) {
            next.performClick();
            esperar();
            assertEquals(pagina, pager.getCurrentItem());
        }
        assertNotNull(buscar(pager, titulos[3]));
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, before.getVisibility());
        before.performClick();
        esperar();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());
        // Both clicks count even with a single esperar after them: the pager goes from 2 to 0.
        before.performClick();
        before.performClick();
        esperar();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, before.getVisibility());
    }

    @org.junit.Test
    public void ayudaExplicaComoUsarLaApp() {
        Ayuda ayuda = abrir(arrancar(true), R.string.ayuda, Ayuda.class);
        // The action bar reports the title that Ayuda.onCreate sets on the toolbar.
        assertEquals(ayuda.getString(R.string.ayuda), ayuda.getSupportActionBar().getTitle());
        assertNotNull(buscar(ayuda.getWindow().getDecorView(), ayuda.getString(R.string.ayuda_texto)));
    }
}
