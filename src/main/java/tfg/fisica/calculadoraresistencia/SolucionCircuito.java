package tfg.fisica.calculadoraresistencia;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;

public class SolucionCircuito {
    private static Calculadora calculadora;
    private static ImageAdapter imageAdapter;
    private static int inicioRecorrido;
    private static ArrayList<ArrayList<Integer>> ramasCircuito;
    private static ArrayList<ArrayList<Integer>> nodosCiclos;
    private static ArrayList<Integer> nodos;
    private static ArrayList<Integer> visitados;
    private static int[][] adyacencia;
    private static ArrayList<int[][]> matricesCiclos;
    private static int N;
    private static double[][] resistencia;
    private static double[][] tension;
    private static int posCicloInicio;
    private static double[] intensidadCiclos;
    private static double[][] intensidadRama;
    private static boolean isSingular = false;
    private static int imprimir;

    /**
     * Every step reads static fields filled by the step before it, so this order is fixed.
     * Branches and nodes give N, the matrices give the meshes, and the meshes give the currents.
     * Because all state is static, a new instance overwrites the results of the previous one.
     */
    public SolucionCircuito(Calculadora c, ImageAdapter ia, int imprimir){
        calculadora = c;
        imageAdapter = ia;
        SolucionCircuito.imprimir = imprimir;
        crearRamasCircuito();
        crearMatricesCircuito();
        crearMallasCircuito();
        obtenerIntensidadesCircuito();
        calcularResistenciaEquivalente();
        imprimirResultados(imprimir);
    }

    /**
     * Genera un array que contiene arrays que contienen las posiciones de las celdas del circuito que
     * pertenecen a cada recorrido que existe. Para una mayor exactitud en los cálculos cada recorrido representará
     * unidireccionalmente una rama de manera que se diferencie de un nodo. Es decir, no hay recorridos con intersección en
     * una celda.
     * Además obtiene todos los nodos del circuito
     */
    private static void crearRamasCircuito(){
        // The do-while reads index 0 before any check, so the circuit must have at least one path.
        // The index only moves on when both ends of a branch are plain nodes. Every split or merge
        // appends new entries to the list, so the loop then re-examines the list from index i or
        // from 0.
        nodos = new ArrayList<>();
        ramasCircuito = calculadora.getRecorridosCircuito();
        int j;
        int i = 0;
        do{
            ArrayList<Integer> ramaActual = ramasCircuito.get(i);
            ImageCell cellInic = imageAdapter.getImageCellByPosition(ramaActual.get(0));
            ImageCell cellFin = imageAdapter.getImageCellByPosition(ramaActual.get(ramaActual.size()-1));
            //Si tiene esquina se divide en cada tramo
            if(tieneEsquina(ramaActual)){
                // The corner cell closes one segment and also opens the next, so it appears in
                // both. Example: path 3,4,5,6 with a corner at 5 becomes 3,4,5 and 5,6.
                ArrayList<Integer> aux = new ArrayList<>();
                for(int jj = 0; jj < ramaActual.size(); jj++){
                    aux.add(ramaActual.get(jj));
                    ImageCell itemEval = imageAdapter.getImageCellByPosition(ramaActual.get(jj));
                    if(itemEval.esquina){
                        ramasCircuito.add(aux); //Añadir al array de ramas del circuito
                        aux = new ArrayList<>();
                        aux.add(ramaActual.get(jj));
                    }
                }
                ramasCircuito.add(aux); //Añadir ultimo tramo hasta el nodo
                // The list changed under the loop, so scanning restarts from the first branch.
                ramasCircuito.remove(i); //Borrar la rama total con esquina
                i = 0;
            }else{
                //Comprobar si inicio de rama es generador o res
                if(cellInic.resistencia || cellInic.generador){
                    //Si empieza por resistencia o generador unir a continuación de la rama que acabe por dicho elemento
                    j = getPosRecorridoConElemento(cellInic.cellNumber, i);
                    // The search starts at i and returns the last branch holding the element. The
                    // partner is therefore at an index of at least i, and removing j before i
                    // keeps index i valid.
                    ArrayList<Integer> aux = ramasCircuito.get(j);
                    if(aux.get(0) == cellInic.cellNumber){ //Si aux empieza por dicho elemento invertir aux.
                        // The partner is reversed so the shared element ends up at its end.
                        // Copying from index 1 then skips the shared cell instead of duplicating
                        // it.
                        aux = ordenInverso(aux);
                    }
                    for(int jj = 1; jj < ramaActual.size(); jj++){
                        aux.add(ramaActual.get(jj));
                    }
                    ramasCircuito.remove(j); //Borrar el otro que ya está unido con el actual
                    ramasCircuito.remove(i); //Borrar el que se añadira
                    ramasCircuito.add(aux);
                }else if(cellFin.resistencia || cellFin.generador){
                    j = getPosRecorridoConElemento(cellFin.cellNumber, i);
                    ArrayList<Integer> aux = ramasCircuito.get(j);
                    if(aux.get(aux.size()-1) == cellFin.cellNumber){
                        // The partner is reversed so that it starts with the shared element, which
                        // is then skipped by starting the copy at index 1.
                        aux = ordenInverso(aux);
                    }
                    for(int jj = 1; jj < aux.size(); jj++){
                        ramaActual.add(aux.get(jj));
                    }
                    ramasCircuito.remove(j); //Borrar el otro que ya está unido con el actual
                    ramasCircuito.remove(i); //Borrar el que se añadira
                    ramasCircuito.add(ramaActual);
                }else{ //No tiene esquina ni resistencia ni generador -> Es un nodo/intersección
                    // Only endpoints of fully merged, corner-free branches become nodes. Their
                    // order here sets the row and column index used by every matrix below.
                    if(!nodos.contains(cellInic.cellNumber)){
                        nodos.add(cellInic.cellNumber); //añadir el nodo
                    }
                    if(!nodos.contains(cellFin.cellNumber)){
                        nodos.add(cellFin.cellNumber);
                    }
                    i++;
                }
            }
        }while(i < ramasCircuito.size());
    }

