package edu.bravavik.dit.smatch.oracles.wordnet;

import edu.bravavik.dit.smatch.MatchManager;
import edu.bravavik.dit.smatch.oracles.ILinguisticOracle;
import edu.bravavik.dit.smatch.oracles.ISynset;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * Accessing WordNet
 * 
 *
 */
public class MemoryWordNet implements ILinguisticOracle {

	/**
	 * logger. To be used inside the class
	 */
	private static final Logger LOG = Logger.getLogger(MemoryWordNet.class.getName());

	/**
	 * store in memory the Lemmas of the WordNet oracle
	 */
	static String[] lemmas = null;
	/**
	 * store in memory the Glosses of the WordNet oracle. loading glosses can consume quite a lot of memory.
	 * they are loaded if the parameter loadGlosses is set to true in match manager
	 */
	static String[] glosses = null;
	/**
	 * this array connects the lemma to its WN senses.
	 */
	static int[][] lemmasSynsets = null;
	/**
	 * this array connects each synset to its lemmas.
	 */
	static int[][] synsetLemmas = null;
	/**
	 * translates the position of a synset in the array to WN id.
	 */
	static int[] synsetPosition = null;

	/**
	 * most specific common subsumers
	 */
	private static long[] mg = null;

	/**
	 * links going up the hierarchy
	 */
	private static long[] up = null;
	/**
	 * links going down the hierarchy
	 */
	private static long[] down = null;
	/**
	 * synonymy
	 */
	private static long[] hor = null;
	/**
	 * least general subsumers
	 */
	private static long[] lg = null;

	/**
	 * the stemmer puts together wordNet and tree tagger stemming capabilities
	 */
	private static WordNetStemmer stemmer = null;

	/**
	 * the bits marking a noun id
	 */
	static int noun_bit_mask = 0x2000000; // 33554432

	/**
	 * the bits marking a verb id
	 */
	static int verb_bit_mask = 0x3000000; // 50331648

	/**
	 * the bits marking an adj id
	 */
	static int adj_bit_mask = 0x1000000;
	/**
	 * the bits marking an adv id
	 */
	static int adv_bit_mask = 0x0;

	/**
	 * the bitmask for pos, synset is pos + number
	 */
	static int pos_mask = verb_bit_mask;
	/**
	 * the bitmask for the idPos
	 */
	static int synset_mask = 0xffffff;

	/**
	 * This returns the shared array itself, so changes to it change every lookup that uses mg.
	 */
	public static long[] getMg() {
		return mg;
	}

	/**
	 * All tables are static. Each new instance reloads them from disk and replaces them for every
	 * other instance.
	 */
	public MemoryWordNet() {
		lemmas = readStringArr(MatchManager.wnLemmasFile);
		if (MatchManager.loadGlosses) {
			glosses = readStringArr(MatchManager.wnGlossesFile);
		}
		lemmasSynsets = readMatrixInt(MatchManager.wnLemmaSynsets);
		synsetLemmas = readMatrixInt(MatchManager.wnSynsetLemmas);
		synsetPosition = readArrInt(MatchManager.wnSynsetPositionFile);
		mg = readLongArr(MatchManager.OracleDataDir + MatchManager.wnMGFile);
		lg = readLongArr(MatchManager.OracleDataDir + MatchManager.wnLGFile);
		up = readLongArr(MatchManager.OracleDataDir + MatchManager.wnUpFile);
		down = readLongArr(MatchManager.OracleDataDir + MatchManager.wnDownFile);
		hor = readLongArr(MatchManager.OracleDataDir + MatchManager.wnHorFile);
		System.gc();
		// The stemmer is created last. getBaseForm, and so isEqual and the retry in getSenses,
		// need it.
		stemmer = new WordNetStemmer();
	}

	/**
	 * @param label
	 *            , a string
	 * @return the number of the word in the wordnet lemma file
	 */
	@Override
	public int getLabelNumber(String label) {
		int out = 0;
		if (label == null) {
			return -1;
		}
		try {
			// lemmas must be sorted in String natural order, which is case-sensitive, for the
			// search to be valid. Any exception thrown here also yields -1.
			out = Arrays.binarySearch(lemmas, label);
		} catch (Exception e) {
			LOG.debug("Problems gettin label number for [" + label + "]. " + e.getMessage());
			LOG.debug(MemoryWordNet.class.getName(), e);
			return -1;
		}
		// Every miss is reported as -1, not as an insertion point.
		if (out < 0) {
			out = -1;
		}
		return out;
	}

