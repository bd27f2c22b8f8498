package galnevo.associations;

import java.util.Hashtable;

/**
 * Table de correspondance entre les items et leurs ids : les items recoivent
 * les ids 0..n-1 dans l'ordre du tableau.
 */
public class Hash {

  private Item[] items;

  private Hashtable ids = new Hashtable();

  public Hash(Item[] items) {
    this.items = items;
    for (int i = 0; i < items.length; i++)
      ids.put(items[i], new Integer(i));
  }

  public int getLength() {
    return items.length;
  }

  public Item getItem(int id) {
    return items[id];
  }

  // l'id de l'item, -1 s'il est absent
  public int getId(Item item) {
    Integer id = (Integer) ids.get(item);
    return id == null ? -1 : id.intValue();
  }

  public String toString() {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < items.length; i++)
      s.append(i + " : " + items[i] + "\n");
    return s.toString();
  }
}
