/*
 * A named, serializable bag of typed attributes keyed by name, plus named relations that each map
 * to a set of other GenericDTO instances. The adders return this, so calls can be chained, and
 * adding under an existing name replaces that attribute. GenericDTO does not override equals, so
 * each relation set deduplicates by object identity. The getters hand out the live maps and live
 * iterators rather than copies.
 */
package com.torrerex.ocelot.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GenericDTO
        implements Serializable {

    private static final long serialVersionUID = 4447442420550620234L;

    private Map<String, Attribute> attributes = null;

    private Map<String, Set<GenericDTO>> relationships = null;

    private String name;

    public Map<String, Attribute> getAttributes() {
        return this.attributes;
    }

    /**
     * Passing null here makes every later add, get or isEmpty call throw NullPointerException.
     */
    public void setAttributes(Map<String, Attribute> attributes) {
        this.attributes = attributes;
    }

    public Map<String, Set<GenericDTO>> getRelationships() {
        return this.relationships;
    }

    public void setRelationships(Map<String, Set<GenericDTO>> relationships) {
        this.relationships = relationships;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GenericDTO(String name) {
        this.attributes = new HashMap<>();
        this.relationships = new HashMap<>();
        this.name = name;
    }

    public GenericDTO add(String name, Attribute attribute) {
        this.attributes.put(name, attribute);
        return this;
    }

    public GenericDTO addString(String name, String value) {
        this.attributes.put(name, new StringAttribute(value));
        return this;
    }

    public GenericDTO addDouble(String name, Double value) {
        this.attributes.put(name, new DoubleAttribute(value));
        return this;
    }

    public GenericDTO addBoolean(String name, Boolean value) {
        this.attributes.put(name, new BooleanAttribute(value));
        return this;
    }

    public GenericDTO addInt(String name, Integer value) {
        this.attributes.put(name, new IntAttribute(value));
        return this;
    }

    public Attribute get(String name) {
        return this.attributes.get(name);
    }

    /**
     * Returns null, not an empty set, for a relation name that was never added.
     */
    public Set<GenericDTO> getRelations(String relationName) {
        return this.relationships.get(relationName);
    }

    /**
     * The iterator runs over the live key set, so calling remove on it deletes that attribute;
     * changing the map during iteration makes the iterator fail fast.
     */
    public Iterator<String> getAttributeNames() {
        return this.attributes.keySet().iterator();
    }

    public Iterator<String> getRelationNames() {
        return this.relationships.keySet().iterator();
    }

    public Iterator<Attribute> getAttributeValues() {
        return this.attributes.values().iterator();
    }

    public Iterator<Set<GenericDTO>> getRelationValues() {
        return this.relationships.values().iterator();
    }

    public int getNumberofAttributes() {
        return this.attributes.size();
    }

    /**
     * Returns true only when there are no attributes and no relations; the name plays no part.
     */
    public boolean isEmpty() {
        return (this.attributes.isEmpty()) && (this.relationships.isEmpty());
    }

    public GenericDTO removeAttribute(String key) {
        this.attributes.remove(key);
        return this;
    }

    /**
     * Creates the set the first time a relation name is used. Adding the same instance twice
     * leaves a single entry, while two distinct objects with equal contents are both kept.
     */
    public GenericDTO addRelation(String relationName, GenericDTO genericDto) {
        Set<GenericDTO> targets = this.relationships.get(relationName);
        if (targets == null) {
            targets = new HashSet<>();
            this.relationships.put(relationName, targets);
        }
        targets.add(genericDto);
        return this;
    }
}