	/**
	 * @param label
	 *            , a string
	 * @return a Vector of Strings containing the glosses for label
	 */
	@Override
	public Vector<String> getGlosses(String label) {
		Vector<String> out = new Vector<String>();
		int index = getLabelNumber(label);
		// An unknown label (index -1) gives an empty Vector. glosses is only filled when
		// MatchManager.loadGlosses is set.
		if (index < 0) {
			return out;
		}
		int[] senses = lemmasSynsets[index];
		for (int i = 0; i < senses.length; i++) {
			int sense = senses[i];
			String gloss = glosses[sense];
			out.add(gloss);
		}
		return out;
	}

	/**
	 * @param synset
	 *            a synset id
	 * @return the gloss associated to the synset id
	 */
	public static String getGloss(int synset) {
		String gloss = null;
		try {
			// An out-of-range synset gives null instead of an exception.
			gloss = glosses[synset];
		} catch (ArrayIndexOutOfBoundsException e) {

		}
		return gloss;
	}

	/**
	 * @param synset
	 *            a synset id
	 * @return a Vector of Strings containing the words known by WordNet for
	 *         the synset
	 */
	public static Vector<String> getLabels(int synset) {
		Vector<String> out = new Vector<String>();
		int[] labels = new int[0];
		try {
			// An out-of-range synset leaves labels empty, so the result is an empty Vector.
			labels = synsetLemmas[synset];
		} catch (ArrayIndexOutOfBoundsException e) {

		}
		for (int i = 0; i < labels.length; i++) {
			int label = labels[i];
			String lemma = lemmas[label];
			out.add(lemma);
		}
		return out;
	}

	/**
	 * @param pos
	 *            a char indicating the part of speech of the synset (n,r,a,v)
	 * @param synset
	 *            a synset number (anyway not linked to the WN numbers
	 * @return a WordNetSynset
	 */
	public static MemoryWordNetSynset getWordNetSynset(char pos, int synset) {
		// synset is a WordNet number. It is turned into an in-memory position before the labels
		// are looked up, and the number itself goes into the synset object.
		int id = getSynsetId(pos, synset);
		Vector<String> labels = getLabels(id);
		return new MemoryWordNetSynset(null, labels, synset, null, null, null,
				pos);
	}

	/**
	 * @param pos
	 *            a char indicating the part of speech of the synset (n,r,a,v)
	 * @param id
	 *            the in-memory id of the synset
	 * @return a WordNetSynset
	 */
	public static MemoryWordNetSynset getWordNetSynset(char pos, int id,
			boolean byId) {
		// Here id is already an in-memory position, and byId only selects this overload. The
		// WordNet number is recovered from synsetPosition.
		int synset = getId(synsetPosition[id]);
		Vector<String> labels = getLabels(id);
		return new MemoryWordNetSynset(null, labels, synset, null, null, null,
				pos);
	}

	/**
	 * @param label
	 *            , a string
	 * @return a Vector of Strings containing all the other words known by
	 *         WordNet for one of the senses of label
	 */
	public Vector getCoLabels(String label) {
		Vector out = new Vector();
		int index = getLabelNumber(label);
		if (index < 0) {
			return out;
		}
		int[] senses = lemmasSynsets[index];
		for (int i = 0; i < senses.length; i++) {
			int sense = senses[i];
			Vector<String> labels = getLabels(sense);
			out.add(labels);
		}
		return out;
	}

	/**
	 * 
	 * @param label
	 *            , a String
	 * @return a Vector containing the senses for label
	 */

	@Override
	public Vector<ISynset> getSynsets(String label) {
		Vector<ISynset> out = new Vector<ISynset>();
		int index = getLabelNumber(label);
		if (index < 0) {
			return out;
		}
		int[] senses = lemmasSynsets[index];
		for (int i = 0; i < senses.length; i++) {
			int sense = senses[i];
			// Each stored code is split into its part of speech and its 24-bit number.
			// getWordNetSynset then maps them back to a position.
			char pos = getIdPos(synsetPosition[sense]);
			int id = getId(synsetPosition[sense]);
			MemoryWordNetSynset ss = getWordNetSynset(pos, id);
			out.add(ss);
		}

		return out;
	}

	/**
	 * 
	 * @param source
	 *            , a sense id of the form pos#number
	 * @return the synset for the sense id, or null
	 */

