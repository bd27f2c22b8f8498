/*
 * Turns the frequent itemsets held by a GeneItems into association rules, one NoeudRegles chain
 * per itemset, and gathers the rules whose confidence reaches minconf as text or as RegleSet
 * objects. The static hash and counters are shared with NoeudRegles, which reads hash and
 * increments nbRegles and nbReglesValide while building and walking its chain. createRegle must
 * run before any method that walks regles, since the array starts full of nulls.
 */
package galnevo.associations.regles;

import java.util.Vector;

import galnevo.associations.Hash;
import galnevo.associations.itemFreq.GeneItems;
import galnevo.gui.Logger;

public class GeneRegles {
    private Vector itemFreq;
    private NoeudRegles [] regles;
    private int niveau;
    private GeneItems geneItems;
    private double minconf;
    /**
     * Static, so the constructor's assignment replaces it for every instance;
     * NoeudRegles.addRegleValide reads it to print items.
     */
    protected static Hash hash;

    protected static int nbRegles;
    protected static int nbReglesValide;
	
    public GeneRegles(GeneItems itemFreq,Hash hash,double minconf){
	this.itemFreq = itemFreq.getItemsFrequents();
	this.geneItems = itemFreq;
	regles = new NoeudRegles[this.itemFreq.size()];
	niveau = 0;
	nbRegles = 0;
	nbReglesValide = 0;
	this.minconf = minconf;
	this.hash = hash;
    }
    
    public void createRegle(Logger log){
	for(int i=0;i<regles.length;i++){
	    log.logMessage("It\u00e9ration : "+i);
	    int [] item = (int[]) itemFreq.get(i);
	    NoeudRegles regle = new NoeudRegles(item,geneItems,geneItems.getSupport(item),minconf);
	    log.logMessage("Nb de r\u00e8gles  : "+nbRegles);
	    regles[i] = regle;
	}	
    }
    public String toString(){
	StringBuffer result = new StringBuffer("");
	// The count is rebuilt here because each node increments nbReglesValide once for every valid
	// rule it prints.
	nbReglesValide = 0;
	for(int i=0;i<regles.length;i++)
	    result.append(regles[i].toString(hash));
	return result.toString();
    }
    
    public Vector getRegleValideString(){
	Vector regle = new Vector();
	for(int i=0;i<regles.length;i++)
	    regles[i].addRegleValide(regle);
	return regle;
    }
	
    public Vector getRegleSet(){
	Vector regle = new Vector();
	for(int i=0;i<regles.length;i++)
	    regles[i].addRegleSet(regle,hash);
	return regle;
    }
	
    public void setMinConf(double minconf){
	this.nbReglesValide = 0;
	this.minconf = minconf;
	for(int i=0;i<regles.length;i++) regles[i].setMinConf(minconf);
    }
	
    public Hash getHashTables() { return hash; }
	
    public int getNbRegles() { return nbRegles; }
	
    public int getNbReglesValides() { return nbReglesValide; }
}
