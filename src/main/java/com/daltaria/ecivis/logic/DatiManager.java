/*
 * Stores the booking data received as a tree of Connessione objects into local SQLite tables,
 * reads it back, and updates it after the user edits a class. saveDatiPrenotazione walks the tree
 * top-down, inserting each level with the row id of its parent, all inside one transaction. It
 * then writes SharedPreferences entries that preselect every level holding a single element. Other
 * methods clear the tables, map query rows onto entity objects by reflection, save edits to a
 * class and its pupils, and build the summary dimensions and grouped counts. Every public method
 * opens the inherited db connection itself and closes it in its finally block.
 */
package com.daltaria.ecivis.logic;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.Articolo;
import com.daltaria.ecivis.entity.ArticoloAlternativo;
import com.daltaria.ecivis.entity.CircoloScuola;
import com.daltaria.ecivis.entity.Classe;
import com.daltaria.ecivis.entity.Connessione;
import com.daltaria.ecivis.entity.Dimensione;
import com.daltaria.ecivis.entity.Fascia;
import com.daltaria.ecivis.entity.Riepilogo;
import com.daltaria.ecivis.entity.Step;
import com.daltaria.ecivis.entity.Ufficio;
import com.daltaria.ecivis.exception.MultipleConnessioneException;
import com.daltaria.ecivis.exception.NoDataException;
import com.daltaria.parser.DateParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The inherited db field is shared by all methods: each public method assigns it before use, and
 * the private save helpers use whatever connection saveDatiPrenotazione has opened, so they only
 * work while that transaction is active.
 */
public class DatiManager extends DatabaseManager {
	
	/**
	 * Context kept from the constructor; saveDatiPrenotazione uses it to open the private "PREFS"
	 * SharedPreferences.
	 */
	private Context activity;
	
	public DatiManager(Context context) {
		super(context);
		activity = context;
	}

