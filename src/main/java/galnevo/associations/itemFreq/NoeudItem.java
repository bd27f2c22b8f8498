/*
 * Implements one node of the itemset tree: an ascending array of entries, each possibly pointing
 * to a child node of larger ids, so a path from the root spells an itemset and its last entry
 * holds that set's count. Every recursive method takes the current depth and compares it with
 * GeneItems.hauteur: it acts on entries only at that level and otherwise descends through
 * children. jointure adds candidates checked from the root by isValide, calculSupport counts them,
 * and removes prunes those below supportMin.
 */
package galnevo.associations.itemFreq;

import java.util.Vector;

public class NoeudItem{

  //********* attributs *********

  // tableau d'item
  private IdItemSupport[] idItemSupports;

  public NoeudItem(int[] tab){
    this(tab.length);
    for(int i=0; i<idItemSupports.length; i++){
      idItemSupports[i]=new IdItemSupport(tab[i]);
    }
  }

  //********* Constructeur *********
  public NoeudItem(int taille){
    // Each node counts itself in GeneItems.nbNoeud, which GeneItems.jointure uses to detect
    // growth.
    GeneItems.nbNoeud++;
    idItemSupports = new IdItemSupport[taille];
    for(int i =0; i<idItemSupports.length; i++){
      idItemSupports[i]=null;
    }
  }
  //********* Fonctions *********
  
  // ajout d'un noeud IdItemSupport a la fin de la liste du NoeudItem
  public void add(int id){
    int i;
    // Fills the first empty slot, so the node must be sized for all its adds; the shown callers
    // add ids in ascending order.
    for(i=0; idItemSupports[i]!=null; i++);
    idItemSupports[i] = new IdItemSupport(id);
  }

  // suppression des items avec un support inferieur
  protected boolean removes(int hauteur){
    boolean res = false;
    // on est au niveau d'eliminer les item non frenquent
    if(hauteur == GeneItems.hauteur){
      Vector v = new Vector();
      // on teste tous les items
      for(int i=0; i<idItemSupports.length; i++){
        // on a un item valide
        if(idItemSupports[i].getSupport()>=GeneItems.supportMin ){
          v.add(idItemSupports[i]);
          res = true;
        }
        else{
          // on a un item non valide
          idItemSupports[i]=null;
          GeneItems.nbIdItemSupport--;
        }
      }
      idItemSupports = new IdItemSupport[v.size()];
      for(int i=0; i<idItemSupports.length; i++){
         idItemSupports[i]=(IdItemSupport)v.get(i);
      }
    }
    else{
      // on est au dessus de la hauteur, on doit selectionne les suivants
      for(int i =0; i<idItemSupports.length; i++){
        // pour tous les items ayant un noeud suivant
        if(idItemSupports[i].asSuivant()){
          // on teste si on supprime le noeud suivant
          if(idItemSupports[i].getSuivant().removes(hauteur+1)==false){
            // le noeud suivant est supprime
            idItemSupports[i].setSuivant(null);
            GeneItems.nbNoeud--;
          }
          else{
            res = true;
          }
        }
      }
      // le noeud est conserve : ses items ont ete valides aux niveaux precedents
      res = true;
    }
    return res;
  }

  // Calcul du support des items du noeud
  protected void calculSupport(int[] tab, int hauteur){
    // si la hauteur est sur le niveau, alors on doit faire le calcul des items
    if(hauteur == GeneItems.hauteur){
      // on incremente tous les items existant dans le tableau d'items
      for(int i =0; i<tab.length; i++){
        // At the target level each transaction id found here bumps its entry, and ids not found
        // (-1) are ignored.
        int index = getItemPos(tab[i]);
        if(index!=-1){
          idItemSupports[index].addSupport();
        }
      }
    }
    else{
      // on doit descendre dans les noeuds suivants
      int[] ns = new int[tab.length-1];
      // For each id that has a child, the recursion gets the other ids. E.g. tab [1,3,4] sends
      // [3,4] under 1, [1,4] under 3 and [1,3] under 4. ns can be reused because each pass
      // overwrites all tab.length-1 slots.
      for(int i=0; i<tab.length; i++){
        // on prend l'indice de l'element du tableau "tab" dans le tableau des idItemSupports du noeud
        int index = getItemPos(tab[i]);
        if(index!=-1){
          // on test s'il existe un suivant
          if(idItemSupports[index].asSuivant()){
            int j;
            for(j=0; j<i; j++){
              ns[j]=tab[j];
            }
            for(int k=j+1; k<tab.length; k++){
              ns[j]=tab[k];
              j++;
            }
            idItemSupports[index].getSuivant().calculSupport(ns, hauteur+1);
          }
        }
      }
    }
  }

