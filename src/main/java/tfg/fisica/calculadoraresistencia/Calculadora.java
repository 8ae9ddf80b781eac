/*
 * Runs an Android screen where the user builds a resistor circuit on a grid of cells and then has
 * it solved. ImageAdapter holds the cells. The activity keeps three index-aligned lists for the
 * resistors (cell, value, orientation) and a list of routes, each naming the cells that join two
 * connected ends. Placing a resistor beside a resistor of the same orientation, or horizontally
 * beside the generator, stores a two-cell route and records each cell as an end of the other. A
 * long press hands the cell to DragController, and the DragDropPresenter methods let other objects
 * read and rewrite the routes. The equals button checks that the generator and every resistor are
 * joined at both ends before SolucionCircuito gets the adapter. pintarCuadriculaGrid, which also
 * assigns gridView, must run before the grid listeners in onCreate are attached.
 */
package tfg.fisica.calculadoraresistencia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The activity is its own DragDropPresenter and owns the route list. Each route is a list of cell
 * positions whose first and last entries are its two ends.
 */
public class Calculadora extends ActionBarActivity implements DragDropPresenter{

    /**
     * Handed to ImageCell.eliminarRecorridos when a resistor with routes is deleted, so the cell
     * can reach the routes through the interface.
     */
    private DragDropPresenter mPresenter = this;
    /**
     * Both objects are built when the activity is constructed, before onCreate.
     * pintarCuadriculaGrid feeds the controller the cell size and fills the adapter on every
     * rebuild.
     */
    private ElementsController elementsController = new ElementsController(this);
    private ImageAdapter imageAdapter = new ImageAdapter(elementsController);
    private GridView gridView;
    /**
     * Column count and generator cell index. The generator sits in the first row at NUM_COLUMNS /
     * 2 (5→2, 7→3, 9→4, 11→5). Every neighbour index computed below depends on these two values,
     * which onCreate and opcionesMenu change.
     */
    private int NUM_COLUMNS = 7;
    private int POS_GENERADOR = 3;
    /**
     * Set from the intent extra in onCreate. It picks the 50-size button images instead of the
     * 35-size ones and the larger column counts.
     */
    private boolean isTablet = false;
    private ImageButton resHorizontal;
    private ImageButton resVertical;
    /**
     * Each holds the most recently created dialog of its kind and is replaced on the next one.
     */
    private AlertDialog dialog;
    private AlertDialog dialogEliminar;
    private AlertDialog dialogBorrarCircuito;
    private MenuItem borrar;
    private DragController myController;

    /**
     * Layout inflated for the latest resistor or generator dialog. It is overwritten each time a
     * dialog opens.
     */
    private View vista;
    private ImageView resistencia;

    /**
     * Id of the toolbar item last pressed. It is stored before opcionesMenu reads it, which may
     * happen only after the confirmation dialog is accepted.
     */
    private int idMenu;

    /**
     * Generator values shown and edited in its dialog. They are reset to 5 and 0.5 whenever the
     * grid is rebuilt.
     */
    private double feGenerador = 5;
    private double riGenerador = 0.5;
    /**
     * Parallel lists with one entry per resistor: index i of each list describes the same
     * resistor. Every add, remove or replace must therefore hit all three at the same index.
     * Positions are grid cell indices.
     */
    private ArrayList<Integer> posicionesResistencias;
    private ArrayList<Double> valoresResistencias;
    private ArrayList<Boolean> isResHorizontal;

    // Datos guardados para reestablecer valores
    private int posicionInicial;
    /**
     * Snapshot of the tapped resistor, taken when its dialog opens. The dialog buttons run later
     * and read these fields, and tapping another resistor overwrites them.
     */
    private int indexResInicial;
    private boolean isHorizontalInicial;
    private double valorInicial;

    // Circuito
    private ArrayList<ArrayList<Integer>> recorridosCircuito = new ArrayList<>();
    /**
     * Passed unchanged to SolucionCircuito. It starts at -1 and borrarCircuito sets it back to -1;
     * no other shown code assigns it.
     */
    private int imprimir = -1;

