/*
 * Tests MemoryWordNet on the sample data, building one oracle with glosses loaded and checking
 * label lookup, synsets, glosses, base forms, hierarchy walks, link lists, id packing and printed
 * output. The helpers convert between in-memory positions and WordNet numbers. printed captures
 * System.out and is also used by MappingComparisonTest.
 */
package edu.bravavik.dit.smatch.oracles.wordnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.bravavik.dit.smatch.MatchManager;
import edu.bravavik.dit.smatch.oracles.ISynset;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MemoryWordNet on the sample data under data/.
 */
public class MemoryWordNetTest {

	/**
	 * Built once in load and shared by every test of the class.
	 */
	static MemoryWordNet wn;

	@BeforeClass
	public static void load() {
		// The flag is set only while the oracle is built and reset afterwards, so oracles built
		// later (as in RelationMatchersTest) get the default; givesGlosses depends on the glosses
		// loaded here.
		MatchManager.loadGlosses = true;
		wn = new MemoryWordNet();
		MatchManager.loadGlosses = false;
	}

	/** in-memory position of a noun */
	static int noun(int number) {
		return MemoryWordNet.getSynsetId('n', number);
	}

	/** WordNet numbers of in-memory positions */
	static Vector<Integer> numbers(Vector<Integer> positions) {
		Vector<Integer> out = new Vector<Integer>();
		for (int i = 0; i < positions.size(); i++) {
			// Each position is looked up in synsetPosition and its WordNet number taken with
			// getId, so the position of noun 1300 gives back 1300.
			out.add(MemoryWordNet.getId(MemoryWordNet.synsetPosition[positions.elementAt(i)]));
		}
		return out;
	}

	static Vector<Integer> synsetNumbers(Vector<ISynset> synsets) {
		Vector<Integer> out = new Vector<Integer>();
		for (int i = 0; i < synsets.size(); i++) {
			out.add(synsets.elementAt(i).getNumber());
		}
		return out;
	}

	/** what r prints to System.out, with '\n' line ends */
	public static String printed(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The finally block restores the old stream even when r throws, so later output is not
		// lost.
		System.setOut(new PrintStream(bytes));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		// Carriage returns are dropped so expected strings with '\n' also match where the line
		// separator is "\r\n".
		return bytes.toString().replace("\r", "");
	}

	@Test
	public void looksLabelsUp() {
		assertTrue(wn.getLabelNumber("cat") > 0);
		assertEquals(-1, wn.getLabelNumber("zebra"));
		// Null and unknown labels give -1 from getLabelNumber but null from getSenses.
		assertEquals(-1, wn.getLabelNumber(null));
		assertEquals(Arrays.asList("n#1400", "n#1500"), wn.getSenses("cat"));
		// The plural finds the same senses as its base form.
		assertEquals(wn.getSenses("cat"), wn.getSenses("cats"));
		assertEquals(Arrays.asList("a#3000"), wn.getSenses("big"));
		assertNull(wn.getSenses(null));
		assertNull(wn.getSenses(""));
		assertNull(wn.getSenses("zebra"));
	}

	@Test
	public void givesSynsetsAndLabels() {
		Vector<ISynset> synsets = wn.getSynsets("cat");
		assertEquals(Arrays.asList(1400, 1500), synsetNumbers(synsets));
		assertEquals(Arrays.asList("cat", "whip"), synsets.elementAt(1).getLemmas());
		assertEquals('n', synsets.elementAt(1).getPos());

		ISynset dog = wn.getISynset("n#1450");
		assertEquals(1450, dog.getNumber());
		assertEquals(Arrays.asList("dog"), dog.getLemmas());
		assertEquals(Arrays.asList("cat", "whip"), MemoryWordNet.getWordNetSynset('n', 1500).getLemmas());
		assertEquals(Arrays.asList("move"), MemoryWordNet.getLabels(MemoryWordNet.getSynsetId('v', 2000)));
		// An unknown position gives an empty Vector, not null.
		assertEquals(0, MemoryWordNet.getLabels(999).size());
		assertEquals(Arrays.asList(Arrays.asList("cat"), Arrays.asList("cat", "whip")), wn.getCoLabels("cat"));
		assertEquals(0, wn.getSynsets("zebra").size());
		assertEquals(0, wn.getCoLabels("zebra").size());

		// A sense id without '#' or with the no-sense number 000000 gives null.
		assertNull(MemoryWordNet.getSynset("n1450"));
		assertNull(MemoryWordNet.getSynset("n#000000"));
	}

