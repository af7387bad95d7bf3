package es.pririra.TM2ESO;

import java.io.Serializable;

/**
 * Un tema de la lista, o la cabecera de un bloque de temas. Se pasa serializado a
 * ContenidosActivity.
 */
public class Tema implements Serializable {

	/**
	 * Fixed so that a Tema written into an intent extra is read back by this same class.
	 */
	private static final long serialVersionUID = 1L;

	private String nombre;
	private String identificador;
	private boolean bloque;
	private boolean abierto = false;
	private String rootDir = null;

	public Tema(String nombre, String identificador, boolean bloque) {
		this.nombre = nombre;
		this.identificador = identificador;
		this.bloque = bloque;
	}

	public String getNombre() {
		return nombre;
	}

	public String getIdentificador() {
		return identificador;
	}

	public boolean isBloque() {
		return bloque;
	}

	public boolean isAbierto() {
		return abierto;
	}

	public void setAbierto(boolean abierto) {
		this.abierto = abierto;
	}

	public String getRootDir() {
		return rootDir;
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}
}
