/*
 * Opens the db_calculadora SQLite database at schema version 1 and gives access to its single
 * question table. Opening the writable database in the constructor runs onCreate the first time,
 * which creates table_pregunta. Inserts turn a DBTable into column values, and getPreguntas maps
 * every row back into a DBTable. The column names written in onCreate, generarValores and
 * getPreguntas must stay the same in all three places.
 */
package tfg.fisica.calculadoraresistencia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DataBase extends SQLiteOpenHelper {


    //base de datos de las preguntas

    //variables de la BD
    private static final String DB_NAME="db_calculadora";
    /**
     * Raising this value makes the framework call onUpgrade, which leaves the schema as it is.
     */
    private static final int SCHEME_VERSION=1;
    /**
     * Opened once in the constructor and shared by the insert and query methods.
     */
    private SQLiteDatabase db;

    //constructor
    public DataBase(Context context){
        super(context, DB_NAME, null, SCHEME_VERSION);
        // The first open of a missing database file runs onCreate before this returns.
        db=getWritableDatabase();
    }

    //valores
    private ContentValues generarValores(DBTable preguntas){
        ContentValues valores=new ContentValues();

        valores.put("pregunta", preguntas.getPregunta());
        valores.put("a1", preguntas.getA1());
        valores.put("a2", preguntas.getA2());
        valores.put("a3", preguntas.getA3());
        valores.put("a4", preguntas.getA4());
        // Stores the 1-based number of the right answer among a1 to a4.
        valores.put("correct", preguntas.getCorrecto());

        return valores;
    }

    //insertar en la BD
    public void insertarPreguntas(DBTable preguntas){
        // The id column is not set, so SQLite assigns the next autoincrement value.
        db.insert("table_pregunta", null, generarValores(preguntas));
    }

    //obtener pregunta
    public ArrayList<DBTable> getPreguntas(){
        ArrayList<DBTable> preguntas=new ArrayList<>();
        DBTable preg;

        Cursor c;
        // The order of these columns fixes the indexes 0 to 6 read from the cursor below.
        String[] campos=new String[]{"id", "pregunta", "a1", "a2", "a3", "a4", "correct"};

        // With no where clause and no order by, every row is returned.
        c=db.query("table_pregunta", campos,null, null,null,null,null);

        // moveToFirst is false on an empty table, so an empty list is returned.
        if (c.moveToFirst()){
            do{
                preg=new DBTable();
                preg.setId(c.getInt(0));
                preg.setPregunta(c.getString(1));
                preg.setA1(c.getString(2));
                preg.setA2(c.getString(3));
                preg.setA3(c.getString(4));
                preg.setA4(c.getString(5));
                preg.setCorrecto(c.getInt(6));
                preguntas.add(preg);
            }while (c.moveToNext());
        }
        c.close();

        return preguntas;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so a later change to this statement
        // will not reach an existing install.
        db.execSQL("create table table_pregunta(id integer primary key autoincrement,"+
                "pregunta text, a1 text, a2 text, a3 text, a4 text, correct integer );");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }
}
