package edu.bravavik.dit.smatch.data.mappings;

import java.util.StringTokenizer;

/**
 * A mapping element. Its line form is
 * "&lt;source id&gt; &lt;target id&gt; &lt;source&gt; &lt;relation&gt; &lt;target&gt;", tokens
 * separated by white space; "000000" as an id means no sense.
 */
public class MappingElement implements IMappingElement {

	private String sourceEntity;
	private String targetEntity;
	/**
	 * one of =, &lt;, &gt;, ! or ?
	 */
	private char relation;
	private String sourceId;
	private String targetId;

	public MappingElement(String sourceEntity, String targetEntity,
			char relation, String sourceId, String targetId) {
		this.sourceEntity = sourceEntity;
		this.targetEntity = targetEntity;
		this.relation = relation;
		this.sourceId = sourceId;
		this.targetId = targetId;
	}

	/**
	 * @param line
	 *            an element in its line form
	 */
	public MappingElement(String line) {
		StringTokenizer st = new StringTokenizer(line);
		sourceId = st.nextToken();
		targetId = st.nextToken();
		sourceEntity = st.nextToken();
		relation = st.nextToken().charAt(0);
		targetEntity = st.nextToken();
	}

	public String getSourceEntity() {
		return sourceEntity;
	}

	public String getTargetEntity() {
		return targetEntity;
	}

	/**
	 * @return the element in its line form
	 */
	public String toString() {
		return sourceId + " " + targetId + " " + sourceEntity + " " + relation
				+ " " + targetEntity;
	}
}
