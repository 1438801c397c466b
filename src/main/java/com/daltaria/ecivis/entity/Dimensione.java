package com.daltaria.ecivis.entity;

/**
 * Raggruppamento del riepilogo (CIRCOLOSCUOLA, CLASSE, TURNO, FASCIA), scelto quando checked.
 */
public class Dimensione
{
	private String tipo;
	private String descrizione;
	private boolean checked;

	public String getTipo()
	{
		return tipo;
	}

	public void setTipo(String tipo)
	{
		this.tipo = tipo;
	}

	public String getDescrizione()
	{
		return descrizione;
	}

	public void setDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}
}