	/*
	 * Salva i dati PRENOTAZIONE nelle tabelle:
	 * - connessione
	 * - ufficio
	 * - articolo
	 * - articoloalternativo
	 * - fascia
	 * - circoloscuola
	 * - classe
	 * - alunno
	 */
	public int saveDatiPrenotazione(List<Connessione> connessioni) {
		// Returns 0 on success, -2 when any level of the tree is empty, -3 on
		// MultipleConnessioneException and -1 on any other failure. On any non-zero result
		// setTransactionSuccessful is never reached, so endTransaction rolls back every row
		// inserted so far and nothing is partly saved.
		try {

			db = getWritableDatabase();
			// All inserts below run in this one transaction; the private save helpers rely on db
			// having been assigned here.
			db.beginTransaction();
			
			SharedPreferences mPreferences = activity.getSharedPreferences(
					"PREFS", Context.MODE_PRIVATE);
			// Meal-option setting passed to each saveAlunno call, where only "1" keeps the bianco
			// flag and only "4" keeps the dieta flag.
			String pastobianco=Ecivis.getPreference(mPreferences,"PASTOBIANCO");
			
			// Counters are totals over the whole tree, not per parent; they drive both the
			// empty-data check and the preselection of single-element levels.
			int countConnessioni = 0;
			int countUffici = 0;
			int countFasce = 0;
			int countCircoliScuole = 0;
			int countClassi = 0;
			int countAlunni = 0;

			long idconnessione;
			long idufficio;
			long idfascia;
			long idcircoloscuola;
			long idclasse;

			// Each def variable ends up holding the last element saved at its level; when that
			// level's count is 1 it is the only one, and that is the element stored in the
			// preferences.
			Connessione defConnessione = null;
			Ufficio defUfficio=null;
			Fascia defFascia=null;
			CircoloScuola defCircoloscuola=null;
			
			for (Connessione connessione : connessioni) {

				countConnessioni++;

				idconnessione = saveConnessione(connessione);

				// insert reports failure as -1; throwing here sends control to the generic catch,
				// which returns -1 and rolls everything back.
				if (idconnessione == -1) {
					throw new Exception();
				} else {
					// The object gets the local row id so that it can later be stored in the
					// preferences with its database identity.
					connessione.set_id((int) idconnessione);
					defConnessione = connessione;
				}

				List<Ufficio> uffici = connessione.getUffici();

				for (Ufficio ufficio : uffici) {

					countUffici++;

					// Children are linked to the local row id just returned by the insert, not to
					// the server-side idconnessione.
					ufficio.setIdconnessione((int) idconnessione);
					idufficio = saveUfficio(ufficio);

					if (idufficio == -1) {
						throw new Exception();
					} else {
						ufficio.set_id((int) idufficio);
						defUfficio = ufficio;
					}

					List<Articolo> articoli = ufficio.getArticoli();
					for (Articolo articolo : articoli) {
						// Articles and alternative articles are linked through the office's own
						// idufficio value, while fasce and pupils below use other keys, so queries
						// must join articles on idufficio rather than on _id.
						articolo.setIdufficio(ufficio.getIdufficio());
						long idarticolo = saveArticolo(articolo);
						if (idarticolo == -1)
							throw new Exception();
					}

					List<ArticoloAlternativo> articoliAlternativi = ufficio
							.getArticoliAlternativi();
					for (ArticoloAlternativo articoloAlternativo : articoliAlternativi) {
						articoloAlternativo.setIdufficio(ufficio
								.getIdufficio());
						long idarticolo = saveArticoloAlternativo(articoloAlternativo);
						if (idarticolo == -1)
							throw new Exception();
					}

					List<Fascia> fasce = ufficio.getFasce();

					for (Fascia fascia : fasce) {

						countFasce++;

						// Fasce reference the local ufficio row id, matching the join
						// d.idufficio=e._id used by the pupil queries.
						fascia.setIdufficio((int) idufficio);
						idfascia = saveFascia(fascia);

						if (idfascia == -1) {
							throw new Exception();
						} else {
							fascia.set_id((int) idfascia);
							defFascia = fascia;
						}

						List<CircoloScuola> circoliscuole = fascia
								.getCircoliScuole();

						for (CircoloScuola circoloscuola : circoliscuole) {

							countCircoliScuole++;

							// Each school row points to the local fascia row id, the key that
							// getRiepilogo and the pupil queries join on.
							circoloscuola.setIdfascia((int) idfascia);
							idcircoloscuola = saveCircoloScuola(circoloscuola);

							if (idcircoloscuola == -1) {
								throw new Exception();
							} else {
								circoloscuola
										.set_id((int) idcircoloscuola);
								defCircoloscuola = circoloscuola;
							}

							List<Classe> classi = circoloscuola.getClassi();

							for (Classe classe : classi) {

								countClassi++;

								// Pupils are then linked to the local classe row id, the key that
								// updateClasseAlunni and the summary join on.
								classe.setIdcircoloscuola((int) idcircoloscuola);
								idclasse = saveClasse(classe);

								if (idclasse == -1) {
									throw new Exception();
								}

								List<Alunno> alunni = classe.getAlunni();

								for (Alunno alunno : alunni) {

									// Pupils also carry the office's idufficio value directly,
									// next to their class link.
									alunno.setIdufficio(ufficio.getIdufficio());
									
									countAlunni++;

									alunno.setIdclasse((int) idclasse);
									// Every freshly imported pupil starts as not modified, so
									// getAlunniModificati returns none of them until
									// updateClasseAlunni marks them.
									alunno.setModificato("false");

									if (saveAlunno(alunno,pastobianco) == -1) {
										throw new Exception();
									}
								}
							}
						}

					}
				}
			}

			// A tree with, for example, connections and offices but no pupils at all yields -2 and
			// no saved rows, even though every insert succeeded.
			if (countConnessioni == 0 || countUffici == 0 || countFasce == 0
					|| countCircoliScuole == 0 || countClassi == 0
					|| countAlunni == 0) {
				throw new NoDataException();
			}

			/*
			 * Imposta lo step iniziale e minimo: ogni livello con un solo
			 * elemento viene preselezionato
			 */
			
			Ecivis.addPreference(mPreferences,"MINSTEP", "CONNESSIONE");
			// Each following block overwrites STEP and MINSTEP, so the deepest consecutive
			// single-element level wins: with 1 connection, 1 office and 3 fasce, the code stores
			// CONNESSIONE and UFFICIO and sets STEP and MINSTEP to FASCIA. The classe level is
			// never preselected.
			if (countConnessioni == 1) {
				Ecivis.addPreference(mPreferences,"CONNESSIONE", defConnessione);
				Ecivis.addPreference(mPreferences,"STEP", "UFFICIO");
				Ecivis.addPreference(mPreferences,"MINSTEP", "UFFICIO");
			}
			if (countUffici == 1) {
				Ecivis.addPreference(mPreferences,"UFFICIO", defUfficio);
				Ecivis.addPreference(mPreferences,"STEP", "FASCIA");
				Ecivis.addPreference(mPreferences,"MINSTEP", "FASCIA");
			}
			if (countFasce == 1) {
				Ecivis.addPreference(mPreferences,"FASCIA", defFascia);
				Ecivis.addPreference(mPreferences,"STEP", "CIRCOLOSCUOLA");
				Ecivis.addPreference(mPreferences,"MINSTEP", "CIRCOLOSCUOLA");
			}
			
			if (countCircoliScuole == 1) {
				Ecivis.addPreference(mPreferences,"CIRCOLOSCUOLA", defCircoloscuola);
				Ecivis.addPreference(mPreferences,"STEP", "CLASSE");
				Ecivis.addPreference(mPreferences,"MINSTEP", "CLASSE");
			}

			// Only reached when every insert succeeded and data exists at every level;
			// endTransaction in finally then commits.
			db.setTransactionSuccessful();

		} catch (NoDataException ex) {
			ex.printStackTrace();
			// The return value is computed here, but finally still runs first, rolling back and
			// closing the connection.
			return -2;
		} catch (MultipleConnessioneException ex) {
			ex.printStackTrace();
			return -3;
		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		} finally {
			// Runs on every path, so the connection is closed whether the transaction committed or
			// not.
			db.endTransaction();
			db.close();
		}
		
		return 0;
	}

