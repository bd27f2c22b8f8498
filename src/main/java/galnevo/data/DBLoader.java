package galnevo.data;

import java.sql.SQLException;
import java.util.Vector;

import galnevo.associations.Item;
import galnevo.db.Database;

/**
 * Classe DBLoader
 * Permet la lecture d'une base de donnee
 */
public class DBLoader implements TransactionsReader {

	private final Vector m_itemsVector = new Vector();
	private Database m_db;
	private String m_table;
	private Vector m_attributesVector;
	private String m_name;
	private int m_nbAttributes = 0;
	private int m_nbTransactions = 0;
	private String m_query;

	/** 
	 * Contructeur
	 * 
	 * @param d la base de donnee a lire
	 * @param query la requete sql
	 * @param name le nom de la relation
	 * @throws SQLException Erreur lors de la lecture de la base de donnee
	 */
  public DBLoader(Database d, String query, String name) throws SQLException {
  	m_db = d;
  	m_query = query;
		// Runs the query once to read column metadata and count rows; the cursor is left at the
		// end afterwards.
		m_db.executeSQLQuery(m_query);
	
		// Creation du Vector des attributs (sous la forme colonne<table)
		m_attributesVector = new Vector();

		int i = 0;
		while (i < m_db.getResultSetMetaData().getColumnCount()) {
			String tmps = m_db.getResultSetMetaData().getColumnName(i+1) + "<" + m_db.getResultSetMetaData().getTableName(i+1);
			m_attributesVector.add(tmps);

			i++;
		}
		
		// On calcule le nombre de transactions
		while (m_db.getResultSet().next())
			m_nbTransactions++;

		m_nbAttributes = m_attributesVector.size();
		m_name = name;
		
		// On cree la liste des items
		for (i = 0; i < m_attributesVector.size(); i++) {
			String[] tmp = getAttributeTable((String) m_attributesVector.get(i));
			// Each distinct query replaces the Database's current result set, which is why the
			// main query is run again at the end.
			m_db.executeSQLQuery("SELECT DISTINCT(`" + tmp[0].replace("`", "``") + "`) FROM `" + tmp[1].replace("`", "``") + "`");
			while (m_db.getResultSet().next())
				m_itemsVector.addElement(new Item((String) m_attributesVector.get(i), m_db.getResultSet().getString(1)));	
		}
		
		// Leaves a fresh cursor before the first row for nextTransaction.
		m_db.executeSQLQuery(m_query);
	}

	public static String[] getAttributeTable(String attr)
	{
	  String[] res = new String[2];
	  res[0] = attr.substring(0, attr.lastIndexOf('<')); 	
	  res[1] = attr.substring(attr.lastIndexOf('<') + 1); 	
	  return res;
  }





	/**
	 * Renvoie la liste des attributs du fichier
	 * 
	 * @return Un tableau d'items contenant les noms des attributs
	 */
	public Item[] getAttributes () {
	
		Object[] tmp = m_itemsVector.toArray();
		Item[] ar = new Item[tmp.length];
		
		for (int i = 0; i < tmp.length; i++)
			ar[i] = (Item) tmp[i];
		
		return ar;
	}

	/**
	 * Passe a la premiere transaction
	 */
 	public void goToFirstTransaction () {
 		// Re-runs the query rather than scrolling, so it works with forward-only statements but
 		// sees any rows changed since.
 		m_db.executeSQLQueryNoEx(m_query);
	}

	/**
	 * Permet de savoir si il reste encore des transactions
	 * Recupere la prochaine transaction
	 * 
	 * @return Un tableau d'items contenant les commandes d'une transaction ou null si il ne reste rien a lire
	 */
	public Item[] nextTransaction () {
	
		// On an SQLException the partly filled array is returned, with nulls after the failing
		// column.
		Item[] tmp = new Item[m_nbAttributes];
 		
		try {
			if (!m_db.getResultSet().next())
		  	return null;
				
 			for (int i = 0; i < m_nbAttributes; i++)
   			tmp[i] = new Item((String) m_attributesVector.get(i), m_db.getResultSet().getString(i+1));
		}
		catch (SQLException sqle) {
			System.out.println("DBLoader::nextTransaction : " + sqle);
		}
		
		return tmp;
	}

	/**
	 * Renvoie le nombre d'attributs
	 * 
	 * @return le nombre d'attributs
	 */
	public int getNbAttributes() {
		return m_nbAttributes;
  }

	/**
	 * Renvoie le nom de l'association
	 * 
	 * @return Le nom de l'association
	 */
	public String getRelationName() {
		return m_name;
	}

	/**
	 * Renvoie le nombre de transactions
	 * 
	 * @return le nombre de transactions
	 */
	public int getNbTransactions() {
		 return m_nbTransactions;
	}

	/**
	 * Renvoie le nombre d'items (Nb trans * Nb attributs)
	 * 
	 * @return le nombre d'items
	 */
	public int getNbItems() {
		 return getNbTransactions()*getNbAttributes();
	}

	/**
	 * Renvoie le nombre d'items differents
	 * 
	 * @return le nombre d'items differents
	 */
	public int getNbItemsDiff() {
		return getAttributes().length;
	}
	
	/**
	 * Renvoie la query associee
	 * 
	 * @return la requete sql
	 */	
	public String getSQLQuery() {
		return m_query;
	}
}
