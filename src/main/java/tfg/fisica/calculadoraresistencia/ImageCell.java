package tfg.fisica.calculadoraresistencia;

import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid cell that is both drag source and drop target. recorrido1 and recorrido2 hold the cell
 * number at the far end of each path ending here; -1 means no path.
 */
public class ImageCell extends ImageView implements DragSource, DropTarget {

    public int escala;               // Escala de la imagen
    public Drawable main;            // Imagen original con todo el circuito antes de hacer el onDrag
    public Drawable onDrag;           // Imagen con la reistencia ya aplicada que se está arrastrando
    public Drawable onDrop[] = {null, null};           // Imagen nueva del DropTarget
    public boolean empty = true;      // Indica si una imagen del Grid esta vacia
    public boolean generador = false; // Indica si la casilla es la fuente de tension
    public boolean resistencia = false;
    public boolean esquina = false;
    public boolean conexionT = false;
    public boolean conexionPlus = false;
    public int cellNumber = -1;       // Numero de la casilla en el GridView
    public GridView grid;
    // Recorridos a los que pertenece la celda
    public int recorrido1 = -1;
    public int recorrido2 = -1;

    public ImageCell(Context context) {
        super(context);
    }


    public ImageCell(Context context, int escala) {
        super(context);
        this.escala = escala;
    }

    /**
     * Permite indicar en la celda un recorrido al cual pertenece
     */
    public void setExtremoRecorrido(int posExtremo) {
        // Fills recorrido1 first and recorrido2 second. A third call overwrites recorrido2.
        if (this.recorrido1 == -1) {
            this.recorrido1 = posExtremo;
        } else {
            this.recorrido2 = posExtremo;
        }
    }

    /**
     * Ordena un recorrido desde una posicion inicial
     *
     * @param recorrido Recorrido a ordenar
     * @param posInicio Posicion de incio
     * @return recorrido con la posicion de inicio
     */
    public ArrayList<Integer> ordenarRecorrido(ArrayList<Integer> recorrido, int posInicio) {
        // Returns a new list in reverse order and leaves the input unchanged. posInicio is not
        // read, so callers only use this when the start is the last element, e.g. [3, 4, 5]
        // becomes [5, 4, 3].
        ArrayList<Integer> ordenado = new ArrayList<>();
        for (int i = recorrido.size() - 1; i >= 0; i--) {
            ordenado.add(recorrido.get(i));
        }
        return ordenado;
    }

    /**
     * Realiza la eliminacion de las resistencias en una casilla
     * Elimina ambos recorridos si tiene los dos extremos
     * Elimina un recorrido si tiene un unico extremo
     */
    public void eliminarRecorridos(DragDropPresenter mPresenter, ImageAdapter adapter, ElementsController elementsController) {
        // eliminar resets each field to -1 after reading it, so every existing path is removed
        // once. The image is reset even when there were no paths.
        if (this.recorrido1 != -1) {
            this.eliminar(true, mPresenter, adapter, elementsController);
        }
        if (this.recorrido2 != -1) {
            this.eliminar(false, mPresenter, adapter, elementsController);
        }
        // Cambiar imagen del cell
        adapter.setImage(this.cellNumber, R.drawable.cblanco200, true);
        this.resistencia = false;
    }

