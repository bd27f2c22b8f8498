/*
 * Runs the mining steps in the order the application chains them. A loader reads a temporary file,
 * AlgoInterface builds the transactions and frequent itemsets, and rules then follow for a given
 * confidence. describe turns itemsets and rules into strings with sorted items, so assertions
 * depend neither on item order nor on list order. One test also drives the candidate tree of
 * GeneItems directly, round by round.
 */
package galnevo.associations;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

import galnevo.associations.itemFreq.GeneItems;
import galnevo.associations.itemFreq.ItemSet;
import galnevo.associations.regles.Regle;
import galnevo.associations.regles.RegleSet;
import galnevo.data.ArffLoader;
import galnevo.data.CsvLoader;
import galnevo.data.TransactionsReader;

/** Les calculs comme le programme les enchaine : un chargeur, puis AlgoInterface */
public class MiningTest {

  /**
   * The name becomes the file's suffix, e.g. ".csv"; the file is removed when the JVM exits.
   */
  static String path(String name, String content) throws Exception {
    File f = File.createTempFile("galnevo", name);
    f.deleteOnExit();
    try (FileWriter w = new FileWriter(f)) {
      w.write(content);
    }
    return f.getPath();
  }

  static AlgoInterface mine(TransactionsReader tr, int supportPourcent) {
    // No log panel is given; setLog then supplies a logger that drops every message, so rule
    // generation can log without a GUI.
    AlgoInterface algo = new AlgoInterface(tr, null);
    algo.setLog(message -> { });
    algo.geneItems(supportPourcent);
    return algo;
  }

  /** Un itemset ou une regle, items tries : "a,b 2", "a => b,c 1.0" */
  public static Set<String> describe(Collection<?> results) {
    Set<String> s = new HashSet<>();
    for (Object o : results)
      if (o instanceof ItemSet)
        s.add(sorted(((ItemSet) o).getItems()) + " " + o.toString().replaceAll(".*support = +", ""));
      else
        s.add(sorted(((RegleSet) o).getFirstItems()) + " => "
            + sorted(((RegleSet) o).getSecondItems()) + " " + o.toString().replaceAll(".* ", ""));
    return s;
  }

  static Vector rules(AlgoInterface algo, double confiance) {
    // Rules are rebuilt from the same itemsets on each call, so one mined AlgoInterface serves
    // several thresholds.
    algo.setConfianceMin(confiance);
    algo.geneRegle();
    return algo.getRegleSet();
  }

  static String sorted(Item[] items) {
    String[] v = new String[items.length];
    for (int i = 0; i < v.length; i++)
      v[i] = items[i].toString();
    Arrays.sort(v);
    return String.join(",", v);
  }

  @Test
  public void frequentPairsStayWhenTheirTripleIsPruned() throws Exception {
    // Six transactions at 30 % give a minimum of (180 + 99) / 100 = 2; each item is in 4
    // transactions and each pair in 2, while a, b and c never occur together.
    AlgoInterface algo = mine(new CsvLoader(path(".csv",
        "id;items\n1;a;b\n2;a;c\n3;b;c\n4;a;b\n5;a;c\n6;b;c\n")), 30);
    assertEquals(new HashSet<>(Arrays.asList("a 4", "b 4", "c 4", "a,b 2", "a,c 2", "b,c 2")),
        describe(algo.getItemsSetFrequents()));
    // a => b vaut 2/4 : retenue a 50 %, pas a 60 %
    assertEquals(6, rules(algo, 0.5).size());
    assertEquals(0, rules(algo, 0.6).size());
  }

  @Test
  public void everyRuleOfAFourItemSetIsFound() throws Exception {
    // Four transactions at 50 % give a minimum of 2; e occurs once and is pruned, and a, b, c, d
    // occur together three times.
    AlgoInterface algo = mine(new CsvLoader(path(".csv",
        "id;items\n1;a;b;c;d\n2;a;b;c;d\n3;a;b;c;d\n4;e\n")), 50);
    Vector rules = rules(algo, 0.5);
    // The 15 subsets of {a, b, c, d} give 2^k - 2 rules each for size k >= 2: 6 × 2 + 4 × 6 + 14 =
    // 50, all with confidence 1.0.
    assertEquals(50, rules.size());
    assertTrue(describe(rules).containsAll(Arrays.asList("a => b,c,d 1.0", "b => a,c,d 1.0",
        "c => a,b,d 1.0", "d => a,b,c 1.0")));
  }

  @Test
  public void csvRowsAfterAnEmptyLineAreRead() throws Exception {
    // The header line is skipped, and the blank line between the two rows gives no transaction.
    CsvLoader csv = new CsvLoader(path(".csv", "id;items\nt1;a;b\n\nt2;a;c\n"));
    assertEquals(2, csv.getNbTransactions());
    assertEquals("b", csv.nextTransaction()[1].getValue());
    assertEquals("c", csv.nextTransaction()[1].getValue());
    assertNull(csv.nextTransaction());
    // The AlgoInterface constructor rewinds with goToFirstTransaction, so the reads above do not
    // hide rows; 1 % of 2 transactions gives a minimum of 1.
    assertEquals(new HashSet<>(Arrays.asList("a 2", "b 1", "c 1", "a,b 1", "a,c 1")),
        describe(mine(csv, 1).getItemsSetFrequents()));
  }

  @Test
  public void missingAndUndeclaredArffValuesAddNoItem() throws Exception {
    // Rows "u" and "u,zz" add only x=u, and the "?" row is counted as the item y=?, as the
    // expected set shows.
    AlgoInterface algo = mine(new ArffLoader(path(".arff", "@relation r\n"
        + "@attribute x {u,v}\n@attribute y {p,q}\n@data\nu,p\nu\nu,zz\nv,?\n")), 1);
    assertEquals(new HashSet<>(Arrays.asList("x=u 3", "x=v 1", "y=p 1", "y=? 1", "x=u,y=p 1",
        "x=v,y=? 1")), describe(algo.getItemsSetFrequents()));
  }

  @Test
  public void treeHoldsEachCandidateOnceAndNoSupportForAPrunedSet() {
    Item[] items = { new Item("", "a"), new Item("", "b"), new Item("", "c"), new Item("", "d") };
    Hash hash = new Hash(items);
    Transaction t = new Transaction(hash);
    t.addItemList(new Item[] { items[0], items[1], items[2] });
    // deux tours comme AlgoInterface.geneItems : les paires, puis le triplet candidat a,b,c
    GeneItems g = new GeneItems(hash, 1);
    for (int i = 0; i < 2; i++) {
      g.calculSupport(t);
      g.removes();
      g.jointure();
    }
    // a, a-b, a-b-c, a-c, b, b-c, c
    assertEquals(7, g.getItemsFrequents().size());
    // d a ete elague
    assertEquals(-1, g.getSupport(new int[] { 3 }));
  }

  @Test
  public void descendantOfARuleWithALargerConsequentIdIsMade() {
    // Passes when geneDescendant returns without an exception for antecedent {3} and consequent
    // {1, 5}.
    new Regle(new int[] { 3 }, new int[] { 1, 5 }).geneDescendant();
  }
}