	/*
	 * Cancella i dati UTENTE
	 */
	public int cleanDatiUtente() {
		// Returns 0 on success and -1 on failure, in which case the transaction is rolled back and
		// the table keeps its rows.
		try {

			db = getWritableDatabase();
			db.beginTransaction();

			db.execSQL("delete from utente");
			// Removing the table's sqlite_sequence entry makes AUTOINCREMENT ids restart from 1 on
			// the next insert.
			db.execSQL("delete from sqlite_sequence where name='utente'");

			
			db.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		} finally {
			db.endTransaction();
			db.close();
		}
		return 0;
	}

	/*
	 * Cancella i dati PRENOTAZIONE
	 */
	public int cleanDatiPrenotazione() {
		// Empties all eight booking tables and resets their id sequences in one transaction, so
		// either every table is cleared or none is; returns 0 or -1.
		try {

			db = getWritableDatabase();
			db.beginTransaction();

			db.execSQL("delete from connessione");
			db.execSQL("delete from sqlite_sequence where name='connessione'");
			db.execSQL("delete from ufficio");
			db.execSQL("delete from sqlite_sequence where name='ufficio'");
			db.execSQL("delete from fascia");
			db.execSQL("delete from sqlite_sequence where name='fascia'");
			db.execSQL("delete from circoloscuola");
			db.execSQL("delete from sqlite_sequence where name='circoloscuola'");
			db.execSQL("delete from classe");
			db.execSQL("delete from sqlite_sequence where name='classe'");
			db.execSQL("delete from alunno");
			db.execSQL("delete from sqlite_sequence where name='alunno'");
			db.execSQL("delete from articolo");
			db.execSQL("delete from sqlite_sequence where name='articolo'");
			db.execSQL("delete from articoloalternativo");
			db.execSQL("delete from sqlite_sequence where name='articoloalternativo'");

			db.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		} finally {
			db.endTransaction();
			db.close();
		}
		return 0;
	}

