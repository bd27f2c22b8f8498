package galnevo.associations;

import java.util.Vector;

import galnevo.associations.itemFreq.GeneItems;
import galnevo.associations.regles.GeneRegles;
import galnevo.data.TransactionsReader;
import galnevo.gui.LogPanel;
import galnevo.gui.Logger;

/**
 * Lien entre les donnees chargees et les algorithmes : construit le hash et
 * les transactions, puis calcule les itemsets frequents et les regles.
 */
public class AlgoInterface {

  private Hash hash;

  private Vector transactions = new Vector();

  private Logger log;

  private GeneItems geneItems;

  private GeneRegles geneRegles;

  private double confianceMin;

  public AlgoInterface(TransactionsReader tr, LogPanel logPanel) {
    log = logPanel;
    hash = new Hash(tr.getAttributes());
    tr.goToFirstTransaction();
    Item[] items;
    while ((items = tr.nextTransaction()) != null) {
      Transaction t = new Transaction(hash);
      t.addItemList(items);
      transactions.add(t);
    }
  }

  public void setLog(Logger log) {
    this.log = log;
  }

  public void setConfianceMin(double confianceMin) {
    this.confianceMin = confianceMin;
  }

  // le support minimum en nombre de transactions, arrondi au superieur (au moins 1)
  public int getSupportMin(int pourcent) {
    return Math.max(1, (pourcent * transactions.size() + 99) / 100);
  }

  // calcul des itemsets frequents pour un support minimum en pourcentage
  public void geneItems(int pourcent) {
    geneItems = new GeneItems(hash, getSupportMin(pourcent));
    do {
      for (int i = 0; i < transactions.size(); i++)
        geneItems.calculSupport((Transaction) transactions.get(i));
      geneItems.removes();
    } while (geneItems.jointure());
  }

  public Vector getItemsSetFrequents() {
    return geneItems.getItemsSetFrequents();
  }

  public void geneRegle() {
    geneRegles = new GeneRegles(geneItems, hash, confianceMin);
    geneRegles.createRegle(log);
  }

  public Vector getRegleSet() {
    return geneRegles.getRegleSet();
  }
}
