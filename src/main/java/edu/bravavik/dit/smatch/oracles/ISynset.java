package edu.bravavik.dit.smatch.oracles;

import java.util.Vector;

/**
 * 
 * A synset as the oracles give it.
 *
 */
public interface ISynset {

	/**
	 * @return the gloss, or null when it is not loaded
	 */
	String getGloss();

	/**
	 * @return the words of the synset
	 */
	Vector<String> getLemmas();

	/**
	 * @return the WordNet number of the synset
	 */
	int getNumber();

	/**
	 * @return the part of speech (n, v, a, r)
	 */
	char getPos();
}
