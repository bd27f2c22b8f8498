package galnevo.data;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

import galnevo.associations.Item;

/**
 * Classe ArffLoader
 * Permet de lire un fichier au format Arff
 */
public class ArffLoader implements TransactionsReader {

	private final Vector m_itemsVector = new Vector();
	private String m_name;
	private RandomAccessFile m_accessFile;
	private final Vector m_corresp = new Vector();
	private int m_nbAttributes = 0;
	private int m_nbTransactions = 0;
	private long m_dataPos = 0;

	/** 
	 * Contructeur
	 * 
	 * @param path le fichier a lire
	 * @throws IOException Erreur lors de la lecture du fichier
	 */
  public ArffLoader(String path) throws IOException {
    String tmp;
    int flagR = 0;
		int flagA = 0;
		int flagD = 0;
		String elem;

		m_nbAttributes = 0;
		m_dataPos = 0;

    m_accessFile = new RandomAccessFile(path, "r");

    while ((tmp = m_accessFile.readLine()) != null) {
      // Braces and commas are delimiters, so "@attribute color {red,green}" yields the tokens
      // color, red and green.
      StringTokenizer tt = new StringTokenizer(tmp, " {},\t");
      if (tt.hasMoreTokens()) {
        elem = tt.nextToken ();
        if (elem.equalsIgnoreCase("@relation")) {
          flagR = 1;
          m_name = tt.nextToken ();
        }
        else if (elem.equalsIgnoreCase("@attribute")) {
          flagA = 1;
						  	
					// Each following token is a nominal value; an attribute declared with a type
					// word instead of a brace list gets that word stored as its single value.
					String attrName = tt.nextToken();
					
			  	while (tt.hasMoreTokens()) {
						m_itemsVector.addElement(new Item(attrName, tt.nextToken()));
					}
					// On ajoute un element vide dans les items pour creer la colonne (inconnu)
					m_itemsVector.addElement(new Item(attrName, "?"));


					// Ajout de l'attribut a la correspondance
					m_corresp.add(m_nbAttributes, attrName);
					m_nbAttributes++;
        }
        else if (elem.equalsIgnoreCase("@data")) {
         flagD = 1;
         // Saved before counting rows, because calculNbTransactions reads to the end of the file
         // and seeks back here.
         m_dataPos = m_accessFile.getFilePointer();

         // L'arff ne respecte pas la norme, il n'y a pas de @relation ou pas d'@attribute
         if ((flagR == 0) || (flagA == 0)) {
           m_accessFile.close();
           throw new java.io.IOException("Arff format invalide");
         }

         calculNbTransactions();
         return;
        }
      }
    }

  	// Pas de @data dans l'arff
		m_accessFile.close();
		throw new java.io.IOException("Arff format invalide");
	}

	/**
	 * Renvoie la liste des attributs du fichier
	 * 
	 * @return Un tableau d'items contenant les noms des attributs
	 */
	public Item[] getAttributes () {
		Object[] tmp = m_itemsVector.toArray();
		
		Item[] item = new Item[tmp.length];
		for (int i = 0; i < tmp.length; i++)
			item[i] = (Item) tmp[i];
		
		return item;
	}

	/**
	 * Passe a la premiere transaction
	 * Permet de revenir au debut du fichier en cas de parcours
	 */
 	public void goToFirstTransaction () {
    try {
      m_accessFile.seek(m_dataPos);
    } catch (java.io.IOException e) {
			System.out.println("ArffLoader::goToFirstTransaction : " + e);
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
      // On a read error tmp stays null, so the error looks the same as the end of the data.
      tmp = m_accessFile.readLine();
    } catch (java.io.IOException e) {
			System.out.println("ArffLoader::nextTransaction : " + e);
		}
					
	  if (tmp == null)
			return null;
				
		//Ligne vide ou simple commentaire dans l'arff
		if ((tmp.trim().equals("")) || (tmp.charAt(0) == '%'))
			return nextTransaction();
			 

		Item[] t = new Item[m_nbAttributes];
		StringTokenizer line = new StringTokenizer(tmp, ", \t");

		// A row with fewer fields than attributes leaves the trailing slots null; extra fields are
		// ignored.
		for (int i = 0; i < m_nbAttributes; i++) {
		  if (line.hasMoreTokens()) {
		    t[i] = new Item((String) m_corresp.get(i), line.nextToken ());
			}
		}

		return t;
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
	 * Methode main de test
	 */
	public static void main(String args[]) {
		TransactionsReader p = null;
		
		try {
			p = new ArffLoader("d:/toto.arff");
		}
		catch(Exception e) {
			System.out.println(e.toString());
			return;
		}
		
		Item[] i;
		while ( (i=p.nextTransaction()) != null) {
			for (int k = 0; k < i.length; k++)
				System.out.println(i[k].toString());
		}
	}



  private void calculNbTransactions() throws IOException {
  	String tmp = null;
	 	m_nbTransactions = 0;

	  while ((tmp = m_accessFile.readLine()) != null) {
    	if ((!tmp.trim().equals("")) && (tmp.charAt(0) != '%')) {
				m_nbTransactions++;
			}
   	}
    
 		goToFirstTransaction();   	
   	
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
		 // Every transaction holds one item per attribute, e.g. 100 rows by 5 attributes give 500.
		 return getNbTransactions()*getNbAttributes();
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
