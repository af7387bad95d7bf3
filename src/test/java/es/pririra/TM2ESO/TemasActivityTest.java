package es.pririra.TM2ESO;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemasActivityTest {

	@Test
	public void listsBlocksAndTopics() {
		TemasActivity activity = Robolectric.buildActivity(TemasActivity.class).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.custom_title_text);
		assertEquals("Matemáticas 2º ESO", title.getText().toString());

		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		assertEquals(19, lv.getAdapter().getCount());
		int bloques = 0;
		for (int i = 0; i < 19; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			Tema t = (Tema) lv.getAdapter().getItem(i);
			assertEquals(t.getNombre(), ((TextView) row.findViewById(R.id.nombreTema)).getText().toString());
			// Block headers come from bloques_item, the only row layout with a background.
			assertEquals(t.isBloque(), row.getBackground() != null);
			if (t.isBloque())
				bloques++;
		}
		assertEquals(5, bloques);
		assertEquals("Números", ((Tema) lv.getAdapter().getItem(0)).getNombre());
		assertEquals("Medidas de centralización", ((Tema) lv.getAdapter().getItem(18)).getNombre());
	}
}