    private static void crearMatricesCircuito(){
        //Obtener resistencias y generadores del circuito (en que celdas y cuanto valen)
        ArrayList<Integer> posResistencias = calculadora.getPosicionesResistencias();
        ArrayList<Double> valResistencias = calculadora.getValoresResistencias();

        //Construir matriz de adyacencia
        N = nodos.size(); //Logitud de las matrices cuadradas
        // This matrix is symmetric and holds 0 or 1. Several branches between the same two nodes
        // collapse into a single entry.
        adyacencia = new int[N][N];
        int nodoInic, nodoFin;
        for(int i = 0; i < ramasCircuito.size(); i++){
            ArrayList<Integer> recorridoActual = ramasCircuito.get(i);
            nodoInic = nodos.indexOf(recorridoActual.get(0));
            nodoFin = nodos.indexOf(recorridoActual.get(recorridoActual.size()-1));
            adyacencia[nodoInic][nodoFin] = 1;
            adyacencia[nodoFin][nodoInic] = 1;
        }
        //Crear matriz de resistencias
        resistencia = new double[N][N];
        int posRecorrido;
        for(int i = 0; i < posResistencias.size(); i++){
            // Resistors are matched to values by position, so valResistencias must be the same
            // length and in the same order as posResistencias. All resistance found between one
            // node pair adds up into a single entry.
            posRecorrido = getPosRecorridoConElemento(posResistencias.get(i), 0);
            ArrayList<Integer> recorridoResistencia = ramasCircuito.get(posRecorrido);
            nodoInic = nodos.indexOf(recorridoResistencia.get(0));
            nodoFin = nodos.indexOf(recorridoResistencia.get(recorridoResistencia.size()-1));
            if(resistencia[nodoInic][nodoFin] != 0){
                resistencia[nodoInic][nodoFin] = resistencia[nodoInic][nodoFin]+valResistencias.get(i);
                resistencia[nodoFin][nodoInic] = resistencia[nodoFin][nodoInic]+valResistencias.get(i);
            }else{
                resistencia[nodoInic][nodoFin] = valResistencias.get(i);
                resistencia[nodoFin][nodoInic] = valResistencias.get(i);
            }
        }
        //Crear matriz de generadores
        tension = new double[N][N];
        // Only one generator is read. Its emf is stored on both directions of its node pair.
        int posGenerador = calculadora.getPosGenerador();
        double valGenerador = calculadora.getFeGenerador();
        posRecorrido = getPosRecorridoConElemento(posGenerador, 0);
        ArrayList<Integer> recorridoGenerador = ramasCircuito.get(posRecorrido);
        nodoInic = nodos.indexOf(recorridoGenerador.get(0));
        nodoFin = nodos.indexOf(recorridoGenerador.get(recorridoGenerador.size()-1));
        tension[nodoInic][nodoFin] = valGenerador;
        tension[nodoFin][nodoInic] = valGenerador;
    }

