package tfg.fisica.calculadoraresistencia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

 //Clase para crear tantas filas y columnas como celdas (ImageCELL) se necesiten
public class ImageAdapter extends BaseAdapter {
    //Contexto de la aplicacion, necesario para el correcto funcionamiento del GridView
    private Context mContext;
    //Controlador de elementos (drawables)
    private ElementsController controller;
    public ViewGroup mParentView = null; // parent vista
    private View.OnDragListener mDragListener = null; // drag listener
    //Array con las celdas que corresponden a los drawables con sus respectivas propiedades
    private ImageCell[] imagesCell;
    //Posicion por defecto del generador fem
    private int POS_GENERADOR = 3;

    //Constructor con el controlador de elementos, del que se obtiene el contexto de la aplicacion
    public ImageAdapter(ElementsController controller) {
        // pintarDrawables must run before the GridView is bound, since getCount and getView read
        // imagesCell, which stays null until then. The controller's crearDrawables must also have
        // run, or the cells get null drawables.
        this.controller = controller;
        this.mContext = controller.getContext();
        mDragListener=null;
    }

    /**
     * Metodo que construye el GridView
     * @param position Posicion numerica del ImageCell
     * @param convertView View por defecto del GridView
     * @param parent ViewGroup padre
     * @return View imagen
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Coger la celda ImageCell de la posicion dada
        ImageCell imageView = imagesCell[position];
        //Cojo el objeto principal del padre
        mParentView = parent;
        //Asignar la informacion al objeto imageView
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same ImageCell instance is always returned for a position and convertView is
        // ignored, so each cell keeps its own state across redraws. The cast below requires the
        // parent to be a GridView.
        imageView.setImageDrawable(imageView.main);
        imageView.grid = (GridView) mParentView;

        return imageView;
    }

    //Metodo que devuelve el numero de celdas del GridView
    @Override
    public int getCount() {
        return imagesCell.length;
    }

    //Metodo que devuelve el objeto del array dada una posicion, sin usar
    @Override
    public Object getItem(int position) {
        return null;
    }

    //Metodo que devuelve el id del objeto dada una posicion
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Metodo que crea las celdas del GridView con el cuadro vacio y coloca el generador
     * @param posGenerador Posicion del generador
     * @param numCells Numero total de celdas
     */
    public void pintarDrawables(int posGenerador, int numCells) {
        POS_GENERADOR = posGenerador;
        int escala = controller.getEscala();
        Drawable cuadro = controller.getCuadro();
        Drawable cuadroAzul = controller.getCuadroAzul();
        Drawable generador = controller.getGenerador();
        Drawable generadorAzul = controller.getGeneradorAzul();

        // Replaces every cell, discarding any earlier layout.
        imagesCell = new ImageCell[numCells];

        for (int i = 0; i < numCells; i++){
            ImageCell ic = new ImageCell(mContext, escala);

            ic.cellNumber = i; //Asignar la posicion
            ic.setImageDrawable(cuadro); //Asignar el cuadro vacio por defecto
            ic.setOnDragListener(mDragListener); //Listener de la celda
            ic.main = cuadro; //Cuadro por defecto
            ic.onDrag = cuadroAzul; //Cuadro azul por defecto

            imagesCell[i] = ic; //Asignar la celda al array
        }

        //Coger la posicion del generador y establecerlo
        ImageCell ig = imagesCell[POS_GENERADOR];
        ig.empty = false;
        ig.setImageDrawable(generador);
        ig.main = generador;
        ig.onDrag = generadorAzul;
        ig.generador = true;
        imagesCell[POS_GENERADOR] = ig;
    }

    /**
     * Metodo que asigna a la celda de la posicion dada la imagen correspondiente a la id
     * @param position Posicion de la celda
     * @param idImage Id de la imagen
     * @param vacio Si la celda queda vacia o no
     */
    public void setImage(int position, int idImage, boolean vacio){
        // Writes to the generator's cell are dropped without notice. idImage must be a white
        // resource id, otherwise the cell gets null drawables.
        if (position != POS_GENERADOR){ //Evita borrar el generador de su posicion
            ImageCell ic = imagesCell[position];
            Drawable[] lista = controller.getDrawableByIdImage(idImage);
            ic.setImageDrawable(lista[0]);
            ic.main = lista[0];
            ic.onDrag = lista[1];
            ic.empty = vacio;
            imagesCell[position] = ic; //Asignar la celda moficiada al array
        }
    }

    //Devolver el numero total de ImageCell que no son empty
    public int getCountNoEmpty(){
        int count = 0;

        for (int i = 0; i < imagesCell.length; i++){
            // The generator cell is counted, since it starts non-empty and setImage never changes
            // it.
            if (!imagesCell[i].empty){
                count++;
            }
        }

        return count;
    }

    //Array de ImageCell
    public ImageCell[] getAllImagesCell(){
        return imagesCell;
    }

    public ImageCell getImageCellByPosition(int position){
        return  imagesCell[position];
    }

    //Asignar resistencia en la posicion
    public void setResistencia(int position){

        ImageCell ic = imagesCell[position];
        // Only the flag is set; the cell's image and empty state stay as they were.
        ic.resistencia = true;
        imagesCell[position] = ic; //Asignar la celda modificada al array
    }
}