    // Pulsar atras dos veces para salir
    private static final int TIME_INTERVAL = 2000;
    /**
     * Time in ms of the last back press that showed the toast. It starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private long mBackPressed;

    @Override
    public void onBackPressed() {
        // Only the generator is on the grid, so there is nothing to lose and the activity closes
        // at once.
        if(imageAdapter.getCountNoEmpty() <= 1){
            super.onBackPressed();
        }else {
            // Second press within 2000 ms closes the activity. For example, a toast at 10000 ms
            // sets the limit to 12000: a press at 11500 exits, while one at 12500 shows the toast
            // again and restarts the window.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(getBaseContext(), "Pulse de nuevo para salir", Toast.LENGTH_SHORT).show();
                mBackPressed = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Decides between phone and tablet sizes. The tablet default is the medium size, 9 columns
        // with the generator at 4.
        Boolean tablet = extras.getBoolean("tablet");

        if(tablet){
            isTablet = true;
            NUM_COLUMNS = 9;
            POS_GENERADOR = 4;
        }

        // The layout must be set before any findViewById below can find the views.
        setContentView(R.layout.calculadora);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_1);
        final ImageButton fab = (ImageButton) findViewById(R.id.fab_image_button);
        resHorizontal = (ImageButton) findViewById(R.id.reshorizontal);
        resVertical = (ImageButton) findViewById(R.id.resvertical);

        setSupportActionBar(toolbar);
        // The same menu is also inflated into the action bar by onCreateOptionsMenu.
        toolbar.inflateMenu(R.menu.menu_menu_main);

        // Campo de texto
        final EditText textValor = (EditText) findViewById(R.id.valorres);
        textValor.setBackgroundColor(getResources().getColor(R.color.white));
        // The cursor appears only after the value field is tapped, and any editor action hides it
        // again. Returning false leaves the editor action unconsumed, so its default handling
        // still runs.
        View.OnClickListener editTextClickListener = new View.OnClickListener() {
            public void onClick (View v){
                if (v.getId() == textValor.getId()) {
                    textValor.setCursorVisible(true);
                }
            }
        };
        textValor.setOnClickListener(editTextClickListener);
        textValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                textValor.setCursorVisible(false);
                return false;
            }
        });

        EditText textOhmio = (EditText) findViewById(R.id.ohmio);
        textOhmio.setBackgroundColor(getResources().getColor(R.color.white));

        final ImageButton papeleraBorrar = (ImageButton) findViewById(R.id.borrar);

        // Tablets swap in the larger toolbar and button images. The toggle handlers below keep
        // picking the matching size.
        if(isTablet){
            papeleraBorrar.setImageResource(R.mipmap.ic_delete_white_36dp);
            fab.setImageResource(R.mipmap.ic_equal_white_36dp);
            resHorizontal.setImageResource(R.drawable.btrans50_resh_negro);
            resVertical.setImageResource(R.drawable.btrans50_resv_negro);
        }

        // Mostrar cuadricula en pantalla
        pintarCuadriculaGrid();

        // Controlador de Drag & Drop
        myController = new DragController(this, elementsController);

        // Gestion de pulsaciones en la Toolbar
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                textValor.setCursorVisible(false);
                // Every handler in this screen hides the cursor and soft keyboard first, so the
                // field does not stay focused behind a dialog or grid change.
                InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textValor.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Saved in a field because opcionesMenu may run later, from the dialog's accept
                // button.
                idMenu = item.getItemId();

                // More than one non-empty cell means resistors exist. Resizing rebuilds and clears
                // the grid, so the user must confirm first.
                if(imageAdapter.getCountNoEmpty() <= 1){ // Solo hay generador en el circuito
                    opcionesMenu();
                }else { // Hay resistencias en el circuito
                    AlertDialog.Builder builderPlantilla = new AlertDialog.Builder(
                            new ContextThemeWrapper(Calculadora.this, android.R.style.Theme_DeviceDefault_Dialog));
                    builderPlantilla.setTitle("CREAR NUEVA PLANTILLA");
                    builderPlantilla.setMessage("Se perderán los cambios realizados en la plantilla actual.\n¿Desea continuar?");
                    builderPlantilla.setPositiveButton(R.string.acept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Mostrar retícula vacía
                            opcionesMenu();
                        }
                    });
                    builderPlantilla.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Opción cancel
                        }
                    });
                    // Muestra el diálogo
                    AlertDialog dialog = builderPlantilla.create();
                    dialog.show();
                }
                return true;
            }
        });

        // Botón calcular resultados
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textValor.setCursorVisible(false);
                InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textValor.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Runs the connection check and, if it passes, the solver.
                resolverCircuito();
            }
        });

        // Botón de borrado
        papeleraBorrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textValor.setCursorVisible(false);
                InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textValor.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The popup offers clearing the whole circuit.
                showPopupBorrar(v);
            }
        });

        // Botón de selección de resistencia horizontal
        resHorizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textValor.setCursorVisible(false);
                InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textValor.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The two orientation buttons act as one exclusive tool choice. Selecting
                // horizontal first clears vertical and sets its image back to black.
                if(resVertical.isSelected()){ // seleccionado botón de res. vertical
                    resVertical.setSelected(false);
                    if(isTablet) {
                        resVertical.setImageResource(R.drawable.btrans50_resv_negro);
                    }else{
                        resVertical.setImageResource(R.drawable.btrans35_resv_negro);
                    }
                }
                // Pressing an unselected button selects it and turns its image white. Pressing it
                // again deselects it and turns it black. The selected state is what the grid click
                // handler reads as the placement tool.
                if(!resHorizontal.isSelected()){ // No seleccionado botón de res. horizontal
                    resHorizontal.setSelected(true);
                    // CAMBIAR COLOR IMAGEN A BLANCO
                    if(isTablet) {
                        resHorizontal.setImageResource(R.drawable.btrans50_resh_blanco);
                    }else{
                        resHorizontal.setImageResource(R.drawable.btrans35_resh_blanco);
                    }
                }else{ // Seleccionado botón de res. horizontal
                    resHorizontal.setSelected(false);
                    // CAMBIAR COLOR IMAGEN A NEGRO
                    if(isTablet) {
                        resHorizontal.setImageResource(R.drawable.btrans50_resh_negro);
                    }else{
                        resHorizontal.setImageResource(R.drawable.btrans35_resh_negro);
                    }
                }
            }
        });

        // Botón de selección de resistencia vertical
        resVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textValor.setCursorVisible(false);
                InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textValor.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Mirror of the horizontal handler: vertical clears horizontal, then toggles
                // itself.
                if(resHorizontal.isSelected()){ // seleccionado botón de res. horizontal
                    resHorizontal.setSelected(false);
                    if(isTablet) {
                        resHorizontal.setImageResource(R.drawable.btrans50_resh_negro);
                    }else{
                        resHorizontal.setImageResource(R.drawable.btrans35_resh_negro);
                    }
                }
                if(!resVertical.isSelected()){ // No seleccionado botón de res. vertical
                    resVertical.setSelected(true);
                    // CAMBIAR COLOR IMAGEN A BLANCO
                    if(isTablet) {
                        resVertical.setImageResource(R.drawable.btrans50_resv_blanco);
                    }else{
                        resVertical.setImageResource(R.drawable.btrans35_resv_blanco);
                    }
                }else{ // Seleccionado botón de res. vertical
                    resVertical.setSelected(false);
                    // CAMBIAR COLOR IMAGEN A NEGRO
                    if(isTablet) {
                        resVertical.setImageResource(R.drawable.btrans50_resv_negro);
                    }else{
                        resVertical.setImageResource(R.drawable.btrans35_resv_negro);
                    }
                }
            }
        });

        // Botón para colocar resistencia o generador
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap does one of four things: place a resistor on an empty cell, edit a placed
            // resistor, edit the generator, or nothing.
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                textValor.setCursorVisible(false);
                InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textValor.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                ImageCell pos = imageAdapter.getImageCellByPosition(position);

                if(position != POS_GENERADOR){ // No clicado generador
                    // An empty cell with neither orientation button selected does nothing.
                    if(pos.empty){ // Celda vacía

                        double valorRes;

                        if(resHorizontal.isSelected()){
                            // Resistencia horizontal seleccionada
                            valorRes = leerValor(textValor, Double.NaN);
                            // NaN is the fallback, so an unparsable field shows the toast and
                            // places nothing. A typed "NaN" also parses to NaN and is skipped.
                            if(Double.isNaN(valorRes)){ // Sin un valor válido no se coloca
                                return;
                            }
                            // All three lists grow together, so the new resistor gets the same
                            // index in each.
                            posicionesResistencias.add(position);
                            valoresResistencias.add(valorRes);
                            isResHorizontal.add(true);
                            imageAdapter.setImage(position, R.drawable.cblanco200_resh, false);
                            imageAdapter.setResistencia(position);
                            imageAdapter.notifyDataSetChanged();
                            // The tool is deselected after one placement, so each resistor needs
                            // its own button press.
                            resHorizontal.setSelected(false);
                            if(isTablet) {
                                resHorizontal.setImageResource(R.drawable.btrans50_resh_negro);
                            }else{
                                resHorizontal.setImageResource(R.drawable.btrans35_resh_negro);
                            }
                            // A new horizontal resistor is joined only to horizontal neighbours on
                            // either side of the same row. Each join records the other cell as an
                            // end on both cells and stores a two-cell route.
                            if(posicionesResistencias.contains(position + 1) && (position + 1) % NUM_COLUMNS != 0){ // Nodo existe a la derecha
                                // Reached only when the right cell holds a resistor in the same
                                // row. With 7 columns, position 6 has 7 to its right, and 7 % 7 ==
                                // 0 marks the start of the next row, so no join is made.
                                int posSiguiente = posicionesResistencias.indexOf(position + 1);
                                if(isResHorizontal.get(posSiguiente)){ // Nodo siguiente horizontal
                                    ImageCell resNueva = imageAdapter.getImageCellByPosition(position);
                                    ImageCell resSiguiente = imageAdapter.getImageCellByPosition(position+1);
                                    resNueva.setExtremoRecorrido(position+1);
                                    resSiguiente.setExtremoRecorrido(position);
                                    // Guardar recorrido entre resNueva y resSiguiente
                                    ArrayList<Integer> nuevoRecorrido = new ArrayList<>();
                                    nuevoRecorrido.add(position);
                                    nuevoRecorrido.add(position + 1);
                                    guardarRecorrido(nuevoRecorrido);
                                }
                            }
                            // The modulo guard blocks joins across rows. With 7 columns, position
                            // 7 is the first cell of row 1, so 7 % 7 == 0 skips position 6, which
                            // is at the end of row 0.
                            if(posicionesResistencias.contains(position - 1) && position % NUM_COLUMNS != 0){ // Nodo existe a la izquierda
                                int posSiguiente = posicionesResistencias.indexOf(position - 1);
                                if(isResHorizontal.get(posSiguiente)){ // Nodo siguiente horizontal
                                    ImageCell resNueva = imageAdapter.getImageCellByPosition(position);
                                    ImageCell resSiguiente = imageAdapter.getImageCellByPosition(position-1);
                                    resNueva.setExtremoRecorrido(position-1);
                                    resSiguiente.setExtremoRecorrido(position);
                                    // Guardar recorrido entre resNueva y resSiguiente
                                    ArrayList<Integer> nuevoRecorrido = new ArrayList<>();
                                    nuevoRecorrido.add(position);
                                    nuevoRecorrido.add(position - 1);
                                    guardarRecorrido(nuevoRecorrido);
                                }
                            }
                            // Only horizontal resistors join the generator, and only from the two
                            // cells beside it in its row. The generator is not in
                            // posicionesResistencias, so the neighbour checks above never reach
                            // it.
                            if(position == POS_GENERADOR+1 || position == POS_GENERADOR-1){ // En celda a la izquierda o derecha del generador
                                ImageCell resNueva = imageAdapter.getImageCellByPosition(position);
                                ImageCell generador = imageAdapter.getImageCellByPosition(POS_GENERADOR);
                                resNueva.setExtremoRecorrido(POS_GENERADOR);
                                generador.setExtremoRecorrido(position);

                                // Guardar recorrido entre resNueva y generador
                                ArrayList<Integer> nuevoRecorrido = new ArrayList<>();
                                nuevoRecorrido.add(position);
                                nuevoRecorrido.add(POS_GENERADOR);
                                guardarRecorrido(nuevoRecorrido);
                            }
                        }else if(resVertical.isSelected()){
                            // Resistencia vertical seleccionada
                            valorRes = leerValor(textValor, Double.NaN);
                            if(Double.isNaN(valorRes)){ // Sin un valor válido no se coloca
                                return;
                            }
                            posicionesResistencias.add(position);
                            valoresResistencias.add(valorRes);
                            isResHorizontal.add(false);
                            imageAdapter.setImage(position, R.drawable.cblanco200_resv, false);
                            imageAdapter.setResistencia(position);
                            imageAdapter.notifyDataSetChanged();
                            resVertical.setSelected(false);
                            if(isTablet) {
                                resVertical.setImageResource(R.drawable.btrans50_resv_negro);
                            }else{
                                resVertical.setImageResource(R.drawable.btrans35_resv_negro);
                            }
                            // Vertical resistors join only vertical resistors in the same column,
                            // one row below or above. Adding or subtracting NUM_COLUMNS keeps the
                            // column, so no wrap test is needed. With 7 columns, cell 10 looks at
                            // 17 and 3.
                            if(posicionesResistencias.contains(NUM_COLUMNS + position)){ // Nodo existe debajo
                                int posSiguiente = posicionesResistencias.indexOf(NUM_COLUMNS + position);
                                if(!isResHorizontal.get(posSiguiente)){ // Nodo siguiente vertical
                                    ImageCell resNueva = imageAdapter.getImageCellByPosition(position);
                                    ImageCell resSiguiente = imageAdapter.getImageCellByPosition(NUM_COLUMNS+position);
                                    resNueva.setExtremoRecorrido(NUM_COLUMNS+position);
                                    resSiguiente.setExtremoRecorrido(position);
                                    // Guardar recorrido entre resNueva y resSiguiente
                                    ArrayList<Integer> nuevoRecorrido = new ArrayList<>();
                                    nuevoRecorrido.add(position);
                                    nuevoRecorrido.add(NUM_COLUMNS + position);
                                    guardarRecorrido(nuevoRecorrido);
                                }
                            }
                            if(posicionesResistencias.contains(position - NUM_COLUMNS)){ // Nodo existe arriba
                                int posSiguiente = posicionesResistencias.indexOf(position - NUM_COLUMNS);
                                if(!isResHorizontal.get(posSiguiente)){ // Nodo siguiente vertical
                                    ImageCell resNueva = imageAdapter.getImageCellByPosition(position);
                                    ImageCell resSiguiente = imageAdapter.getImageCellByPosition(position-NUM_COLUMNS);
                                    resNueva.setExtremoRecorrido(position - NUM_COLUMNS);
                                    resSiguiente.setExtremoRecorrido(position);
                                    // Guardar recorrido entre resNueva y resSiguiente
                                    ArrayList<Integer> nuevoRecorrido = new ArrayList<>();
                                    nuevoRecorrido.add(position);
                                    nuevoRecorrido.add(position - NUM_COLUMNS);
                                    guardarRecorrido(nuevoRecorrido);
                                }
                            }

                        }

                    }else{ // Celda ocupada
                        // Occupied cells that are not in the resistor list get no action here.
                        if(posicionesResistencias.contains(position)){ // Es una resistencia

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    new ContextThemeWrapper(Calculadora.this, android.R.style.Theme_DeviceDefault_Dialog));

                            // Obtener el inflater y la vista
                            LayoutInflater inflater = getLayoutInflater();
                            vista = inflater.inflate(R.layout.resistencia, null);

                            // Definir titulo, botones y acciones
                            builder.setTitle("RESISTENCIA");
                            builder.setView(vista);

                            // Guardar posicion celda actual
                            posicionInicial = position;
                            // Index into the three parallel lists, used by all three dialog
                            // buttons.
                            indexResInicial = posicionesResistencias.indexOf(position);
                            isHorizontalInicial = isResHorizontal.get(indexResInicial);
                            valorInicial = valoresResistencias.get(indexResInicial);

                            EditText valorR = (EditText) vista.findViewById(R.id.valorres2);
                            // Prefilled with the current value. The string concatenation gives the
                            // double's Java text, such as 100.0.
                            valorR.setText(""+valorInicial);

                            resistencia = (ImageView) vista.findViewById(R.id.resdialogo);
                            if(isResHorizontal.get(indexResInicial)){ // Horizontal
                                resistencia.setImageResource(R.drawable.dtrans80_resh_blanco); // Imagen resistencia horizontal
                            }else{ // Vertical
                                resistencia.setImageResource(R.drawable.dtrans80_resv_blanco); // Imagen resistencia vertical
                            }

                            // Add action buttons
                            builder.setPositiveButton(R.string.acept, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // A field that does not parse keeps the old value, after
                                    // showing the toast.
                                    double valorRes = leerValor(valorR, valorInicial);
                                    // Removing and then inserting at the same index replaces the
                                    // value in place, so the other two lists stay aligned.
                                    valoresResistencias.remove(indexResInicial);
                                    valoresResistencias.add(indexResInicial, valorRes); // Guardar misma res. pero nuevo valor
                                    if(isResHorizontal.get(indexResInicial)){ // Horizontal
                                        imageAdapter.setImage(posicionInicial, R.drawable.cblanco200_resh, false); // Imagen resistencia horizontal
                                    }else{ // Vertical
                                        imageAdapter.setImage(posicionInicial, R.drawable.cblanco200_resv, false); // Imagen resistencia vertical
                                    }
                                    InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    in.hideSoftInputFromWindow(valorR.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    imageAdapter.notifyDataSetChanged();
                                }
                            });
                            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Writes the snapshot back into both lists and redraws the
                                    // cell. In the shown code nothing changes them while the
                                    // dialog is open, so this restores the same state.
                                    valoresResistencias.remove(indexResInicial);
                                    valoresResistencias.add(indexResInicial, valorInicial); // Resetear valor
                                    isResHorizontal.remove(indexResInicial);
                                    isResHorizontal.add(indexResInicial, isHorizontalInicial); // Resetear orientación
                                    if(isResHorizontal.get(indexResInicial)){ // Horizontal
                                        imageAdapter.setImage(posicionInicial, R.drawable.cblanco200_resh, false); // Imagen resistencia horizontal
                                    }else{ // Vertical
                                        imageAdapter.setImage(posicionInicial, R.drawable.cblanco200_resv, false); // Imagen resistencia vertical
                                    }
                                    InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    in.hideSoftInputFromWindow(valorR.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    imageAdapter.notifyDataSetChanged();
                                }
                            });
                            // Delete asks for a second confirmation before touching any list.
                            builder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    in.hideSoftInputFromWindow(valorR.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                                    AlertDialog.Builder builderEliminar = new AlertDialog.Builder(
                                            new ContextThemeWrapper(Calculadora.this, android.R.style.Theme_DeviceDefault_Dialog));
                                    builderEliminar.setTitle("ELIMINAR RESISTENCIA");
                                    builderEliminar.setMessage("¿Está seguro que desea eliminar la resistencia?");
                                    builderEliminar.setPositiveButton(R.string.acept, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Toast.makeText(getApplicationContext(), "RESISTENCIA ELIMINADA", Toast.LENGTH_SHORT).show();
                                            // The cell number is read before the removals, because
                                            // afterwards indexResInicial points at a different
                                            // resistor or past the end.
                                            int celdaBorrar = posicionesResistencias.get(indexResInicial);
                                            posicionesResistencias.remove(indexResInicial);
                                            valoresResistencias.remove(indexResInicial);
                                            isResHorizontal.remove(indexResInicial);
                                            ImageCell resBorrar = imageAdapter.getImageCellByPosition(celdaBorrar);
                                            // A connected resistor is cleared through
                                            // ImageCell.eliminarRecorridos, which gets the
                                            // presenter, adapter and controller. An unconnected
                                            // one is simply drawn empty and unflagged.
                                            if(resBorrar.tieneRecorridos()){
                                                resBorrar.eliminarRecorridos(mPresenter, imageAdapter, elementsController);
                                            }else{
                                                imageAdapter.setImage(celdaBorrar, R.drawable.cblanco200, true);
                                                resBorrar.resistencia = false;
                                            }
                                            imageAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    builderEliminar.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Opción cancel
                                        }
                                    });
                                    // Muestra el diálogo
                                    dialogEliminar = builderEliminar.create();
                                    dialogEliminar.show();
                                }
                            });
                            // Crear y mostrar el diálogo
                            dialog = builder.create();
                            dialog.show();
                        }
                    }
                }else{ // Clicado generador
                    // The generator cell always opens its value dialog and never places a
                    // resistor.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(Calculadora.this, android.R.style.Theme_DeviceDefault_Dialog));

                    // Obtener el inflater y la vista
                    LayoutInflater inflater = getLayoutInflater();
                    vista = inflater.inflate(R.layout.generador, null);

                    // Definir titulo, botones y acciones
                    builder.setTitle("GENERADOR");
                    builder.setView(vista);

                    // Datos iniciales
                    EditText valorFE = (EditText) vista.findViewById(R.id.fe_generador);
                    // Shows the current values as Java double text. Accept parses each field
                    // separately, so one bad field does not discard the other.
                    valorFE.setText(""+feGenerador);
                    EditText valorRI = (EditText) vista.findViewById(R.id.ri_generador);
                    valorRI.setText(""+riGenerador);

                    // Add action buttons
                    builder.setPositiveButton(R.string.acept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Accept overwrites each generator value that is a number. Cancel
                            // leaves them untouched and only hides the keyboard.
                            feGenerador = leerValor(valorFE, feGenerador);
                            riGenerador = leerValor(valorRI, riGenerador);
                            InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(valorFE.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            in.hideSoftInputFromWindow(valorRI.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(valorFE.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            in.hideSoftInputFromWindow(valorRI.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                    // Crear y mostrar el diálogo
                    dialog = builder.create();
                    dialog.show();
                }
            }
        });

        // Clicado largo sobre un ImageCell
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only resistors and the generator can be dragged. Any other cell returns false,
                // leaving the long press unconsumed.
                if(posicionesResistencias.contains(position) || position == POS_GENERADOR){ // En generador o res.
                    return startDrag(view);
                }
                return false;
            }
        });
    }

    // Muestra las opciones del menu borrar
    public void showPopupBorrar(View v) {
        // The delete item of the popup menu is enabled only while the grid holds more than the
        // generator.
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean isClicked = false;
                if(item.getItemId() == R.id.borrar_circuito){ // Borrar circuito
                    AlertDialog.Builder builderBorrarCircuito = new AlertDialog.Builder(
                            new ContextThemeWrapper(Calculadora.this, android.R.style.Theme_DeviceDefault_Dialog));
                    builderBorrarCircuito.setTitle("ELIMINAR CIRCUITO");
                    builderBorrarCircuito.setMessage("¿Está seguro que desea eliminar el circuito actual?");
                    builderBorrarCircuito.setPositiveButton(R.string.acept, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            borrarCircuito();
                        }
                    });
                    builderBorrarCircuito.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Opción cancel
                        }
                    });
                    // Muestra el diálogo
                    dialogBorrarCircuito = builderBorrarCircuito.create();
                    dialogBorrarCircuito.show();
                    isClicked = true;
                }
                return isClicked;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_borrar_circuito, popup.getMenu());
        // The item is kept in borrar so borrarCircuito can disable it again after clearing.
        if(imageAdapter.getCountNoEmpty() > 1){
            borrar = popup.getMenu().getItem(0);
            borrar.setEnabled(true);
        }
        popup.show();
    }

    // Calcula el circuito
    public void resolverCircuito(){
        // The solver runs only if every part is joined at both ends. Otherwise a long toast
        // reports the circuit as incorrect.
        boolean circuitoCorrecto = comprobarCircuitoCorrecto();

        if(circuitoCorrecto){
            // The solver object is created for its side effects; the reference is not kept.
            new SolucionCircuito(this, imageAdapter, imprimir);
        }else{
            Toast.makeText(getApplicationContext(), "CIRCUITO INCORRECTO", Toast.LENGTH_LONG).show();
        }
    }

    // Borra el circuito actual
    public void borrarCircuito(){
        // Uses the menu item saved by showPopupBorrar, which is the only shown caller path into
        // this method.
        borrar.setEnabled(false);
        imprimir = -1;
        // Rebuilding the grid empties the resistor lists and routes and resets the generator
        // values.
        pintarCuadriculaGrid();
        Toast.makeText(getApplicationContext(), "CIRCUITO ELIMINADO", Toast.LENGTH_SHORT).show();
    }


    // Comprueba si el circuito esta correctamente hecho
    public boolean comprobarCircuitoCorrecto(){
        boolean correcto = true;

        // The generator must be joined at both ends. Then each resistor is checked the same way.
        // With no resistors and a generator joined at both ends the result is true.
        if(imageAdapter.getImageCellByPosition(POS_GENERADOR).conectadoAmbosExtremos()){
            // The loop does not stop at the first failure, but the result is the same.
            for(int i=0; i<posicionesResistencias.size(); i++){
                if(!imageAdapter.getImageCellByPosition(posicionesResistencias.get(i)).conectadoAmbosExtremos()){
                    correcto = false; // Res. que no tiene conexion por ambos extremos
                }
            }
        }else{
            correcto = false; // El generador no tiene conexion por ambos extremos
        }

        return correcto;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_menu_main, menu);
        return true;
    }

    // Crea y pinta la plantilla sobre la que se asocian las resistencias
    public void pintarCuadriculaGrid(){
        // New empty lists replace the old ones. The generator values return to 5 and 0.5, so a
        // rebuild is also a full reset.
        posicionesResistencias = new ArrayList<>();
        valoresResistencias = new ArrayList<>();
        isResHorizontal = new ArrayList<>();
        recorridosCircuito = new ArrayList<>();
        feGenerador = 5;
        riGenerador = 0.5;

        Display display = getWindowManager().getDefaultDisplay(); // Dispositivo de salida
        Point size = new Point();
        display.getSize(size); // Tamaño de pantalla del dispositivo
        int widthDisplay = size.x;
        int heightDisplay;
        int heightToolbar;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Twice 65 dp, converted to pixels by the screen density, is taken off the screen height
        // before sizing the rows.
        heightToolbar = 65;
        float density  = metrics.density;

        heightDisplay = size.y - (int) ((heightToolbar * 2) * density);

        // Cell side is the rounded width per column, and rows are the rounded height over that
        // side. For example, a width of 1080 with 7 columns gives 154. A height of 1920 at density
        // 3 leaves 1920 - 390 = 1530, and 1530 / 154 ≈ 9.94 rounds to 10 rows, so 70 cells.
        int escala = (int) Math.round(((double)widthDisplay / (double)NUM_COLUMNS));
        int numCells = (int) Math.round(((double)heightDisplay / (double)escala)) * NUM_COLUMNS;

        // Crear y pintar imagenes de la retícula
        elementsController.crearDrawables(escala, NUM_COLUMNS);
        imageAdapter.pintarDrawables(POS_GENERADOR, numCells);
        // gridView is assigned here, so the grid listeners in onCreate can only be attached after
        // the first call.
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(imageAdapter);
        gridView.setNumColumns(NUM_COLUMNS);
    }

    public Drawable getDrawableById(int id){
        Drawable resultado;
        // API 21 and later use the overload that applies the activity theme; older versions use
        // the single-argument call.
        if(Build.VERSION.SDK_INT >= 21){
            resultado = getResources().getDrawable(id, getTheme());
        }else {
            resultado = getResources().getDrawable(id);
        }
        return resultado;
    }

    // Devuelve el número escrito en el campo, o anterior si no es un número
    private double leerValor(EditText campo, double anterior){
        // Double.parseDouble trims surrounding whitespace and accepts forms such as "4.7" or
        // "1e3". An empty field throws NumberFormatException and so falls back after the toast.
        try{
            return Double.parseDouble(campo.getText().toString());
        }catch(NumberFormatException e){
            Toast.makeText(getApplicationContext(), "VALOR NO VÁLIDO", Toast.LENGTH_SHORT).show();
            return anterior;
        }
    }

    // Según la opción escogida muestra la plantilla elegida para el circuito
    public void opcionesMenu(){
        // Sizes per menu item: phone 5, 7 or 9 columns and tablet 7, 9 or 11, with the generator
        // always in the middle column. An id matching no item leaves the size unchanged.
        if(idMenu == R.id.menu_peque){ // Tamaño pequeño
            if(isTablet){
                NUM_COLUMNS = 7;
                POS_GENERADOR = 3;
            }else{
                NUM_COLUMNS = 5;
                POS_GENERADOR = 2;
            }
        }
        if(idMenu == R.id.menu_medio){ // Tamaño medio
            if(isTablet){
                NUM_COLUMNS = 9;
                POS_GENERADOR = 4;
            }else{
                NUM_COLUMNS = 7;
                POS_GENERADOR = 3;
            }
        }
        if(idMenu == R.id.menu_grande) { // Tamaño grande
            if(isTablet){
                NUM_COLUMNS = 11;
                POS_GENERADOR = 5;
            }else{
                NUM_COLUMNS = 9;
                POS_GENERADOR = 4;
            }
        }
        // The grid is rebuilt even when the size is unchanged, so every menu choice clears the
        // circuit.
        pintarCuadriculaGrid();
    }

    public boolean startDrag(View v) {
        // Vibrar durante 150 ms
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // 150 ms vibration as feedback that the drag has begun.
        vib.vibrate(150);

        ImageCell[] allImages = imageAdapter.getAllImagesCell();
        // myController is made the drag listener of every cell before the drag starts, so any cell
        // can receive the drag events and the drop.
        for(int i=0; i<allImages.length; i++){ // Añadir listener para el drag
            allImages[i].setOnDragListener(myController);
        }

        myController.startDrag(v);

        // Returning true consumes the long press.
        return true;
    }

    public ArrayList<ArrayList<Integer>> getRecorridosCircuito(){ // devuelve copia de los recorridos del circuito
        // Copies the outer and inner lists, so a caller can modify the result without touching the
        // stored routes. Integer values are immutable and can be shared.
        ArrayList<ArrayList<Integer>> copiaRecorridos = new ArrayList<>();
        for(int i=0; i<recorridosCircuito.size(); i++){
            ArrayList<Integer> recorrido = new ArrayList<>();
            for(int j=0; j<recorridosCircuito.get(i).size(); j++){
                recorrido.add(recorridosCircuito.get(i).get(j));
            }
            copiaRecorridos.add(recorrido);
        }
        return  copiaRecorridos;
    }

    public ArrayList<Integer> getPosicionesResistencias(){
        // Returns the live list, not a copy. Changes by a caller alter the activity's state and
        // must keep the three lists aligned.
        return posicionesResistencias;
    }

    public ArrayList<Double> getValoresResistencias(){
        // Also the live list, aligned by index with getPosicionesResistencias.
        return valoresResistencias;
    }

    public int getPosGenerador(){
        // Changes when a grid size is chosen from the menu.
        return POS_GENERADOR;
    }

    public double getFeGenerador(){
        return feGenerador;
    }

    /********************************************************************************************************/
    /******************************************** DragDropPresenter *****************************************/
    /********************************************************************************************************/

