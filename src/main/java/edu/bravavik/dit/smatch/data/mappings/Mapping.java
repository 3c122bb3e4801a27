package edu.bravavik.dit.smatch.data.mappings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * A mapping: a list of mapping elements, read from and written to files of element lines (see
 * MappingElement).
 */
public class Mapping {

	private Vector<IMappingElement> mapping = new Vector<IMappingElement>();

	public void add(IMappingElement me) {
		mapping.add(me);
	}

	/**
	 * appends all the elements of m
	 */
	public void add(Mapping m) {
		mapping.addAll(m.getMapping());
	}

	/**
	 * @return the elements themselves, so changes to the Vector change the mapping
	 */
	public Vector<IMappingElement> getMapping() {
		return mapping;
	}

	public int getSize() {
		return mapping.size();
	}

	/**
	 * appends the elements of a file, skipping blank lines and lines starting with "#"
	 */
	public void loadFromFile(String fileName) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String s = br.readLine();
			while (s != null) {
				if (!s.startsWith("#") && s.trim().length() > 0) {
					add(new MappingElement(s));
				}
				s = br.readLine();
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * writes the elements, one a line
	 */
	public void toFile(String fileName) {
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(fileName));
			for (int i = 0; i < mapping.size(); i++) {
				pw.println(mapping.elementAt(i));
			}
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
