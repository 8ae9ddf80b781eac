/*
 * Starts the app's launcher activity under Robolectric with native graphics. It renders the whole
 * window into a bitmap and writes it as a PNG under target/run, named after the activity class.
 */
package tfg.fisica.calculadoraresistencia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Arranca la app como lo hace Android desde el lanzador del manifiesto y guarda una imagen de la
 * pantalla que muestra. No es una prueba: README dice cómo lanzarlo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arrancar {

    @org.junit.Test
    public void arrancar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launch intent from the package manager starts the activity with the same
        // intent that the manifest's launcher entry produces.
        Intent lanzador = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start and resume, so the decor view has been laid out and has a size
        // before drawing.
        MenuMainActivity menu = Robolectric.buildActivity(MenuMainActivity.class, lanzador).setup().get();
        View pantalla = menu.getWindow().getDecorView();
        // createBitmap throws if either dimension is zero, so this step relies on the layout
        // having run.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        File png = new File("target/run/" + menu.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla: " + menu.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
    }
}
