/*
 * Sample bean whose default values are what the tests expect to see in the rendered tags: name
 * "Ann", notes "Some notes", admin true, roles ["editor"] and gender "F".
 */
package com.obmemex.example;

import java.util.Arrays;
import java.util.List;

/**
 * Sample bean bound by the example page and the tests, with one field for each kind of tag.
 */
public class User {

	private String name = "Ann";
	/**
	 * The tests expect the hidden password input to have an empty value, so this default never
	 * appears in that output.
	 */
	private String password = "secret";
	private String notes = "Some notes";
	private boolean admin = true;
	private List<String> roles = Arrays.asList("editor");
	private String gender = "F";

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getNotes() { return notes; }
	public void setNotes(String notes) { this.notes = notes; }
	public boolean isAdmin() { return admin; }
	public void setAdmin(boolean admin) { this.admin = admin; }
	public List<String> getRoles() { return roles; }
	public void setRoles(List<String> roles) { this.roles = roles; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
}
