/*
 * Points the shared tabbed page browser at the guide index page.
 */
package es.pririra.TM2ESO;

public class BrowserGuiaActivity extends BrowserGenericActivity {
	
	public String getIndice() {
		return "guia.xhtml";
	}
}
