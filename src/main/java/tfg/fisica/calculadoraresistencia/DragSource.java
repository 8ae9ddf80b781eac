/*
 * Contract for a draggable item: it supplies the ClipData for the drag, says whether dragging is
 * allowed, and is told the drop outcome together with targets, connectors, controller and
 * presenter.
 */
package tfg.fisica.calculadoraresistencia;

import android.content.ClipData;

import java.util.ArrayList;

public interface DragSource {
    public ClipData clipDataForDragDrop();
    public boolean allowDrag();
    public void onDropCompleted(DropTarget dropTarget, boolean success, ArrayList<DropTarget> dropTargets, ElementsController mElementsController,
                                ArrayList<DropTarget> conectores, DragDropPresenter mPresentador);
}