    /**
     * Aplica el método del árbol con ligaduras
     */
    public void crearMallasCircuito(){
        nodosCiclos = new ArrayList<>();
        matricesCiclos = new ArrayList<>();
        // c marks nodes already in the tree, and b holds the tree edges. The loop only ends once
        // every node is marked, so a circuit split into unconnected parts never leaves it.
        int[] c = new int[N]; //Array de nodos de la matriz de árbol conectado (primer nodo en 1)
        c[0] = 1; //Empieza con primer nodo en 1
        int[][] b = new int[N][N]; //Inicio matriz de árbol
        do {
            c = construirArbol(b, c); //Actualiza el array de nodos visitados y la matriz del árbol
        }while(!completo(c));

        //Inicio matrices de ligaduras como resultado de restar adyacencia - b (árbol)
        int[][] discar = new int[N][N];
        for(int i = 0; i < N; i++){
            for(int j = 0; j < N; j++){
                // b only contains edges taken from adyacencia, so each entry is 0 or 1. A 1 marks
                // a link, an edge left out of the tree.
                discar[i][j] = adyacencia[i][j] - b[i][j]; //Diferencial árbol-circuito
            }
        }

        for(int i = 0; i < N-1; i++){ //Recorre el tríangulo superior
            for(int j = i+1; j < N; j++){
                if(discar[i][j] == 1){
                    // The tree is copied so that each link starts again from the untouched tree.
                    int[][] d = new  int[N][N];
                    for(int k = 0; k < N; k++){
                        for(int l = 0; l < N; l++){
                            d[k][l] = b[k][l];
                        }
                    }
                    d[i][j] = 1; //Unir los dos nodos añadiendo ligadura
                    d[j][i] = 1;
                    // Each link yields one independent mesh, so the mesh count is edges minus
                    // (N-1). Example: three nodes all joined give 3 edges, 2 tree edges and 1
                    // mesh. podarArbol appends to nodosCiclos and this loop appends to
                    // matricesCiclos, so index k refers to the same mesh in both lists.
                    d = podarArbol(d); //Devuelve una matriz ciclo válida con el sentido de las intensidades aleatorio
                    d = orientarCiclo(d); //Cambia el sentido de las intensidades de cada malla
                    matricesCiclos.add(d);
                }
            }
        }
    }

    /**
     * Each row adds at most one edge, because of the break. An edge is only added when exactly one
     * end is already marked, which keeps b free of cycles. Both b and c are changed in place.
     */
    public static int[] construirArbol(int[][] b, int[] c){
        for(int i = 0; i < N; i++){
            for(int j = 0; j < N; j++){
                if(adyacencia[i][j]==1 && c[i]==1 && c[j]==0){
                    c[j] = 1;
                    b[i][j] = 1;
                    b[j][i] = 1;
                    break;
                }else if(adyacencia[i][j]==1 && c[i]==0 && c[j]==1){
                    c[i] = 1;
                    b[i][j] = 1;
                    b[j][i] = 1;
                    break;
                }
            }
        }
        return c;
    }

    private static int getPrimeroVacio(int[] c){
        int primerVacio = -1;
        for(int i = 0; i < c.length; i++){
            if(c[i] == 0){
                primerVacio = i;
                break;
            }
        }
        return primerVacio;
    }

