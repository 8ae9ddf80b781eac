package tfg.fisica.calculadoraresistencia;

import java.util.ArrayList;

/**
 * Pasa las preguntas del test terminado a la pantalla de resultados.
 */
public class ControladorResultados {

    private static ArrayList<PreguntaTest> preguntas;

    public static void setPreguntas(ArrayList<PreguntaTest> preguntasTest) {
        preguntas = preguntasTest;
    }

    public static ArrayList<PreguntaTest> getPreguntas() {
        return preguntas;
    }

    /**
     * Número de preguntas cuya respuesta marcada es la correcta.
     */
    public static int getAciertos() {
        int aciertos = 0;
        for (int i = 0; i < preguntas.size(); i++) {
            if (preguntas.get(i).getMarcada() == preguntas.get(i).getCorrecta()) {
                aciertos++;
            }
        }
        return aciertos;
    }
}
