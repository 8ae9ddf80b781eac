package tfg.fisica.calculadoraresistencia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;

 /**
  * Holds one white and one blue scaled drawable per tile type, plus the grid width used for
  * neighbour arithmetic. Cells are numbered row by row. With NUM_COLUMNS = 5, cell 7 has
  * horizontal neighbours 6 and 8 and vertical neighbours 2 and 12. Tile types are told apart by
  * instance: Drawable does not override equals, so both the equals calls and the == checks below
  * are identity tests. crearDrawables must run before any other method. A second call creates new
  * instances that no longer match drawables already held by cells.
  */
 public class ElementsController {
    //Contexto de la aplicacion
    private Context context;
    //Escala de las imagenes
    private int ESCALA;
    //Numero total de columnas(max) del GridView
    private int NUM_COLUMNS;

    //BLANCO
    //Cuadro inactivo
    private Drawable cuadro;
    //Generador fem
    private Drawable generador;
    //Resistencia horizontal
    private Drawable resH;
    //Resistencia vertical
    private Drawable resV;
    //AZUL
    private Drawable cuadroAzul;
    private Drawable generadorAzul;
    private Drawable resHAzul;
    private Drawable resVAzul;

    //BLANCO
    //Cable horizontal(linea)
    private Drawable lineaH;
    //Cable vertical(linea)
    private Drawable lineaV;
    //AZUL
    private Drawable lineaHAzul;
    private Drawable lineaVAzul;

    //BLANCO
    //Esquinas(L)
    private Drawable esqLtop;
    private Drawable esqLdown;
    private Drawable esqRtop;
    private Drawable esqRdown;
    //AZUL
    private Drawable esqLtopAzul;
    private Drawable esqLdownAzul;
    private Drawable esqRtopAzul;
    private Drawable esqRdownAzul;

    //BLANCO
    //Conexion doble(square-T)
    private Drawable tTop;
    private Drawable tDown;
    private Drawable tLeft;
    private Drawable tRight;
    //Cuatro conexiones
    private Drawable plus;
    //AZUL
    private Drawable tTopAzul;
    private Drawable tDownAzul;
    private Drawable tLeftAzul;
    private Drawable tRightAzul;
    private Drawable plusAzul;

    //Constructor
    public ElementsController(Context contexto) {this.context=contexto;}


    /**
     * Metodo que determina si al intentar unir dos casillas, estas estan en condiciones de hacerlo o no
     * @param source Casilla de origen
     * @param target Casilla de destino
     * @return boolean valor true si puede establecer conexion, false lo contrario
     */
    public boolean targetCorrecto(ImageCell source, ImageCell target){
        // Besides answering, this mutates target. On a true result target usually gets a line
        // drawable that continues the source. Resistor, generator and line sources first save the
        // target's previous main and onDrag in onDrop[0] and onDrop[1]. Corner and T sources
        // overwrite without saving. A source whose main matches no known tile, such as the empty
        // square, gives false.
        boolean correcto;

        // A horizontal resistor only connects left or right, and never onto a vertical resistor.
        if (source.main.equals(resH)){
            if (((target.cellNumber == source.cellNumber + 1) ||
                    (target.cellNumber == (source.cellNumber - 1))) && mismaFila(source, target)){
                if (!(target.main.equals(resV))){
                    target.onDrop[0] = target.main;
                    target.onDrop[1] = target.onDrag;
                    target.main = lineaH;
                    target.onDrag = lineaHAzul;
                    correcto = true;
                } else{
                    correcto = false;
                }
            } else{
                correcto = false;
            }
        }else if (source.main.equals(resV)){
            // Vertical counterpart: only the cell directly above or below, and never onto a
            // horizontal resistor.
            if ((target.cellNumber == source.cellNumber + NUM_COLUMNS) ||
                    (target.cellNumber == (source.cellNumber - NUM_COLUMNS))){
                if (!(target.main.equals(resH))){
                    target.onDrop[0] = target.main;
                    target.onDrop[1] = target.onDrag;
                    target.main = lineaV;
                    target.onDrag = lineaVAzul;
                    correcto = true;
                } else{
                    correcto = false;
                }
            } else{
                correcto = false;
            }
        } else if (source.main.equals(generador)){
            // The generator is handled exactly like a horizontal resistor.
            if (((target.cellNumber == source.cellNumber + 1) ||
                    (target.cellNumber == (source.cellNumber - 1))) && mismaFila(source, target)){
                if (!(target.main.equals(resV))){
                    target.onDrop[0] = target.main;
                    target.onDrop[1] = target.onDrag;
                    target.main = lineaH;
                    target.onDrag = lineaHAzul;
                    correcto = true;
                } else{
                    correcto = false;
                }
            } else{
                correcto = false;
            }
        } else if (source.main.equals(lineaH)){
            // Lines accept both directions. The two ifs are independent, so a vertical neighbour
            // turns the false set by the first if back to true and ends as lineaV.
            if ((target.cellNumber == source.cellNumber + 1 ||
                    target.cellNumber == (source.cellNumber - 1)) && mismaFila(source, target)){
                target.onDrop[0] = target.main;
                target.onDrop[1] = target.onDrag;
                target.main = lineaH;
                target.onDrag = lineaHAzul;
                correcto = true;
            } else{
                correcto = false;
            }
            if (target.cellNumber == source.cellNumber + NUM_COLUMNS ||
                    target.cellNumber == (source.cellNumber - NUM_COLUMNS)){
                target.onDrop[0] = target.main;
                target.onDrop[1] = target.onDrag;
                target.main = lineaV;
                target.onDrag = lineaVAzul;
                correcto = true;
            }
        } else if (source.main.equals(lineaV)){
            if (target.cellNumber == source.cellNumber + NUM_COLUMNS ||
                    target.cellNumber == (source.cellNumber - NUM_COLUMNS)){
                target.onDrop[0] = target.main;
                target.onDrop[1] = target.onDrag;
                target.main = lineaV;
                target.onDrag = lineaVAzul;
                correcto = true;
            } else{
                correcto = false;
            }
            // Same as for horizontal lines with the checks swapped; a horizontal neighbour
            // overrides the first result.
            if ((target.cellNumber == source.cellNumber + 1 || target.cellNumber == source.cellNumber - 1) && mismaFila(source, target)){
                target.onDrop[0] = target.main;
                target.onDrop[1] = target.onDrag;
                target.main = lineaH;
                target.onDrag = lineaHAzul;
                correcto = true;
            }
        } else if (source.main.equals(esqLtop)){
            // Corner sources always answer true. Only a neighbour on one of the corner's two arms
            // is redrawn as a line: left or up for esqLtop, left or down for esqLdown, right or up
            // for esqRtop, right or down for esqRdown. Any other target keeps its drawable.
            if (target.cellNumber == source.cellNumber - 1){
                target.main = lineaH;
                target.onDrag = lineaHAzul;
            }
            if (target.cellNumber == source.cellNumber - NUM_COLUMNS){
                target.main = lineaV;
                target.onDrag = lineaVAzul;
            }
            correcto = true;
        } else if(source.main.equals(esqLdown)){
            if (target.cellNumber == source.cellNumber - 1){
                target.main = lineaH;
                target.onDrag = lineaHAzul;
            }
            if (target.cellNumber == source.cellNumber + NUM_COLUMNS){
                target.main = lineaV;
                target.onDrag = lineaVAzul;
            }
            correcto = true;
        } else if (source.main.equals(esqRtop)){
            if (target.cellNumber == source.cellNumber + 1){
                target.main = lineaH;
                target.onDrag = lineaHAzul;
            }
            if (target.cellNumber == source.cellNumber - NUM_COLUMNS){
                target.main = lineaV;
                target.onDrag = lineaVAzul;
            }
            correcto = true;
        } else if (source.main.equals(esqRdown)){
            if (target.cellNumber == source.cellNumber + 1){
                target.main = lineaH;
                target.onDrag = lineaHAzul;
            }
            if (target.cellNumber == source.cellNumber + NUM_COLUMNS){
                target.main = lineaV;
                target.onDrag = lineaVAzul;
            }
            correcto = true;
        } else if (source.main.equals(tTop) || source.main.equals(tDown)){
            // T sources answer true for any target and redraw it without checking adjacency. tTop
            // and tDown give a vertical line, tLeft and tRight a horizontal one.
            target.main = lineaV;
            target.onDrag = lineaVAzul;
            correcto = true;
        } else if (source.main.equals(tLeft) || source.main.equals(tRight)){
            target.main = lineaH;
            target.onDrag = lineaHAzul;
            correcto = true;
        } else if (source.main.equals(plus)){
            // A plus source answers true and leaves target untouched.
            correcto = true;
        } else{
            correcto = false;
        }

        return correcto;
    }

    // Las celdas se numeran por filas: el final de una fila y el inicio de la siguiente no son vecinas
    private boolean mismaFila(ImageCell source, ImageCell target){
        return source.cellNumber / NUM_COLUMNS == target.cellNumber / NUM_COLUMNS;
    }

    /**
     * Metodo que determina si el recorrido realizado entre dos puntos es valido o no
     * @param recorrido Recorrido realizado entre dos puntos
     * @return boolean valor true si lo es, false lo contrario
     */
    public boolean recorridoCorrecto(ArrayList<DropTarget> recorrido){
        // The first and last entries are the endpoints and are skipped; every cell in between must
        // be empty. A list of zero, one or two entries has no intermediate cells and gives true.
        // Every intermediate entry must be an ImageCell or the cast throws.
        boolean correcto = true;

        for (int i = 1; i < recorrido.size()-1; i++){
            ImageCell r = (ImageCell)recorrido.get(i);
            if (!r.empty){
                correcto = false;
            }
        }

        return correcto;
    }

    /**
     * Metodo que construye una esquina a partir de 3 celdas consecutivas
     * @param A Celda donde se iniciara la esquina
     * @param B Celda intermedia
     * @param C Celda donde se finalizara la esquina
     * @return Drawable[] lista con el dibujo y el dibujo azul correspondiente a la esquina generada
     */
    public Drawable[] crearEsquinas(ImageCell A, ImageCell B, ImageCell C){
        // Picks the corner drawn at B for a path from A through B to C, using index differences
        // only. Example with NUM_COLUMNS = 5: A = 12, B = 7, C = 8 puts B above A and C right of
        // B, giving esqLtop. Straight or non-adjacent triples match no branch, and both entries
        // stay null. With NUM_COLUMNS greater than 1, at most one inner branch applies.
        Drawable[] esquina = new Drawable[2];

        //B esta una fila por encima de A
        if (A.cellNumber == B.cellNumber + NUM_COLUMNS){
            //C esta a la derecha de B
            if (C.cellNumber == B.cellNumber + 1){
                //Se establece una esquina L
                esquina[0] = esqLtop;
                esquina[1] = esqLtopAzul;
            }
            //C esta a la izquierda de B
            if (C.cellNumber == B.cellNumber - 1){
                //Se establece una esquina R
                esquina[0] = esqRtop;
                esquina[1] = esqRtopAzul;
            }
        }
        //B esta una fila por debajo de A
        if (A.cellNumber == B.cellNumber - NUM_COLUMNS){
            //C esta a la derecha de B
            if (C.cellNumber == B.cellNumber + 1){
                //Se establece una esquina L
                esquina[0] = esqLdown;
                esquina[1] = esqLdownAzul;
            }
            //C esta a la izquierda de B
            if (C.cellNumber == B.cellNumber - 1){
                //Se establece una esquina R
                esquina[0] = esqRdown;
                esquina[1] = esqRdownAzul;
            }
        }
        //B esta una columna a la izquierda de A
        if (A.cellNumber == B.cellNumber + 1){
            //C esta una fila por debajo de B
            if (C.cellNumber == B.cellNumber + NUM_COLUMNS){
                //Se establece una esquina L
                esquina[0] = esqLtop;
                esquina[1] = esqLtopAzul;
            }
            //C esta una fila por encima de B
            if (C.cellNumber == B.cellNumber - NUM_COLUMNS){
                //Se establece una esquina L inversa
                esquina[0] = esqLdown;
                esquina[1] = esqLdownAzul;
            }
        }
        //B esta una columna a la derecha de A
        if (A.cellNumber == B.cellNumber - 1){
            //C esta una fila por debajo de B
            if (C.cellNumber == B.cellNumber + NUM_COLUMNS){
                //Se establece una esquina R inversa
                esquina[0] = esqRtop;
                esquina[1] = esqRtopAzul;
            }
            //C esta una fila por encima de B
            if (C.cellNumber == B.cellNumber - NUM_COLUMNS){
                //Se establece una esquina R
                esquina[0] = esqRdown;
                esquina[1] = esqRdownAzul;
            }
        }

        return esquina;
    }

    /**
     * Metodo que determina el tipo de conexion entre el objetivo y la celda anterior al objetivo
     * en el recorrido realizado
     * @param t Celda objetivo
     * @param beforeT Celda anterior
     * @return Drawable[] lista con el dibujo y el dibujo azul correspondiente a la conexion
     */
    public Drawable[] conectarTarget(ImageCell t, ImageCell beforeT){
        // Returns the junction that results when a path reaches t from beforeT. A line or corner
        // gains a third arm and becomes a T. A T reached from the one direction listed for it
        // becomes a plus. Example with NUM_COLUMNS = 5: t = 7 holding lineaV and beforeT = 8 gives
        // tLeft. Comparisons are by instance. If no case applies, such as a vertical line reached
        // from above, both entries are null.
        Drawable[] conexion = new Drawable[2];

        //Si el objetivo es una linea vertical
        if (t.main == lineaV){
            //Si la anterior se encuentra a la derecha
            if(beforeT.cellNumber == t.cellNumber + 1){
                conexion[0] = tLeft;
                conexion[1] = tLeftAzul;
            }
            //Si la anterior se encuentra a la izquierda
            if (beforeT.cellNumber == t.cellNumber - 1){
                conexion[0] = tRight;
                conexion[1] = tRightAzul;
            }
        }
        //Si el objetivo es una linea horizontal
        if (t.main == lineaH){
            //Si la anterior se encuentra por debajo
            if(beforeT.cellNumber == t.cellNumber + NUM_COLUMNS){
                conexion[0] = tTop;
                conexion[1] = tTopAzul;
            }
            //Si la anterior se encuentra por encima
            if (beforeT.cellNumber == t.cellNumber - NUM_COLUMNS){
                conexion[0] = tDown;
                conexion[1] = tDownAzul;
            }
        }
        //Si el objetivo es una esquina L
        if (t.main == esqLtop){
            //Si la anterior se encuentra a la izquierda
            if(beforeT.cellNumber == t.cellNumber - 1){
                conexion[0] = tTop;
                conexion[1] = tTopAzul;
            }
            //Si la anterior se encuentra por encima
            if (beforeT.cellNumber == t.cellNumber - NUM_COLUMNS){
                conexion[0] = tLeft;
                conexion[1] = tLeftAzul;
            }
        }
        //Si el objetivo es una esquina L inversa
        if (t.main == esqLdown){
            //Si la anterior se encuentra a la izquierda
            if(beforeT.cellNumber == t.cellNumber - 1){
                conexion[0] = tDown;
                conexion[1] = tDownAzul;
            }
            //Si la anterior se encuentra por debajo
            if (beforeT.cellNumber == t.cellNumber + NUM_COLUMNS){
                conexion[0] = tLeft;
                conexion[1] = tLeftAzul;
            }
        }
        //Si el objetivo es una esquina R
        if (t.main == esqRtop){
            //Si la anterior se encuentra a la derecha
            if(beforeT.cellNumber == t.cellNumber + 1){
                conexion[0] = tTop;
                conexion[1] = tTopAzul;
            }
            //Si la anterior se encuentra por encima
            if (beforeT.cellNumber == t.cellNumber - NUM_COLUMNS){
                conexion[0] = tRight;
                conexion[1] = tRightAzul;
            }
        }
        //Si el objetivo es una esquina R inversa
        if (t.main == esqRdown){
            //Si la anterior se encuentra a la derecha
            if(beforeT.cellNumber == t.cellNumber + 1){
                conexion[0] = tDown;
                conexion[1] = tDownAzul;
            }
            //Si la anterior se encuentra por debajo
            if (beforeT.cellNumber == t.cellNumber + NUM_COLUMNS){
                conexion[0] = tRight;
                conexion[1] = tRightAzul;
            }
        }
        //Si el objetivo es una conexion T arriba
        if (t.main == tTop){
            //Si la anterior se encuentra por encima
            if(beforeT.cellNumber == t.cellNumber - NUM_COLUMNS){
                conexion[0] = plus;
                conexion[1] = plusAzul;
            }
        }
        //Si el objetivo es una conexion T abajo
        if (t.main == tDown){
            //Si la anterior se encuentra por debajo
            if (beforeT.cellNumber == t.cellNumber + NUM_COLUMNS){
                conexion[0] = plus;
                conexion[1] = plusAzul;
            }
        }
        //Si el objetivo es una conexion T izquierda
        if (t.main == tLeft){
            //Si la anterior se encuentra a la izquierda
            if (beforeT.cellNumber == t.cellNumber -1){
                conexion[0] = plus;
                conexion[1] = plusAzul;
            }
        }
        //Si el objetivo es una conexion T derecha
        if (t.main == tRight){
            //Si la anterior se encuentra a la derecha
            if (beforeT.cellNumber == t.cellNumber + 1){
                conexion[0] = plus;
                conexion[1] = plusAzul;
            }
        }

        return conexion;
    }

    /**
     * Metodo que crea todos los drawables necesarios
     * @param escala Escala de los drawables
     * @param numColumns Numero de columnas(maximo) del GridView
     */
    public void crearDrawables(int escala, int numColumns){
        // ESCALA must be assigned before the escalarImagen calls below, which read it. NUM_COLUMNS
        // drives every plus or minus NUM_COLUMNS check in this class, so it has to match the
        // grid's column count for those checks to mean above and below.
        this.ESCALA = escala;
        NUM_COLUMNS = numColumns;

        //BLANCO
        cuadro = escalarImagen(R.drawable.cblanco200);
        generador = escalarImagen(R.drawable.cblanco200_generador);
        resH = escalarImagen(R.drawable.cblanco200_resh);
        resV = escalarImagen(R.drawable.cblanco200_resv);

        //AZUL
        cuadroAzul = escalarImagen(R.drawable.cazul200);
        generadorAzul = escalarImagen(R.drawable.cazul200_generador);
        resHAzul = escalarImagen(R.drawable.cazul200_resh);
        resVAzul = escalarImagen(R.drawable.cazul200_resv);

        //BLANCO
        lineaH = escalarImagen(R.drawable.cblanco200_lineah);
        lineaV = escalarImagen(R.drawable.cblanco200_lineav);

        //AZUL
        lineaHAzul = escalarImagen(R.drawable.cazul200_lineah);
        lineaVAzul = escalarImagen(R.drawable.cazul200_lineav);

        //BLANCO
        esqLtop = escalarImagen(R.drawable.cblanco200_esq_ltop);
        esqLdown = escalarImagen(R.drawable.cblanco200_esq_ldown);
        esqRtop = escalarImagen(R.drawable.cblanco200_esq_rtop);
        esqRdown = escalarImagen(R.drawable.cblanco200_esq_rdown);

        //AZUL
        esqLtopAzul = escalarImagen(R.drawable.cazul200_esq_ltop);
        esqLdownAzul = escalarImagen(R.drawable.cazul200_esq_ldown);
        esqRtopAzul = escalarImagen(R.drawable.cazul200_esq_rtop);
        esqRdownAzul = escalarImagen(R.drawable.cazul200_esq_rdown);

        //BLANCO
        tLeft = escalarImagen(R.drawable.cblanco200_t_left);
        tRight = escalarImagen(R.drawable.cblanco200_t_right);
        tTop = escalarImagen(R.drawable.cblanco200_t_top);
        tDown = escalarImagen(R.drawable.cblanco200_t_down);
        plus = escalarImagen(R.drawable.cblanco200_plus);

        //AZUL
        tLeftAzul = escalarImagen(R.drawable.cazul200_t_left);
        tRightAzul =escalarImagen(R.drawable.cazul200_t_right);
        tTopAzul = escalarImagen(R.drawable.cazul200_t_top);
        tDownAzul = escalarImagen(R.drawable.cazul200_t_down);
        plusAzul = escalarImagen(R.drawable.cazul200_plus);
    }

    /**
     * Metodo que devuelve el drawable correspondiente a la id dada, segun la version actual en la que se ejecute
     * @param id Id de la imagen
     * @return Drawable la imagen de la id asociada
     */
    private Drawable getDrawableById(int id){
        // The Resources.getDrawable overload taking a Theme exists from API 21. The one-argument
        // form is deprecated there, so it is used only on older versions.
        Drawable returned = null;

        if (Build.VERSION.SDK_INT  >= 21){
            returned = context.getResources().getDrawable(id,context.getTheme());
        } else{
            returned = context.getResources().getDrawable(id);
        }

        return returned;
    }

    /**
     * Metodo que escala la id de la imagen dada, y devuelve un drawable a esta
     * @param idImagen Id de la imagen
     * @return Drawable imagen escalada
     */
    private Drawable escalarImagen(int idImagen){
        // The cast requires every resource passed here to be a bitmap image; a vector or other XML
        // drawable throws ClassCastException.
        Drawable d = getDrawableById(idImagen);
        Bitmap bitmapOrg = ((BitmapDrawable)d).getBitmap();
        // The result is an ESCALA by ESCALA square regardless of the source's aspect ratio. ESCALA
        // must be positive, since createScaledBitmap rejects a zero or negative size.
        int anchoDst = ESCALA;
        int altoDst = ESCALA;
        Bitmap bitmapDst = Bitmap.createScaledBitmap(bitmapOrg, anchoDst, altoDst, true);

        // Passing the Resources lets the BitmapDrawable take the display density.
        return new BitmapDrawable(context.getResources(), bitmapDst);
    }

    /**
     * Metodo que devuelve la imagen y su imagen azul dada una id
     * @param idImage Id de una imagen
     * @return Drawable[] devuelve ambas imagenes
     */
    public Drawable[] getDrawableByIdImage(int idImage){
        // Only white resource ids are keys, each returning its white drawable and its blue
        // counterpart. A blue or unknown id matches no case, and both entries stay null.
        Drawable[] lista = new Drawable[2];
        switch (idImage){
            //BLANCO
            case R.drawable.cblanco200:
                lista[0] = cuadro;
                lista[1] = cuadroAzul;
                break;
            case R.drawable.cblanco200_generador:
                lista[0] = generador;
                lista[1] = generadorAzul;
                break;
            case R.drawable.cblanco200_resh:
                lista[0] = resH;
                lista[1] = resHAzul;
                break;
            case R.drawable.cblanco200_resv:
                lista[0] = resV;
                lista[1] = resVAzul;
                break;
            case R.drawable.cblanco200_lineah:
                lista[0] = lineaH;
                lista[1] = lineaHAzul;
                break;
            case R.drawable.cblanco200_lineav:
                lista[0] = lineaV;
                lista[1] = lineaVAzul;
                break;
            case R.drawable.cblanco200_esq_ltop:
                lista[0] = esqLtop;
                lista[1] = esqLtopAzul;
                break;
            case R.drawable.cblanco200_esq_ldown:
                lista[0] = esqLdown;
                lista[1] = esqLdownAzul;
                break;
            case R.drawable.cblanco200_esq_rtop:
                lista[0] = esqRtop;
                lista[1] = esqRtopAzul;
                break;
            case R.drawable.cblanco200_esq_rdown:
                lista[0] = esqRdown;
                lista[1] = esqRdownAzul;
                break;
            case R.drawable.cblanco200_t_top:
                lista[0] = tTop;
                lista[1] = tTopAzul;
                break;
            case R.drawable.cblanco200_t_down:
                lista[0] = tDown;
                lista[1] = tDownAzul;
                break;
            case R.drawable.cblanco200_t_left:
                lista[0] = tLeft;
                lista[1] = tLeftAzul;
                break;
            case R.drawable.cblanco200_t_right:
                lista[0] = tRight;
                lista[1] = tRightAzul;
                break;
            case R.drawable.cblanco200_plus:
                lista[0] = plus;
                lista[1] = plusAzul;
                break;
        }

        return lista;
    }

    /**
     * Metodo que determina si es una conexion T con el drawable que se pasa por parametro
     * @param conex Drawable con la imagen de una conexion
     * @return boolean valor true si la es, false lo contrario
     */
    public boolean isConexionT(Drawable conex){
        // Identity test against this controller's current instances. A drawable from another
        // controller or from an earlier crearDrawables call gives false.
        boolean T = false;

        if ((conex == tTop) || (conex == tDown) || (conex == tLeft) || (conex == tRight)){
            T = true;
        }

        return T;
    }

    /**
     * Metodo que determina si es una conexion Plus con el drawable que se pasa por parametro
     * @param conex Drawable con la imagen de una conexion
     * @return boolean valor true si la es, false lo contrario
     */
    public boolean isConexionPlus(Drawable conex){
        // Same identity rule as isConexionT. The local variable hides the field, so the field is
        // read through this.plus.
        boolean plus = false;

        if (conex == this.plus){
            plus = true;
        }

        return plus;
    }

    /**
     * Metodo que cambia las conexiones y propiedades de las celdas que lo necesitan en base a la
     * celda dada
     * @param punto Celda con una conexion a modificar
     * @param anterior Celda anterior en el recorrido realizado
     */
    public void cambiarConexion(ImageCell punto, ImageCell anterior){
        // Undoes what conectarTarget adds by removing the arm of punto's junction that faces
        // anterior. A T becomes a corner or a straight line, and a plus becomes a T. With
        // NUM_COLUMNS = 5 and punto = 7, anterior = 6 gives distancia -1 (left) and anterior = 12
        // gives 5 (below). esquina is set when the result is a corner but never cleared, and
        // conexionT and conexionPlus are not touched here. A T with no arm toward anterior, or a
        // distance that is not a neighbour, leaves punto unchanged.
        int distancia = anterior.cellNumber - punto.cellNumber;

        if (punto.conexionT){
            if (distancia == -1){ //Anterior se encuentra a la izquierda
                if (punto.main == tTop){
                    punto.main = esqLtop;
                    punto.onDrag = esqLtopAzul;
                    punto.esquina = true;
                }
                if (punto.main == tDown){
                    punto.main = esqLdown;
                    punto.onDrag = esqLdownAzul;
                    punto.esquina = true;
                }
                if (punto.main == tRight){
                    punto.main = lineaV;
                    punto.onDrag = lineaVAzul;
                }
            }
            else if (distancia == 1){ //Anterior se encuentra a la derecha
                if (punto.main == tTop){
                    punto.main = esqRtop;
                    punto.onDrag = esqRtopAzul;
                    punto.esquina = true;
                }
                if (punto.main == tDown){
                    punto.main = esqRdown;
                    punto.onDrag = esqRdownAzul;
                    punto.esquina = true;
                }
                if (punto.main == tLeft){
                    punto.main = lineaV;
                    punto.onDrag = lineaVAzul;
                }
            }
            else if (distancia == NUM_COLUMNS){ //Anterior se encuentra debajo
                if (punto.main == tTop){
                    punto.main = lineaH;
                    punto.onDrag = lineaHAzul;
                }
                if (punto.main == tLeft){
                    punto.main = esqLdown;
                    punto.onDrag = esqLdownAzul;
                    punto.esquina = true;
                }
                if (punto.main == tRight){
                    punto.main = esqRdown;
                    punto.onDrag = esqRdownAzul;
                    punto.esquina = true;
                }
            }
            else if (distancia == -NUM_COLUMNS){ //Anterior se encuentra encima
                if (punto.main == tDown){
                    punto.main = lineaH;
                    punto.onDrag = lineaHAzul;
                }
                if (punto.main == tLeft){
                    punto.main = esqLtop;
                    punto.onDrag = esqLtopAzul;
                    punto.esquina = true;
                }
                if (punto.main == tRight){
                    punto.main = esqRtop;
                    punto.onDrag = esqRtopAzul;
                    punto.esquina = true;
                }
            }
        }

        // Runs after the T block, so if both flags are set the plus result wins.
        if (punto.conexionPlus){
            if (distancia == -1){ //Anterior se encuentra a la izquierda
               punto.main = tLeft;
               punto.onDrag = tLeftAzul;
            }
            else if (distancia == 1){ //Anterior se encuentra a la derecha
                punto.main = tRight;
                punto.onDrag = tRightAzul;
            }
            else if (distancia == NUM_COLUMNS){ //Anterior se encuentra debajo
               punto.main = tDown;
               punto.onDrag = tDownAzul;
            }
            else if (distancia == -NUM_COLUMNS){ //Anterior se encuentra encima
                punto.main = tTop;
                punto.onDrag = tTopAzul;
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public int getEscala(){return ESCALA;}

    public Drawable getCuadro() {
        return cuadro;
    }

    public Drawable getCuadroAzul() {
        return cuadroAzul;
    }

    public Drawable getGenerador(){return generador;}

    public Drawable getGeneradorAzul() {
        return generadorAzul;
    }
}
