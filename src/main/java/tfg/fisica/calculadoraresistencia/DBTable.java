/*
 * Plain holder for one quiz question row. The six-argument constructor fills every field except
 * id, which only setId sets. The accessors read and write single fields with no checks, so a
 * correcto outside 1..4 is stored as given.
 */
package tfg.fisica.calculadoraresistencia;

/**
 * Fila de table_pregunta: una pregunta, sus cuatro respuestas y el número (1..4) de la correcta.
 */
public class DBTable {

    private int id;
    private String pregunta;
    private String a1;
    private String a2;
    private String a3;
    private String a4;
    /**
     * QuizTest picks the answer button at index correcto - 1, so a value of 1 means a1.
     */
    private int correcto;

    /**
     * Leaves the strings null and both ints 0 until the setters fill them.
     */
    public DBTable() {
    }

    public DBTable(String pregunta, String a1, String a2, String a3, String a4, int correcto) {
        this.pregunta = pregunta;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.correcto = correcto;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPregunta() {
        return pregunta;
    }

    public void setPregunta(String pregunta) {
        this.pregunta = pregunta;
    }

    public String getA1() {
        return a1;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getA4() {
        return a4;
    }

    public void setA4(String a4) {
        this.a4 = a4;
    }

    public int getCorrecto() {
        return correcto;
    }

    public void setCorrecto(int correcto) {
        this.correcto = correcto;
    }
}
