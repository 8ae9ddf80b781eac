/*
 * Main menu screen that opens the theory, test, calculator and help screens, passing a tablet flag
 * to the first three. The flag is worked out in onCreate from the text size of a layout button and
 * kept in a static field, so each later launch reads the value set there.
 */
package tfg.fisica.calculadoraresistencia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

public class MenuMainActivity extends ActionBarActivity {

    /**
     * Static, so it outlives this activity instance; the shown code only ever sets it to true,
     * never back to false.
     */
    private static boolean tablet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_main);
        // Cargar base de datos compartida
        new DBLoad(getApplicationContext());
        // Comprobación de una tablet
        Button button = (Button) findViewById(R.id.tablet_button);
        float textSize = button.getTextSize();
        // A text size of exactly zero on this button is taken as the tablet sign; any other size
        // leaves the flag as it was.
        if (textSize == 0.0) {
            tablet = true;
        }
        // Iniciar en Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_1);
        setSupportActionBar(toolbar);
    }

    /**
     * Lanza la pantalla de teorá
     */
    public void lanzarTeoria(View view) {
        Intent i = new Intent(this, Teoria.class);
        i.putExtra("tablet", tablet);
        startActivity(i);
    }

    /**
     * Lanza la pantalla de test
     */
    public void lanzarTest(View view) {
        Intent i = new Intent(this, Test.class);
        i.putExtra("tablet", tablet);
        startActivity(i);
    }

    /**
     * Lanza la pantalla de calculadora
     */
    public void lanzarCalculadora(View view) {
        Intent i = new Intent(this, Calculadora.class);
        i.putExtra("tablet", tablet);
        startActivity(i);
    }

    /**
     * Lanza la pantalla de ayuda
     */
    public void lanzarAyuda(View view) {
        Intent i = new Intent(this, Ayuda.class);
        startActivity(i);
    }


}