    public static void obtenerIntensidadesCircuito(){
        //Crear matriz de ecuaciones
        double[][] ecuaciones = new double[matricesCiclos.size()][matricesCiclos.size()];
        double[] igualdad = new double[matricesCiclos.size()];
        //Recorre todos los ciclos simples
        for(int i = 0; i < nodosCiclos.size(); i++){
            ArrayList<Integer> nodosCicloActual = nodosCiclos.get(i);
            int[][] matrizActual = matricesCiclos.get(i);
            int nodo;
            for(int j = 0; j < nodosCicloActual.size(); j++){
                nodo = nodosCicloActual.get(j); //Obtenemos el nodo visitado
                //Recorrer columnas fila nodo
                for(int k = 0; k < N; k++){
                    //Si rama nodo -> k existe en matriz ciclo
                    if(matrizActual[nodo][k] == 1){
                        ecuaciones[i][i] = ecuaciones[i][i]+resistencia[nodo][k];
                        //Obtener ciclo para misma rama
                        int posCiclo = getCicloPorRama(i, nodo, k);
                        while(posCiclo != -1){ //Mientras encuentre ciclos con esta rama
                            //Obtener matriz anterior y misma rama
                            int[][] aux = matricesCiclos.get(posCiclo);
                            if(aux[nodo][k] == 1){ //Sentido positivo (es el mismo sentido)
                                ecuaciones[i][posCiclo] = ecuaciones[i][posCiclo]+resistencia[nodo][k];
                                ecuaciones[posCiclo][i] = ecuaciones[posCiclo][i]+resistencia[nodo][k];

                            }if(aux[k][nodo] == 1){ //Sentido negativo (al revés)
                                ecuaciones[i][posCiclo] = ecuaciones[i][posCiclo]-resistencia[k][nodo];
                                ecuaciones[posCiclo][i] = ecuaciones[posCiclo][i]-resistencia[k][nodo];
                            }
                            posCiclo = getCicloPorRama(posCiclo, nodo, k);
                        }
                        break; //Ya se han obtenido todos los datos para esta matriz
                    }
                }
            }
        }
        //Rellena los vectores de fem dados con los generadores existentes
        for(int i = 0; i < N-1; i++){
            for(int j = i+1; j < N; j++){
                //Ecuacion de las fem
                if(tension[i][j] != 0){
                    int posCiclo = getCicloPorRama(-1, i, j);
                    while(posCiclo != -1){
                        // The emf is assigned, not added, to every mesh through the generator's
                        // branch: positive if the mesh runs from i to j, negative if it runs from
                        // j to i, and zero if the mesh only passes through both nodes.
                        igualdad[posCiclo] = sentidoEnRama(posCiclo, i, j) * tension[i][j];
                        posCiclo = getCicloPorRama(posCiclo, i, j);
                    }
                }
            }
        }

        if(imprimir == 4) {
            for (int i = 0; i < matricesCiclos.size(); i++) {
                Log.d("ECUACIONES", "FILA + " + i);
                for (int j = 0; j < matricesCiclos.size(); j++) {
                    Log.d("\t\t", " " + ecuaciones[i][j]);
                }
            }
            for (int i = 0; i < matricesCiclos.size(); i++) {
                Log.d("LADO DERECHO ", " " + igualdad[i]);
            }
        }

        RealMatrix coefMatrix = MatrixUtils.createRealMatrix(ecuaciones);
        RealVector constantVector = MatrixUtils.createRealVector(igualdad);

        DecompositionSolver solver = new LUDecomposition(coefMatrix).getSolver();
        //Si el solver puede resolver la matriz
        if(solver.isNonSingular()) {
            RealVector solution = solver.solve(constantVector);
            Log.d("LU", "Intensidades = " + solution.toString());
            intensidadCiclos = solution.toArray();
            isSingular = false;
        }else{
            isSingular = true;
        }
    }

