/*
 * Represents an itemset as an array of Items plus its support. It is filled slot by slot with
 * addItem, or built by copying an existing set and appending one item, which is how
 * NoeudItem.addItemSet extends a tree path.
 */
package galnevo.associations.itemFreq;

import galnevo.associations.Item;

public class ItemSet{

   private Item[] items;

   private int support;

   private int indice = 0;

   public ItemSet(){
      items = new Item[0];
   }

   public ItemSet(int taille){
      items = new Item[taille];
   }

   public ItemSet(ItemSet prec, Item item){
      items = new Item[prec.items.length + 1];
      while(indice < prec.items.length){
         items[indice] = prec.items[indice];
         indice++;
      }
      items[indice] = item;
   }

   protected void addItem(Item item){
      items[indice] = item;
      indice++;
   }

   protected void setSupport(int support){
      this.support = support;
   }

   public Item[] getItems(){
      return items;
   }

   public String toString(){
      StringBuffer resu = new StringBuffer();
      int i = 0;
      // Items are joined with " | " and the last one is appended after the loop, so at least one
      // item is expected.
      while(i < items.length -1){
         resu.append(items[i].toString() + " | ");
         i++;
      }
      resu.append(items[i].toString());
      resu.append(" support =  ");
      resu.append(support);
      return resu.toString();
   }

}
