package galnevo.data;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import galnevo.associations.Item;

/**
 * Classe CsvLoader
 * Permet de lire un fichier au format Csv
 */
public class CsvLoader implements TransactionsReader {

	private String m_name;
	private RandomAccessFile m_accessFile;
	private Hashtable m_itemsTable = new Hashtable();	
	private int m_nbTransactions = 0;
	private int m_nbItems = 0;

	/** 
	 * Contructeur
	 * 
	 * @param path le fichier a lire
	 * @throws IOException Erreur lors de la lecture du fichier
	 */
  public CsvLoader(String path) throws IOException {
    String tmp;

    m_accessFile = new RandomAccessFile(path, "r");
    m_name = new File(path).getName();
		
		// A completely empty file is rejected; a header-only file is accepted with zero
		// transactions.
		if ((tmp = m_accessFile.readLine()) == null) {
      m_accessFile.close();
      throw new java.io.IOException("Csv format invalide");
		}

    while ((tmp = m_accessFile.readLine()) != null) {
    	StringTokenizer line = new StringTokenizer(tmp, ";");
			// Lines with no tokens, including empty ones, count neither as transactions nor items.
			if (line.hasMoreTokens()) {
				line.nextToken();

      	while (line.hasMoreTokens()) {
					String tmps = line.nextToken();
					// The table only records distinct item values; the stored value is unused.
					if (!m_itemsTable.containsKey(tmps))
						m_itemsTable.put(tmps, "");
					// Counts every occurrence, duplicates included, so a row "t1;a;b;a" adds 3
					// here but only 2 distinct keys.
					m_nbItems++;
				}
				
				m_nbTransactions++;
				
      }
    }
 		goToFirstTransaction();
	}

	/**
	 * Renvoie la liste des attributs du fichier
	 * 
	 * @return Un tableau d'items contenant les noms des attributs
	 */
	public Item[] getAttributes () {
		// Hashtable key order is unspecified, so the order of the returned items can differ from
		// the file order.
		Enumeration e = m_itemsTable.keys();
		Vector vect = new Vector();
		while (e.hasMoreElements()) {
			// Items carry an empty attribute name because this format has no columns.
			vect.add(new Item ("", (String) e.nextElement()));
		}
		
		Object[] obj = vect.toArray();
		Item[] item = new Item[obj.length];
		for (int i = 0; i < obj.length; i++)
			item[i] = (Item) obj[i];
		
		return item;
	}

	/**
	 * Passe a la premiere transaction
	 * Permet de revenir au debut du fichier en cas de parcours
	 */
 	public void goToFirstTransaction () {
    try {
      m_accessFile.seek(0);
			// Skips the header line so the next read returns the first data row.
			m_accessFile.readLine();
    } catch (java.io.IOException e) {
			System.out.println("CvsLoader::goToFirstTransaction : " + e);
		}
	}

	/**
	 * Permet de savoir si il reste encore des transactions
	 * Recupere la prochaine transaction
	 * 
	 * @return Un tableau d'items contenant les commandes d'une transaction ou null si il ne reste rien a lire
	 */
	public Item[] nextTransaction () {
		String tmp = null;
	  try {
      tmp = m_accessFile.readLine();
    } catch (java.io.IOException e) {
			System.out.println("CvsLoader::nextTransaction : " + e);
		}
					
	  if (tmp == null)
			return null;
			 
		Vector vect = new Vector();
		StringTokenizer line = new StringTokenizer(tmp, ";");

		while (line.hasMoreTokens()) {
    	vect.add(new Item ("", line.nextToken()));
		}
		
		Object[] obj = vect.toArray();
		// An empty line is skipped, as the constructor does.
		if (obj.length == 0)
		    return nextTransaction();
		
		// Drops the leading field, so a row with only one field yields an empty array.
		Item[] t = new Item[obj.length-1];
		
		for (int i = 1; i < obj.length; i++)
			t[i-1] = (Item) obj[i];

		return t;
	}

	/**
	 * Renvoie le nombre d'attributs
	 * Le fichier Csv a un nombre d'attributs indeterminee, on renvoie donc 0
	 * 
	 * @return 0
	 */
	public int getNbAttributes() {
		return 0;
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
	 * Methode main de test
	 */
	public static void main(String args[]) {
		String path = "d:/toto.csv";
		TransactionsReader p = null;
		
		try {
			p = new CsvLoader(path);
		}
		catch(Exception e) {
  		System.out.println("TOTO" + e.toString());
  		return;
		}
		
		Item[] i;
		while ( (i=p.nextTransaction()) != null) {
			for (int k = 0; k < i.length; k++)
				System.out.print(i[k].toString() + ";");
			System.out.println();
		}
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
	 * Renvoie le nombre d'items lus dans l'ensemble des transactions
	 * 
	 * @return le nombre d'items
	 */
	public int getNbItems() {
		return m_nbItems;
	}

 /**
	* Renvoie le nombre d'items differents
	* 
	* @return le nombre d'items differents
	*/
  public int getNbItemsDiff()
  {
    return getAttributes().length;
  }
}
