package edu.bravavik.dit.smatch.data.mappings;

/**
 * One element of a mapping: a source entity, a target entity and the relation between them.
 */
public interface IMappingElement {

	String getSourceEntity();

	String getTargetEntity();
}