	@Test
	public void givesGlosses() {
		assertEquals(Arrays.asList("a small domesticated feline", "a whip with nine knotted cords"),
				wn.getGlosses("cat"));
		// getGloss takes an in-memory position, not a WordNet number, so the noun is converted
		// first.
		assertEquals("a domesticated canine", MemoryWordNet.getGloss(noun(1450)));
		assertNull(MemoryWordNet.getGloss(999));
		assertEquals(0, wn.getGlosses("zebra").size());
	}

	@Test
	public void findsBaseForms() {
		assertEquals("cat", wn.getBaseForm("cat"));
		assertEquals("cat", wn.getBaseForm("cats"));
		// The expected forms follow the WordNetStemmer tables: for larger, er with an empty ending
		// gives larg, which is no lemma, so the later er to e rule gives large; for zebras no
		// candidate is a lemma, so it is returned unchanged.
		assertEquals("enemy", wn.getBaseForm("enemies"));
		assertEquals("move", wn.getBaseForm("moved"));
		assertEquals("run", wn.getBaseForm("runs"));
		assertEquals("large", wn.getBaseForm("larger"));
		assertEquals("zebras", wn.getBaseForm("zebras"));
		assertNull(wn.getBaseForm(null));
		assertTrue(wn.isEqual("cats", "cat"));
		assertFalse(wn.isEqual("cat", "dog"));
		// Two empty strings are not equal here, unlike two equal labels.
		assertFalse(wn.isEqual("", ""));
	}

	@Test
	public void walksTheHierarchy() {
		// All four ancestors of noun 1400 are listed, highest first; the other calls give the same
		// synsets as positions or as ISynset objects.
		assertEquals(Arrays.asList(1000, 1100, 1200, 1300), MemoryWordNet.getParentsWNIds('n', 1400));
		assertEquals(Arrays.asList(noun(1000), noun(1100), noun(1200), noun(1300)),
				MemoryWordNet.getParents('n', 1400));
		assertEquals(Arrays.asList(1000, 1100, 1200, 1300), synsetNumbers(MemoryWordNet.getParents('n', 1400, 1)));
		assertEquals(Arrays.asList(noun(1300), noun(1350), noun(1400), noun(1450)),
				MemoryWordNet.getChildren('n', 1200));

		// isLMG holds in both orders for an ancestor pair, but not for two synsets on different
		// branches or for a synset with itself.
		assertTrue(MemoryWordNet.isLMG(1400, 1100));
		assertTrue(MemoryWordNet.isLMG(1100, 1400));
		assertFalse(MemoryWordNet.isLMG(1400, 1450));
		assertFalse(MemoryWordNet.isLMG(1650, 1650));

		ISynset lcs = MemoryWordNet.getLCS('n', 1400, 'n', 1450);
		assertEquals(1200, lcs.getNumber());
		assertEquals(Arrays.asList("carnivore"), lcs.getLemmas());
		// Across parts of speech there is no common ancestor, so the LCS is null and the path
		// length is the value 10000.
		assertNull(MemoryWordNet.getLCS('n', 1400, 'v', 2100));
		assertEquals(4, MemoryWordNet.getShortestPath('n', 1400, 'n', 1450));
		assertEquals(10000, MemoryWordNet.getShortestPath('n', 1400, 'v', 2100));
	}