    public static void calcularResistenciaEquivalente(){
        if(!isSingular) {
            //El metodo LU obtiene las intensidades negativas respecto al sentido supuesto.
            //Se hace una correción luego al revés
            for (int i = 0; i < intensidadCiclos.length; i++) {
                if (intensidadCiclos[i] < 0) { //Si la intensidad de malla es fruto de un sentido invertido
                    // Flipping the mesh and taking the absolute value keeps both the stored
                    // orientation and every current positive.
                    invertirOrdenCiclo(i); //Invertir ese ciclo para evitar sentidos opuestos
                    intensidadCiclos[i] = Math.abs(intensidadCiclos[i]); //Ponerlo en abs para efecto real
                }
            }

            //Buscar generador principal
            int nodoInic = -1, nodoFin = -1;
            double tensionPrincipal = 0;
            // Only the last nonzero pair in the upper triangle is kept, which is the single
            // generator written by crearMatricesCircuito.
            for (int i = 0; i < N - 1; i++) {
                for (int j = i + 1; j < N; j++) {
                    if (tension[i][j] != 0) {
                        nodoInic = i;
                        nodoFin = j;
                        tensionPrincipal = tension[i][j];
                    }
                }
            }
            // The generator's current is the sum of the currents of the meshes through its
            // branch, each signed by the mesh's direction along it. Flipping a mesh above changes
            // both signs, so the sum stays the same. Example: V=10 with currents 2 and 3 gives
            // 10/(2+3) = 2.
            int posCicloInicial = getCicloPorRama(-1, nodoInic, nodoFin);
            double intensidad = 0;
            while (posCicloInicial != -1) {
                intensidad = intensidad + sentidoEnRama(posCicloInicial, nodoInic, nodoFin) * intensidadCiclos[posCicloInicial];
                posCicloInicial = getCicloPorRama(posCicloInicial, nodoInic, nodoFin);
            }
            double resEquivalente = 0;
            if (intensidad != 0) {
                resEquivalente = tensionPrincipal / intensidad;
            }
            Log.d("RESISTENCIA EQUIVALENTE", "intensidad = " + intensidad + " tension = " + tensionPrincipal);
            Toast.makeText(calculadora.getApplicationContext(), "RESISTENCIA EQUIVALENTE = " + resEquivalente, Toast
                    .LENGTH_LONG).show();
        }else{
            Toast.makeText(calculadora.getApplicationContext(), "RESISTENCIA EQUIVALENTE = 0.0", Toast
                    .LENGTH_LONG).show();
        }
    }

    public static void invertirOrdenCiclo(int posCiclo){
        int[][] matrizActual = matricesCiclos.get(posCiclo);
        // This transposes the 0/1 matrix, so every edge of the mesh reverses direction.
        int[][] matrizInverso = new int[matrizActual.length][matrizActual.length];
        for(int i = 0; i < N; i++){
            for(int j = 0; j < N; j++){
                if(matrizActual[i][j] == 1){
                    matrizInverso[j][i] = 1;
                }
            }
        }
        matricesCiclos.set(posCiclo, matrizInverso);
    }

    /**
     * 1 si la malla recorre la rama de nodo1 a nodo2, -1 si la recorre al revés y 0 si no pasa por ella
     */
    public static int sentidoEnRama(int posCiclo, int nodo1, int nodo2){
        int[][] malla = matricesCiclos.get(posCiclo);
        return malla[nodo1][nodo2] - malla[nodo2][nodo1];
    }

    public static int getCicloPorRama(int inicSearch, int nodo1, int nodo2){
        int posCiclo = -1;
        boolean encontrado = false;
        // The search starts strictly after inicSearch, so passing -1 starts from mesh 0. It
        // returns the first match, or -1 when there is none.
        for(int i = inicSearch+1; i < nodosCiclos.size(); i++){
            ArrayList<Integer> ramasCiclo = nodosCiclos.get(i);
            if(ramasCiclo.contains(nodo1) && ramasCiclo.contains(nodo2) && !encontrado){
                posCiclo = i;
                encontrado = true;
            }
        }
        return posCiclo;
    }

