/*
 * Holds one entry of a NoeudItem: an item id from the global hash, the count of transactions
 * containing the path that ends here, and an optional child node whose entries extend that path by
 * one item. Support starts at 0 and only grows by one per addSupport call; the two tests compare
 * it with the shared GeneItems.supportMin and always give opposite answers.
 */
package galnevo.associations.itemFreq;

public class IdItemSupport{

  //********* attributs *********

  // id de l'item utilise par le hashcode global
  private int itemId;

  // support de l'item
  private int support;

  // pointeur vers le suivant
  private NoeudItem suivant;

  //********* Constructeur *********
  public IdItemSupport(int id){
    this.itemId = id;
    // Counts every entry created; NoeudItem.removes lowers it for each entry it drops.
    GeneItems.nbIdItemSupport++;
    suivant = null;
    support = 0;
  }

  //********* Fonctions *********

  // la description de l'id de l'item
  public int getItemId(){
    return itemId;
  }

  // test s'il a un suivant
  public boolean asSuivant(){
    if(suivant==null){
      return false;
    }
    else{
      return true;
    }
  }

  // set du suivant
  public void setSuivant(NoeudItem suiv){
    suivant = suiv;
  }

  // get du suivant
  public NoeudItem getSuivant(){
    return suivant;
  }

  // get du support
  public int getSupport(){
    return support;
  }

  // Ajout d'un element au support
  public void addSupport(){
    support++;
  }

  // le support est inferieur au support minimum
  public boolean infSupportMin(){
    if(support < GeneItems.supportMin){
      return true;
    }
    else{
      return false;
    }
  }

  // le support et valide
  public boolean isValideSupport(){
    if(support >= GeneItems.supportMin){
      return true;
    }
    else{
      return false;
    }
  }

}
