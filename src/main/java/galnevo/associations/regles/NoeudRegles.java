/*
 * Holds the rules drawn from one frequent itemset as a chain of nodes linked by suivant. The first
 * node splits the whole itemset, and createSuivant feeds each of its rules to the next node, whose
 * geneRegle moves one more item from antecedent to consequent. Every node keeps a bottom reference
 * to the first node so duplicate checks search the whole chain, and rule counts go into
 * GeneRegles' static counters.
 */
package galnevo.associations.regles;

import java.util.Vector;

import galnevo.associations.Hash;
import galnevo.associations.itemFreq.GeneItems;

public class NoeudRegles {
	private Vector listesRegles = new Vector();
	private NoeudRegles suivant;
	/**
	 * First node of the chain; exist(Regle) starts from it so a rule already made at any level is
	 * not added again.
	 */
	private NoeudRegles bottom;
	private int niveau;
	private int lengthRegle;
	private GeneItems geneItems;
	private int supportL;
	private double confianceMin;
	
	public NoeudRegles(int [] items,GeneItems geneItems,int supportL,double confianceMin){
		niveau = 0;
		bottom = this;
		lengthRegle = items.length;
		this.geneItems = geneItems;
		this.supportL = supportL;
		this.confianceMin = confianceMin;
		
		geneRegle(items,new int[0]);
		
		if(lengthRegle > 1) {
			suivant = null;
			createSuivant();
		}
	}
	
	public NoeudRegles(int niveau,int lengthRegle,NoeudRegles bottom,GeneItems geneItems,int supportL,double confianceMin){
		this.niveau = niveau;
		this.bottom = bottom;
		this.lengthRegle = lengthRegle;
		this.geneItems = geneItems;
		this.supportL = supportL;
		this.confianceMin = confianceMin;
	}
	
	/**
	 * Marks each rule valid when its confidence reaches the new threshold and counts it into
	 * GeneRegles.nbReglesValide, which the caller resets first, then passes the threshold down the
	 * chain.
	 */
	protected void setMinConf(double confianceMin){
		this.confianceMin = confianceMin;
		for(int i=0;i<listesRegles.size();i++){
			Regle temp = (Regle)listesRegles.get(i);
			if (temp.getConfiance() >= this.confianceMin){
				GeneRegles.nbReglesValide++;
				temp.setValable(true);
			}
			else temp.setValable(false);
		}
		if(suivant != null) suivant.setMinConf(confianceMin);
	}
	

	public void createSuivant(){
		suivant = new NoeudRegles(niveau+1,lengthRegle-1,bottom,geneItems,supportL,confianceMin);
		int size = listesRegles.size();
		for(int i=0;i<size;i++){
			Regle temp = (Regle)listesRegles.get(i);
			suivant.geneRegle(temp.getFirst(),temp.getSecond());
		}
		// the next node feeds its own successor once its rules exist
		if(suivant.lengthRegle > 1) suivant.createSuivant();
	}

	private boolean exist(Regle temp){
		for(int i=0;i<listesRegles.size();i++){
			Regle r2 = (Regle) listesRegles.get(i);
			if(r2.exist(temp)) return true;
		}
		if(suivant != null) return suivant.exist(temp);
		return false;
	}	

	private boolean exist(int [] temps){
		boolean result = true;
		for(int i=0;i<listesRegles.size();i++){
			Regle r2 = (Regle) listesRegles.get(i);
			if(r2.exist(temps)&&(!r2.getValable())) return false;
		}
		if(niveau+2 < temps.length) result = suivant.exist(temps);
		return result;
	}
	
	/**
	 * For each item val, forms the rule (items without val) => (head plus val, kept sorted).
	 * Example: items {1,2,3} with an empty head give {2,3}=>{1}, {1,3}=>{2} and {1,2}=>{3}; on the
	 * next node {2,3}=>{1} gives {3}=>{1,2} and {2}=>{1,3}, then {1,3}=>{2} gives {3}=>{1,2}
	 * again, which is skipped.
	 */
	protected void geneRegle(int [] items,int [] head){
		if(items.length > 1){
			
			int [] first = new int[items.length-1];
			int [] second = new int[head.length+1];
			
			for(int j=0;j<items.length;j++){
				int val = items[j];
				
				// insert val into the sorted head
				if(head.length > 0){
					int k;
					for(k = 0;(k<head.length)&&(head[k]<val);k++)
						second[k]=head[k];
					int l = k;
					second[l] = val;
					l++;
					while(k<head.length){
						second[l] = head[k];
						k++;
						l++;
					}
				}
				else
					second[0] = val;
				
				// items without val
				int k=0;
				// Drops every element equal to val, so first is filled exactly only when items
				// holds no repeated ids.
				for(int i=0;i<items.length;i++){
					if(items[i] != val){
						first[k] = items[i];
						k++;
					}
				}
				
								
				// Clones are needed because first and second are overwritten for the next val.
				Regle temp = new Regle(first.clone(),second.clone());
				if(!bottom.exist(temp)){
					int support = geneItems.getSupport(first); 
					
					// Confidence is itemset support over antecedent support; for example, supportL
					// 20 and support 40 give 0.5, which is valid when confianceMin is at most 0.5.
					double confiance = (double)supportL/support;
					temp.setConfiance(confiance);
					temp.setSupportFirst(support);
					temp.setSupportSecond(supportL);
					if(confiance < confianceMin){
						temp.setValable(false);
					}
					else{ 
						temp.setValable(true);
						GeneRegles.nbReglesValide++;
					}
					listesRegles.add(temp);
					GeneRegles.nbRegles++;
				}
			}
		}
	}
	
	/**
	 * Adds a RegleSet for each valid rule of this node and of every later node, in chain order.
	 */
	public void addRegleSet(Vector regle,Hash hash){
		for(int i=0;i<listesRegles.size();i++){
			Regle temp = (Regle) listesRegles.get(i);
			if(temp.getValable())
				regle.add(temp.getRegleSet(hash));
		}
		if(suivant != null) suivant.addRegleSet(regle, hash);
	}
	
	public String toString(Hash hash){
		StringBuffer result = new StringBuffer("");
		for(int i=0;i<listesRegles.size();i++){
			Regle temp = (Regle)listesRegles.get(i);
			if(temp.getValable()) {
				result.append(temp.toString(hash));
				GeneRegles.nbReglesValide++;
			}
		}
		
		if(suivant != null) result.append(suivant.toString(hash));
		return result.toString();
	}
	
	public void addRegleValide(Vector regle){
		for(int i=0;i<listesRegles.size();i++){
			Regle temp = (Regle)listesRegles.get(i);
			if(temp.getValable()) regle.add(temp.toString(GeneRegles.hash));
		}		
		if(suivant != null) suivant.addRegleValide(regle);
	}
	
}
