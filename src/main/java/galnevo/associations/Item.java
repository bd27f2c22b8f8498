package galnevo.associations;

import java.util.Objects;

/**
 * Un item : une valeur et sa classe (attribut arff, "colonne<table" en base,
 * vide pour un fichier csv). Deux items sont egaux quand leurs classes et
 * leurs valeurs le sont.
 */
public class Item {

  private String classe;

  private String value;

  public Item(String classe, String value) {
    this.classe = classe;
    this.value = value;
  }

  public String getClasse() {
    return classe;
  }

  public String getValue() {
    return value;
  }

  public boolean equals(Object o) {
    if (!(o instanceof Item))
      return false;
    Item item = (Item) o;
    return Objects.equals(classe, item.classe) && Objects.equals(value, item.value);
  }

  public int hashCode() {
    return Objects.hash(classe, value);
  }

  // la valeur, precedee de sa classe quand elle en a une
  public String toString() {
    if (classe == null || classe.equals(""))
      return value;
    return classe + "=" + value;
  }
}
