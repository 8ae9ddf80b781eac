/*
 * Loads the fixed set of twelve circuit quiz questions into the local SQLite table once per
 * install, guarded by a boolean kept in shared preferences. The constructor reads the flag and,
 * when it is false, starts a background task that empties the table and inserts every question.
 * Only when that task finishes does the flag become true, so a load cut short is repeated on the
 * next construction. In each question the last constructor argument is the 1-based number of the
 * right answer: for the 2 Ω and 3 Ω resistors in series at 15 V, the current is 15/5 = 3 A, which
 * is option 1.
 */
package tfg.fisica.calculadoraresistencia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

//cargar las preguntas en la tabla 1ºVez
public class DBLoad {

    /**
     * Used both to open the shared preferences and to build the database helper inside the
     * background task.
     */
    private Context context;
    /**
     * Filled only by cargarPreferencias; it is false when the key has never been written.
     */
    private boolean isDBLoad;

    /**
     * Constructing the object starts the load as a side effect, and AsyncTask requires execute to
     * be called from the UI thread.
     */
    public DBLoad(Context context){
        this.context=context;

        // The flag has to be read before the check below, or every construction would reload the
        // questions.
        cargarPreferencias();

        if(!isDBLoad){
            //instanciar la tarea de cargar la BD a la hebra
            ProcesoCargaDB proceso=new ProcesoCargaDB();
            // The call returns at once, so code that reads the table right after construction may
            // find it empty or only partly filled.
            proceso.execute();
        }
    }

    //cargar las preferencias del shared preference del usuario
    private void cargarPreferencias() {
        // The file name and key here must match the ones in guardarPreferencias, or the flag
        // written there would never be seen.
        SharedPreferences preferencias = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);

        // The default of false makes a first run, with no stored key, trigger the load.
        isDBLoad=preferencias.getBoolean("isLoad", false);
    }

    //guardar como trues las preferencias del usuario de la tabla de base de datos
    private void guardarPreferencias(boolean load){
        SharedPreferences misPreferencias = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor misPreferenciasEdit = misPreferencias.edit();
        misPreferenciasEdit.putBoolean("isLoad", load);
        // commit writes to disk synchronously on the calling thread, which here is the UI thread
        // via onPostExecute.
        misPreferenciasEdit.commit();

    }

    //tarea de carga de preguntas en segundo plano (por primera vez)
    private class ProcesoCargaDB extends AsyncTask<Void, Void, Void>{

        //obtener un array con las preguntas
        ArrayList<DBTable> preguntas=new ArrayList<>(Arrays.asList(
                new DBTable("La regla de las mallas de Kirchhoff establece que:","La suma algebraica de las resistencias de un circuito es igual a la suma de las variaciones del potencial.","La suma algebraica de las corrientes individuales alrededor de un bucle cerrado es cero.","La suma algebraica de las variaciones de potencial a lo largo de cualquier bucle o malla de un circuito debe ser cero.","La suma de las caídas de potencial de cada elemento en un circuito en serie son idénticas.",3),
                new DBTable("Si dos resistencias de 2Ω y 3Ω respectivamente se encuentran en serie con una caída de potencial total de 15 V, ¿Cuál es la intensidad total del circuito?","3 A","2 A","5 A","0.20 A",1),
                new DBTable("El voltaje entre los extremos de cada una de las ramas de un circuito en paralelo:","Varia a medida que varía la corriente total.","Es el mismo.","Es inversamente proporcional a la resistencia total del circuito.","Es proporcional a la resistencia de cada rama.",2),
                new DBTable("Si una resistencia de 1Ω está en paralelo con una de 2Ω y una tensión de 12V, ¿Cuál es la intensidad que pasa por la resistencia de 2Ω?","0.16 A","4 A","20 A","6 A",4),
                new DBTable("Dado un circuito que contiene resistencias en serie de diferentes valores, ¿Cuál de las siguientes afirmaciones es falsa?","La corriente a través de cada resistencia es la misma.","La caída de potencial total es la suma de las caídas de potencial a través de cada resistencia.","La resistencia total es la suma del valor de cada resistencia.","La caída de potencial a través de cada resistencia es la misma.",4),
                new DBTable("La fórmula para obtener I cuando se conocen los valores de V y R es: ","I = VR","I = R/V","V = IR","I = V/R",4),
                new DBTable("¿Cuál es el valor de la tensión de un circuito con intensidad 2 A y una resistencia de 36 Ω?","1.8 V","18 V","72 V","7.2 V",3),
                new DBTable("En un circuito formado por tres resistencias en serie cuyos valores son 13 Ω, 35 Ω y 18 Ω, el valor total de la resistencia equivalente es: ","6.25 Ω","La media de la suma de los tres valores.","66 Ω","56 Ω",3),
                new DBTable("Si a un circuito en paralelo añadimos otra resistencia también en paralelo, entonces la resistencia total equivalente: ","Permanece igual. ","Disminuye.","Aumenta. ","Disminuye el valor de la resistencia que se ha añadido. ",2),
                new DBTable("Cuando una resistencia de 3 Ω y otra de 6 Ω se conectan en paralelo, el valor de la resistencia equivalente total es: ","2","1/2","18","9",1),
                new DBTable("La Ley de Ohm se expresa: ","V = I / R","R = V I","V = I R","I = R / V",3),
                new DBTable("La resistencia equivalente de una asociación de resistencias en paralelo siempre es: ","Mayor que cualquiera de las resistencias de la asociación. ","Menor que cualquiera de las resistencias de la asociación. ","El doble que cualquiera de las resistencias de la asociación. ","La mitad que cualquiera de las resistencias de la asociación. ",2)
        ));

        /**
         * This runs on the UI thread only after doInBackground has returned, so the flag is set
         * only once all inserts are done.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            guardarPreferencias(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Opening the helper creates the table on first use. Rows left by a load that never
            // stored the flag are removed first, so no question is stored twice.
            DataBase helper=new DataBase(context);
            helper.getWritableDatabase().delete("table_pregunta", null, null);

            // Questions are inserted in list order, so they get increasing ids in the same order.
            for(int i=0;i<preguntas.size();i++){
                DBTable preg=preguntas.get(i);
                helper.insertarPreguntas(preg);
                try {
                    // Each insert is followed by a half-second pause, so the twelve questions take
                    // about six seconds in all.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // On interruption the trace is printed and the loop goes on with the next
                    // question.
                    e.printStackTrace();
                }
            }
            // Closing the helper also closes the database it opened in its constructor.
            helper.close();
            return null;
        }

    }
}
