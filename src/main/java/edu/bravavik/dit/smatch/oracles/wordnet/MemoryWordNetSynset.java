package edu.bravavik.dit.smatch.oracles.wordnet;

import edu.bravavik.dit.smatch.oracles.ISynset;

import java.util.Vector;

/**
 * 
 * A synset of MemoryWordNet
 *
 */
public class MemoryWordNetSynset implements ISynset {

	private String gloss;
	private Vector<String> lemmas;
	/**
	 * the WordNet number of the synset
	 */
	private int number;
	/**
	 * the synsets linked to this one going up, going down and horizontally, as the Vectors of
	 * ids that MemoryWordNet gives for them
	 */
	private Vector<Integer> parents;
	private Vector<Integer> children;
	private Vector<Integer> horizontal;
	/**
	 * the part of speech (n, v, a, r)
	 */
	private char pos;

	public MemoryWordNetSynset(String gloss, Vector<String> lemmas, int number,
			Vector<Integer> parents, Vector<Integer> children,
			Vector<Integer> horizontal, char pos) {
		this.gloss = gloss;
		this.lemmas = lemmas;
		this.number = number;
		this.parents = parents;
		this.children = children;
		this.horizontal = horizontal;
		this.pos = pos;
	}

	public String getGloss() {
		return gloss;
	}

	public Vector<String> getLemmas() {
		return lemmas;
	}

	public int getNumber() {
		return number;
	}

	public char getPos() {
		return pos;
	}
}
