package com.inet.base.type;

import com.inet.base.service.CompareService;
import com.inet.base.service.DOMService;
import com.inet.base.service.IOService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The type INetObject as a Object(POJO) implement for Java
 * 
 * 
 */
public class INetObject implements Serializable, Cloneable {

	/**
	 * Default serial version UID.
	 */
	private static final long serialVersionUID = 4625546150061101109L;

	/**
	 * Setters accept null here, even though the constructors never store null.
	 */
	private String objName = null;
	private String objType = null;

	/**
	 * Both lists keep insertion order and allow duplicates, including the same instance twice.
	 * equals compares them in that order.
	 */
	private List<INetGroup> objGroups = new ArrayList<INetGroup>();
	private List<INetField> objFields = new ArrayList<INetField>();

	/**
	 * Initialize the object with empty object name and object type.
	 */
	public INetObject() {
		// Empty strings rather than null.
		this("", "");
	}

	/**
	 * Initialize the object with object name and object type
	 * 
	 * @param objectName object name, no limit length.
	 * @param objectType object type, no limit length.
	 */
	public INetObject(String objectName, String objectType) {
		this.objName = objectName;
		this.objType = objectType;
	}

	/**
	 * Set the object name, no limit length.
	 * 
	 * @param objectName object name, no limit length.
	 */
	public void setObjName(String objectName) {
		this.objName = objectName;
	}

	/**
	 * Return the object name.
	 * 
	 * @return the object name.
	 */
	public String getObjName() {
		return this.objName;
	}

	/**
	 * Set the object type, no limit length.
	 * 
	 * @param objectType object type, no limit length.
	 */
	public void setObjType(String objectType) {
		this.objType = objectType;
	}

	/**
	 * Return the object type.
	 * 
	 * @return the object type.
	 */
	public String getObjType() {
		return this.objType;
	}

	/**
	 * Add a INetGroup element into this INetObject.
	 * 
	 * @param group INetGroup element. If is NULL, will be ignored.
	 */
	public void add(INetGroup group) {
		if (group == null)
			return;
		// There is no duplicate check. Adding a group whose name already exists leaves two, and
		// getGroup and setGroup only ever see the first.
		this.objGroups.add(group);
	}

	/**
	 * Add a INetField element into this INetObject.
	 * 
	 * @param field INetField element. If is NULL, will be ignored.
	 */
	public void add(INetField field) {
		if (field == null)
			return;
		this.objFields.add(field);
	}

	/**
	 * Remove a INetGroup element from this INetObject. If want to remove a
	 * INetGroup, then need to provide the INetGroup element.
	 * 
	 * @param group INetGroup element. If is NULL, will be ignored.
	 */
	public void remove(INetGroup group) {
		if (group == null)
			return;
		// Removes only the first element equal to the argument, by its equals. Further copies stay
		// in the list.
		this.objGroups.remove(group);
	}

	/**
	 * Remove a INetField element from this INetObject. If want to remove a
	 * INetField, then need to provide the INetField element.
	 * 
	 * @param field INetField element. If is NULL, will be ignored.
	 */
	public void remove(INetField field) {
		if (field == null)
			return;
		this.objFields.remove(field);
	}

	/**
	 * Remove all INetField element from this INetObject.
	 */
	public void removeFields() {
		this.objFields.clear();
	}

	/**
	 * Remove all INetGroup element from this INetObject.
	 */
	public void removeGroups() {
		this.objGroups.clear();
	}

	/**
	 * Get the first INetField element with the given field name from this
	 * INetObject.
	 * <p>
	 * 
	 * If cannot found a INetField element by field name, then return NULL.
	 * 
	 * @param fieldName string value.
	 * @return the INetField element. If cannot found a INetField element by
	 *         field name, then return NULL.
	 */
	public INetField getField(String fieldName) {

		INetField field = null;
		// Scans in insertion order, so when names repeat the earliest field wins. Fields with a
		// null name are skipped, and a null fieldName never matches.
		for (int i = 0; i < this.objFields.size(); i++) {
			field = (INetField) this.objFields.get(i);
			if (field.getFieldName() != null
					&& field.getFieldName().equals(fieldName))
				return field;
		}

		return null;
	}

	/**
	 * Get the INetField list by the field name from this INetObject. If cannot
	 * found a INetField element by field name, then return a empty List.
	 * 
	 * @param fieldName string value.
	 * @return the INetField list. If cannot found a INetField element by field
	 *         name, then return a empty List.
	 */
	public List<INetField> getFields(String fieldName) {
		// A new list is built on every call. Its elements are the instances held here, so changing
		// one changes this object.
		List<INetField> list = new ArrayList<INetField>();

		for (int i = 0; i < this.objFields.size(); i++) {
			INetField field = (INetField) this.objFields.get(i);
			if (field.getFieldName().equals(fieldName)) {
				list.add(field);
			}
		}

		return list;
	}

	/**
	 * Get all INetField element from this INetObject by fields order.
	 * 
	 * @return array of INetField element. If not exists INetField will return a
	 *         empty array.
	 */
	public INetField[] getFields() {
		// A fresh array on each call, so reordering it does not affect this object. Its elements
		// are still shared.
		return (INetField[]) this.objFields
				.toArray(new INetField[this.objFields.size()]);
	}

