package edu.bravavik.dit.smatch.oracles;

import java.util.Vector;

/**
 * 
 * A linguistic oracle: looks labels up and gives their senses, synsets, glosses and base forms.
 *
 */
public interface ILinguisticOracle {

	/**
	 * @return the number of label in the lemma table, or -1 when it is unknown
	 */
	int getLabelNumber(String label);

	/**
	 * @return the glosses of the senses of label
	 */
	Vector<String> getGlosses(String label);

	/**
	 * @return the synsets of label
	 */
	Vector<ISynset> getSynsets(String label);

	/**
	 * @return the synset of a sense id of the form pos#number, or null
	 */
	ISynset getISynset(String source);

	/**
	 * @return true if both strings have the same base form
	 */
	boolean isEqual(String str1, String str2);

	/**
	 * @return the ids of the senses of label, or null
	 */
	Vector<String> getSenses(String label);

	/**
	 * @return the base form of deriviation
	 */
	String getBaseForm(String deriviation);
}
