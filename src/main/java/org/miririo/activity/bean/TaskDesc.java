/*
 * Describes a task by ID, name, description and a string property map, with equals and hashCode
 * based on all four values. It is Serializable with a fixed serialVersionUID, so instances written
 * earlier still read back after compatible field changes.
 */
package org.miririo.activity.bean;

import java.io.Serializable;
import java.util.HashMap;

public class TaskDesc implements Serializable {

	private static final long serialVersionUID = -6536995892388955552L;
	private int ID;
	private String name;
	private String description;
	private HashMap<String,String>  taskProperties;
	
	public int getID() {
		return ID;
	}

	/**
	 * Stores the given map itself, so later changes the caller makes to it show up in this object
	 * and in its hash.
	 */
	public TaskDesc(int ID , String name , String description , HashMap<String,String>  taskProperties) {
		super();
		this.ID = ID;
		this.name = name;
		this.description = description;
		this.taskProperties = taskProperties;
	}
	
	/**
	 * Leaves ID 0 and the other fields null; equals and hashCode both handle these nulls.
	 */
	public TaskDesc() {}

	/**
	 * Combines the fields in order with multiplier 31. For ID 5 and everything else null: 31+5=36,
	 * then 1116, 34596 and 1072476.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ID;
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((taskProperties == null) ? 0 : taskProperties.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// TaskDesc.
		if (getClass() != obj.getClass())
			return false;
		TaskDesc other = (TaskDesc) obj;
		if (ID != other.ID)
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (taskProperties == null) {
			if (other.taskProperties != null)
				return false;
		} else if (!taskProperties.equals(other.taskProperties))
			return false;
		return true;
	}

	/**
	 * Changing ID or any other field changes hashCode, so an instance must not be changed while it
	 * is a HashMap key or a HashSet member.
	 */
	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public HashMap<String, String> getTaskProperties() {
		return taskProperties;
	}

	public void setTaskProperties(HashMap<String, String> taskProperties) {
		this.taskProperties = taskProperties;
	}
	
	
	

}
