package edu.bravavik.dit.smatch;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * 
 * Settings read by the oracles: the data folder, the names of the files in it and how they are
 * read. Each default points at the sample data under data/.
 *
 */
public class MatchManager {

	/**
	 * the folder of the oracle data. The readers append the file names to it directly, so it
	 * ends with '/'.
	 */
	public static String OracleDataDir = "data/";

	/**
	 * the buffer size used when reading the oracle data
	 */
	public static int BUFFER_SIZE = 65536;

	/**
	 * glosses can consume quite a lot of memory, so they are loaded only when this is set
	 */
	public static boolean loadGlosses = false;

	public static String wnLemmasFile = "lemmas.ser";
	public static String wnGlossesFile = "glosses.ser";
	public static String wnLemmaSynsets = "lemma_synsets.ser";
	public static String wnSynsetLemmas = "synset_lemmas.ser";
	public static String wnSynsetPositionFile = "synset_position.ser";

	public static String wnMGFile = "mg.ser";
	public static String wnLGFile = "lg.ser";
	public static String wnUpFile = "up.ser";
	public static String wnDownFile = "down.ser";
	public static String wnHorFile = "hor.ser";

	public static String adjectiveSynonymFile = "adj_syn.ser";
	public static String adjectiveAntonymFile = "adj_opp.ser";
	public static String nounMGFile = "noun_mg.ser";
	public static String nounAntonymFile = "noun_opp.ser";
	public static String adverbsAntonymFile = "adv_opp.ser";
	public static String verbMGFile = "verb_mg.ser";
	public static String nominalizationsFile = "nominalizations.ser";

	/**
	 * @param fileName
	 *            the path of a file
	 * @return a stream reading the file
	 */
	public static InputStream getInputStream(String fileName) throws IOException {
		return new FileInputStream(fileName);
	}

	/**
	 * leaves in senses only the elements equal to value
	 * 
	 * @param senses
	 *            a Vector of sense ids
	 * @param value
	 *            the sense id to keep
	 */
	public static void retainValue(Vector<String> senses, String value) {
		for (int i = senses.size() - 1; i >= 0; i--) {
			if (!senses.elementAt(i).equals(value)) {
				senses.removeElementAt(i);
			}
		}
	}
}