  // indique si l'hnsemble est frequent
  protected boolean isValide(int[] tab, int hauteur){
    // Follows tab one id per level and returns whether the last id's entry meets supportMin; false
    // if an id is missing or the path ends early.
    boolean res = false;
    if(hauteur ==tab.length-1 ){
      int index = getItemPos(tab[hauteur]);
      if( index != -1){
        res = idItemSupports[index].isValideSupport();
      }
    }
    else{
      int index = getItemPos(tab[hauteur]);
      if( index != -1 && idItemSupports[index].asSuivant()){
        res = idItemSupports[index].getSuivant().isValide(tab,hauteur+1);
      }
    }
    return res;
  }

  // jointuration
  public void jointure(int hauteur, int[] ids){

    // si la hauteur est sur le niveau, alors on doit faire la jointure des frequences
    if(hauteur ==  GeneItems.hauteur){
      // For each frequent entry i, every later sibling j is a candidate child. ids holds the path
      // below the root with j's id last, and the candidate is kept when isValide finds that list
      // frequent from the root. E.g. at level 0 with ids 1 and 3, ids=[3], so 3 goes under 1 if 3
      // is frequent; under root item a, entries b and c give ids=[b,c].
      Vector v = new Vector();
      int i, j, k;
      // pour chaque item
      for(i=0; i<idItemSupports.length; i++){
        // on reinitialise le vecteur
        v.removeAllElements();
        int nbValideItemSuivant = 0;
        // qui est un item frequent
        if(idItemSupports[i].isValideSupport()){
          // on recupere l'id de l'ensemble des items frequents
          if(hauteur > 0){
            ids[hauteur-1] = idItemSupports[i].getItemId();
          }
          // une fois de plus pour chaque item
          for(j=i+1; j<idItemSupports.length; j++){
            // on ajoute l'id de l'item
            ids[hauteur] = idItemSupports[j].getItemId();
            // on peut y faire un appel recursif pour verifier que tous
            // les sous ensembles soient valides
            // le candidat est ajoute une seule fois, au premier test valide
            for(k=0; k<hauteur+1; k++){
              if(GeneItems.noeud0.isValide(ids,0)){
                v.add(new Integer(idItemSupports[j].getItemId()));
                nbValideItemSuivant++;
                break;
              }
            }
          }
          // on cree le suivant
          // on le fabrique seulement s'il est possible d'êtreconstruire
          if(nbValideItemSuivant>0){
            // A child is made only when there is a candidate, so nbNoeud changes only then; j
            // rises, keeping the child ascending.
            NoeudItem suiv = new NoeudItem(nbValideItemSuivant);
            for(j=0; j<nbValideItemSuivant; j++){
                suiv.add(((Integer)v.get(j)).intValue());
            }
            idItemSupports[i].setSuivant(suiv);
          }
        }
      }
    }
    else{
      // Above the target level, descend into every child, writing this entry's id at slot
      // hauteur-1; the root level writes nothing.
      for(int i =0; i<idItemSupports.length; i++){
        // pour tous les items ayant un noeud suivant
        if(idItemSupports[i].asSuivant()){
          // on prepare les id
          if(hauteur!=0){
            ids[hauteur-1] = idItemSupports[i].getItemId();
          }
          // on va sur le niveau superieur
          idItemSupports[i].getSuivant().jointure(hauteur+1,ids);
        }
      }
    }
  }

