package es.pririra.TM2ESO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que se encarga escribir los items de los temas en un objeto lista con
 * un metodo getview
 * 
 * En la clase TemasActivity.java se llama a este adaptador en el
 * método onCreate
 * 
 * Funciona como un item de la lista.
 * 
 */
public class TemasAdapter extends ArrayAdapter<Tema> {

	/**
	 * The constructor casts the list, so callers must pass an ArrayList.
	 */
	private ArrayList<Tema> items;
	private Context context;

	public TemasAdapter(Context context, int textViewResourceId,
			List<Tema> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = (ArrayList<Tema>) objects;
	}

	/**
	 * convertView is ignored and a fresh row is inflated on every call. A header layout is
	 * therefore never reused for a topic row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (items.get(position).isBloque())
				view = vi.inflate(R.layout.bloques_item, null);
			else
				view = vi.inflate(R.layout.temas_item, null);

		}
		if (items != null) {
			Tema item = items.get(position);
			if (item != null) {
				// Both row layouts must contain nombreTema, otherwise the name is left unset.
				final TextView itemView = (TextView) view
						.findViewById(R.id.nombreTema);
				if (itemView != null) {
					itemView.setText(item.getNombre());
				}
			}
		}
		return view;
	}

}