    /**
     * Elimina un recorrido de ua celda
     *
     * @param recorrido1 true indica que se trata de el recorrido 1
     */
    public void eliminar(boolean recorrido1, DragDropPresenter mPresenter, ImageAdapter adapter, ElementsController elementsController) {
        // The old field value is the far end of the path, and the presenter looks the path up by
        // it.
        int extremo;
        if (recorrido1) {
            extremo = this.recorrido1;
            this.recorrido1 = -1;
        } else {
            extremo = this.recorrido2;
            this.recorrido2 = -1;
        }
        // Obtenemos y recorremos el recorro para eliminar
        int posRecorrido = mPresenter.getPosRecorridoPorExtremos(this.cellNumber, extremo);
        ArrayList<Integer> recorrido = mPresenter.getRecorridoPorPosicion(posRecorrido);
        // The path is removed before the walk, so at a T junction below only the two other paths
        // through that cell remain to be merged.
        mPresenter.eliminarRecorridoPorPosicion(posRecorrido);
        // Vemos en que extremo estamos para saber la orientacion del recorrido
        if (this.cellNumber != (recorrido.get(0))) {
            recorrido = ordenarRecorrido(recorrido, this.cellNumber);
        }
        for (int i = 1; i < recorrido.size(); i++) {
            ImageCell elemento = adapter.getImageCellByPosition(recorrido.get(i));
            // At the far end, the link that pointed back here is cleared. If recorrido1 does not
            // match, recorrido2 is cleared without checking it.
            if (elemento.resistencia || elemento.generador) {
                if (elemento.recorrido1 == this.cellNumber) {
                    elemento.recorrido1 = -1;
                } else {
                    elemento.recorrido2 = -1;
                }
            } else {
                // Without this branch the T would lose its third arm. It becomes a plain
                // connection, and its two remaining paths are joined into one.
                if (elemento.conexionT) {
                    // Si el elemanto era una T hay que modificarlo y unir los recorridos
                    ImageCell anterior = adapter.getImageCellByPosition(recorrido.get(i - 1));
                    elementsController.cambiarConexion(elemento, anterior);
                    elemento.conexionT = false;
                    // Unir recorridos
                    ArrayList<Integer> posRecorridosUnir = mPresenter.getPosRecorridosContienen(elemento.cellNumber);
                    ArrayList<Integer> unir1 = mPresenter.getRecorridoPorPosicion(posRecorridosUnir.get(0));
                    ArrayList<Integer> unir2 = mPresenter.getRecorridoPorPosicion(posRecorridosUnir.get(1));
                    // Both halves are oriented to start at the junction. unir1 is then reversed
                    // and unir2 is added without its first element, so the junction appears once.
                    // For example, [7, 8, 9] and [7, 12, 13] give [9, 8, 7, 12, 13].
                    if (unir1.get(0) != elemento.cellNumber) {
                        unir1 = ordenarRecorrido(unir1, elemento.cellNumber);
                    }
                    if (unir2.get(0) != elemento.cellNumber) {
                        unir2 = ordenarRecorrido(unir2, elemento.cellNumber);
                    }
                    ArrayList<Integer> ordenado = new ArrayList<>();
                    for (int j = unir1.size() - 1; j >= 0; j--) {
                        ordenado.add(unir1.get(j));
                    }
                    for (int k = 1; k < unir2.size(); k++) {
                        ordenado.add(unir2.get(k));
                    }
                    // Eliminamos los recorridos y almacenamos el nuevo
                    mPresenter.eliminarRecorridoPorPosicion(posRecorridosUnir.get(0));
                    // Removing the first position shifts later entries down by one. This relies on
                    // posRecorridosUnir.get(0) being lower than get(1).
                    mPresenter.eliminarRecorridoPorPosicion(posRecorridosUnir.get(1) - 1);
                    mPresenter.guardarRecorrido(ordenado);
                    // Modificamos los extremos si son resistencias o generadores
                    int inicio = ordenado.get(0);
                    int fin = ordenado.get(ordenado.size() - 1);
                    ImageCell extremo1 = adapter.getImageCellByPosition(inicio);
                    ImageCell extremo2 = adapter.getImageCellByPosition(fin);
                    if (extremo1.resistencia || extremo1.generador) {
                        if (extremo1.recorrido1 == elemento.cellNumber) {
                            extremo1.recorrido1 = fin;
                        } else {
                            extremo1.recorrido2 = fin;
                        }
                    }
                    if (extremo2.resistencia || extremo2.generador) {
                        if (extremo2.recorrido1 == elemento.cellNumber) {
                            extremo2.recorrido1 = inicio;
                        } else {
                            extremo2.recorrido2 = inicio;
                        }
                    }
                } else if (elemento.conexionPlus) {
                    ImageCell anterior = adapter.getImageCellByPosition(recorrido.get(i - 1));
                    elementsController.cambiarConexion(elemento, anterior);
                    elemento.conexionPlus = false;
                    elemento.conexionT = true;
                } else {
                    adapter.setImage(elemento.cellNumber, R.drawable.cblanco200, true);
                }
            }

        }
    }


    public boolean tieneRecorridos() {
        return (this.recorrido1 != -1 || this.recorrido2 != -1);
    }

    public boolean conectadoAmbosExtremos() {
        return (this.recorrido1 != -1 && this.recorrido2 != -1);
    }

    /**
     * Cambia un recorrido de la celda
     *
     * @param antiguoRecorrido recorrido a cambiar
     * @param nuevoRecorrido   recorrido por el cual se cambia
     */
    public void cambiarRecorrido(int antiguoRecorrido, int nuevoRecorrido) {
        if (this.recorrido1 == antiguoRecorrido) {
            this.recorrido1 = nuevoRecorrido;
        } else {
            this.recorrido2 = nuevoRecorrido;
        }
    }

    @Override
    public boolean allowDrop(DragSource source) {
        // A cell cannot drop onto itself. Cells with a negative cellNumber, which defaults to -1,
        // refuse drops.
        return source != this && this.cellNumber >= 0;
    }