  //renvoie la position d'un hashcode (recherche dichotomique), -1 s'il est absent
  private int getItemPos(int hashcode){
     // Binary search that narrows i..j until k equals i, on a non-empty ascending array. E.g. with
     // ids [2,5,7], searching 5 gives k=1 (5<=5, so i=1), then k=2 (7>5, so j=2), then k=1 stops
     // and returns 1. Searching 1 ends at k=0, and 2!=1 returns -1.
     int i = 0;
     int j =idItemSupports.length;
     int k = (i+j)/2;
     while(i!= k){
        if(idItemSupports[k].getItemId()<=hashcode){
           i=k;
        }
        else{
           j=k;
        }
        k=(i+j)/2;
     }
     if(idItemSupports[k].getItemId()!=hashcode){
        return -1;
     }
     else{
        return k;
     }
  }

  // la decription du noeud d'item
  public String toString(int hauteur, String prefix){
    StringBuffer s = new StringBuffer("");

    for(int i = 0; i<idItemSupports.length; i++){
      // Only entries meeting supportMin are printed, each after its descendants' lines, with
      // prefix carrying the " | item" path.
      if( idItemSupports[i].isValideSupport() ){
        String item =" | "+GeneItems.hash.getItem(idItemSupports[i].getItemId()).toString();
        if(idItemSupports[i].asSuivant() ){
          s.append(idItemSupports[i].getSuivant().toString(hauteur+1, prefix+item));
        }
        s.append(prefix);
        s.append(item);
        s.append(" => ");
        s.append(idItemSupports[i].getSupport());
        s.append("\n");
      }
    }
    return s.toString();
  }

  // ajout des items frequents dans le vecteur
   protected void addItemSet(Vector resu, ItemSet itemSet){
      for(int i =0; i<idItemSupports.length; i++){
         // pour tous les items valide
         if(idItemSupports[i].isValideSupport()){
            // Entries meeting supportMin are added before their descendants, and each ItemSet
            // extends its parent's items by one.
            ItemSet itemSuiv = new ItemSet(itemSet,
                            GeneItems.hash.getItem(idItemSupports[i].getItemId()));
            itemSuiv.setSupport(idItemSupports[i].getSupport());
            resu.add(itemSuiv);
            if( idItemSupports[i].asSuivant() ){
               idItemSupports[i].getSuivant().addItemSet(resu,itemSuiv);
            }
         }
      }
   }

  // ajout des items dans le vecteur
  public void addItem(Vector resu, int hauteur, String prefix){
    for(int i = 0; i<idItemSupports.length; i++){
      if( idItemSupports[i].isValideSupport() ){
        String item =" | "+GeneItems.hash.getItem(idItemSupports[i].getItemId()).toString();
        if(idItemSupports[i].asSuivant() ){
          idItemSupports[i].getSuivant().addItem(resu,hauteur+1, prefix+item);
        }
        StringBuffer s = new StringBuffer("");
        s.append(prefix);
        s.append(item);
        s.append(" => ");
        s.append(idItemSupports[i].getSupport());
        resu.add(s.toString());
      }
    }
  }

  // ajout des items sous forme d'id dans le vecteur
   public void addItemsFrequent(Vector resu, int[] tab, int hauteur){
      for(int i =0; i<idItemSupports.length; i++){
         // tab is a shared path buffer, and support is not checked. Slot hauteur gets this entry's
         // id, and a copy of the first hauteur+1 slots follows the children's arrays.
         tab[hauteur] = idItemSupports[i].getItemId();
         if(idItemSupports[i].asSuivant()){
            idItemSupports[i].getSuivant().addItemsFrequent(resu,tab,hauteur+1);
         }
         int[] t = new int[hauteur+1];
         for(int j=0; j<t.length; j++){
            t[j]=tab[j];
         }
         resu.add(t);
      }
   }

   // get du support d'un enssemble d'items
   public int getSupport(int[] ids,int hauteur){
      // One id is looked up per level; -1 is returned when an id is absent or the next id has no
      // child to descend into.
      int index = getItemPos(ids[hauteur]);
      if(index==-1){
         return -1;
      }
      if(hauteur+1==ids.length){
         return idItemSupports[index].getSupport();
      }
      else{
         if(idItemSupports[index].asSuivant()){
            return idItemSupports[index].getSuivant().getSupport(ids,hauteur+1);
         }
      }
      return -1;
   }
}
