package tfg.fisica.calculadoraresistencia;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

/**
 * Pantalla de ayuda con el modo de uso de la aplicación.
 */
public class Ayuda extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayuda);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_1);
        toolbar.setTitle(R.string.ayuda);
        setSupportActionBar(toolbar);
    }
}
