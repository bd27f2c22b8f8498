package galnevo.associations;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Une transaction : l'ensemble des ids (croissants, chacun une fois) de ses
 * items connus du hash.
 */
public class Transaction {

  private Hash hash;

  private TreeSet ids = new TreeSet();

  public Transaction(Hash hash) {
    this.hash = hash;
  }

  // les cases vides et les items absents du hash ne comptent pas
  public void addItemList(Item[] items) {
    for (int i = 0; i < items.length; i++) {
      int id = items[i] == null ? -1 : hash.getId(items[i]);
      if (id != -1)
        ids.add(new Integer(id));
    }
  }

  public int[] getItemId() {
    int[] res = new int[ids.size()];
    Iterator it = ids.iterator();
    for (int i = 0; i < res.length; i++)
      res[i] = ((Integer) it.next()).intValue();
    return res;
  }
}
