/*
 * Builds a level-by-level tree of item ids to find the itemsets whose support reaches supportMin.
 * The constructor creates a root holding every hashed item. Each round has the same steps: feed
 * every transaction to calculSupport to count the deepest level, optionally prune with removes,
 * then call jointure to add the next level. Rounds repeat until jointure returns false. All state
 * is static, so every instance shares one tree, and NoeudItem and IdItemSupport read hauteur,
 * supportMin, noeud0 and hash directly.
 */
package galnevo.associations.itemFreq;

import java.util.Vector;

import galnevo.associations.Hash;
import galnevo.associations.Item;
import galnevo.associations.Transaction;

public class GeneItems {

  //********* attributs *********

  // le support minimun pour la Generation
  protected static int supportMin;
  // la hauteur d'arbre des items
  protected static int hauteur;
  // la racine de l'arbre contenant tous les items
  protected static NoeudItem noeud0;
  // le tableau de hashcode pour la description
  protected static Hash hash;

  /**
   * Every NoeudItem constructor adds one and removes subtracts one for each child it detaches;
   * jointure compares snapshots of this count.
   */
  public static int nbNoeud = 0;
  public static int nbIdItemSupport = 0;

  //********* Constructeur *********
  public GeneItems(Hash hash, int supportMin) {
    // init du tableau hashcode
    this.hash = hash;
    // init de la hauteur d'arbre
    this.hauteur = 0;
    this.supportMin = supportMin;
    nbNoeud = 0;
    nbIdItemSupport = 0;
    // init de la racines
    nbNoeud = 1;
    // The root gets one entry per hashed item, added in id order 0..n-1, which keeps it sorted for
    // the binary search in NoeudItem.getItemPos.
    this.noeud0 = new NoeudItem(hash.getLength());
    for (int i = 0; i < hash.getLength(); i++) {
      noeud0.add(i);
    }
  }

  //********* Fonctions *********

  // la decription de l'arbre d'items
  public String toString() {
    return noeud0.toString(0, "");
  }

  // get des items frequents
  public Vector getItemsFrequentsString() {
    Vector s = new Vector();
    // An entry is listed after its descendants, only entries meeting supportMin appear, and each
    // string is also printed.
    noeud0.addItem(s, 0, "");
    for (int i = 0; i < s.size(); i++) {
      System.out.println(s.get(i));
    }
    return s;
  }

  // suppression des feuilles non frequentes
  public void removes() {
    noeud0.removes(0);
  }

  // Calcul des supports du file pointe
  public void calculSupport(Transaction transaction) {
    // recuperation de la liste d'items de la transaction
    int[] ids = transaction.getItemId();
    // An itemset at level hauteur has hauteur+1 items, so shorter transactions cannot match; e.g.
    // at hauteur 1 (pairs) a one-item transaction is skipped.
    if (ids.length > hauteur) {
      // mise a jour des items de la Racines existant dans la transaction
      noeud0.calculSupport(ids, 0);
    }
  }

  // get des liste d'items frequents
  public Vector getItemsSetFrequents() {
    Vector s = new Vector();
    noeud0.addItemSet(s, new ItemSet());
    return s;
  }

  // get des liste d'items frequents sous forme d'ids
  public Vector getItemsFrequents() {
    Vector s = new Vector();
    // Every entry is returned as its id path from the root, whatever its support; the buffer has
    // one slot per level plus one.
    noeud0.addItemsFrequent(s, new int[hauteur + 2], 0);
    return s;
  }

  // le get du support d'une liste d'items
  public int getSupport(int[] ids) {
    return noeud0.getSupport(ids, 0);
  }

  // gestion de la jointuration.
  public boolean jointure() {
    // NoeudItem's constructor raises nbNoeud, so a changed count means at least one child was
    // created; false means no candidate was found.
    int i = GeneItems.nbNoeud;
    noeud0.jointure(0, new int[hauteur + 1]);
    hauteur++; // increment de la hauteur;
    if (i != GeneItems.nbNoeud) {
      return true;
    }
    else {
      return false;
    }
  }

  protected int getNbItems() {
    return nbIdItemSupport;
  }

  public static void main(String[] arg) {
    Item[] items = new Item[5];
    items[0] = new Item("", "5");
    items[1] = new Item("", "2");
    items[2] = new Item("", "3");
    items[3] = new Item("", "4");
    items[4] = new Item("", "1");
    Hash hash = new Hash(items);

    Item[] l1 = new Item[3];
    l1[0] = new Item("", "4");
    l1[1] = new Item("", "3");
    l1[2] = new Item("", "1");

    Item[] l2 = new Item[3];
    l2[0] = new Item("", "5");
    l2[1] = new Item("", "3");
    l2[2] = new Item("", "2");

    Item[] l3 = new Item[4];
    l3[0] = new Item("", "5");
    l3[1] = new Item("", "3");
    l3[2] = new Item("", "2");
    l3[3] = new Item("", "1");

    Item[] l4 = new Item[2];
    l4[0] = new Item("", "5");
    l4[1] = new Item("", "2");

    Transaction t1 = new Transaction(hash);
    t1.addItemList(l1);
    Transaction t2 = new Transaction(hash);
    t2.addItemList(l2);
    Transaction t3 = new Transaction(hash);
    t3.addItemList(l3);
    Transaction t4 = new Transaction(hash);
    t4.addItemList(l4);

    System.out.println(hash.toString());

    GeneItems g = new GeneItems(hash, 2);

    g.calculSupport(t1);
    g.calculSupport(t2);
    g.calculSupport(t3);
    g.calculSupport(t4);

    // Repeats jointure() by hand: extend the deepest level, then raise hauteur so the next
    // counting pass works on the new level.
    g.noeud0.jointure(0, new int[g.hauteur + 1]);
    g.hauteur++; // increment de la hauteur;

    g.calculSupport(t1);
    g.calculSupport(t2);
    g.calculSupport(t3);
    g.calculSupport(t4);

    g.noeud0.jointure(0, new int[g.hauteur + 1]);
    g.hauteur++; // increment de la hauteur;
    System.out.println(g.toString());

    g.calculSupport(t1);
    g.calculSupport(t2);
    g.calculSupport(t3);
    g.calculSupport(t4);

    System.out.println("\n" + g.toString());
    g.noeud0.jointure(0, new int[g.hauteur + 1]);
    g.hauteur++; // increment de la hauteur;

    System.out.println(g.toString());
System.out.println(g.nbNoeud);

  }

}
