/*
 * Tests the loaders, set operations and result checks of MappingComparison on mapping files
 * written for each test. Most files go into a temporary folder, while the FOAM and main tests
 * write files at fixed absolute paths and delete them in finally. pairs renders a mapping as
 * space-separated source#target tokens, and of builds a mapping from such tokens.
 */
package edu.bravavik.dit.utils.testbed.result;

import static edu.bravavik.dit.smatch.oracles.wordnet.MemoryWordNetTest.printed;
import static org.junit.Assert.assertEquals;

import edu.bravavik.dit.smatch.data.mappings.IMappingElement;
import edu.bravavik.dit.smatch.data.mappings.Mapping;
import edu.bravavik.dit.smatch.data.mappings.MappingElement;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MappingComparison on mapping files written for each test.
 */
public class MappingComparisonTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File write(File file, String... lines) throws IOException {
		// The parent is taken from the absolute file so that nested names and absolute paths both
		// get their folders created.
		file.getAbsoluteFile().getParentFile().mkdirs();
		FileWriter fw = new FileWriter(file);
		for (int i = 0; i < lines.length; i++) {
			fw.write(lines[i] + "\n");
		}
		fw.close();
		return file;
	}

	File write(String name, String... lines) throws IOException {
		return write(new File(folder.getRoot(), name), lines);
	}

	static String pairs(Mapping m) {
		StringBuilder sb = new StringBuilder();
		Vector<IMappingElement> v = m.getMapping();
		for (int i = 0; i < v.size(); i++) {
			// Elements keep their order and are joined by spaces; trim drops the trailing space.
			sb.append(v.elementAt(i).getSourceEntity()).append('#').append(v.elementAt(i).getTargetEntity()).append(' ');
		}
		return sb.toString().trim();
	}

	static Mapping of(String... pairs) {
		Mapping m = new Mapping();
		for (int i = 0; i < pairs.length; i++) {
			String[] st = pairs[i].split("#");
			// Each element gets '=' and the no-sense id 000000, so entities must not contain '#'.
			m.add(new MappingElement(st[0], st[1], '=', "000000", "000000"));
		}
		return m;
	}

	@Test
	public void loadsOwnFormatFromFileAndFolder() throws IOException {
		// The comment and the blank line are skipped, giving 2 elements from a.txt and 3 from the
		// whole folder.
		write("taxme/a.txt", "# a comment", "n#1 n#2 /Top/A = /Top/B", "", "000000 000000 /Top/C < /Top/D");
		write("taxme/b.txt", "n#3 000000 /Top/E ! /Top/F");
		assertEquals("/Top/A#/Top/B /Top/C#/Top/D",
				pairs(MappingComparison.batchMappingLoadTaxME(folder.getRoot() + "/taxme/a.txt")));
		assertEquals(3, MappingComparison.batchMappingLoadTaxME(folder.getRoot() + "/taxme").getSize());
	}

	@Test
	public void loadsComaFromFileAndFolderSkippingOtherLines() throws IOException {
		// COMA names are turned from dots into slashes, so Top.Arts becomes /Top/Arts; the line
		// starting with '+' and the bare '-' are not loaded.
		write("coma/a.txt", "# comment", "- Top.Arts <-> Top.Music: 0.9", "-", "+ Top.X <-> Top.Y: 0.5");
		write("coma/b.txt", "- Top.Sports <-> Top.Games: 0.4");
		assertEquals("/Top/Arts#/Top/Music",
				pairs(MappingComparison.batchMappingLoadCOMA(folder.getRoot() + "/coma/a.txt")));
		assertEquals(2, MappingComparison.batchMappingLoadCOMA(folder.getRoot() + "/coma").getSize());
	}

	@Test
	public void loadsSmResultsFromFileAndFolder() throws IOException {
		write("sm/a.txt", "# comment", "/Top/A = /Top/B", "", "/Top/C < /Top/D");
		write("sm/b.txt", "/Top/E > /Top/F");
		assertEquals("/Top/A#/Top/B /Top/C#/Top/D",
				pairs(MappingComparison.batchMappingLoadSM(folder.getRoot() + "/sm/a.txt")));
		assertEquals(3, MappingComparison.batchMappingLoadSM(folder.getRoot() + "/sm").getSize());
	}

	@Test
	public void intersectsAndRemovesDuplicates() {
		Mapping s = of("a#b", "c#d", "e#f");
		Mapping t = of("c#d", "a#b", "x#y");
		Mapping t3 = of("c#d", "e#f");
		// The results keep the order of the first mapping (a#b before c#d); removeDublicates keeps
		// the first copy of each pair.
		assertEquals("a#b c#d", pairs(MappingComparison.intersectMappings(s, t)));
		assertEquals("c#d", pairs(MappingComparison.intersect3Mappings(s, t, t3)));
		assertEquals("a#b c#d e#f", pairs(MappingComparison.removeDublicates(of("a#b", "c#d", "a#b", "e#f", "c#d"))));
	}

	@Test
	public void selectsMappingsByIndexFile() throws IOException {
		Mapping ref = of("a#b", "c#d", "e#f");
		// Indexes are 1-based and used in file order, so 3 then 1 selects e#f then a#b.
		File indexes = write("indexes.txt", "# 1-based", "3", "1");
		String out = folder.getRoot() + "/selected.txt";
		MappingComparison.selectMappings(MappingComparison.readVectorFromFile(indexes.getPath()), ref, out);
		Mapping back = new Mapping();
		// The selection is written in element line form and read back with Mapping.loadFromFile.
		back.loadFromFile(out);
		assertEquals("e#f a#b", pairs(back));
	}

	@Test
	public void checksAgainstLoadedPairsAndFoamResults() throws IOException {
		// The pairs loaded here are then used by mappingTestComa, which keeps only the known pair.
		MappingComparison.loadSMMappings(write("known.txt", "/Top/Known = /Top/Pair").getPath());
		assertEquals("/Top/Known#/Top/Pair",
				pairs(MappingComparison.mappingTestComa(of("/Top/Unknown#/Top/Pair", "/Top/Known#/Top/Pair"))));

		File foam1 = write(new File("C:\\work\\OAEI\\ev_subs\\1\\resonto.txt"),
				"http://s.org/1.owl#anatomy;http://t.org/1.owl#Anatomy;0.98");
		File foam2 = write(new File("C:\\work\\OAEI\\ev_subs\\2\\resonto.txt"), "# none");
		try {
			final Mapping m = of("/Top/anatomy#/Top/Anatomy", "/Top/anatomy#/Top/Anatomy");
			// 1 then 0 matches the result file with one corresponding entry and the one that holds
			// only a comment.
			assertEquals("1\n0\n", printed(new Runnable() {
				public void run() {
					MappingComparison.mappingTestFOAM(m);
				}
			}));
		} finally {
			foam1.delete();
			foam2.delete();
		}
	}

	@Test
	public void mainIntersectsTheTwoResultFiles() throws IOException {
		File sample = write(new File("C:\\taxme2\\resIC25vsT=203map.txt"), "/Top/A = /Top/B", "/Top/C = /Top/D");
		File ref = write(new File("C:\\taxme2\\Links_correct_sureV4.txt"), "/Top/A = /Top/B", "/Top/E = /Top/F",
				"/Top/G = /Top/H");
		try {
			// 3, 2 and 1 match the size of the reference, the size of the sample and the one pair
			// they share.
			assertEquals("3\n2\n1\n", printed(new Runnable() {
				public void run() {
					MappingComparison.main(new String[0]);
				}
			}));
		} finally {
			sample.delete();
			ref.delete();
		}
	}
}
