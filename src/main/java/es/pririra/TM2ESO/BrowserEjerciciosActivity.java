/*
 * Points the shared tabbed page browser at the exercises index page.
 */
package es.pririra.TM2ESO;

public class BrowserEjerciciosActivity extends BrowserGenericActivity {
	
	public String getIndice() {
		return "ejercicios.xhtml";
	}
}