	public static MemoryWordNetSynset getSynset(String source) {
		// source is expected as pos#number, for example "n#1234". Only the first character of the
		// part before '#' is used.
		StringTokenizer stSource = new StringTokenizer(source, "#");
		char pos = stSource.nextToken().charAt(0);
		if (!stSource.hasMoreTokens()) {
			System.err.println("Erroneous sense id " + source);
			return null;
		}
		String sourceId = stSource.nextToken();
		// An id starting with "000000" yields null, with no lookup.
		if (sourceId.startsWith("000000")) {
			return null;
		}
		// The number is parsed as a long and then narrowed to an int.
		int number = Long.valueOf(sourceId).intValue();
		return getWordNetSynset(pos, number);
	}

	/**
	 * 
	 * @param source
	 *            , a sense id of the form pos#number
	 * @return the synset for the sense id, or null
	 */

	@Override
	public ISynset getISynset(String source) {
		return getSynset(source);
	}

	@Override
	public boolean isEqual(String str1, String str2) {
		String lemma1 = getBaseForm(str1);
		String lemma2 = getBaseForm(str2);
		// A null or empty base form on either side means the two strings are not equal.
		if (lemma1 == null || lemma2 == null || lemma1.length() <= 0
				|| lemma2.length() <= 0)
			return false;
		return (lemma1.equals(lemma2));
	}

	/**
	 * 
	 * @param label
	 *            , a String
	 * @return a Vector containing the ids for the senses of label
	 */

	@Override
	public Vector<String> getSenses(String label) {
		if (label == null || label.length() <= 0)
			return null;
		Vector<String> out = new Vector<String>();
		int index = getLabelNumber(label);
		// If the exact label is missing, the lookup is retried with its base form.
		if (index < 0) {
			String label1 = getBaseForm(label);
			index = getLabelNumber(label1);
		}
		if (index > -1) {
			int[] senses = lemmasSynsets[index];
			for (int i = 0; i < senses.length; i++) {
				int sense = senses[i];
				char pos = getIdPos(synsetPosition[sense]);
				int id = getId(synsetPosition[sense]);
				// Ids come out as pos#number with no leading zeros, for example "n#1234". Null is
				// returned for a null, empty or unknown label.
				String toAdd = pos + "#" + id;
				out.add(toAdd);
			}
			return out;
		}
		return null;
	}

	/**
	 * 
	 * @param deriviation
	 *            , a derivation
	 * 
	 * @return returns the base of the derivation string taking part of speech
	 *         into account and using the tree tagger if string is not found
	 */
	@Override
	public String getBaseForm(String deriviation) {
		return stemmer.stem(deriviation, this);
	}

	/**
	 * 
	 * @param synset
	 *            a synset id
	 * @return the most specific common subsumers of synset
	 */
	public static Vector<Integer> getParents(char pos, int synset) {
		Vector<Integer> out = new Vector<Integer>();
		long key = pack(synset, 0);
		long key1 = pack(synset + 1, 0);
		// pack(synset, 0) and pack(synset + 1, 0) bound every pair whose source is synset. For
		// synset 5 the bounds are 21474836480 and 25769803776, and the loop walks the half-open
		// range between the two insertion points.
		int startPos = binarySearch(mg, key);
		int endPos = binarySearch(mg, key1);
		for (int i = startPos; i < endPos; i++) {
			long value = mg[i];
			long synsetValue = getHighInt(value);
			// Entries outside the source's block are filtered out, so only pairs whose high half
			// equals synset are kept.
			if (synsetValue == synset) {
				// The cast keeps the low 32 bits, which is the target half of the pair.
				int result = (int) value;
				out.add(getSynsetId(pos, result));
			}
		}
		return out;
	}

