/*
 * Shows one theory page. create stores the page index in the fragment arguments, onCreate reads it
 * back, and onCreateView uses it to index the title and text string arrays.
 */
package tfg.fisica.calculadoraresistencia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Una página de teoría: el título y el texto de la posición mPageNumber de los arrays
 * teoria_titulos y teoria_textos.
 */
public class TeoriaPageFragment extends Fragment {

    public static final String ARG_PAGE = "page";
    private int mPageNumber;

    /**
     * The framework keeps arguments when it recreates the fragment, so the page index survives a
     * rotation.
     */
    public static TeoriaPageFragment create(int pageNumber) {
        TeoriaPageFragment fragment = new TeoriaPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires construction through create: a fragment built any other way has no arguments,
        // and this call then fails.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the returned view. mPageNumber must be
        // a valid index in both string arrays.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.teoria, container, false);
        ((TextView) rootView.findViewById(R.id.titulo_teoria))
                .setText(getResources().getStringArray(R.array.teoria_titulos)[mPageNumber]);
        ((TextView) rootView.findViewById(R.id.texto_teoria))
                .setText(getResources().getStringArray(R.array.teoria_textos)[mPageNumber]);
        return rootView;
    }
}
