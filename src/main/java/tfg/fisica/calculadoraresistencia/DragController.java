package tfg.fisica.calculadoraresistencia;

import android.view.DragEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Listener de arrastre de todas las celdas. Al arrastrar desde una resistencia o el generador, cada
 * celda en la que se entra y que acepta la última celda del recorrido (targetCorrecto) se añade
 * al recorrido y se resalta. Al soltar, la celda origen recibe el recorrido en onDropCompleted,
 * valido si termina en la celda donde se suelta y sus celdas intermedias estaban vacías.
 */
public class DragController implements View.OnDragListener {

    private DragDropPresenter mPresenter;
    private ElementsController mElementsController;
    // Celda desde la que se arrastra; null cuando no hay arrastre en curso
    private DragSource mDragSource;
    // Celdas del recorrido, desde el origen hasta la última aceptada; todas menos el origen se
    // resaltan
    private ArrayList<DropTarget> recorrido;

    public DragController(DragDropPresenter presenter, ElementsController elementsController) {
        this.mPresenter = presenter;
        this.mElementsController = elementsController;
    }

    /**
     * Inicia el arrastre desde la celda pulsada
     */
    public void startDrag(View v) {
        DragSource source = (DragSource) v;
        if (!source.allowDrag()) {
            return;
        }
        mDragSource = source;
        recorrido = new ArrayList<>();
        recorrido.add((DropTarget) v);
        v.startDrag(source.clipDataForDragDrop(), new View.DragShadowBuilder(v), source, 0);
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (mDragSource == null) {
            return false;
        }
        DropTarget target = (DropTarget) v;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                ImageCell ultimo = (ImageCell) recorrido.get(recorrido.size() - 1);
                if (!recorrido.contains(target) && target.allowDrop(mDragSource)
                        && mElementsController.targetCorrecto(ultimo, (ImageCell) v)) {
                    recorrido.add(target);
                    target.onDragEnter(mDragSource);
                }
                break;
            case DragEvent.ACTION_DROP:
                boolean valido = recorrido.get(recorrido.size() - 1) == target
                        && mElementsController.recorridoCorrecto(recorrido);
                terminarDrag(target, valido);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Terminado sin soltar sobre ninguna celda: se restablece todo
                terminarDrag(recorrido.get(recorrido.size() - 1), false);
                break;
        }
        return true;
    }

    private void terminarDrag(DropTarget target, boolean valido) {
        DragSource source = mDragSource;
        mDragSource = null;
        ArrayList<DropTarget> pintados = new ArrayList<>(recorrido.subList(1, recorrido.size()));
        source.onDropCompleted(target, valido, recorrido, mElementsController, pintados, mPresenter);
    }
}
