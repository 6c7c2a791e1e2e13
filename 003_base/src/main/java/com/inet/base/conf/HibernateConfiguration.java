/*
 * Holds one static location string, null until set, behind a static getter and setter; the private
 * constructor prevents instances.
 */
package com.inet.base.conf;

public final class HibernateConfiguration {

	private static String hibernateConfigurationLocation;

	public static String getHibernateConfigurationLocation() {
		return hibernateConfigurationLocation;
	}

	public static void setHibernateConfigurationLocation(String hibernateConfigurationLocation) {
		HibernateConfiguration.hibernateConfigurationLocation = hibernateConfigurationLocation;
	}

	private HibernateConfiguration() {
	}

}
