package com.daltaria.ecivis.entity;

import java.util.List;

/**
 * Passo della prenotazione: la tabella e le colonne da leggere, l'entita', l'adapter e il listener della lista e i dati letti.
 */
public class Step
{
	private String id;
	private String descrizione;
	private String table;
	private String[] columns;
	private String where;
	private String[] whereArgs;
	private Class<?> entityClass;
	private Class<?> adapterClass;
	private Class<?> listenerClass;
	private List<?> dati;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getDescrizione()
	{
		return descrizione;
	}

	public void setDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}

	public String getTable()
	{
		return table;
	}

	public void setTable(String table)
	{
		this.table = table;
	}

	public String[] getColumns()
	{
		return columns;
	}

	public void setColumns(String[] columns)
	{
		this.columns = columns;
	}

	public String getWhere()
	{
		return where;
	}

	public void setWhere(String where)
	{
		this.where = where;
	}

	public String[] getWhereArgs()
	{
		return whereArgs;
	}

	public void setWhereArgs(String[] whereArgs)
	{
		this.whereArgs = whereArgs;
	}

	public Class<?> getEntityClass()
	{
		return entityClass;
	}

	public void setEntityClass(Class<?> entityClass)
	{
		this.entityClass = entityClass;
	}

	public Class<?> getAdapterClass()
	{
		return adapterClass;
	}

	public void setAdapterClass(Class<?> adapterClass)
	{
		this.adapterClass = adapterClass;
	}

	public Class<?> getListenerClass()
	{
		return listenerClass;
	}

	public void setListenerClass(Class<?> listenerClass)
	{
		this.listenerClass = listenerClass;
	}

	public List<?> getDati()
	{
		return dati;
	}

	public void setDati(List<?> dati)
	{
		this.dati = dati;
	}
}
