/*
 * Loads entity mappings from text files in several line formats and compares them by their source
 * and target entities. The three batch loaders accept a file or a directory and hand each file to
 * a per-file parser. The COMA and SM parsers also record a "source#target" key for every parsed
 * element in the static set mappings. mappingTestComa filters against that set, so a loader must
 * run before it, and the set keeps growing across calls because nothing clears it. The remaining
 * methods intersect, deduplicate or pick mapping elements by index, and main intersects two loaded
 * files and prints the three sizes.
 */
package edu.bravavik.dit.utils.testbed.result;

import edu.bravavik.dit.smatch.data.mappings.IMappingElement;
import edu.bravavik.dit.smatch.data.mappings.Mapping;
import edu.bravavik.dit.smatch.data.mappings.MappingElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

public class MappingComparison {

	static String toParse = "";
	/**
	 * Sample line in the semicolon-separated layout that fromFOAMToMapping reads: source URI,
	 * target URI and a confidence value.
	 */
	static String toParseFOAM =	"http://matching.com/source/1.owl#anatomy;http://matching.com/target/1.owl#Anatomy;0.984320060819158";

	

	public static Mapping batchMappingLoadTaxME(String dir1) {
		Mapping source = new Mapping();
		try {

			File directoryS = new File(dir1);
			// A directory is listed, and each listed file's mapping is merged into the result. Any
			// other path is loaded as one file.
			if (directoryS.isDirectory()) {
				File[] fileSource = directoryS.listFiles();
				for (int i = 0; i < fileSource.length; i++) {
					Mapping s = new Mapping();
					s.loadFromFile(fileSource[i].getCanonicalPath());
					source.add(s);
				}

			} else {
				source.loadFromFile(directoryS.getCanonicalPath());

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return source;
	}

	/**
	 * Same directory-or-file dispatch as batchMappingLoadTaxME, but each file is parsed line by
	 * line through loadFromFile. For a single file, out is replaced rather than merged.
	 */
	public static Mapping batchMappingLoadCOMA(String dir1) {
		Mapping out = new Mapping();
		try {

			File directoryS = new File(dir1);
			if (directoryS.isDirectory()) {
				File[] fileSource = directoryS.listFiles();
				for (int i = 0; i < fileSource.length; i++) {
					Mapping s = loadFromFile(fileSource[i].getCanonicalPath());
					out.add(s);
				}

			} else {
				out = loadFromFile(directoryS.getCanonicalPath());

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out;
	}

	
	/**
	 * Works like batchMappingLoadCOMA, using loadSMMappings as the per-file parser, so it also
	 * fills the shared mappings set.
	 */
	public static Mapping batchMappingLoadSM(String dir1) {
		Mapping out = new Mapping();
		try {

			File directoryS = new File(dir1);
			if (directoryS.isDirectory()) {
				File[] fileSource = directoryS.listFiles();
				for (int i = 0; i < fileSource.length; i++) {
					Mapping s = loadSMMappings(fileSource[i].getCanonicalPath());
					out.add(s);
				}

			} else {
				out = loadSMMappings(directoryS.getCanonicalPath());

			}
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		return out;
	}
	
	
	/**
	 * Lines that start with "#" or are five characters or shorter are skipped. Each other line
	 * goes to fromCOMAToTaxMEMapping, and lines it rejects with null are dropped. An IOException
	 * is printed, and whatever was read so far is returned.
	 */
	public static Mapping loadFromFile(String fileName) {
		Mapping out = new Mapping();
		try {

			FileReader fr = new FileReader(fileName);
			BufferedReader br = new BufferedReader(fr);
			String s;
			s = br.readLine();
			while (s != null) {
				if ((s.startsWith("#")) || (s.length() <= 5))
					;
				else {
					MappingElement tmp = fromCOMAToTaxMEMapping(s);
					if (tmp != null)
						out.add(tmp);
				}
				s = br.readLine();
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Keys of the form "source#target", added by fromCOMAToTaxMEMapping and loadSMMappings and
	 * read by mappingTestComa.
	 */
	static HashSet<String> mappings = new HashSet<String>();

	/**
	 * Splits on whitespace, and only lines whose first token is "-" produce an element. Tokens two
	 * and four become source and target, while tokens three and five are consumed unused. A "-"
	 * line with fewer than five tokens throws NoSuchElementException. For example,
	 * "Top.Arts.Music" becomes "Top/Arts/Music" and then "/Top/Arts/Music". The target
	 * additionally loses its last character, so "Top.Arts," ends as "/Top/Arts".
	 */
	static MappingElement fromCOMAToTaxMEMapping(String in) {
		String source = null;
		String target = null;
		StringTokenizer st = new StringTokenizer(in);
		if (st.hasMoreTokens()) {
			String minus = st.nextToken();
			if (minus.equals("-")) {
				source = st.nextToken();
				source = source.replace('.', '/');
				source = source.replace("Top/", "/Top/");
				st.nextToken();
				target = st.nextToken();
				target = target.replace('.', '/');
				target = target.replace("Top/", "/Top/");
				// drop the last character of the target token
				target = target.substring(0, target.length() - 1);
				String toAdd = source + "#" + target;
				mappings.add(toAdd);
				st.nextToken();

				MappingElement me = new MappingElement(source, target, '=',
                        "000000", "000000");
				return me;
			} else
				return null;
		} else
			return null;
	}

	
	/**
	 * Needs at least three ";"-separated fields, or nextToken throws. It compares the part after
	 * the last "#" of each URI with the part after the last "/" of the given entity. For example,
	 * "…#Arts" matches "/Top/Arts".
	 */
	static boolean fromFOAMToMapping(String in, String sourceEntity,
                                     String targetEntity) {

		StringTokenizer semicolon = new StringTokenizer(in, ";");
		String sourceURI = semicolon.nextToken();
		String source = getLastToken(sourceURI, "#");

		String targetURI = semicolon.nextToken();
		String target = getLastToken(targetURI, "#");

		// skip the confidence value
		semicolon.nextToken();
		String SELT = getLastToken(sourceEntity, "/");
		String TELT = getLastToken(targetEntity, "/");

		if (source.equals(SELT) && target.equals(TELT))
			return true;
		else
			return false;

	}

	/**
	 * Returns the final token. If the input is empty or holds only delimiters, out stays null.
	 */
	static String getLastToken(String in, String delimiter) {
		String out = null;
		StringTokenizer stringTokenizer = new StringTokenizer(in, delimiter);
		while (stringTokenizer.hasMoreTokens()) {
			out = stringTokenizer.nextToken();
		}
		return out;
	}

	/**
	 * Keeps, in input order, the elements whose "source#target" key some earlier loader call put
	 * into mappings.
	 */
	static Mapping mappingTestComa(Mapping in) {
		Mapping out = new Mapping();
		Vector<IMappingElement> ve = in.getMapping();
		for (int i = 0; i < ve.size(); i++) {
			IMappingElement me = ve.elementAt(i);
			String source = me.getSourceEntity();
			String target = me.getTargetEntity();
			String toCheck = source + "#" + target;
			if (mappings.contains(toCheck)) {
				out.add(me);
			}
		}
		return out;
	}

	/**
	 * Element i (counting from zero) is checked against file number i+1 under base. It prints "1"
	 * if any usable line of that file matches, and "0" otherwise, including when the file cannot
	 * be read.
	 */
	static void mappingTestFOAM(Mapping in) {

		String base = "C:\\work\\OAEI\\ev_subs\\";
		Vector<IMappingElement> ve = in.getMapping();
		for (int i = 0; i < ve.size(); i++) {
			IMappingElement me = ve.elementAt(i);
			String source = me.getSourceEntity();
			String target = me.getTargetEntity();

			String fileName = base + (i + 1) + "\\resonto.txt";
			boolean correct = false;
			try {
				FileReader fr = new FileReader(fileName);
				BufferedReader br = new BufferedReader(fr);
				String s;
				s = br.readLine();
				while (s != null) {
					if ((s.startsWith("#")) || (s.length() <= 5))
						;
					else {
						if (fromFOAMToMapping(s, source, target))
							correct = true;
					}
					s = br.readLine();
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (correct) {
				System.out.println("1");
			} else {
				System.out.println("0");
			}
		}

	}

	/**
	 * Each usable line is given a fixed prefix before being parsed by the MappingElement(String)
	 * constructor. Its source/target key is then also recorded in the shared mappings set.
	 */
	static Mapping loadSMMappings(String fileName) {
		Mapping out = new Mapping();
		try {

			FileReader fr = new FileReader(fileName);
			BufferedReader br = new BufferedReader(fr);
			String s;
			s = br.readLine();
			while (s != null) {
				if ((s.startsWith("#")) || (s.length() <= 5))
					;
				else {
					s = "000000 000000 " + s;
					MappingElement me = new MappingElement(s);
					out.add(me);
					String source = me.getSourceEntity();
					String target = me.getTargetEntity();
					String toAdd = source + "#" + target;
					mappings.add(toAdd);

				}
				s = br.readLine();
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Lines starting with "#" are skipped, and every other line must be a decimal integer.
	 * parseInt throws NumberFormatException otherwise, which the IOException handler does not
	 * catch.
	 */
	public static Vector<Integer> readVectorFromFile(String name) {
		Vector<Integer> ve = new Vector<Integer>();
		try {

			FileReader fr = new FileReader(name);
			BufferedReader br = new BufferedReader(fr);
			String s;
			s = br.readLine();
			while (s != null) {
				if ((s.startsWith("#")))
					;
				else {
					Integer integer = Integer.parseInt(s);
					ve.add(integer);
				}
				s = br.readLine();
			}
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return ve;

	}

	/**
	 * Values are 1-based positions in ref, so 1 selects the first element. A value below 1 or
	 * above ref's size throws. Repeated values save the element repeatedly, in the order given.
	 */
	public static void selectMappings(Vector<Integer> ve, Mapping ref,
                                      String fname) {
		Mapping toSave = new Mapping();
		for (int i = 0; i < ve.size(); i++) {

			int value = ve.elementAt(i);
			IMappingElement ime = ref.getMapping().get(value - 1);
			toSave.add(ime);
		}
		toSave.toFile(fname);
	}

	/**
	 * Compares every pair, taking size(s)×size(t) steps, and adds t's element for each match.
	 * Repeats multiply: a pair appearing twice in s and once in t is output twice.
	 */
	public static Mapping intersectMappings(Mapping s, Mapping t) {
		Mapping out = new Mapping();
		Vector<IMappingElement> source = s.getMapping();
		Vector<IMappingElement> target = t.getMapping();

		for (int i = 0; i < source.size(); i++) {
			IMappingElement mES = source.elementAt(i);
			String ss = mES.getSourceEntity();
			String st = mES.getTargetEntity();
			for (int j = 0; j < target.size(); j++) {
				IMappingElement mET = target.elementAt(j);
				String ts = mET.getSourceEntity();
				String tt = mET.getTargetEntity();
				if ((ss.equals(ts)) && (st.equals(tt))) {
					out.add(mET);

				}
			}
		}
		return out;

	}

	/**
	 * Prints i every 100 source elements as a progress count. An element of t is added once for
	 * each matching element of t3, so repeats in any input multiply in the output.
	 */
	public static Mapping intersect3Mappings(Mapping s, Mapping t, Mapping t3) {
		Mapping out = new Mapping();
		Vector<IMappingElement> source = s.getMapping();
		Vector<IMappingElement> target = t.getMapping();
		Vector<IMappingElement> target3 = t3.getMapping();

		for (int i = 0; i < source.size(); i++) {
			if (i % 100 == 0)
				System.out.println(i);
			IMappingElement mES = source.elementAt(i);
			String ss = mES.getSourceEntity();
			String st = mES.getTargetEntity();
			for (int j = 0; j < target.size(); j++) {
				IMappingElement mET = target.elementAt(j);
				String ts = mET.getSourceEntity();
				String tt = mET.getTargetEntity();
				if ((ss.equals(ts)) && (st.equals(tt))) {
					for (int k = 0; k < target3.size(); k++) {
						IMappingElement t3me = target3.elementAt(k);
						String t3s = t3me.getSourceEntity();
						String t3t = t3me.getTargetEntity();
						if ((ss.equals(t3s)) && (st.equals(t3t))
								&& ss.equals(ts) && st.equals(tt)) {
							out.add(mET);
						}
					}

				}
			}
		}
		return out;

	}

	/**
	 * Keeps the first element for each distinct source/target pair, in input order, by checking it
	 * against those already kept. This costs quadratic time in the input size.
	 */
	public static Mapping removeDublicates(Mapping s) {
		Mapping out = new Mapping();
		Vector<IMappingElement> source = s.getMapping();
		Vector<IMappingElement> target = new Vector<IMappingElement>();
		for (int i = 0; i < source.size(); i++) {
			IMappingElement mES = source.elementAt(i);
			String ss = mES.getSourceEntity();
			String st = mES.getTargetEntity();
			boolean hasEq = false;
			// Refreshed on each iteration so the search sees every element kept so far.
			target = out.getMapping();
			if (target.size() == 0)
				target.add(mES);
			else {
				for (int j = 0; j < target.size(); j++) {
					IMappingElement mET = target.elementAt(j);
					String ts = mET.getSourceEntity();
					String tt = mET.getTargetEntity();

					try {
						if ((ss.equals(ts)) && (st.equals(tt))) {
							hasEq = true;
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!hasEq) {
					out.add(mES);
				}
			}
		}

		return out;
	}


	/**
	 * Loads both files with the SM parser and keeps the elements of sample that also appear in
	 * ref. It then prints the sizes of ref, sample and their intersection.
	 */
	public static void main(String[] args) {

		Mapping sample = batchMappingLoadSM("C:\\taxme2\\resIC25vsT=203map.txt");

		Mapping ref = batchMappingLoadSM("C:\\taxme2\\Links_correct_sureV4.txt");

		 Mapping toSave = intersectMappings(ref, sample);
	

System.out.println(ref.getSize());
		System.out.println(sample.getSize());
System.out.println(toSave.getSize());

		
	}
}
