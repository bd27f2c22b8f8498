/*
 * Holds a snapshot of a valid rule whose item ids are resolved to Item objects through a Hash at
 * construction, so later readers need no Hash; supports and confidence are kept as given.
 */
package galnevo.associations.regles;

import galnevo.associations.Hash;
import galnevo.associations.Item;

public class RegleSet {
  private Item[] first;
  private int supportFirst;
  private Item[] second;
  private int supportSecond;
  private double confiance;

  public RegleSet(int[] fi,int suFi,int[] se,int suSe,double conf,Hash h){
    first = new Item[fi.length];
    second = new Item[se.length];
    supportFirst = suFi;
    supportSecond = suSe;
    confiance = conf;
    int i;
    for(i=0;i<first.length;i++) first[i] = h.getItem(fi[i]);
    for(i=0;i<second.length;i++) second[i] = h.getItem(se[i]);
  }

  public Item[] getFirstItems() { return first; }
  public Item[] getSecondItems() { return second; }
  /**
   * Puts the antecedent first, then the consequent; after the first loop i equals first.length, so
   * second[j] lands at i+j.
   */
  public Item[] getAllItems() {
    Item[] resu = new Item[first.length+second.length];
    int i;
    for(i=0;i<first.length;i++) resu[i] = first[i];
    for(int j=0;j<second.length;j++) resu[i+j] = second[j];
    return resu;
  }
  /**
   * Uses the same layout as Regle.toString but without the trailing newline; both sides must be
   * non-empty.
   */
  public String toString(){
    StringBuffer resu = new StringBuffer("");
    int i;
    for(i=0;i<first.length-1;i++){
      resu.append(first[i].toString()+" , ");
    }
    resu.append(first[i].toString());
    resu.append(" (" + this.supportFirst +") ");
    resu.append(" => ");
    for(i=0;i<second.length-1;i++){
      resu.append(second[i].toString()+" , ");
    }
    resu.append(second[i].toString()+" : ");
    resu.append(" ("+this.supportSecond+") ");
    resu.append(" "+(int)(confiance*1000)/1000.0);
    return resu.toString();
  }
}
