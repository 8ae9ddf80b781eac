/*
 * Declares operations to store integer-list paths, find a path's position by its two ends, fetch
 * or delete a path by position, find positions of paths containing a number, and change a
 * connection.
 */
package tfg.fisica.calculadoraresistencia;

import java.util.ArrayList;

public interface DragDropPresenter {


    public void guardarRecorrido (ArrayList<Integer> recorrido);

    public int getPosRecorridoPorExtremos(int extremoInicial, int extremoFinal);

    public ArrayList<Integer> getRecorridoPorPosicion(int posicion);
    public ArrayList<Integer> getPosRecorridosContienen (int numero);

    public void eliminarRecorridoPorPosicion(int posicion);

    public void modificarConexion(int numero);
}
