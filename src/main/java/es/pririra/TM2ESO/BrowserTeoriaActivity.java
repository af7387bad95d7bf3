/*
 * Points the shared tabbed page browser at the theory index page.
 */
package es.pririra.TM2ESO;

public class BrowserTeoriaActivity  extends BrowserGenericActivity {
	
	public String getIndice() {
		return "teoria.xhtml";
	}
}
