/*
 * Represents one association rule as two arrays of item ids, antecedent first and consequent
 * second, plus the supports and confidence set by NoeudRegles and a valable flag for whether it
 * passes the current threshold. It is printed through a Hash that maps ids to items, or converted
 * to a RegleSet that carries the resolved items.
 */
package galnevo.associations.regles;

import galnevo.associations.Hash;

public class Regle {
	private int [] first;
	private int supportFirst;
	private int [] second;
	private int supportSecond;
	private boolean valable;
	private double confiance;
	
	public Regle(int [] first,int [] second){
		this.first = first;
		this.second = second;
		// Rules start valid; NoeudRegles.geneRegle sets the flag from the confidence right after
		// creation.
		valable = true;
	}
	
	public int [] getFirst(){
		return first;
	}
	
	public int [] getSecond(){
		return second;
	}
	
	public boolean getValable(){ return valable; }
	
	/**
	 * Equal only when both sides have the same lengths and the same ids at the same positions, so
	 * order matters; NoeudRegles keeps consequents sorted and antecedents in itemset order, so
	 * equal rules compare equal.
	 */
	public boolean exist(Regle temp){
		if(temp.first.length == first.length){
			for(int i=0;i<first.length;i++){
				if(first[i] != temp.first[i]) return false;
			}
			if(temp.second.length == second.length)
				for(int i=0;i<second.length;i++){
					if(second[i] != temp.second[i]) return false;
				}
			else return false;
				
		}else return false;
		return true;
	}	
	
	private boolean exist(int temp){
		boolean result = false;
		for(int k=0;k<second.length;k++){
			if(temp == second[k]) result =true;
		}
		return result;
	}
	
	public boolean exist(int [] temp){
		boolean result=true;
		int size = second.length;
		int i=0;
		int k=0;
		while(i<size&&result){
			result =false;
			while(k<temp.length&&!result){
				result =exist(temp[k]);
				k++;
			}
			i++;
		}
		return result;
	}
	
	public Regle[] geneDescendant(){
		Regle [] descendant = null;
		int [] firstd = new int[first.length-1];
		int [] secondd = new int[second.length+1];
			
		for(int i=0;i<first.length;i++){
			int val = first[i];
				
			int k=0;
			for(int j = 0;j<second.length;j++){
				// once val is placed (-1), the rest of second is copied
				if(val == -1 || second[j]<val){
					secondd[k]=second[j];
				}
				else {
					secondd[k] = val;
					j--;
					val = -1;
				}
				k++;
			}
				
		}
		return descendant;
	}

	public void setValable(boolean val){ valable = val; }
	
	public void setSupportFirst(int support) { supportFirst = support; }
	
	public void setSupportSecond(int support) { supportSecond = support; }
	
	public void setConfiance(double value) { confiance = value; } 
	
	public double getConfiance() { return confiance; }
	
	public RegleSet getRegleSet(Hash hash){
		return new RegleSet(first,supportFirst,second,supportSecond,confiance,hash);
	}
	
	/**
	 * Expects both sides to be non-empty, since the last element is appended after each loop. The
	 * confidence is truncated rather than rounded to three decimals: 0.66666 gives 666/1000.0,
	 * that is 0.666.
	 */
	public String toString(Hash hash){
		StringBuffer result = new StringBuffer("");
		int i =0;
		for(i=0;i<first.length-1;i++){
			result.append(hash.getItem(first[i]).toString()+" , ");
		}
		result.append(hash.getItem(first[i]).toString());
		result.append(" (" + this.supportFirst +") ");
		result.append(" => ");
		for(i=0;i<second.length-1;i++){
			result.append(hash.getItem(second[i]).toString()+" , ");
		}
		result.append(hash.getItem(second[i]).toString()+" : ");
		result.append(" ("+this.supportSecond+") ");
		result.append(" "+(int)(confiance*1000)/1000.0);
		result.append("\n");
		return result.toString();
	}
	
}