    @Override
    public void guardarRecorrido(ArrayList<Integer> posicionesRecorrido){
        // Stores the list itself, so the caller must not reuse it afterwards. Appending at the end
        // matters: modificarConexion treats the last route as the newest.
        recorridosCircuito.add(posicionesRecorrido);
    }

    @Override
    public int getPosRecorridoPorExtremos(int extremo1, int extremo2){ // devuelve posición del recorrido de los extremos especificados
        // Only the two end cells are compared, in either order, and inner cells are ignored. The
        // first match wins, and -1 means no route. For example, a stored route [4, 3] matches
        // extremo1 = 3 and extremo2 = 4.
        boolean encontrado = false;
        int posRecorrido = -1;

        for(int i=0; i<recorridosCircuito.size(); i++){
            if(!encontrado){
                ArrayList<Integer> r = recorridosCircuito.get(i);
                // The Integer ends are unboxed into ints, so the comparisons below are by value.
                int inicio = r.get(0);
                int fin = r.get(r.size() - 1);
                if(inicio == extremo1 && fin == extremo2){ // Recorrido encontrado
                    encontrado = true;
                    posRecorrido = i;
                }else{
                    if(inicio == extremo2 && fin == extremo1) { // Recorrido encontrado (extremos invertidos)
                        encontrado = true;
                        posRecorrido = i;
                    }
                }
            }
        }
        return posRecorrido;
    }

