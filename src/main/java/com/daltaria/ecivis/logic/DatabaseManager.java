/*
 * Owns the app's local SQLite database and builds its schema by hand rather than through the
 * helper callbacks. On construction it probes the alunno table for its idufficio column. If the
 * probe fails, it drops and recreates every table and seeds sistema with the app version.
 * Subclasses share the protected db handle, which each method reopens and closes in its own
 * finally block, so no connection stays open between calls.
 */
package com.daltaria.ecivis.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.logger.Logger;

public class DatabaseManager extends SQLiteOpenHelper {

	/**
	 * Kept at 1, so onUpgrade is never triggered; schema changes are detected by the column probe
	 * in checkDB instead.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "ecivissolutionDB";
	
	/**
	 * Shared with subclasses; every method reassigns it and closes it after use, so it must not be
	 * held across calls.
	 */
	protected SQLiteDatabase db = null;
	
	public DatabaseManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		
		// Runs on every construction; a missing table or a missing idufficio column both make
		// checkDB return false and trigger a full rebuild that erases existing rows.
		if (!this.checkDB()) this.createDB();
	}

	/**
	 * Left empty because the tables are created in createDB, called from the constructor.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	private void createDB() {
		ContentValues values;
		
		try {
			Logger.log("CREO IL DATABASE");
			// Each table is dropped before it is created, so a rebuild also clears any data left
			// from an older schema.
			db = super.getWritableDatabase();
			
			//SISTEMA
			db.execSQL("drop table if exists sistema");
			db.execSQL("create table sistema (_id integer primary key autoincrement," +
					"chiave text not null,valore text not null)");
			values = new ContentValues();
			values.put("chiave", "VERSIONE");
			values.put("valore", Ecivis.VERSIONE);
			// Records the running app version as the only sistema row, under the key VERSIONE.
			db.insert("sistema", null, values);
			
			//UTENTE
			db.execSQL("drop table if exists utente");
			db.execSQL("create table utente (_id integer primary key autoincrement," +
					"idutente integer not null, " +
					"username text not null," +
					"nome text not null," +
					"cognome text not null," +
					"email text," +
					"data_accesso text," + 
					"data_prenotazione text," +
					"data_download text," +
					"data_upload text)");
			
			//CONNESSIONE
			db.execSQL("drop table if exists connessione");
			db.execSQL("create table connessione (_id integer primary key autoincrement," +
					"idconnessione integer not null, " +
					"descrconnessione text not null)");
			
			//UFFICIO
			db.execSQL("drop table if exists ufficio");
			db.execSQL("create table ufficio (_id integer primary key autoincrement," +
					"idufficio text not null, " +
					"descrufficio text not null," +
					"idconnessione integer not null)");
			
			//FASCIA
			db.execSQL("drop table if exists fascia");
			db.execSQL("create table fascia (_id integer primary key autoincrement," +
					"idfascia text not null, " +
					"descrfascia text not null," +
					"idstato text not null," +
					"descrstato text not null," +
					"idufficio integer not null)");
			
			//CIRCOLOSCUOLA
			db.execSQL("drop table if exists circoloscuola");
			db.execSQL("create table circoloscuola (_id integer primary key autoincrement," +
					"idcircolo integer not null, " +
					"descrcircolo text not null," +
					"idscuola integer not null," +
					"descrscuola text not null," +
					"descrtscuola text not null, " +
					"email text," +
					"idfascia integer not null)");
			
			//CLASSE
			db.execSQL("drop table if exists classe");
			db.execSQL("create table classe (_id integer primary key autoincrement," +
					"idclasse integer not null, " +
					"descrclasse text not null," +
					"descrtclasse text not null, " +
					"totalunni integer not null," +
					"totpresenti integer not null," +
					"totattivi integer not null," +
					"modificata integer not null," +
					"turno integer not null," +
					"idcircoloscuola integer not null)");
			
			//ALUNNO
			db.execSQL("drop table if exists alunno");
			db.execSQL("create table alunno (_id integer primary key autoincrement," +
					"persona integer not null," + 
					"badge text, " +
					"cognome text not null, " +
					"nome text not null," +
					"nasdata text not null," +
					"presente integer not null," +
					"bianco integer not null," +
					"articolo text not null," +
					"articoloori text not null," +
					"modificato integer not null," +
					"dieta text not null," +
					"prenotabile text not null," +
					"tscuola text," +
					"data_salvataggio text," +
					"idclasse integer not null," +
					"idufficio text not null)");
			
			//ARTICOLO
			db.execSQL("drop table if exists articolo");
			db.execSQL("create table articolo (_id integer primary key autoincrement," +
					"idarticolo text not null, " +
					"descrarticolo text not null," +
					"categoriaarticolo text not null," +
					"articolopb text not null," +
					"idufficio text not null)");
			
			//ARTICOLOALTERNATIVO
			db.execSQL("drop table if exists articoloalternativo");
			db.execSQL("create table articoloalternativo (_id integer primary key autoincrement," +
					"idarticolo text not null, " +
					"idarticoloalternativo text not null, " +
					"tscuola text," +
					"idufficio text not null)");
		} catch (SQLiteException e) {
			// A failure is only printed, so the constructor completes even if some tables were not
			// created.
			e.printStackTrace(System.out);
		} finally {
			db.close ();
		}
	}
	
	/**
	 * Drops the sistema table and returns true, or false if SQLite raises an error. Because
	 * checkDB probes only alunno, a later construction does not recreate sistema.
	 */
	public boolean dropSistema() {
		try {
			Logger.log("ELIMINO LA TABELLA SISTEMA");
			db = super.getWritableDatabase();
			db.execSQL("drop table if exists sistema");
		} catch (SQLiteException e) {
			return false;
		} finally {
			db.close ();
		}
		
		return true;
	}
	
	/**
	 * Returns true only if the database opens and the query on alunno.idufficio runs; the cursor
	 * is closed at once since only success matters.
	 */
	private boolean checkDB() {
		try {
			db = super.getReadableDatabase();
			if (db != null) {
				String sql = "select idufficio from alunno limit 1";
				db.rawQuery(sql, null).close();
			}
		} catch (SQLiteException e) {
			return false;
		} finally {
			db.close ();
		}
		
		return true;
	}
}