	@Test
	public void followsLinks() {
		assertEquals(Arrays.asList(noun(1300)), MemoryWordNet.getUpLinks(noun(1400)));
		assertEquals(Arrays.asList(noun(1300), noun(1350)), MemoryWordNet.getDownLinks(noun(1200)));
		int big = MemoryWordNet.getSynsetId('a', 3000);
		int large = MemoryWordNet.getSynsetId('a', 3100);
		assertEquals(Arrays.asList(large), MemoryWordNet.getHorizontalLinks(big));
		// Depth 1 gives the same synsets as the down links; depth 2 adds the grandchildren 1400
		// and 1450; depth 0 gives null.
		assertEquals(Arrays.asList(1300, 1350), numbers(MemoryWordNet.getChildren(noun(1200), 1)));
		assertEquals(Arrays.asList(1300, 1350, 1400, 1450), numbers(MemoryWordNet.getChildren(noun(1200), 2)));
		assertEquals(Arrays.asList(1300, 1200), numbers(MemoryWordNet.getParents(noun(1400), 2)));
		assertNull(MemoryWordNet.getChildren(noun(1200), 0));
		assertEquals(Arrays.asList(1300, 1350, 1400, 1450), synsetNumbers(MemoryWordNet.getChildren('n', 1200, 2)));
	}

	@Test
	public void packsIds() {
		// A number missing from the data gives a negative id, and 's' maps to the same id as 'a'.
		assertTrue(MemoryWordNet.getSynsetId('n', 9999) < 0);
		assertEquals(MemoryWordNet.getSynsetId('a', 3000), MemoryWordNet.getSynsetId('s', 3000));
		// The part of speech sits in the bits above the number: 0x3000000 reads as v, 0x1000000 as
		// a, no high bits as r; getId strips them, so 0x2000000 | 1400 gives 1400.
		assertEquals('v', MemoryWordNet.getIdPos(0x3000000 | 2100));
		assertEquals('a', MemoryWordNet.getIdPos(0x1000000 | 3000));
		assertEquals('r', MemoryWordNet.getIdPos(4000));
		assertEquals(1400, MemoryWordNet.getId(0x2000000 | 1400));

		long packed = MemoryWordNet.pack(5, 7);
		// 5 * 2^32 + 7 = 21474836480 + 7.
		assertEquals(21474836487L, packed);
		assertEquals(5, MemoryWordNet.getHighInt(packed));
		long[] arr = { 0, MemoryWordNet.pack(1, 9), MemoryWordNet.pack(2, 3), MemoryWordNet.pack(4, 1) };
		// The search skips index 0; a missing key gives its insertion point, 3 for pack(3, 0) and
		// the length 4 for a key above every entry.
		assertEquals(2, MemoryWordNet.binarySearch(arr, MemoryWordNet.pack(2, 3)));
		assertEquals(3, MemoryWordNet.binarySearch(arr, MemoryWordNet.pack(3, 0)));
		assertEquals(4, MemoryWordNet.binarySearch(arr, MemoryWordNet.pack(5, 0)));
		// The halves of each pair are swapped and the pairs re-sorted: (1,9), (2,3), (4,1) become
		// (1,4), (3,2), (9,1), with the leading 0 kept.
		long[] swapped = MemoryWordNet.swapArrayElements(arr);
		assertEquals(Arrays.toString(new long[] { 0, MemoryWordNet.pack(1, 4), MemoryWordNet.pack(3, 2),
				MemoryWordNet.pack(9, 1) }), Arrays.toString(swapped));
	}

	@Test
	public void reportsLemmasCollidingInLowerCase() {
		String out = printed(new Runnable() {
			public void run() {
				MemoryWordNet.convertLemmas(wn);
			}
		});
		// Lemmas equal when lowercased are reported with their spellings and the senses of each.
		assertTrue(out, out.startsWith("cat (cat CAT) "));
		assertTrue(out, out.trim().endsWith("[n#1400, n#1500] [n#1550]"));
	}

	@Test
	public void parsesModenaOutput() {
		// Only checks that parsing does not throw, null included.
		MemoryWordNet.parseModenaOutputString("[lg=n:x,cat,1;=v:y,run][a=n:z]");
		MemoryWordNet.parseModenaOutputString(null);
	}

	@Test
	public void mainPrintsTheSensesOfCat() {
		String out = printed(new Runnable() {
			public void run() {
				MemoryWordNet.main(new String[0]);
			}
		});
		// main prints each sense of cat on its own line.
		assertEquals("n#1400\nn#1500\n", out);
	}
}