    @Override
    public ArrayList<Integer> getRecorridoPorPosicion(int posRecorrido){
        // Returns the stored list itself. An index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return recorridosCircuito.get(posRecorrido);
    }

    @Override
    public void eliminarRecorridoPorPosicion(int posRecorrido){
        // Later routes shift down by one, so indices obtained earlier from
        // getPosRecorridosContienen or getPosRecorridoPorExtremos go stale after each removal.
        recorridosCircuito.remove(posRecorrido);
    }

    @Override
    public ArrayList<Integer> getPosRecorridosContienen(int pos){
        // Indices come in ascending order and match the cell anywhere in a route, at an end or
        // inside.
        ArrayList<Integer> recorridos = new ArrayList<>();

        for(int i=0; i<recorridosCircuito.size(); i++){
            ArrayList<Integer> r = recorridosCircuito.get(i);
            if(r.contains(pos)){
                recorridos.add(i);
            }
        }
        return recorridos;
    }

    @Override
    public void modificarConexion(int posT){
        ArrayList<Integer> aEliminar = new ArrayList<>();
        // The bound is fixed once before the loop, so the halves appended inside the body are
        // never visited in this pass. It leaves out the last route, the one the drop stored just
        // before calling this, which ends at T and is not split. Indices of split routes are only
        // collected here and removed afterwards, because removing inside the loop would shift the
        // routes still to be checked.
        for(int i=0, sizeRecorridos = recorridosCircuito.size() - 1; i<sizeRecorridos; i++){
            // Every route passing through cell T is split into two routes that both end at T.
            ArrayList<Integer> r = recorridosCircuito.get(i);
            if(r.contains(posT)){ // El recorrido contiene la celda T
                aEliminar.add(i);
                // Cambiar conexiones extremos
                ImageCell extremo1 = imageAdapter.getImageCellByPosition(r.get(0));
                ImageCell extremo2 = imageAdapter.getImageCellByPosition(r.get(r.size() - 1));
                // Only resistor or generator ends are rewired: each swaps its link to the far end
                // for a link to T.
                if(extremo1.resistencia || extremo1.generador){
                    extremo1.cambiarRecorrido(extremo2.cellNumber, posT);
                }
                if(extremo2.resistencia || extremo2.generador){
                    extremo2.cambiarRecorrido(extremo1.cellNumber, posT);
                }
                // Nuevo recorrido 1
                ArrayList<Integer> nuevo1 = new ArrayList<>();
                int j = -1;
                // Copies from the start up to and including T. For r = [3, 10, 17, 24] and posT =
                // 17 this gives [3, 10, 17]. If T is r's first cell, the result is just [T]. The
                // != compares an Integer with the int posT, so it unboxes and compares values.
                do{
                    j++;
                    nuevo1.add(r.get(j));
                }while(r.get(j) != posT);
                recorridosCircuito.add(nuevo1);

                // Nuevo recorrido 2
                ArrayList<Integer> nuevo2 = new ArrayList<>();
                // Walks backwards from the end up to and including T, so the second half is stored
                // reversed with T last. The same example gives [24, 17].
                int k = r.size();
                do{
                    k--;
                    nuevo2.add(r.get(k));
                }while(r.get(k) != posT);
                recorridosCircuito.add(nuevo2);
            }
        }
        // Eliminar recorridos divididos
        int eliminados = 0;
        // The indices were collected in ascending order, and each earlier removal shifts later
        // routes down by one. For example, aEliminar = [1, 4] removes index 1 and then index 4 - 1
        // = 3. The appended halves sit after all originals and are never removed.
        for(int i=0; i<aEliminar.size(); i++){
            recorridosCircuito.remove(aEliminar.get(i) - eliminados);
            eliminados++;
        }
    }

}