    @Override
    public void onDragEnter(DragSource dragSource) {
        if (this.cellNumber >= 0) {
            setImageDrawable(this.onDrag);
            invalidate();
        }
    }

    @Override
    public boolean allowDrag() {
        return true;
    }

    @Override
    public ClipData clipDataForDragDrop() {
        return null;
    }


    @Override
    public void onDropCompleted(DropTarget dropTarget, boolean dropEventValid, ArrayList<DropTarget> recorrido, ElementsController elementsController, ArrayList<DropTarget> pintados, DragDropPresenter mPresenter) {
        // recorrido is the ordered list of cells from source to target. Every entry must be an
        // ImageCell or the cast throws.
        ArrayList<ImageCell> conexion = new ArrayList<>();
        for (int i = 0; i < recorrido.size(); i++) {
            conexion.add((ImageCell) recorrido.get(i));
        }
        ImageCell t = (ImageCell) dropTarget;
        if (dropEventValid && !t.empty) {
            for (int i = 0; i < conexion.size(); i++) {
                ImageCell r = conexion.get(i);
                // Every cell drops its staged images, and only the last cell adopts them as main
                // and onDrag.
                if (i == conexion.size() - 1) {
                    r.main = r.onDrop[0];
                    r.onDrag = r.onDrop[1];
                }
                r.onDrop[0] = null;
                r.onDrop[1] = null;
                r.empty = false;
            }
            // Comprobamos si se forman esquinas de los elementos del circuito
            for (int i = 1; i < conexion.size() - 1; i++) {
                ImageCell A = conexion.get(i - 1);
                ImageCell B = conexion.get(i);
                ImageCell C = conexion.get(i + 1);
                Drawable esquina[] = elementsController.crearEsquinas(A, B, C);
                if (esquina[0] != null) {
                    B.main = esquina[0];
                    B.onDrag = esquina[1];
                    B.esquina = true;
                }
            }
            // Conectamos el ultimo elemento o target con su elemento anterior
            if (conexion.size() >= 2) {
                ImageCell targ = conexion.get(conexion.size() - 1);
                ImageCell beforeTarget = conexion.get(conexion.size() - 2);
                Drawable conect[] = elementsController.conectarTarget(targ, beforeTarget);
                if (conect[0] != null) {
                    targ.main = conect[0];
                    targ.onDrag = conect[1];
                }
            }
            // Hay que comprobar las conexiones T y Plus
            ArrayList<Integer> posicionesRecorrido = new ArrayList<>();
            for (int i = 0; i < conexion.size(); i++) {
                posicionesRecorrido.add(conexion.get(i).cellNumber);
            }
            // The path is stored with the cell numbers in drag order, first cell to last.
            mPresenter.guardarRecorrido(posicionesRecorrido);
            int inicioRecorrido = posicionesRecorrido.get(0);
            int finRecorrido = posicionesRecorrido.get(posicionesRecorrido.size() - 1);
            // Actualizamos las imagenes
            for (int i = 0; i < conexion.size(); i++) {
                ImageCell r = conexion.get(i);
                r.setImageDrawable(r.main);
                if (r.resistencia || r.generador) {
                    // Each resistor or generator on the path records the opposite end. A cell that
                    // is not the start records the start.
                    if (r.cellNumber == inicioRecorrido) {
                        r.setExtremoRecorrido(finRecorrido);
                    } else {
                        r.setExtremoRecorrido(inicioRecorrido);
                    }
                } else {
                    // The Plus check runs after the T check, so a cell matching both ends with
                    // conexionPlus true and conexionT false.
                    if (elementsController.isConexionT(r.main)) {
                        r.conexionT = true;
                        r.esquina = false;
                        mPresenter.modificarConexion(r.cellNumber);
                    }
                    if (elementsController.isConexionPlus(r.main)) {
                        r.conexionT = false;
                        r.conexionPlus = true;
                    }
                }

                invalidate();
            }

        } else {
            // Se ha producido un error durante el proceso de onDrop por lo que
            // hay que restablecer los cambios
            for (int i = 0; i < pintados.size(); i++) {
                ImageCell p = (ImageCell) pintados.get(i);
                p.setImageDrawable(p.main);
                invalidate();
            }
            for (int i = 0; i < conexion.size(); i++) {
                ImageCell r = conexion.get(i);
                // The first cell keeps its main image. Any other cell with a staged image adopts
                // it before redrawing.
                if (i != 0 && r.onDrop[0] != null) {
                    r.main = r.onDrop[0];
                    r.onDrag = r.onDrop[1];
                    r.onDrop[0] = null;
                    r.onDrop[1] = null;
                }
                r.setImageDrawable(r.main);
                invalidate();
            }

        }
    }

}