    public static int[][] orientarCiclo(int[][] d){
        boolean fin = false;
        ArrayList<Integer> visitado = new ArrayList<>();
        // The walk starts from the first row that has an edge and follows the first edge found in
        // each row. Clearing each reverse entry turns the symmetric cycle into a directed one. It
        // stops once it reaches an already visited node again.
        int i = 0, j = 1;
        do{
            if(d[i][j] == 1){ //Conexion fila i a columna j
                d[j][i] = 0; //Borrar conexión inversa
                visitado.add(i); //Añadir a los visitados al nodo i
                if(visitado.contains(j)){
                    fin = true;
                }else{
                    i = j;
                    j = 0;
                }
            }else{
                j++;
                if(j == N){
                    i++;
                    j = 0;
                }
            }
        }while(!fin && j < N && i < N);
        return d;
    }

    /**
     * Poda los brazos muertos para encontrar un ciclo. A partir de la matriz D (resultada de b[i][j] y adyacencia
     * @return matriz con las mallas
     */
    public static int[][] podarArbol(int[][] d){
        // The degree of each node is counted in the tree plus one link.
        ArrayList<Integer> uniones = new ArrayList<>(); //Inicio array de posiciones
        for(int i = 0; i < N; i++){ //Fila
            int uni = 0;
            for(int j = 0; j < N; j++){ //Columna
                if(d[i][j] == 1){
                    uni++;
                }
            }
            uniones.add(uni);
        }
        //Recorrer las uniones en busca de un nodo con una sola conexión para podarlo de la malla
        boolean podado = false;
        // Removing nodes of degree 1 repeatedly leaves only the cycle, with degree 2, and nodes
        // with degree 0. The inner search assumes the leaf still has one neighbour.
        while(uniones.indexOf(1) != -1){ //Si hay algún brazo muerto
            //BUSCAR ITEM PODADO Y EL SIGUIENTE
            int inic = uniones.indexOf(1); //Primera ocurrencia de una unión
            podado = false;
            int fin = 0;
            do{
                if(d[inic][fin] == 1){
                    d[inic][fin] = 0; //Podar malla
                    d[fin][inic] = 0; //Podar simétrico
                    //Actualiza uniones
                    uniones.set(inic, 0);
                    uniones.set(fin, uniones.get(fin)-1);
                    podado = true;
                }else{
                    fin++;
                }
            }while(!podado);
        }

        //Comprobar contenidos otros ciclos
        if(!nodosCiclos.isEmpty()){
            int contiene = contieneOtroCiclo(uniones);
            if(contiene != -1) { //Si la malla contiene otro ciclo
                // When the new cycle encloses an earlier one, the edges among that earlier mesh's
                // nodes are removed. The two nodes left with degree 1 are then joined, which
                // yields a smaller mesh. This repeats until no earlier mesh is enclosed.
                while (contiene != -1) {
                    ArrayList<Integer> ciclo = nodosCiclos.get(contiene); //Obtener malla del ciclo
                    //Recorrer todos los nodos del ciclo y eliminar todos los hijos de sus nodos
                    int iter;
                    for (int i = 0; i < ciclo.size(); i++) {
                        iter = ciclo.get(i); //Nodo a evaluar
                        for (int j = 0; j < N; j++) { //Posible unión
                            //Si están conectados y la conexión pertenece tambien a la malla= ->borrar conexión
                            if (d[iter][j] == 1 && ciclo.contains(j)) {
                                d[iter][j] = 0; //Borrar conexión
                                d[j][iter] = 0; //Borrar inversa
                                uniones.set(iter, uniones.get(iter) - 1);
                                uniones.set(j, uniones.get(j) - 1);
                            }
                        }
                    }
                    //Rectificar la malla para evitar ramas sueltas
                    int unir1 = uniones.indexOf(1);
                    int unir2 = uniones.lastIndexOf(1);
                    if (unir1 != -1 && unir2 != -1) {
                        d[unir1][unir2] = 1;
                        d[unir2][unir1] = 1;
                        uniones.set(unir1, uniones.get(unir1) + 1);
                        uniones.set(unir2, uniones.get(unir2) + 1);
                    }

                    contiene = contieneOtroCiclo(uniones);
                }
            }
        }

        //Se comprueba si hay malla
        ArrayList<Integer> ciclo = new ArrayList<>();
        for(int i = 0; i < uniones.size(); i++){
            if(uniones.get(i) == 2){
                ciclo.add(i);
            }
        }
        nodosCiclos.add(ciclo);
        //Eliminado brazo muerto. Si fuá el único de un nodo este será 0.
        return d;
    }

