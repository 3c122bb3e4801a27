package edu.bravavik.dit.smatch.oracles.wordnet;

/**
 * 
 * Finds the base form of a word by WordNet's detachment rules, keeping the first candidate that
 * is a lemma of the oracle.
 *
 */
public class WordNetStemmer {

	/**
	 * the endings detached, noun rules first, then verb and adjective rules
	 */
	private static final String[] suffixes = { "s", "ses", "xes", "zes",
			"ches", "shes", "men", "ies", "s", "ies", "es", "es", "ed", "ed",
			"ing", "ing", "er", "est", "er", "est" };

	/**
	 * the endings put in their place, by the same index
	 */
	private static final String[] endings = { "", "s", "x", "z", "ch", "sh",
			"man", "y", "", "y", "e", "", "e", "", "e", "", "", "", "e", "e" };

	/**
	 * @param derivation
	 *            a word
	 * @param oracle
	 *            the oracle whose lemmas are the base forms
	 * @return the word itself when it is a lemma, else the first candidate of the rules that is
	 *         one, else the word unchanged; null for null
	 */
	public String stem(String derivation, MemoryWordNet oracle) {
		if (derivation == null || oracle.getLabelNumber(derivation) >= 0) {
			return derivation;
		}
		for (int i = 0; i < suffixes.length; i++) {
			if (derivation.length() > suffixes[i].length()
					&& derivation.endsWith(suffixes[i])) {
				String candidate = derivation.substring(0, derivation.length()
						- suffixes[i].length())
						+ endings[i];
				if (oracle.getLabelNumber(candidate) >= 0) {
					return candidate;
				}
			}
		}
		return derivation;
	}
}