	/**
	 * 
	 * @param int source
	 * @param int target
	 * @return true if source and target are connected via least general
	 *         multiple inheritance
	 */
	public static boolean isLMG(int s1, int s2) {
		long key = pack(s1, s2);
		long key1 = pack(s2, s1);
		int res1 = binarySearch(mg, key);
		int res2 = binarySearch(mg, key1);
		if ((res1 < mg.length && mg[res1] == key) || (res2 < mg.length && mg[res2] == key1)) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param synset
	 *            a synset id
	 * @return the most specific common subsumers of synset
	 */
	public static Vector<Integer> getParentsWNIds(char pos, int synset) {
		Vector<Integer> out = new Vector<Integer>();
		long key = pack(synset, 0);
		long key1 = pack(synset + 1, 0);
		int startPos = binarySearch(mg, key);
		int endPos = binarySearch(mg, key1);
		for (int i = startPos; i < endPos; i++) {
			long value = mg[i];
			long synsetValue = getHighInt(value);
			if (synsetValue == synset) {
				int result = (int) value;
				out.add(result);
			}
		}
		return out;
	}

	/**
	 * 
	 * @param pos
	 * @param synset
	 * @param target
	 * @return the Least General Parent which connects source and target in the
	 *         is-a hierarchy some times the parent is one of the terms, at
	 *         other times it is another synset
	 */
	public static ISynset getLCS(char source_pos, int source_synset,
			char target_pos, int target_synset) {
		Vector<Integer> source_parents = getParents(source_pos, source_synset);
		// The parent lists are reversed before being copied. The copies keep full positions for
		// the depth sums, because retainAll below shrinks the originals.
		Collections.reverse(source_parents);
		Vector<Integer> tmp = new Vector<Integer>();
		tmp.addAll(source_parents);

		Vector<Integer> target_parents = getParents(target_pos, target_synset);
		Collections.reverse(target_parents);
		Vector<Integer> tmp1 = new Vector<Integer>();
		tmp1.addAll(target_parents);
		// retainAll keeps the order of the list it is called on. Each list's first element is
		// therefore its earliest common parent in its own reversed order.
		source_parents.retainAll(target_parents);
		if (source_parents.size() == 0) {
			// If the two synsets share no parent, the result is null.
			return null;
		}
		target_parents.retainAll(source_parents);
		int source_candidate = source_parents.get(0);
		int target_candidate = target_parents.get(0);
		if (source_candidate == target_candidate) {// the LCS is either target
													// or source
			return getWordNetSynset(source_pos, source_candidate, true);
		}
		// The depth of a candidate is the sum of its zero-based positions in both reversed lists.
		// The smaller sum wins, and a tie goes to the source candidate.
		int source_depth = tmp.indexOf(source_candidate)
				+ tmp1.indexOf(source_candidate);
		int target_depth = tmp.indexOf(target_candidate)
				+ tmp1.indexOf(target_candidate);
		if (source_depth > target_depth) {
			return getWordNetSynset(target_pos, target_candidate, true);
		} else {
			return getWordNetSynset(source_pos, source_candidate, true);
		}
	}

	/**
	 *
	 * @param source_pos
	 * @param source_synset
	 * @param target_pos
	 * @param target_synset
	 * @return the shortest path (#edges) between the two senses
	 */
	public static int getShortestPath(char source_pos, int source_synset,
			char target_pos, int target_synset) {
		Vector<Integer> source_parents = getParents(source_pos, source_synset);
		Collections.reverse(source_parents);
		Vector<Integer> tmp = new Vector<Integer>();
		tmp.addAll(source_parents);

		Vector<Integer> target_parents = getParents(target_pos, target_synset);
		Collections.reverse(target_parents);
		Vector<Integer> tmp1 = new Vector<Integer>();
		tmp1.addAll(target_parents);
		source_parents.retainAll(target_parents);
		if (source_parents.size() == 0) {
			// When there is no common parent, 10000 stands for "unreachable".
			return 10000;
		}
		target_parents.retainAll(source_parents);
		int source_candidate = source_parents.get(0);
		int target_candidate = target_parents.get(0);
		if (source_candidate == target_candidate) {// the LCS is either target
													// or source
			return tmp.indexOf(source_candidate)
					+ tmp1.indexOf(source_candidate) + 2;
		}
		int source_depth = tmp.indexOf(source_candidate)
				+ tmp1.indexOf(source_candidate);
		int target_depth = tmp.indexOf(target_candidate)
				+ tmp1.indexOf(target_candidate);
		if (source_depth > target_depth) {
			return target_depth + 2;
		} else {
			return source_depth + 2;
		}
	}

	/**
	 * 
	 * @param arr
	 *            a long array containing a mapping between a synset number and
	 *            the synset numbers to which it is linked
	 * @param synset
	 *            a synset number
	 * 
	 * @return the synset ids to which synset is linked in arr
	 */
	public static Vector<Integer> getLinks(long[] arr, int synset) {
		Vector<Integer> out = new Vector<Integer>();
		long key = pack(synset, 0);
		long key1 = pack(synset + 1, 0);
		// This uses the same range lookup as getParents and works on any array of packed pairs
		// sorted ascending. The ids returned are the raw target halves.
		int startPos = binarySearch(arr, key);
		int endPos = binarySearch(arr, key1);
		for (int i = startPos; i < endPos; i++) {
			long value = arr[i];
			long synsetValue = getHighInt(value);
			if (synsetValue == synset) {
				int result = (int) value;
				out.add(result);
			}
		}
		return out;
	}

	/**
	 * 
	 * @param synset
	 *            a integer id for a synset
	 * 
	 * @return the synset ids linked to synset via the least general
	 *         subsumers
	 */
	public static Vector<Integer> getChildren(char pos, int synset) {
		Vector<Integer> out = new Vector<Integer>();
		long key = pack(synset, 0);
		long key1 = pack(synset + 1, 0);
		int startPos = binarySearch(lg, key);
		int endPos = binarySearch(lg, key1);
		for (int i = startPos; i < endPos; i++) {
			long value = lg[i];
			long synsetValue = getHighInt(value);
			if (synsetValue == synset) {
				int result = (int) value;
				out.add(getSynsetId(pos, result));
			}
		}
		return out;
	}

	/**
	 * 
	 * @param pos
	 *            the part of speech
	 * @param number
	 *            a synset number
	 * 
	 * @return return the synset id (mapping from an in-memory id to the WN id)
	 */
	public static int getSynsetId(char pos, int number) {

		// 'a' and 's' both map to the adjective bits. Any other character keeps the adverb bits
		// (0), the same as 'r'.
		int bit_mask = adv_bit_mask;

		if (pos == 'n') {
			bit_mask = noun_bit_mask;
		} else if (pos == 'v') {
			bit_mask = verb_bit_mask;
		} else if (pos == 'a' || pos == 's') {
			bit_mask = adj_bit_mask;
		} else if (pos == 'r') {
			bit_mask = adv_bit_mask;
		}
		// The part-of-speech bits are ORed onto the number. For example, noun 1234 becomes
		// 0x2000000 | 1234 = 33555666. synsetPosition must be sorted ascending for the search.
		int int_number = number | bit_mask;
		int synsetId = Arrays.binarySearch(synsetPosition, int_number);
		// This is the in-memory position of the synset. When there is no match it is negative,
		// following Arrays.binarySearch.
		return synsetId;
	}

	/**
	 * the bits above the lower 24 bits of an id indicate the pos, the lower 24
	 * bits indicate the synset.
	 * 
	 * 
	 * @param number
	 *            an int indicating.
	 * @return the part of speech
	 */
	public static char getIdPos(int number) {
		char out = ' ';
		// pos_mask equals verb_bit_mask (0x3000000), so this keeps only bits 24 and 25. The four
		// possible results all match a branch below, so ' ' is never returned. Adjectives always
		// come back as 'a', never 's'.
		int tmp = (number & pos_mask);

		if (tmp == noun_bit_mask) {
			out = 'n';
		} else if (tmp == verb_bit_mask) {
			out = 'v';
		} else if (tmp == adj_bit_mask) {
			out = 'a';
		} else if (tmp == adv_bit_mask) {
			out = 'r';
		}
		return out;
	}

	/**
	 * @param number
	 *            and int
	 * @return the number, according to the WordNet style id (00000001,
	 *         00000002 etc...)
	 */
	public static int getId(int number) {
		// This keeps the low 24 bits. For example, 33555666 & 0xffffff = 1234.
		return (number & synset_mask);
	}

	/**
	 * @param id
	 *            of a synset
	 * 
	 * @return a vector of id which are linked to id via the horizontal relation
	 * 
	 */
	public static Vector<Integer> getHorizontalLinks(int id) {
		return (getLinks(hor, id));
	}

	/**
	 * @param id
	 *            of a synset
	 * 
	 * @return a vector of id which are linked to id via the vertical up
	 *         relation
	 * 
	 */
	public static Vector<Integer> getUpLinks(int id) {
		return (getLinks(up, id));
	}

	/**
	 * @param id
	 *            of a synset
	 * 
	 * @return a vector of id which are linked to id via the vertical down
	 *         relation
	 * 
	 */
	public static Vector<Integer> getDownLinks(int id) {
		return (getLinks(down, id));
	}

	/**
	 * This operation changes an array of 'code' from "source target" to
	 * "target source" and sorts the result.
	 * 
	 * 
	 */
	public static long[] swapArrayElements(long[] in) {
		long[] out = new long[in.length];
		for (int i = 0; i < in.length; i++) {
			long l = in[i];
			long source = getHighInt(l);
			long target = getLowInt(l);
			long toStore = MemoryWordNet.pack(target, source);
			out[i] = toStore;
		}
		// The sort is needed because binarySearch and the range lookups assume ascending order by
		// the new high half.
		Arrays.sort(out);
		return out;
	}

	static void convertLemmas(MemoryWordNet mwn) {
		Hashtable<String, Integer> hash = new Hashtable<String, Integer>();
		String[] tmp = new String[lemmas.length];
		int j = 0;
		String lemma = null;
		try {
			// Index 0 is skipped, and the loop over tmp starts at 1 as well.
			for (j = 1; j < lemmas.length; j++) {
				lemma = lemmas[j];
				tmp[j] = lemma.toLowerCase();
			}
		} catch (Exception e) {
			System.err.println(j + " " + lemma + " " + tmp[j]);
			e.printStackTrace();
		}
		// Lemmas that become identical after lowercasing are reported when the lowercase form
		// misses some of the senses of the original, or has none at all.
		for (int i = 1; i < tmp.length; i++) {
			String s = tmp[i];
			Integer fromHash = hash.get(s);
			if (fromHash == null) {
				hash.put(s, i);
			} else {
				String old = lemmas[i];
				String old1 = lemmas[fromHash];
				Vector<String> new_vec = mwn.getSenses(s);
				Vector<String> old_vec = null;
				if (!s.equals(old)) {
					old_vec = mwn.getSenses(old);
				} else {
					old_vec = mwn.getSenses(old1);
				}
				if (new_vec != null) {
					old_vec.removeAll(new_vec);
				}
				if (new_vec == null || old_vec.size() > 0) {
					System.out.println(s + " (" + old + " " + old1 + ") "
							+ fromHash + " " + i + " " + new_vec + " "
							+ old_vec);
				}
			}
		}
	}

	/**
	 * This methods returns all the senses below a sense of a certain depth.
	 * 
	 * It recursively calls itself to find all the links of a certain depth.
	 * 
	 * @param id
	 *            the id of the synset of interest
	 * @param the
	 *            depth of this level of the recursion, the algorithm stops at 0
	 * 
	 * @return a vector of id integers found below the synset at a distance of
	 *         depth in the hierarchy
	 * 
	 */

	public static Vector<Integer> getChildren(int id, int depth) {
		// out and dl come from separate calls, so adding grandchildren to out leaves dl unchanged
		// while it is iterated.
		Vector<Integer> out = getDownLinks(id);
		Vector<Integer> dl = null;
		// A depth of zero or less yields null, not an empty Vector.
		if (depth <= 0) {
			return null;
		}
		if (depth == 1) {
			return (getDownLinks(id));
		} else {
			dl = getDownLinks(id);
			for (int i = 0; i < dl.size(); i++) {
				Integer new_id = dl.elementAt(i);
				// Each level adds the links of its children, so depth 2 returns the direct
				// children followed by their children. Duplicates are kept.
				out.addAll(getChildren(new_id.intValue(), depth - 1));
			}
		}
		return out;
	}

	/**
	 * This methods returns all the senses above a sense of a certain depth.
	 * 
	 * It recursively calls itself to find all the links of a certain depth.
	 * 
	 * @param id
	 *            the id of the synset of interest
	 * @param the
	 *            depth of this level of the recursion, the algorithm stops at 0
	 * 
	 * @return a vector of id integers found above the synset at a distance of
	 *         depth in the hierarchy
	 * 
	 */

	public static Vector<Integer> getParents(int id, int depth) {
		// out and dl come from separate calls, so adding higher links to out leaves dl unchanged
		// while it is iterated.
		Vector<Integer> out = getUpLinks(id);
		Vector<Integer> dl = null;
		// A depth of zero or less yields null, not an empty Vector.
		if (depth <= 0) {
			return null;
		}
		if (depth == 1) {
			return (getUpLinks(id));
		} else {
			dl = getUpLinks(id);
			for (int i = 0; i < dl.size(); i++) {
				Integer new_id = dl.elementAt(i);
				// Each level adds the up links of its parents, so depth 2 returns the direct
				// parents followed by their parents. Duplicates are kept.
				out.addAll(getParents(new_id.intValue(), depth - 1));
			}
		}
		return out;
	}

	/**
	 * This methods returns the senses above a sense.
	 * 
	 * @param pos
	 *            the part of speech (one character)
	 * @param number
	 *            the synset number
	 * @param depth
	 *            not used
	 * 
	 * @return a vector of synsets above the synset in the hierarchy
	 * 
	 */

	public static Vector<ISynset> getParents(char pos, int number, int depth) {
		getSynsetId(pos, number);
		// depth is not used, and the parents come from the mg pairs.
		Vector<Integer> vec = getParents(pos, number);
		Vector<ISynset> out = new Vector<ISynset>();
		for (int i = 0; i < vec.size(); i++) {
			Integer integer = vec.elementAt(i);
			out.add(getWordNetSynset(pos, integer.intValue(), true));
		}
		return out;
	}

	/**
	 * This methods returns all the sense below a sense of a certain depth.
	 * 
	 * @param pos
	 *            the part of speech
	 * @param number
	 *            the synset of interest
	 * @param the
	 *            depth of this level of the recursion, the algorithm stops at 0
	 * 
	 * @return a vector of synsets found below the synset at a distance
	 *         of depth in the hierarchy
	 * 
	 */
	public static Vector<ISynset> getChildren(char pos, int number, int depth) {
		// number is mapped to an in-memory position first, because getChildren(int, int) walks the
		// down links by position.
		int id = getSynsetId(pos, number);
		Vector<Integer> vec = getChildren(id, depth);
		Vector<ISynset> out = new Vector<ISynset>();
		for (int i = 0; i < vec.size(); i++) {
			Integer integer = vec.elementAt(i);
			out.add(getWordNetSynset(pos, integer.intValue(), true));
		}
		return out;
	}

	public static void main(String[] args) {
		MemoryWordNet mwn = new MemoryWordNet();
		Vector<String> vs = mwn.getSenses("cat");
		for (int i = 0; i < vs.size(); i++) {
			String s = vs.elementAt(i);
			System.out.println(s);
		}
	}

	public static void parseModenaOutputString(String in) {
		if (in == null || in.length() <= 2) {
			return;
		}
		// The input holds bracketed groups of ';'-separated concepts. Each concept looks like
		// lg=pos:x,lemma,sense, and a missing lemma or sense becomes "".
		int openBrace = in.indexOf("[", 0);
		int closeBrace = in.indexOf("]", 0);
		while (openBrace >= 0) {
			String inBrace = in.substring(openBrace + 1, closeBrace);
			int count = -1;
			StringTokenizer semicolons = new StringTokenizer(inBrace, ";");
			while (semicolons.hasMoreTokens()) {
				count++;
				String concept = semicolons.nextToken();
				StringTokenizer colon = new StringTokenizer(concept, ":");
				String gg = colon.nextToken();
				String acolString = colon.nextToken();
				String lg = null;
				String pos = null;

				// A leading '=' means the lg part is empty.
				if (gg.startsWith("=")) {
					lg = "";
					pos = gg.substring(1);
				} else {
					StringTokenizer eq = new StringTokenizer(gg, "=");
					lg = eq.nextToken();
					try {
						pos = eq.nextToken();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				StringTokenizer comma = new StringTokenizer(acolString, ",");
				comma.nextToken();
				String lemma = null;
				String sense = null;

				if (comma.hasMoreTokens()) {
					lemma = comma.nextToken();
				} else {
					lemma = "";
				}
				if (comma.hasMoreTokens()) {
					sense = comma.nextToken();
				} else {
					sense = "";
				}
			}
			openBrace = in.indexOf("[", openBrace + 1);
			closeBrace = in.indexOf("]", closeBrace + 1);
		}
	}

	/**
	 * 
	 * @param tmp
	 *            is a long integer
	 * @return the high bits of tmp (32 bits)
	 */
	static long getHighInt(long tmp) {
		// This is an arithmetic shift, so it returns the source half of a packed value.
		return (tmp >> 32);
	}

	/**
	 * 
	 * @param tmp
	 *            is a long integer
	 * @return tmp masked with all bits set
	 */
	static long getLowInt(long tmp) {
		return tmp & (-1l);
	}

	/**
	 * 
	 * @param sourceSense
	 *            is a long integer (32 bits - signed)
	 * @param targetSense
	 *            another long integer (32 bits - signed)
	 * @return a long integer value which is a pack of sourceSense and
	 *         targetSense: sourceSense goes to the higher bits and targetSense
	 *         to the lower ones
	 */
	static long pack(long sourceSense, long targetSense) {
		// The source goes in the high 32 bits and the target in the low 32 bits. For example,
		// pack(5, 7) = 5 * 2^32 + 7 = 21474836487. Sorting packed values groups every pair by its
		// source.
		return (sourceSense << 32) + targetSense;
	}

	/**
	 * 
	 * @param a
	 *            a sorted long array, searched from index 1
	 * @param key
	 *            a long (a pack of two int)
	 * @return the index of the search key, if it is contained in the array;
	 *         otherwise the insertion point, the index of the first element
	 *         greater than the key, or a.length if all searched elements are
	 *         less than the key.
	 */
	public static int binarySearch(long[] a, long key) {
		// The search starts at index 1, so element 0 is never compared. A miss returns the
		// insertion point rather than a negative value, which lets callers use two results as the
		// bounds of a range. The array must be sorted ascending.
		int low = 1;
		int high = a.length - 1;

		while (low <= high) {
			int mid = (low + high) >> 1;
			long midVal = a[mid];

			if (midVal < key)
				low = mid + 1;
			else if (midVal > key)
				high = mid - 1;
			else
				return mid; // key found
		}
		return low; // key not found.
	}

	/**
	 * reads a file containing a long array from the disk
	 * 
	 * @param fileName
	 *            is a String
	 * 
	 * @return a long array
	 */

	private static long[] readLongArr(String fileName) {
		FileInputStream fos;
		long[] result = null;
		try {
			// This path is opened as given, not resolved against MatchManager.OracleDataDir.
			fos = new FileInputStream(fileName);
			BufferedInputStream bis = new BufferedInputStream(fos,
					MatchManager.BUFFER_SIZE);
			ObjectInputStream oos = new ObjectInputStream(bis);
			try {
				// On a read or class failure the result stays null. Exceptions are printed and
				// never thrown.
				result = (long[]) oos.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			oos.close();
			bis.close();
			fos.close();
			bis = null;
			fos = null;
			oos = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * reads a file containing a String array from the disk
	 * 
	 * @param fileName
	 *            is a String
	 * 
	 * @return a String array
	 */
	private static String[] readStringArr(String fileName) {
		InputStream fos;
		String[] result = null;
		try {
			// The file name is resolved against MatchManager.OracleDataDir and opened through
			// MatchManager.getInputStream.
			fos = MatchManager
					.getInputStream(MatchManager.OracleDataDir + fileName);

			BufferedInputStream bis = new BufferedInputStream(fos,
					MatchManager.BUFFER_SIZE);
			ObjectInputStream oos = new ObjectInputStream(bis);
			try {
				// On a read or class failure the result stays null. Exceptions are printed and
				// never thrown.
				result = (String[]) oos.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			oos.close();
			bis.close();
			fos.close();
			bis = null;
			fos = null;
			oos = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * reads a file containing a int bidimensional array from the disk
	 * 
	 * @param fileName
	 *            is a String
	 * 
	 * @return a in bidimensional array
	 */
	private static int[][] readMatrixInt(String fileName) {
		int[][] result = null;
		InputStream fos;
		try {
			fos = MatchManager
					.getInputStream(MatchManager.OracleDataDir + fileName);
			BufferedInputStream bis = new BufferedInputStream(fos,
					MatchManager.BUFFER_SIZE);
			ObjectInputStream oos = new ObjectInputStream(bis);
			try {
				// On a read or class failure the result stays null. Exceptions are printed and
				// never thrown.
				result = (int[][]) oos.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			oos.close();
			bis.close();
			fos.close();
			bis = null;
			fos = null;
			oos = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * reads a file containing a int array from the disk
	 * 
	 * @param fileName
	 *            is a String
	 * 
	 * @return a int array
	 */
	private static int[] readArrInt(String fileName) {
		InputStream fos;
		int[] result = null;
		try {
			fos = MatchManager
					.getInputStream(MatchManager.OracleDataDir + fileName);
			BufferedInputStream bis = new BufferedInputStream(fos,
					MatchManager.BUFFER_SIZE);
			ObjectInputStream oos = new ObjectInputStream(bis);
			try {
				// On a read or class failure the result stays null. Exceptions are printed and
				// never thrown.
				result = (int[]) oos.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			oos.close();
			bis.close();
			fos.close();
			bis = null;
			fos = null;
			oos = null;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * reads a file containing a long array from the disk
	 * 
	 * @param fileName
	 *            is a String
	 * 
	 * @return a long array
	 */
	private static long[] readArrLong(String fileName) {
		FileInputStream fos;
		long[] result = null;
		try {
			// This path is opened as given, not resolved against MatchManager.OracleDataDir.
			fos = new FileInputStream(fileName);
			BufferedInputStream bis = new BufferedInputStream(fos,
					MatchManager.BUFFER_SIZE);
			ObjectInputStream oos = new ObjectInputStream(bis);
			try {
				result = (long[]) oos.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			oos.close();
			bis.close();
			fos.close();
			bis = null;
			fos = null;
			oos = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
