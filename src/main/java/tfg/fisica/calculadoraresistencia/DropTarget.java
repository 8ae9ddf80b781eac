/*
 * Contract for a drop receiver: it decides whether a source may drop and reacts when a drag
 * enters.
 */
package tfg.fisica.calculadoraresistencia;

public interface DropTarget {
    public boolean allowDrop(DragSource dragSource);
    public void onDragEnter(DragSource dragSource);
}