	/*
	 * Salva i dati CONNESSIONE nella tabella (connessione)
	 */
	private long saveConnessione(Connessione connessione) {
		// Each private save helper maps entity getters to column names and delegates to save; any
		// exception while building the values is turned into -1, which the caller treats as a
		// failed insert.
		try {
			ContentValues deviceValues = new ContentValues();
			deviceValues.put("idconnessione",
					connessione.getIdconnessione());
			deviceValues.put("descrconnessione",
					connessione.getDescrconnessione());
			return save("connessione", deviceValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/*
	 * Salva i dati UFFICIO nella tabella (ufficio)
	 */
	private long saveUfficio(Ufficio ufficio) {
		try {
			ContentValues deviceValues = new ContentValues();
			deviceValues.put("idufficio", ufficio.getIdufficio());
			deviceValues.put("descrufficio", ufficio.getDescrufficio());
			deviceValues.put("idconnessione",
					ufficio.getIdconnessione());
			return save("ufficio", deviceValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/*
	 * Salva i dati ARTICOLO nella tabella (articolo)
	 */
	private long saveArticolo(Articolo articolo) {
		try {
			ContentValues deviceValues = new ContentValues();
			deviceValues.put("idarticolo", articolo.getIdarticolo());
			deviceValues.put("descrarticolo",
					articolo.getDescrarticolo());
			// A null category is stored as "PN" so the column never receives null from this path.
			deviceValues.put("categoriaarticolo", articolo.getCategoriaarticolo()==null
					?"PN":articolo.getCategoriaarticolo());
			deviceValues.put("articolopb",
					articolo.getArticolopb());			
			deviceValues.put("idufficio", articolo.getIdufficio());
			return save("articolo", deviceValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/*
	 * Salva i dati ARTICOLO ALTERNATIVO nella tabella (articoloalternativo)
	 */
	private long saveArticoloAlternativo(
			ArticoloAlternativo articoloAlternativo) {
		try {
			ContentValues deviceValues = new ContentValues();
			deviceValues.put("idarticolo",
					articoloAlternativo.getIdarticolo());
			deviceValues.put("idarticoloalternativo",
					articoloAlternativo.getIdarticoloalternativo());
			deviceValues.put("tscuola", articoloAlternativo.getTscuola());			
			deviceValues.put("idufficio", articoloAlternativo.getIdufficio());
			return save("articoloalternativo",deviceValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/*
	 * Salva i dati FASCIA nella tabella (fascia)
	 */
	private long saveFascia(Fascia fascia) {
		try {
			ContentValues deviceValues = new ContentValues();
			deviceValues.put("idfascia", fascia.getIdfascia());
			deviceValues.put("descrfascia", fascia.getDescrfascia());
			deviceValues.put("idstato", fascia.getIdstato());
			deviceValues.put("descrstato", fascia.getDescrstato());
			deviceValues.put("idufficio", fascia.getIdufficio());
			return save("fascia", deviceValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/*
	 * Salva i dati CIRCOLOSCUOLA nella tabella (circoloscuola)
	 */
	private long saveCircoloScuola(CircoloScuola circoloscuola) {
		try {
			ContentValues deviceValues = new ContentValues();
			deviceValues.put("idcircolo", circoloscuola.getIdcircolo());
			deviceValues.put("descrcircolo",
					circoloscuola.getDescrcircolo());
			deviceValues.put("idscuola", circoloscuola.getIdscuola());
			deviceValues.put("descrscuola",
					circoloscuola.getDescrscuola());
			deviceValues.put("descrtscuola",
					circoloscuola.getDescrtscuola());
			deviceValues.put("email", circoloscuola.getEmail());
			deviceValues.put("idfascia", circoloscuola.getIdfascia());
			return save("circoloscuola", deviceValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/*
	 * Salva i dati CLASSE nella tabella (classe)
	 */
	private long saveClasse(Classe classe) {
		try {
			ContentValues deviceValues = new ContentValues();
			deviceValues.put("idclasse", classe.getIdclasse());
			deviceValues.put("descrclasse", classe.getDescrclasse());
			deviceValues.put("descrtclasse", classe.getDescrtclasse());
			deviceValues.put("totalunni", classe.getTotAlunni());
			deviceValues.put("totpresenti", classe.getTotPresenti());
			deviceValues.put("totattivi", classe.getTotAttivi());
			deviceValues.put("modificata",classe.getModificata());
			deviceValues.put("turno",classe.getTurno());
			deviceValues.put("idcircoloscuola",
					classe.getIdcircoloscuola());
			return save("classe", deviceValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/*
	 * Salva i dati ALUNNO nella tabella (alunno)
	 */
	private long saveAlunno(Alunno alunno,String pastobianco) {
		try {
			// Missing or empty flags are normalised to the string "false", because the queries
			// compare these columns with "true" as text.
			if(alunno.getPresente()==null || alunno.getPresente().isEmpty()) alunno.setPresente("false");
			if(alunno.getBianco()==null || alunno.getBianco().isEmpty()) alunno.setBianco("false");
			if(alunno.getArticolo()==null || alunno.getArticolo().isEmpty()) alunno.setArticolo("false");
			if(alunno.getModificato()==null || alunno.getModificato().isEmpty()) alunno.setModificato("false");
			if(alunno.getDieta()==null || alunno.getDieta().isEmpty()) alunno.setDieta("false");
			
			// Example: with pastobianco "4", a pupil arriving with bianco "true" and dieta "true"
			// is stored with bianco "false" and dieta "true". A null pastobianco makes equals
			// throw, so this returns -1 and the whole import rolls back.
			if(!pastobianco.equals("1")) alunno.setBianco("false");
			if(!pastobianco.equals("4")) alunno.setDieta("false");
			
			
			ContentValues deviceValues = new ContentValues();
			deviceValues.put("persona", alunno.getPersona());
			deviceValues.put("badge", alunno.getBadge());
			deviceValues.put("cognome", alunno.getCognome());
			deviceValues.put("nome", alunno.getNome());
			deviceValues.put("nasdata", alunno.getNasdata());
			deviceValues.put("presente", alunno.getPresente());
			deviceValues.put("bianco", alunno.getBianco());
			deviceValues.put("articolo", alunno.getArticolo());
			deviceValues.put("articoloori", alunno.getArticoloori());
			deviceValues.put("modificato", alunno.getModificato());
			deviceValues.put("dieta", alunno.getDieta());
			deviceValues.put("prenotabile", alunno.getPrenotabile());
			deviceValues.put("tscuola", alunno.getTscuola());
			// The save timestamp starts empty; updateClasseAlunni fills it when the pupil is
			// edited.
			deviceValues.put("data_salvataggio", "");
			deviceValues.put("idclasse", alunno.getIdclasse());
			deviceValues.put("idufficio", alunno.getIdufficio());
			return save("alunno",deviceValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/*
	 * Salva un record nella tabella
	 */
	private long save(String tabella, ContentValues values) {

		long id;
		try {
			// SQLiteDatabase.insert returns the new row id or -1 on error; exceptions are mapped
			// to -1 as well, so callers check for a single failure value.
			id = db.insert(tabella, null, values);
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
			id = -1;
		}
		return id;
	}
	
	public List<?> getDatiLista(Step step) {
		// Reads rows using the table, columns, filter and target class carried by the Step.
		return getDatiLista(step.getTable(),step.getColumns(),step.getWhere(),step.getWhereArgs(),step.getEntityClass());
	}

	public List<?> getDatiLista(String tabella, String[] columns, Class mapClass) {
		// Unfiltered form of the full query: the where clause and its arguments are null.
		return getDatiLista(tabella,columns,null,null,mapClass);
	}
	
	/*
	 * Legge i dati dalla tabella passata con le colonne indicate
	 */
	public List<?> getDatiLista(String tabella, String[] columns, String where, String[] whereArgs, Class mapClass) {

		// Stays null when the query returns no rows, so callers get null rather than an empty list
		// for no data. An exception ends the loop, and whatever has been built up to that point is
		// returned.
		List<Object> lista = null;
		Cursor c = null;

		try {

			db = getReadableDatabase();

			// Columns are read back by position j, so the order of columns decides which cursor
			// value fills which field.
			c = db.query(tabella, columns,where, whereArgs, null, null, null);

			if (c != null) {
				if (c.getCount() > 0) {
					lista = new ArrayList<>();
					for (int i = 0; i < c.getCount(); i++) {

						c.moveToPosition(i);

						// mapClass needs an accessible no-argument constructor; getDeclaredField
						// below finds only fields declared on that class itself.
						Object obj = mapClass.newInstance();
						
						for (int j = 0; j <= columns.length - 1; j++) {

							// Per le colonne con alias si usa il nome dopo " as "
							String colonna = columns[j];
					        // Example: for "count(a.articolo) as qta", lastIndexOf finds " as ",
					        // and the substring from that index plus 4 yields "qta" as the field
					        // name. A column without an alias must match a field name as written.
					        int j_ = colonna.lastIndexOf(" as ");
					        if(j_==-1) j_ = colonna.lastIndexOf(" AS ");
					        if(j_!=-1){
					        	colonna=colonna.substring(j_+" as ".length(),colonna.length());
					        }

					        Field field=obj.getClass().getDeclaredField(colonna);
					        if(field!=null){
						        String tipobj = field.getType().getName();
						        field.setAccessible(true);
						        // Only String and Integer fields are filled; fields of any other
						        // type keep their default value.
						        if (tipobj.equals("java.lang.String"))
						        	field.set(obj, c.getString(j));
						        else 
						        	if (tipobj.equals("java.lang.Integer"))
						        		field.set(obj, c.getInt(j));
						        
						        field.setAccessible(false);
						    }
						}
						
						lista.add(obj);

					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The cursor and connection are released even when mapping fails part way.
			if (c != null) c.close();
			db.close();
		}
		return lista;
	}
	
	public int updateClasseAlunni(Classe classe, ArrayList<Alunno> alunni) {
		
		// Returns 0 when the class row and every pupil row were updated, -1 otherwise; a single
		// pupil id that matches no row rolls back the class update as well.
		try {
			db = getWritableDatabase();
			db.beginTransaction();

			ContentValues deviceValues = new ContentValues();
			deviceValues.put("modificata", classe.getModificata());
			deviceValues.put("totpresenti", classe.getTotPresenti());
					
			// Rows are matched on the local _id, so the Classe and Alunno objects must come from
			// rows read from these tables.
			int update=db.update("classe",deviceValues,"_id=?",
					new String[] { String.valueOf(classe.get_id()) });
			
			if (update <= 0) {
				throw new Exception();
			}
			
			// One 14-digit timestamp is computed once and shared by every pupil saved in this
			// call.
			String data_salvataggio=DateParser.dateToString(new Date(),"yyyyMMddHHmmss");
			
			for (Alunno alunno : alunni) {
				
				String presente="false";
				// Any value other than exactly "true" is saved as "false"; a null presente or
				// bianco makes equals throw, which yields -1 and a rollback.
				if(alunno.getPresente().equals("true")) presente="true";
				String bianco="false";
				if(alunno.getBianco().equals("true")) bianco="true";
				String articolo=alunno.getArticolo();
				
				ContentValues deviceValues2 = new ContentValues();
				deviceValues2.put("presente", presente);
				deviceValues2.put("bianco", bianco);
				deviceValues2.put("articolo", articolo);
				// Marking the row modified is what makes getAlunniModificati pick it up later.
				deviceValues2.put("modificato", "true");
				deviceValues2.put("data_salvataggio", data_salvataggio);
				
				update=db.update("alunno",deviceValues2,"_id=?",
						new String[] { String.valueOf(alunno.get_id()) } );
			
				
				if (update <= 0) {
					throw new Exception();
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		} finally {
			db.endTransaction();
			db.close();
		}
		return 0;
		
	}
	
	public ArrayList<Dimensione> getDimensioni(){

		// Offers a dimension for each of four levels only when its query returns rows; a
		// connection or query failure leaves the list with whatever was added before it.
		ArrayList<Dimensione> dimensioni = new ArrayList<Dimensione>();

		try {
			db = super.getReadableDatabase();

			String queryFascia = "select a.idfascia from fascia a";
			String queryScuola = "select a.idscuola from circoloscuola a";
			String queryClasse = "select a.idclasse from classe a";
			String queryTurno = "select distinct a.turno from classe a";
			// Dimensions are added in the order circolo/scuola, classe, turno, fascia, and
			// getRiepilogo builds its GROUP BY in list order; only circolo/scuola starts checked.
			Cursor c = db.rawQuery(queryScuola, null);
			if (c != null && c.getCount() > 0){
				Dimensione dim = new Dimensione();
				dim.setTipo("CIRCOLOSCUOLA");
				dim.setDescrizione("Circolo e scuola");
				dim.setChecked(true);
				dimensioni.add(dim);
			}
			c.close();
			
			c = db.rawQuery(queryClasse, null);
			if (c != null && c.getCount() > 0){
				Dimensione dim = new Dimensione();
				dim.setTipo("CLASSE");
				dim.setDescrizione("Classe");
				dim.setChecked(false);
				dimensioni.add(dim);
			}
			c.close();
			
			c = db.rawQuery(queryTurno, null);
			if (c != null && c.getCount() > 0){
				Dimensione dim = new Dimensione();
				dim.setTipo("TURNO");
				dim.setDescrizione("Turno classe");
				dim.setChecked(false);
				dimensioni.add(dim);
			}
			c.close();
			
			c = db.rawQuery(queryFascia, null);
			if (c != null && c.getCount() > 0){
				Dimensione dim = new Dimensione();
				dim.setTipo("FASCIA");
				dim.setDescrizione("Fascia oraria");
				dim.setChecked(false);
				dimensioni.add(dim);
			}
			c.close();

		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		} finally {
			db.close();
		}
		
		return dimensioni;
	}
	
	public ArrayList<Riepilogo> getRiepilogo(ArrayList<Dimensione> dimensioni){

		ArrayList<Riepilogo> recap = new ArrayList<Riepilogo>();

		try {
			db = super.getReadableDatabase();

			// Counts present pupils per article, with left joins so pupils keep a row even when a
			// parent or article is missing. A pupil whose articolo is "false" matches no article
			// and gets a null description.
			String query = "select d.descrfascia, c.descrcircolo, c.descrscuola, b.descrclasse, b.turno, e.descrarticolo, count(a.articolo) from alunno a left join classe b on a.idclasse=b._id left join circoloscuola c on b.idcircoloscuola=c._id left join fascia d on c.idfascia=d._id left join articolo e on a.articolo=e.idarticolo where a.presente='true' ";
			
			// Scans for at least one checked dimension; when none is checked, grouping falls back
			// to article only.
			boolean checkDimensione = false;
			for(Dimensione dimensione: dimensioni){
				if(dimensione.isChecked()){
					checkDimensione = true;
					break;
				}
			}
			
			// Example: with CLASSE and FASCIA checked in that list order, the clause becomes
			// "group by b.idclasse, d.idfascia, a.articolo ". a.articolo is always the last key,
			// so each row is one article within one combination of the chosen dimensions.
			String group = "group by ";
			if(checkDimensione){
				for(int i = 0; i < dimensioni.size(); i++){
					Dimensione dimensione = dimensioni.get(i);
					if(dimensione.isChecked()){
						if(dimensione.getTipo().equals("FASCIA"))
							group += "d.idfascia, ";
						else if(dimensione.getTipo().equals("CIRCOLOSCUOLA"))
							group += "c.idscuola, ";
						else if(dimensione.getTipo().equals("CLASSE"))
							group += "b.idclasse, ";
						else if(dimensione.getTipo().equals("TURNO"))
							group += "b.turno, ";
					}
				}
			}
			
			group += "a.articolo ";
			query += group;
			// Descriptive columns that are not grouping keys take their values from one row of
			// each group, as SQLite does for bare columns.
			query += "order by c.idcircolo, c.idscuola, b.idclasse, d.idfascia, b.turno";
			
			Cursor c = db.rawQuery(query, null);
			
			if (c != null) {
				while(c.moveToNext()){
					String fascia = c.getString(0);
					String circolo = c.getString(1);
					String scuola = c.getString(2);
					String classe = c.getString(3);
					// Column positions 0 to 6 follow the select list, with position 6 holding the
					// count.
					Integer turno = c.getInt(4);
					String articolo = c.getString(5);
					Integer qta = c.getInt(6);
					
					Riepilogo riepilogo = new Riepilogo();
					riepilogo.setFascia(fascia);
					riepilogo.setCircolo(circolo);
					riepilogo.setScuola(scuola);
					riepilogo.setClasse(classe);
					riepilogo.setTurno(turno);
					riepilogo.setArticolo(articolo);
					riepilogo.setQta(qta);
					recap.add(riepilogo);
				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
		return recap;
	}
	
	/*
	 * Legge tutti gli alunni modificati e prenotabili
	 */
	public List<Alunno> getAlunniModificati() {
		
		// Returns null when an exception occurs, and an empty list when there are no matching
		// pupils.
		Cursor c = null;
		try {
			db = getReadableDatabase();
			// Joins from each pupil up through classe, school, fascia, office and connection by
			// local row ids to collect the external ids. Only pupils flagged both modificato and
			// prenotabile as "true" are kept, and they are ordered from connection down to class
			// and shift.
			String query = "select a.persona, a.badge, a.presente, a.bianco, a.articolo, a.articoloori, a.modificato, b.idclasse, b.turno, c.idscuola, c.idcircolo, d.idfascia, e.idufficio, f.idconnessione from alunno a left join classe b on a.idclasse=b._id left join circoloscuola c on b.idcircoloscuola=c._id left join fascia d on c.idfascia=d._id left join ufficio e on d.idufficio=e._id left join connessione f on e.idconnessione=f._id where a.modificato=\"true\" and a.prenotabile=\"true\" order by f.idconnessione, e.idufficio, d.idfascia, c.idcircolo, c.idscuola, b.idclasse, b.turno";
			c = db.rawQuery(query,null);
			
			List<Alunno> alunni;
			
			if (c != null) {
				alunni = new ArrayList<>();
				if (c.getCount() > 0) {
					for (int i = 0; i < c.getCount(); i++) {

						c.moveToPosition(i);
	
						Alunno alunno = new Alunno();

						alunno.setPersona(c.getInt(0));
						alunno.setBadge(c.getString(1));
						alunno.setPresente(c.getString(2));
						alunno.setBianco(c.getString(3));
						alunno.setArticolo(c.getString(4));
						alunno.setArticoloori(c.getString(5));
						alunno.setModificato(c.getString(6));
						alunno.setIdclasse(c.getInt(7));
						alunno.setTurno(c.getInt(8));
						alunno.setIdscuola(c.getInt(9));
						alunno.setIdcircolo(c.getInt(10));
						// idfascia and idufficio are read as strings, while the other ids are read
						// as ints.
						alunno.setIdfascia(c.getString(11));
						alunno.setIdufficio(c.getString(12));
						alunno.setIdconnessione(c.getInt(13));

						// Pupils with no chosen article carry "false"; it is turned into an empty
						// string here. A null articolo makes equals throw, and the method returns
						// null.
						if(alunno.getArticolo().equals("false")){
							alunno.setArticolo("");
						}
						
						alunni.add(alunno);
						
					}
				}
			}
			else return null;
			return alunni;
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			
			return null;
		} 
		finally {
			 if (c != null) c.close();
			 db.close();
		}
	}
	
	/*
	 * Legge tutti gli alunni modificati e prenotabili per un certo ufficio
	 */
	public List<Alunno> getAlunniModificatiByUfficio(Integer _id) {

		// A null id returns null at once, without opening the database.
		if(_id==null) return null;
		Cursor c = null;
		try {
			db = getReadableDatabase();
			// The filter is on e._id, the local office row id, not idufficio; since _id is an
			// Integer, only a number is concatenated into the SQL.
			String query = "select a.persona, a.badge, a.presente, a.bianco, a.articolo, a.articoloori, a.modificato, b.idclasse, b.turno, c.idscuola, c.idcircolo, d.idfascia, e.idufficio, f.idconnessione from alunno a left join classe b on a.idclasse=b._id left join circoloscuola c on b.idcircoloscuola=c._id left join fascia d on c.idfascia=d._id left join ufficio e on d.idufficio=e._id left join connessione f on e.idconnessione=f._id where a.modificato=\"true\" and a.prenotabile=\"true\" and e._id=" + _id.toString() + " order by f.idconnessione, e.idufficio, d.idfascia, c.idcircolo, c.idscuola, b.idclasse, b.turno";
			c = db.rawQuery(query,null);
			
			List<Alunno> alunni;
			
			if (c != null) {
				alunni = new ArrayList<>();
				if (c.getCount() > 0) {
					for (int i = 0; i < c.getCount(); i++) {

						c.moveToPosition(i);
	
						Alunno alunno = new Alunno();

						alunno.setPersona(c.getInt(0));
						alunno.setBadge(c.getString(1));
						alunno.setPresente(c.getString(2));
						alunno.setBianco(c.getString(3));
						alunno.setArticolo(c.getString(4));
						alunno.setArticoloori(c.getString(5));
						alunno.setModificato(c.getString(6));
						alunno.setIdclasse(c.getInt(7));
						alunno.setTurno(c.getInt(8));
						alunno.setIdscuola(c.getInt(9));
						alunno.setIdcircolo(c.getInt(10));
						alunno.setIdfascia(c.getString(11));
						alunno.setIdufficio(c.getString(12));
						alunno.setIdconnessione(c.getInt(13));

						// Same conversion as getAlunniModificati: "false" becomes an empty article
						// for pupils with no chosen item.
						if(alunno.getArticolo().equals("false")){
							alunno.setArticolo("");
						}
						
						alunni.add(alunno);
						
					}
				}
			}
			else return null;
			return alunni;
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			
			return null;
		} 
		finally {
			 if (c != null) c.close();
			 db.close();
		}
	}
}
