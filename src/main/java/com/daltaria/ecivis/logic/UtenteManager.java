/*
 * Stores the logged-in user as the single row of the utente table. getUtente reads that row back
 * into a Utente, and saveUtente replaces it. The entity overload deletes the row when given null;
 * otherwise it unpacks the fields into the field-by-field overload, which builds ContentValues for
 * save. save clears the table before inserting, so saves through this class leave at most one row.
 */
package com.daltaria.ecivis.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltaria.ecivis.entity.Utente;

public class UtenteManager extends DatabaseManager {

	private String TABELLA = "utente";
	/**
	 * Column order matters: getUtente reads the cursor by these positions, skipping index 0 (_id).
	 */
	private String [] COLONNE = {"_id", "idutente", "username", "nome", "cognome", "email", "data_accesso", "data_prenotazione", "data_download", "data_upload"};
	
	public UtenteManager(Context context) {
		super(context);
	}
	
	/**
	 * Returns null when the table is empty or the read fails; if there are several rows, only the
	 * first is used.
	 */
	public Utente getUtente () {
		Utente utente = null;
		
		try {
			db = getReadableDatabase ();
			Cursor c = db.query(TABELLA, COLONNE, null, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				
				utente = new Utente ();
				utente.setIdutente(c.getInt(1));
				utente.setUsername(c.getString(2));
				utente.setNome(c.getString(3));
				utente.setCognome(c.getString(4));
				utente.setEmail(c.getString(5));
				utente.setData_accesso(c.getString(6));
				utente.setData_prenotazione(c.getString(7));
				utente.setData_download(c.getString(8));
				utente.setData_upload(c.getString(9));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace(System.out);
			utente = null;
		} finally {
			db.close();
		}
		
		return utente;
	}
	
	/**
	 * Returns 0 after deleting the user when given null, the new row id after a save, or -1 on any
	 * error.
	 */
	public long saveUtente (Utente utente) {
		long lastId = -1;
		
		try {
			if (utente == null) lastId = delete ();
			else {
				lastId = saveUtente(utente.getIdutente(), utente.getUsername(), utente.getNome(), utente.getCognome(), utente.getEmail(), utente.getData_accesso(), utente.getData_prenotazione(), utente.getData_download(), utente.getData_upload());
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			lastId = -1;
		} finally {
			db.close();
		}
		
		return lastId;
	}
	
	public long saveUtente (Integer idutente, String username, String nome, String cognome, String email, String data_accesso, String data_prenotazione, String data_download, String data_upload) {
		long lastId = -1;
		
		try {
			ContentValues cv = new ContentValues ();
			cv.put("idutente", idutente);
			cv.put("username", username);
			cv.put("nome", nome);
			cv.put("cognome", cognome);
			cv.put("email", email);
			cv.put("data_accesso", data_accesso);
			cv.put("data_prenotazione", data_prenotazione);
			cv.put("data_download", data_download);
			cv.put("data_upload", data_upload);
			
			lastId = save (cv);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			lastId = -1;
		} finally {
			db.close();
		}
		
		return lastId;
	}
	
	private long save (ContentValues cv) {
		long lastId = -1;
		
		try {
			db = getWritableDatabase();
			// The delete before the insert keeps a single current user; insert returns the new row
			// id, or -1 if it fails.
			db.delete(TABELLA, null, null);
			lastId = db.insert(TABELLA, null, cv);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			lastId = -1;
		} finally {
			db.close();
		}
		
		return lastId;
	}
	
	private long delete () {
		long lastId = -1;
		
		try {
			db = getWritableDatabase();
			db.delete(TABELLA, null, null);
			lastId = 0;
		} catch (Exception e) {
			e.printStackTrace(System.out);
			lastId = -1;
		} finally {
			db.close();
		}
		
		return lastId;
	}
}