    /**
     * Dadas unas uniones en el estado actual en la matríz d, mira si contiene algún otro ciclo de los ya encontrados
     */
    public static int contieneOtroCiclo(ArrayList<Integer> uniones){
        // This returns the first earlier mesh whose nodes all have degree 2, or -1. An empty
        // earlier mesh always matches.
        int contiene = -1;
        for(int i = 0; i < nodosCiclos.size(); i++){//Recorrer la lista de ciclos
            int cuantos = 0;
            ArrayList<Integer> ciclo = nodosCiclos.get(i);
            for(int j = 0; j < uniones.size(); j++) {//Recorrer la fila de uniones
                if(uniones.get(j) == 2 && ciclo.contains(j)){
                    cuantos++;
                }
            }
            if(cuantos == ciclo.size()){
                contiene = i;
                break;
            }
        }
        return contiene;
    }

    public static boolean tieneEsquina(ArrayList<Integer> recorridoActual){
        boolean result = false;
        // The first and last cells are skipped, so a corner only counts when it lies inside the
        // path.
        for(int jj = 1; jj < recorridoActual.size()-1; jj++){
            ImageCell celda = imageAdapter.getImageCellByPosition(recorridoActual.get(jj));
            if(celda.esquina){
                result = true;
            }
        }
        return result;
    }

    public static int getPosRecorridoConElemento(int elemento, int inic){
        int pos = -1;
        // This returns the last branch from inic onward that holds the cell, or -1 if none does.
        for(int i = inic; i < ramasCircuito.size(); i++){
            if(ramasCircuito.get(i).contains(elemento)){
                pos = i;
            }
        }
        return pos;
    }

    public static ArrayList<Integer> ordenInverso(ArrayList<Integer> recorrido){
        ArrayList<Integer> recorridoInverso = new ArrayList<Integer>();
        for (int i=recorrido.size()-1; i>=0; i--) {
            recorridoInverso.add(recorrido.get(i));
        }
        return recorridoInverso;
    }

    public static boolean completo(int[] c){
        boolean resultado = true;
        // An array with no entries counts as complete.
        for(int i = 0; i < c.length; i++){
            if(c[i] == 0){
                resultado = false;
            }
        }
        return resultado;
    }

    public static void imprimirResultados(int imprimir){
        // Value 1 logs branches and nodes, and 3 logs meshes and their matrices. Value 4 is
        // handled inside obtenerIntensidadesCircuito, and any other value logs nothing here.
        switch (imprimir){
            case 1:
                for(int i = 0; i < ramasCircuito.size(); i++){
                    ArrayList<Integer> aux = ramasCircuito.get(i);
                    for(int j = 0; j < aux.size(); j++) {
                        Log.d("RAMA", "" + aux.get(j));
                    }
                    Log.d("------------------", "----------------");
                }
                for(int i = 0; i < nodos.size(); i++){
                    Log.d("NODOS", "POS = "+i+" CELDA = "+nodos.get(i));
                }
                Log.d("************", "******************");
                break;
            case 3:
                for(int i = 0; i < nodosCiclos.size(); i++) {
                    ArrayList<Integer> cic = nodosCiclos.get(i);
                    for (int j = 0; j < cic.size(); j++) {
                        Log.d("CICLO = " + i, "ELEMENTO " + j + " = " + cic.get(j));
                    }
                    Log.d("-----------", "--------------");
                }
                Log.d("MATRICES CICLOS", "matrices ciclos");
                for(int i = 0; i < matricesCiclos.size(); i++) {
                    int[][] mat = matricesCiclos.get(i);
                    for(int j = 0; j < mat.length; j++){
                        for(int k = 0; k < mat.length; k++){
                            Log.d("\t" , ""+ mat[j][k]);
                        }
                        Log.d("\t\t", "-------------");
                    }
                    Log.d("******", "*****************");
                }
                break;
        }

    }

}
