package tfg.fisica.calculadoraresistencia;

import java.io.Serializable;

/**
 * Pregunta del test con sus respuestas, la correcta (1..4) y la marcada por el usuario (-1 mientras
 * no se ha respondido).
 */
public class PreguntaTest implements Serializable {

    private String pregunta;
    private String[] respuestas;
    private int correcta;
    private int marcada = -1;

    public PreguntaTest(String pregunta, String[] respuestas, int correcta) {
        this.pregunta = pregunta;
        this.respuestas = respuestas;
        this.correcta = correcta;
    }

    public String getPregunta() {
        return pregunta;
    }

    public String[] getRespuestas() {
        return respuestas;
    }

    public int getCorrecta() {
        return correcta;
    }

    public int getMarcada() {
        return marcada;
    }

    public void setMarcada(int marcada) {
        this.marcada = marcada;
    }
}