	/**
	 * Set the value of the INetField element from this INetObject.
	 * <p>
	 * If the field name is not exists, then will be create a new INetField
	 * element. The INetField element append to the end of INetField element
	 * list. If the field name already exists, then will be update the value of
	 * the first exists INetField element.
	 * 
	 * @param fieldName string value.
	 * @param fieldValue string value.
	 */
	public void setField(String fieldName, String fieldValue) {

		INetField field = null;
		for (int i = 0; i < this.objFields.size(); i++) {
			field = (INetField) this.objFields.get(i);
			// Only the first field with this name is updated. Later fields of the same name keep
			// their old values.
			if (field.getFieldName().equals(fieldName)) {
				field.setFieldValue(fieldValue);
				// Stores back the same instance already at index i, so only its value has changed.
				this.objFields.set(i, field);

				return;
			}
		}

		// A new field goes to the end, after all existing fields.
		field = new INetField(fieldName, fieldValue);
		this.objFields.add(field);
	}

	/**
	 * Get the INetGroup element from this INetObject. If cannot found a
	 * INetGroup element by group name, then return NULL.
	 * 
	 * @param groupName string value.
	 * @return the INetGroup element. If cannot found a INetGroup element by
	 *         group name, then return NULL.
	 */
	public INetGroup getGroup(String groupName) {
		INetGroup group = null;
		for (int i = 0; i < this.objGroups.size(); i++) {
			group = (INetGroup) this.objGroups.get(i);
			if (group.getGroupName().equals(groupName))
				return group;
		}

		return null;
	}

	/**
	 * Set the value of the INetGroup element from this INetObject.
	 * <p>
	 * If the group name is not exists, then will be create a new INetGroup
	 * element. If the group name already exists, then will be update the value
	 * of the first exists INetGroup element.
	 * 
	 * @param groupName string value.
	 * @param groupValue string value.
	 */
	public void setGroup(String groupName, String groupValue) {
		INetGroup group = null;
		for (int i = 0; i < this.objGroups.size(); i++) {
			group = (INetGroup) this.objGroups.get(i);
			// Same first-match rule as setField: later groups with this name are not touched.
			if (group.getGroupName().equals(groupName)) {
				group.setGroupValue(groupValue);
				this.objGroups.set(i, group);

				return;
			}
		}

		group = new INetGroup(groupName, groupValue);
		this.objGroups.add(group);
	}

	/**
	 * Get all INetGroup element from this INetObject by groups order.
	 * 
	 * @return array of INetGroup element. If not exists INetGroup will return a
	 *         empty array.
	 */
	public INetGroup[] getGroups() {
		return (INetGroup[]) this.objGroups
				.toArray(new INetGroup[this.objGroups.size()]);
	}

	/**
	 * Check two objects are equal or not, if the fields order is not equal, it
	 * will be return false.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof INetObject))
			return false;

		// Because of the instanceof check above, this cast cannot fail. Subclass instances are
		// accepted as well.
		INetObject other = (INetObject) INetObject.class.cast(o);

		if (!CompareService.equals(this.objName, other.objName))
			return false;
		if (!CompareService.equals(this.objType, other.objType))
			return false;
		if (!CompareService.equals(this.objGroups, other.objGroups))
			return false;
		if (!CompareService.equals(this.objFields, other.objFields))
			return false;

		return true;
	}

	/**
	 * The hash value of this class instance identifier. this is consistent with
	 * the equals methods compare. This means that if the two compare from the
	 * beginning of the equals method for true, then the two objects are the
	 * hash code value is equal.
	 */
	public int hashCode() {
		String name = "";
		String type = "";
		long groupHash = 0;
		long fieldHash = 0;

		// A null name or type is hashed as an empty string, so null and "" contribute the same
		// value.
		if (this.objName != null)
			name = this.objName;
		if (this.objType != null)
			type = this.objType;
		for (int i = 0; i < this.objGroups.size(); i++) {
			INetGroup group = (INetGroup) this.objGroups.get(i);
			groupHash += group.hashCode();
		}
		// The sum is kept in a long, so it does not wrap before the remainder is taken. The
		// remainder keeps the sign of the sum.
		groupHash = groupHash % 150882;

		for (int i = 0; i < this.objFields.size(); i++) {
			INetField field = (INetField) this.objFields.get(i);
			fieldHash += field.hashCode();
		}
		fieldHash = fieldHash % 150882;

		long hash = name.hashCode() * 15 + type.hashCode() * 8 + (groupHash + fieldHash) % 150882;

		// Keeps only the low 32 bits of the long. For example, 4294967297 becomes 1.
		return new Long(hash).intValue();
	}

	/**
	 * Clone a new object to return.
	 */
	public Object clone() {
		// Does not call super.clone(). The copy comes from IOService.makeNewObject.
		return (INetObject) IOService.makeNewObject(this, INetObject.class);
	}

	/**
	 * Get the XML string of this object.
	 * 
	 * @return string
	 */
	public String toString() {
		// Produces XML built by DOMService rather than a short label.
		return DOMService.toXmlString(this);
	}
}
