/*
 * Points the shared tabbed page browser at the problems index page.
 */
package es.pririra.TM2ESO;

public class BrowserProblemasActivity extends BrowserGenericActivity {
	
	public String getIndice() {
		return "problemas.xhtml";
	}
}
