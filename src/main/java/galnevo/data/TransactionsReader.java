package galnevo.data;

import galnevo.associations.Item;

/**
 * Interface pour la lecture de fichiers de transactions
 */
public interface TransactionsReader {

	/** Nom de la relation */
	public String getRelationName();

	/** Transaction suivante */
	public Item[] nextTransaction();

	/** Les attributs */
	public Item[] getAttributes();

  /** Nb attributs */
  public int getNbAttributes();

	/** Retour au debut de la base */
	public void goToFirstTransaction();
	
	/** Le nombre de transactions */
	public int getNbTransactions();

	/** Le nombre d'items */
	public int getNbItems();

	/** Le nombre d'items differents */
	public int getNbItemsDiff();

}
